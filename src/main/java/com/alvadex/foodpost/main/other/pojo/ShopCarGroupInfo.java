/*
 * Groups cart items under a title, with a count of selected ones that starts at 0 because the
 * constructor does not set it.
 */
package com.alvadex.foodpost.main.other.pojo;

import java.util.List;

/**
 * 购物车商品分组实体类
 */
public class ShopCarGroupInfo {

    /**
     * 标题
     */
    public String title;

    /**
     * 组内商品列表
     */
    public List<ShopCarItemInfo> items;

    /**
     * 组内已选项
     */
    public int selectedCount;

    public ShopCarGroupInfo(String title, List<ShopCarItemInfo> items) {
        this.title = title;
        this.items = items;

    }
}
