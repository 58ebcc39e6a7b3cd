/*
 * Stores one side dish attached to a cart item. It is built from a ProductInfo with a quantity,
 * saved by LiteOrm in table HuoGuoBurden, read from JSON by Gson and passed in parcels. Its
 * pricing methods feed ShopCarItemInfo, which sums each dish's getTotalPrice and
 * getMarketTotalPrice into its own totals. convertToShopCarItemInfo turns a dish into a standalone
 * cart item.
 */
package com.alvadex.foodpost.main.other.pojo;

import android.os.Parcel;
import android.os.Parcelable;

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

/**
 * 购物车备菜实体类
 */
@Table("HuoGuoBurden")
public class ShopCarHuoGuoBurdenInfo implements Parcelable{

    @SerializedName("product_id")
    public long productId;
    @SerializedName("num")
    public int num;

    @SerializedName("product_name")
    public String productName;

    @SerializedName("price")
    public int price;
    /**
     * Any nonzero value makes getRealPrice use specialPrice, provided specialPrice is set.
     */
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

    @SerializedName("product_price")
    @Ignore
    public Integer productPrice;

    /**
     * It is not parcelled and is skipped by Gson when a version is set; it starts as true.
     */
    @Until(0d)
    @Default(value = "true")
    public boolean isSelected = true;

    /**
     * LiteOrm generates it on insert. It is not parcelled, so a parcelled copy has 0.
     */
    @Conflict(Strategy.REPLACE)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;

    @Default(value = "1")
    @Column("type")
    public int type;

    public long huoguoId;

    /**
     * Copies the product fields, and a null productCatId becomes 0. productPrice, productAddress
     * and id keep their defaults.
     */
    protected ShopCarHuoGuoBurdenInfo(ProductInfo productInfo, int num, long huoguoId) {
        this.huoguoId = huoguoId;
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
        this.type = productInfo.type;
    }

    public ShopCarHuoGuoBurdenInfo(){}

    public static ShopCarHuoGuoBurdenInfo create(ProductInfo productInfo, int num, long huoguoId) {
        return new ShopCarHuoGuoBurdenInfo(productInfo, num, huoguoId);
    }

    /**
     * Picks productPrice if it is set and not negative, else specialPrice if isSpecial is nonzero
     * and specialPrice is set, else price. E.g. productPrice null, isSpecial 1, specialPrice 800
     * and price 1000 give 800. A productPrice of -1 counts as unset.
     */
    public int getRealPrice() {
        return (productPrice != null && productPrice >= 0) ? productPrice :
            ((isSpecial != 0 && specialPrice != null) ? specialPrice : price);
    }

    public int getTotalPrice() {
        return getRealPrice() * num;
    }

    /**
     * Uses the list price only and ignores productPrice and specialPrice; price 1000 with num 3
     * gives 3000.
     */
    public int getMarketTotalPrice() {
        return price * num;
    }

    /**
     * 转换成ShopCarItemInfo类
     * @return ShopCarItemInfo
     */
    public ShopCarItemInfo convertToShopCarItemInfo() {
        // The new item keeps cartId, burden and extra null and isSelected true, and productAddress
        // and huoguoId are not carried over. productPrice is copied, so a set override still takes
        // priority there.
        ShopCarItemInfo itemInfo = new ShopCarItemInfo();
        itemInfo.num = num;
        itemInfo.productId = productId;
        itemInfo.categoryId = categoryId;
        itemInfo.clickNum = clickNum;
        itemInfo.isNew = isNew;
        itemInfo.isSpecial = isSpecial;
        itemInfo.price = price;
        itemInfo.specialPrice = specialPrice;
        itemInfo.productDescription = productDescription;
        itemInfo.productName = productName;
        itemInfo.productNum = productNum;
        itemInfo.productPic = productPic;
        itemInfo.productPrice = productPrice;
        itemInfo.saleNum = saleNum;
        itemInfo.type = type;
        return itemInfo;
    }

    /**
     * Must read in exactly writeToParcel's order. productPrice, isSelected and id are not in the
     * parcel and come back null, true and 0.
     */
    protected ShopCarHuoGuoBurdenInfo(Parcel in) {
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
        type = in.readInt();
        huoguoId = in.readLong();
    }

    /**
     * Also used when a ShopCarItemInfo parcel reads its burden list.
     */
    public static final Creator<ShopCarHuoGuoBurdenInfo> CREATOR = new Creator<ShopCarHuoGuoBurdenInfo>() {
        @Override
        public ShopCarHuoGuoBurdenInfo createFromParcel(Parcel in) {
            return new ShopCarHuoGuoBurdenInfo(in);
        }

        @Override
        public ShopCarHuoGuoBurdenInfo[] newArray(int size) {
            return new ShopCarHuoGuoBurdenInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeInt(type);
        dest.writeLong(huoguoId);
    }
}
