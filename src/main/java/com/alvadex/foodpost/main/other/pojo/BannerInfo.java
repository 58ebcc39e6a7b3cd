/*
 * Banner record that Gson fills from server JSON, LiteOrm stores in the banner_info table, and
 * Android passes between components as a Parcelable. OtherService queries the stored rows by type,
 * status, active_id and bannerId.
 */
package com.alvadex.foodpost.main.other.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("banner_info")
public class BannerInfo implements Parcelable {
    /**
     * BY_MYSELF makes LiteOrm take the key from this field as given rather than generating one, so
     * the server's banner_id becomes the row key.
     */
    @SerializedName("banner_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    public int bannerId;

    @SerializedName("banner_href")
    public String href;

    @SerializedName("banner_pic")
    public String bannerPic;

    @SerializedName("status")
    public int status;  // 0 禁用 1 启用

    @SerializedName("add_time")
    public long addTime;

    /**
     * 排序，数值越大排序越前
     */
    @SerializedName("sort")
    public int sort;

    @SerializedName("title")
    public String name;

    /**
     * Stored under the active_id column while Gson reads activity_id. getBannerByActiveIdLocal
     * relies on the active_id column name.
     */
    @Column("active_id")
    @SerializedName("activity_id")
    public Integer activeId;

    @SerializedName("product_id")
    public Integer productId;

    @Column("type")
    @SerializedName("type")
    public int type;

    public BannerInfo() {
    }

    public BannerInfo(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    /**
     * Must read in exactly the order writeToParcel writes, or every later field shifts.
     */
    protected BannerInfo(Parcel in) {
        bannerId = in.readInt();
        href = in.readString();
        bannerPic = in.readString();
        status = in.readInt();
        addTime = in.readLong();
        sort = in.readInt();
        name = in.readString();
        // Each nullable Integer is preceded by a marker byte: 0 means null and no int follows, 1
        // means an int follows. For example, activeId 7 is written as 1 then 7, and a null
        // activeId as just 0.
        if (in.readByte() == 0) {
            activeId = null;
        } else {
            activeId = in.readInt();
        }
        if (in.readByte() == 0) {
            productId = null;
        } else {
            productId = in.readInt();
        }
        type = in.readInt();
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bannerId);
        dest.writeString(href);
        dest.writeString(bannerPic);
        dest.writeInt(status);
        dest.writeLong(addTime);
        dest.writeInt(sort);
        dest.writeString(name);
        if (activeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(activeId);
        }
        if (productId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(productId);
        }
        dest.writeInt(type);
    }

}
