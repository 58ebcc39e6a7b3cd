/*
 * Product category read by Gson: id, name, picture and parent id, with recommend mapped to a
 * boolean and the taocan flag kept as an int.
 */
package com.alvadex.foodpost.main.other.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 商品分类信息
 */
public class ProductCategoryInfo {

    @SerializedName("product_cat_id")
    public int categoryId;

    @SerializedName("cat_name")
    public String categoryName;

    /**
     * 是否为推荐的商品类别
     */
    @SerializedName("recommend")
    public boolean isRecommend;

    @SerializedName("parentid")
    public long parentId;

    /**
     * 标识是否为套餐
     */
    @SerializedName("taocan")
    public int taocan;

    @SerializedName("cat_pic")
    public String catPic;

}
