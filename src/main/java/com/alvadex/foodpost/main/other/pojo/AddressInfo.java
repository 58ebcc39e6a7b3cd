/*
 * Address record filled by Gson from the myaddr_* keys and passed between Android components as a
 * Parcelable. areaId holds comma-separated region ids, which getAreaIdArray splits into ints and
 * idToStr joins back.
 */
package com.alvadex.foodpost.main.other.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;

public class AddressInfo implements Parcelable {
    @SerializedName("myaddr_id")
    public long addrId;
    @SerializedName("myaddr_name")
    public String contactName;
    @SerializedName("myaddr_mobile")
    public String phoneNumber;
    @SerializedName("myaddr_addr")
    public String address;
    @SerializedName("myaddr_region")
    public String area;
    @SerializedName("myaddr_region_id")
    public String areaId;
    @SerializedName("defaultaddr")
    public short isDefaultAddr;
    /**
     * Splits areaId on commas and parses each piece, and a null areaId gives null. A piece that
     * fails to parse is logged and its slot stays 0. So "12,x,56" yields [12, 0, 56] and an empty
     * string yields [0].
     */
    public int[] getAreaIdArray() {
        int[] idList;
        if (areaId == null) {
            idList = null;
        } else {
            String[] data = areaId.split(",");
            idList = new int[data.length];
            for (int i = 0; i < data.length; i++) {
                try {
                    idList[i] = Integer.valueOf(data[i]);
                } catch (Exception e) {
                    Logger.e(e, "小区id分割出错");
                }
            }
        }
        return idList;
    }

    /**
     * Formats exactly the first three ids, so [12, 34, 56] becomes "12,34,56". Extra elements are
     * ignored, and fewer than three throw ArrayIndexOutOfBoundsException.
     */
    public static String idToStr(@NonNull int[] idArray) {
        return String.format("%1$d,%2$d,%3$d", idArray[0], idArray[1], idArray[2]);
    }


    public AddressInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. isDefaultAddr travels as an int
     * and is narrowed back to short.
     */
    protected AddressInfo(Parcel in) {
        addrId = in.readLong();
        contactName = in.readString();
        phoneNumber = in.readString();
        address = in.readString();
        area = in.readString();
        areaId = in.readString();
        isDefaultAddr = (short) in.readInt();
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(addrId);
        dest.writeString(contactName);
        dest.writeString(phoneNumber);
        dest.writeString(address);
        dest.writeString(area);
        dest.writeString(areaId);
        dest.writeInt(isDefaultAddr);
    }
}
