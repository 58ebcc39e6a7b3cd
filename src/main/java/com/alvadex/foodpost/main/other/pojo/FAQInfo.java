/*
 * One help entry read by Gson from help_id, help_title and help_content.
 */
package com.alvadex.foodpost.main.other.pojo;

import com.google.gson.annotations.SerializedName;

public class FAQInfo {

    @SerializedName("help_id")
    public long helpId;

    @SerializedName("help_title")
    public String helpTitle;

    @SerializedName("help_content")
    public String helpContent;

}
