/*
 * Gson-mapped payment order sent by the server, read by AlipayHelpers to build the signed order
 * string.
 */
package com.alvadex.foodpost.frame.pay;

import com.google.gson.annotations.SerializedName;

public class SDKPayInfo
{
    /**
     * "out_trade_no":"xxxxxx","total_fee":235235,"MaskPhone":"xxxx",
     * "body":"神奇","partner":"xxxx","return_url":"xxxxxxxxxxxxxxxxxxx",
     * "seller_email":"xxxx","subject":"ces","payment_type":"1",
     * "service":"mobile.securitypay.pay"	,
     * "notify_url":"xxxx"
     */
    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("subject")
    public String subject;
    @SerializedName("body")
    public String body;
    @SerializedName("notify_url")
    public String notifyUrl;
    @SerializedName("MaskPhone")
    public String maskPhone;
    @SerializedName("out_trade_no")
    public String transationNo;
    @SerializedName("seller_email")
    public String seller;
    /**
     * Amount in hundredths; AlipayHelpers divides by 100, so 1050 becomes "10.5" in total_fee. It
     * must be non-null there, since unboxing a null throws.
     */
    @SerializedName("total_fee")
    public Integer totalAmount;
    @SerializedName("service")
    public String service;
    @SerializedName("return_url")
    public String returnUrl;
    @SerializedName("partner")
    public String partner;

}
