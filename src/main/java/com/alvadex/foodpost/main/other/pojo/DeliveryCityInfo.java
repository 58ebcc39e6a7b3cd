/*
 * City node: the shared region fields plus its areas from the region key.
 */
package com.alvadex.foodpost.main.other.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryCityInfo extends DeliveryEstateInfo {

    @SerializedName("region")
    public ArrayList<DeliveryAreaInfo> areaList;

}
