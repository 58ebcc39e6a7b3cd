/*
 * Region fields shared by the city, area and estate levels: id, name and shop coordinates.
 * toString returns only name, which can be null.
 */
package com.alvadex.foodpost.main.other.pojo;

import com.google.gson.annotations.SerializedName;

public class DeliveryEstateInfo {

    @SerializedName("region_id")
    public int id;

    @SerializedName("region_name")
    public String name;

    @SerializedName("shop_longitude")
    public double longitude;

    @SerializedName("shop_latitude")
    public double latitude;

    @Override
    public String toString() {
        return name;
    }
}
