/*
 * Represents one cart line: a product with a quantity, an optional list of side dishes in burden,
 * and an optional back link to its ShopCarGroupInfo. Gson reads it from JSON, LiteOrm stores it in
 * table shopcar with one row per productId, and it passes between components as a Parcelable.
 * getRealPrice, getTotalPrice and getMarketTotalPrice combine its own price with sums taken from
 * each ShopCarHuoGuoBurdenInfo in burden.
 */
package com.alvadex.foodpost.main.other.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Until;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Conflict;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车修改版商品实体类
 */

@Table("shopcar")
public class ShopCarItemInfo implements Parcelable{

    /**
     * Kept out of the table and the parcel, so stored or parcelled copies read it as 0.
     */
    @Ignore
    public int itemType;

    /**
     * Boxed and parcelled behind a flag byte, so an item with no cart id keeps null.
     */
    @SerializedName("cart_id")
    public Long cartId;

    /**
     * The app supplies this value and it serves as the key. Saving a second item with the same
     * productId replaces the stored row, matching equals.
     */
    @SerializedName("product_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    @Conflict(Strategy.REPLACE)
    public long productId;
    @SerializedName("num")
    public int num;

    @SerializedName("product_name")
    public String productName;

    @SerializedName("price")
    public int price;
    public int isSpecial;
    @SerializedName("special_price")
    public Integer specialPrice;
    @SerializedName("product_cat_id")
    public int categoryId;

    @SerializedName("product_pic")
    public String productPic;
    @SerializedName("product_desc")
    public String productDescription;
    @SerializedName("product_num")
    public int productNum;
    @SerializedName("sale_num")
    public int saleNum;
    @SerializedName("click_num")
    public int clickNum;
    @SerializedName("product_attr")
    public String productAddress;
    @SerializedName("new")
    public int isNew;
    public int instantDelivery;

    /**
     * When it is 0 or more it overrides the special and list price in getRealPrice. It is a table
     * column but is not parcelled.
     */
    @SerializedName("product_price")
    public Integer productPrice;

    /**
     * It is not parcelled and is skipped by Gson when a version is set; a parcelled copy reads
     * true.
     */
    @Until(0d)
    @Default(value = "true")
    public boolean isSelected = true;

    /**
     * Type 3 makes getMarketTotalPrice add the dishes' list prices.
     */
    @Default(value = "1")
    @Column("type")
    public int type;

    /**
     * Null and empty behave differently: getOrderBurdenTotalPrice gives 0 for both, but the parcel
     * keeps track of which one it was.
     */
    @SerializedName("huoguo")
    @Column("burden")
    public List<ShopCarHuoGuoBurdenInfo> burden;

    /**
     * Not stored or parcelled, so a reloaded item has it null.
     */
    @Ignore
    public ShopCarGroupInfo groupInfo;

    @Column("extra")
    @Until(0d)
    public String extra;

    /**
     * Starts with cartId, burden, productPrice and extra null, and a null productCatId becomes 0.
     */
    protected ShopCarItemInfo(ProductInfo productInfo, int num) {
        this.num = num;
        this.productId = productInfo.productId;
        this.categoryId = (productInfo.productCatId == null) ? 0 : productInfo.productCatId;
        this.clickNum = productInfo.clickNum;
        this.isNew = productInfo.isNew;
        this.isSpecial = productInfo.isSpecial;
        this.price = productInfo.price;
        this.specialPrice = productInfo.specialPrice;
        this.productDescription = productInfo.productDescription;
        this.productName = productInfo.productName;
        this.productNum = productInfo.productNum;
        this.productPic = productInfo.productPic;
        this.saleNum = productInfo.saleNum;
        this.instantDelivery = productInfo.instantDelivery;
        this.type = productInfo.type;
    }

    public ShopCarItemInfo() {
    }

    /**
     * The base is productPrice if set and not negative, else specialPrice (0 if null) when
     * isSpecial is nonzero, else price; the flag adds the burden sum. E.g. productPrice null,
     * isSpecial 1, specialPrice 2500 and one dish costing 300 with num 2 give 3100 with true and
     * 2500 with false.
     */
    public int getRealPrice(boolean containHuoguoPrice){
        return (productPrice != null && productPrice >= 0) ? (containHuoguoPrice ? (productPrice + getOrderBurdenTotalPrice()) : productPrice) :
                ((isSpecial != 0) ?
                        (containHuoguoPrice ?
                                ((specialPrice == null ? 0 : specialPrice) + getOrderBurdenTotalPrice()) :((specialPrice == null ? 0 : specialPrice))) :
                        (containHuoguoPrice ? (price + getOrderBurdenTotalPrice()) : price));
    }


    /**
     * Sums the side dishes of one portion: each dish's getTotalPrice(), its unit price times its
     * own num. getTotalPrice() then multiplies by this item's num, as the server prices a hotpot
     * line. A null burden list gives 0. E.g. one dish with productPrice 300 and num 2 gives 600.
     */
    public int getOrderBurdenTotalPrice(){

        int totalPrice = 0;

        if (burden != null) {

            for (ShopCarHuoGuoBurdenInfo burdenInfo : burden){

                totalPrice += burdenInfo.getTotalPrice();

            }
        }

        return totalPrice;
    }

    /**
     * E.g. base 3000, one dish with productPrice 300, num 2: burden total 300, real price 3300,
     * total 6600.
     */
    public int getTotalPrice() {
        return getRealPrice(true) * num;
    }

    /**
     * Type 3 adds each dish's list price times its own num before the multiply by num. Other types
     * use the list price times num only. E.g. type 3, price 3000, one dish price 300, num 2:
     * (3000+300)*2 = 6600.
     */
    public int getMarketTotalPrice() {

        if (type == 3) {
            int totalPrice = price;
            // A null burden list leaves the type 3 total at price times num.
            if (burden != null) {
                for (ShopCarHuoGuoBurdenInfo burdenInfo : burden) {
                    totalPrice += burdenInfo.getMarketTotalPrice();
                }
            }
            return totalPrice * num;
        }
        return price * num;
    }

    public static ShopCarItemInfo create(@NonNull ProductInfo productInfo, int num) {
        return new ShopCarItemInfo(productInfo, num);
    }

    /**
     * Only productId counts, so items that differ in type, num or burden are equal. ProductInfo,
     * by contrast, also compares type.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ShopCarItemInfo && ((ShopCarItemInfo) obj).productId == productId;
    }

    /**
     * Reads in writeToParcel's order. itemType, productPrice, isSelected and groupInfo are not
     * parcelled and come back as 0, null, true and null.
     */
    protected ShopCarItemInfo(Parcel in) {
        if (in.readByte() == 0) {
            cartId = null;
        } else {
            cartId = in.readLong();
        }
        productId = in.readLong();
        num = in.readInt();
        productName = in.readString();
        price = in.readInt();
        if (in.readByte() == 0) {
            specialPrice = null;
        } else {
            specialPrice = in.readInt();
        }
        categoryId = in.readInt();
        productPic = in.readString();
        productDescription = in.readString();
        productNum = in.readInt();
        saleNum = in.readInt();
        clickNum = in.readInt();
        productAddress = in.readString();
        isNew = in.readInt();
        isSpecial = in.readInt();
        instantDelivery = in.readInt();
        type = in.readInt();
        // Flag 0x01 means a list follows, possibly an empty one. The class loader lets the parcel
        // find ShopCarHuoGuoBurdenInfo.CREATOR for each element.
        if (in.readByte() == 0x01) {
            burden = new ArrayList<ShopCarHuoGuoBurdenInfo>();
            in.readList(burden, ShopCarHuoGuoBurdenInfo.class.getClassLoader());
        } else {
            burden = null;
        }
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the parcel constructor. Each nullable value gets a leading flag
     * byte, so null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (cartId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(cartId);
        }
        dest.writeLong(productId);
        dest.writeInt(num);
        dest.writeString(productName);
        dest.writeInt(price);
        if (specialPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(specialPrice);
        }
        dest.writeInt(categoryId);
        dest.writeString(productPic);
        dest.writeString(productDescription);
        dest.writeInt(productNum);
        dest.writeInt(saleNum);
        dest.writeInt(clickNum);
        dest.writeString(productAddress);
        dest.writeInt(isNew);
        dest.writeInt(isSpecial);
        dest.writeInt(instantDelivery);
        dest.writeInt(type);
        if (burden == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(burden);
        }
        dest.writeString(extra);
    }

    /**
     * Android finds this field by reflection when it rebuilds items from a parcel.
     */
    @SuppressWarnings("unused")
    public static final Creator<ShopCarItemInfo> CREATOR = new Creator<ShopCarItemInfo>() {
        @Override
        public ShopCarItemInfo createFromParcel(Parcel in) {
            return new ShopCarItemInfo(in);
        }

        @Override
        public ShopCarItemInfo[] newArray(int size) {
            return new ShopCarItemInfo[size];
        }
    };
}
