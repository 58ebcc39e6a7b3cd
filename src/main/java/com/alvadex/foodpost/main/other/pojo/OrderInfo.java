/*
 * Order record filled by Gson from server JSON, including its line items as ShopCarItemInfo, and
 * passed between Android components as a Parcelable. The parcel order differs from the field
 * declaration order. What has to stay in step is the sequence shared by the constructor and
 * writeToParcel.
 */
package com.alvadex.foodpost.main.other.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderInfo implements Parcelable {

    @SerializedName("order_id")
    public long orderId;

    @SerializedName("order_num")
    public String orderNo;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("totalmoney")
    public int totalPrice;

    @SerializedName("real_price")
    public int realPrice;

    @SerializedName("order_status")
    public int orderStatus;

    @SerializedName("client_name")
    public String contantName;

    @SerializedName("client_addr")
    public String deliveryAddr;

    @SerializedName("client_mobile")
    public String contantPhone;

    /**
     * Kept in the unit the JSON uses. getDeliveryTimeFromPHP multiplies it by 1000.
     */
    @SerializedName("send_time")
    public long deliveryTime;

    @SerializedName("voucher_name")
    public String couponName;

    @SerializedName("voucher_money")
    public int couponMoney;

    @SerializedName("remark")
    public String remark;

    @SerializedName("product")
    public ArrayList<ShopCarItemInfo> products;

    public OrderInfo() {
    }

    /**
     * The sequence is orderId, orderNo, realPrice, totalPrice, optional products, createTime,
     * orderStatus, couponMoney, couponName, deliveryAddr, deliveryTime, contantName, contantPhone,
     * remark. Note that realPrice comes before totalPrice here.
     */
    protected OrderInfo(Parcel in) {
        orderId = in.readLong();
        orderNo = in.readString();
        realPrice = in.readInt();
        totalPrice = in.readInt();
        // Marker byte 1 means a list follows, read with ShopCarItemInfo's class loader. Marker 0
        // restores a null list, which is distinct from an empty one.
        if (in.readByte() == 0x01) {
            products = new ArrayList<ShopCarItemInfo>();
            in.readList(products, ShopCarItemInfo.class.getClassLoader());
        } else {
            products = null;
        }
        createTime = in.readLong();
        orderStatus = in.readInt();
        couponMoney = in.readInt();
        couponName = in.readString();
        deliveryAddr = in.readString();
        deliveryTime = in.readLong();
        contantName = in.readString();
        contantPhone = in.readString();
        remark = in.readString();
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeString(orderNo);
        dest.writeInt(realPrice);
        dest.writeInt(totalPrice);
        // A null list writes only marker 0. An empty list writes 1 and then the empty list, so the
        // reader restores it as empty rather than null.
        if (products == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(products);
        }
        dest.writeLong(createTime);
        dest.writeInt(orderStatus);
        dest.writeInt(couponMoney);
        dest.writeString(couponName);
        dest.writeString(deliveryAddr);
        dest.writeLong(deliveryTime);
        dest.writeString(contantName);
        dest.writeString(contantPhone);
        dest.writeString(remark);
    }

    /**
     * 获取长整型时间戳(毫秒)
     * 兼容PHP获取时间
     */
    public long getDeliveryTimeFromPHP() {
        // Converts seconds to milliseconds in long arithmetic, so 1500000000 becomes 1500000000000
        // with no int overflow.
        return deliveryTime * 1000;
    }
}
