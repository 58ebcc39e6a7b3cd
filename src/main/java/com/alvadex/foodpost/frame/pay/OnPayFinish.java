package com.alvadex.foodpost.frame.pay;

public interface OnPayFinish
{
    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败
     * @return true 拦截默认操作
     */
    boolean onPayFailure();

    /**
     * 支付状态未确认
     * @return true 拦截默认操作
     */
    boolean onComfirmPayState();

}
