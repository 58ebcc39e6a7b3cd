/*
 * Delivery time settings from JSON. The fields are boxed Integers, so a key missing from the
 * response leaves null rather than 0.
 */
package com.alvadex.foodpost.main.other.pojo;

import com.google.gson.annotations.SerializedName;

public class DeliveryTimeInfo {
    /**
     * 时间一
     */
    @SerializedName("time_one")
    public Integer timeOne;

    /**
     * 时间二
     */
    @SerializedName("time_two")
    public Integer timeTwo;

    /**
     * 时间间隔
     */
    @SerializedName("time_space")
    public Integer timeSpace;

}
