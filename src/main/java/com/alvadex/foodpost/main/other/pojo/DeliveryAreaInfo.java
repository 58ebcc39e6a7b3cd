/*
 * Area node: the shared region fields plus its estates from the xiaoqu key.
 */
package com.alvadex.foodpost.main.other.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryAreaInfo extends DeliveryEstateInfo {

    @SerializedName("xiaoqu")
    public ArrayList<DeliveryEstateInfo> estateList;

}
