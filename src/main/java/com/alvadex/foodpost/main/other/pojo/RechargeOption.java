/*
 * Carries one recharge choice parsed by Gson and passes it between Android components as a
 * Parcelable.
 */
package com.alvadex.foodpost.main.other.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 充值详情信息实体类
 */
public class RechargeOption implements Parcelable {

    @SerializedName("recharge_id")
    public int rechargeId;
    @SerializedName("recharge_price")
    public Integer rechargeMoney;

    @SerializedName("send_price")
    public Integer giveMoney;

    /**
     * Reads in the order writeToParcel writes. Each Integer amount follows a flag byte that is 0
     * for null, so a null amount comes back null rather than 0.
     */
    protected RechargeOption(Parcel in) {
        rechargeId = in.readInt();
        if (in.readByte() == 0) {
            rechargeMoney = null;
        } else {
            rechargeMoney = in.readInt();
        }
        if (in.readByte() == 0) {
            giveMoney = null;
        } else {
            giveMoney = in.readInt();
        }
    }

    /**
     * Android looks up this static field to rebuild objects, and arrays of them, from a parcel.
     */
    public static final Creator<RechargeOption> CREATOR = new Creator<RechargeOption>() {
        @Override
        public RechargeOption createFromParcel(Parcel in) {
            return new RechargeOption(in);
        }

        @Override
        public RechargeOption[] newArray(int size) {
            return new RechargeOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the constructor at the same position, or
        // every later read shifts.
        dest.writeInt(rechargeId);
        if (rechargeMoney == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(rechargeMoney);
        }
        if (giveMoney == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(giveMoney);
        }
    }
}
