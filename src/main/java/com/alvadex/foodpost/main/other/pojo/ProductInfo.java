/*
 * Holds one product parsed from JSON by Gson, possibly with nested products in prolist, and works
 * out the price to charge and the product's identity. ShopCarItemInfo.create and
 * ShopCarHuoGuoBurdenInfo.create build cart records by copying its fields.
 */
package com.alvadex.foodpost.main.other.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 列表商品实体类
 */
public class ProductInfo {

    @SerializedName("product_id")
    public long productId;
    @SerializedName("product_name")
    public String productName;
    @SerializedName("product_num")
    public int productNum;

    @SerializedName("price")
    public int price;
    @SerializedName("special")
    public int isSpecial;
    /**
     * Boxed so a missing value stays null; it is charged only when isSpecial is exactly 1.
     */
    @SerializedName("special_price")
    public Integer specialPrice;
    @SerializedName("product_cat_id")
    public Integer productCatId;

    @SerializedName("product_pic")
    public String productPic;

    @SerializedName("product_desc")
    public String productDescription;
    @SerializedName("prodesc_url")
    public String productDescUrl;

    @SerializedName("product_cal")
    public String productCalorie;
    @SerializedName("product_weight")
    public String productWeight;

    @SerializedName("sale_num")
    public int saleNum;
    @SerializedName("click_num")
    public int clickNum;
    @SerializedName("recommend")
    public int isRecommend;
    @SerializedName("new")
    public int isNew;
    @SerializedName("anytime")
    public int instantDelivery;

    @SerializedName("product_time")
    public String productTime;
    @SerializedName("add_time")
    public long addTime;

    /**
     * Part of identity together with productId, so a set keeps one entry per productId and type
     * pair.
     */
    public int type;
    @SerializedName("prolist")
    public List<ProductInfo> prolist;
    @SerializedName("taocan")
    public int taocan;

    /**
     * E.g. isSpecial 1, specialPrice 1800 and price 2000 give 1800; with specialPrice null, or
     * with isSpecial 2, the result is 2000.
     */
    public int getRealPrice() {
        return (isSpecial == 1 && specialPrice != null) ? specialPrice : price;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ProductInfo
                && ((ProductInfo) obj).productId == productId
                && ((ProductInfo) obj).type == type;
    }

    @Override
    public int hashCode() {
        // Folds the long id into an int by XOR of its two halves, and uses the same two fields as
        // equals; productId 5 and type 1 give 156.
        return 31 * (int) (productId ^ (productId >>> 32)) + type;
    }

}
