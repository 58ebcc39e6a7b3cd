/*
 * Coupon record filled by Gson from voucher_* keys and passed between Android components as a
 * Parcelable. The amount limits and the claimed flag are boxed Integers, so JSON keys that are
 * absent stay null, and the parcel code has to carry that null through.
 */
package com.alvadex.foodpost.main.other.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponInfo implements Parcelable {
    @SerializedName("voucher_id")
    public long couponId;

    @SerializedName("user_voucher_id")
    public int userCouponId;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("voucher_name")
    public String couponName;

    /**
     * 优惠券显示信息
     */
    @SerializedName("voucher_desc")
    public String couponDesc;

    /**
     * 优惠券显示信息2 详细信息
     */
    @SerializedName("voucher_desc2")
    public String couponDesc2;

    /**
     * 优惠券使用上限
     */
    @SerializedName("top_money")
    public Integer topMoney;

    /**
     * 优惠券使用下限
     */
    @SerializedName("bottom_money")
    public Integer bottomMoney;

    /**
     * (按时间 / 永久) 0 未使用 1 已使用
     * (按面额)  0未使用 1已使用 2已过期
     */
    @SerializedName("status")
    public int status;

    /**
     * 商品详情页加载优惠券时使用
     * 0未领取 1已领取
     */
    @SerializedName("is_get")
    public Integer isGet;

    public CouponInfo() {
    }

    /**
     * Read order mirrors writeToParcel exactly: ids, name and descriptions, topMoney, bottomMoney,
     * status, then isGet. Changing one side alone corrupts every field after it.
     */
    protected CouponInfo(Parcel in) {
        couponId = in.readLong();
        userCouponId = in.readInt();
        userId = in.readLong();
        couponName = in.readString();
        couponDesc = in.readString();
        couponDesc2 = in.readString();
        // Marker byte 0 means topMoney was null and no int follows. Any other value means the next
        // int is the amount. bottomMoney and isGet use the same scheme.
        if (in.readByte() == 0) {
            topMoney = null;
        } else {
            topMoney = in.readInt();
        }
        if (in.readByte() == 0) {
            bottomMoney = null;
        } else {
            bottomMoney = in.readInt();
        }
        status = in.readInt();
        if (in.readByte() == 0) {
            isGet = null;
        } else {
            isGet = in.readInt();
        }
    }

    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel in) {
            return new CouponInfo(in);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(couponId);
        dest.writeInt(userCouponId);
        dest.writeLong(userId);
        dest.writeString(couponName);
        dest.writeString(couponDesc);
        dest.writeString(couponDesc2);
        // For example, a topMoney of 50 is written as byte 1 then int 50, while null writes byte 0
        // only, which keeps the reader's position aligned.
        if (topMoney == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(topMoney);
        }
        if (bottomMoney == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(bottomMoney);
        }
        dest.writeInt(status);
        if (isGet == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isGet);
        }
    }
}
