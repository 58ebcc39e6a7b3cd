/*
 * Update-check result read by Gson and passed between Android components as a Parcelable. It holds
 * a haveNew flag plus the version code, version name, size, update text and download URL.
 */
package com.alvadex.foodpost.main.other.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewVersionInfo implements Parcelable {
    @SerializedName("havanew")
    public boolean haveNew;

    @SerializedName("version_code")
    public int versionCode;

    @SerializedName("version_name")
    public String versionName;

    @SerializedName("apk_size")
    public String apkSize;

    @SerializedName("apk_content")
    public String updateContent;

    @SerializedName("apk_url")
    public String apkUrl;

    /**
     * Reads in the same order writeToParcel writes. haveNew comes back true for any nonzero byte.
     */
    protected NewVersionInfo(Parcel in) {
        haveNew = in.readByte() != 0;
        versionCode = in.readInt();
        versionName = in.readString();
        apkSize = in.readString();
        updateContent = in.readString();
        apkUrl = in.readString();
    }

    public static final Creator<NewVersionInfo> CREATOR = new Creator<NewVersionInfo>() {
        @Override
        public NewVersionInfo createFromParcel(Parcel in) {
            return new NewVersionInfo(in);
        }

        @Override
        public NewVersionInfo[] newArray(int size) {
            return new NewVersionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (haveNew ? 1 : 0));
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(apkSize);
        dest.writeString(updateContent);
        dest.writeString(apkUrl);
    }
}
