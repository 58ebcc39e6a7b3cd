/*
 * Pays for the recharge option passed in the starting intent. onCreate reads that option and shows
 * its amount. The pay button turns the checked radio button into a payment code and asks the
 * server to create a payment. Code 0 counts as success on the server reply alone; for 1 or 2, the
 * reply's data object becomes SDK pay info for the Alipay or WeChat Pay helper, whose callbacks
 * lead to onPaySuccess or onPayFailure. Success adds the recharge and bonus money to the current
 * user, returns RESULT_OK, closes the screen and saves user data on a background thread.
 */
package com.alvadex.foodpost.main.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pay.OnPayFinish;
import com.alvadex.foodpost.frame.pay.SDKPayInfo;
import com.alvadex.foodpost.frame.pay.alipay.AlipayHelpers;
import com.alvadex.foodpost.frame.pay.weixin.WXPayHelpers;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.main.other.pojo.RechargeOption;
import com.alvadex.foodpost.main.other.utils.CompatUtil;
import com.alvadex.foodpost.main.other.utils.RenderUtil;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.google.gson.JsonElement;

/**
 * Description：充值支付页面
 */
public class RechargePayActivity extends BaseBackableActivity {
    /**
     * createIntent stores the option as a parcelable under this key, and onCreate reads it back
     * with the same key.
     */
    public static final String EXTRA_RECHARGE_OPTION = "extraRechargeOption";

    @BindView(R.id.tv_recharge_amount_price) BabushkaText tvRechargeAmountPrice;
    @BindView(R.id.rb_alipay) RadioButton rbAlipay;
    @BindView(R.id.rb_wechat_pay) RadioButton rbWechatPay;
    @BindView(R.id.rg_threepart_pay) RadioGroup rgThreepartPay;
    @BindView(R.id.btn_pay) Button btnPay;

    private RechargeOption mRechargeOption;
    /**
     * Payment code: 0 when neither radio button is checked, 1 for Alipay, 2 for WeChat Pay. It is
     * set on each click and read again by the response callback.
     */
    private int payment;

    public static final Intent createIntent(@NonNull RechargeOption option) {
        // The intent is built from the application context, so no activity is needed to create it;
        // RechargeActivity starts it for a result.
        Intent intent = new Intent(ESApplication.getInstance(), RechargePayActivity.class);
        intent.putExtra(EXTRA_RECHARGE_OPTION, option);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recharge_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setTitle(R.string.pay);

        mRechargeOption = getIntent().getParcelableExtra(EXTRA_RECHARGE_OPTION);

        int priceColor = CompatUtil.getColor(this, R.color.text_coupon_title);
        new RenderUtil(getApplicationContext())
                .setPriceSameSizeColor(tvRechargeAmountPrice,
                        mRechargeOption.rechargeMoney == null ? 0 : mRechargeOption.rechargeMoney
                        , priceColor);
    }

    @OnClick(R.id.btn_pay)
    public void onClick() {
        // Resetting first means that with neither button checked, code 0 is sent rather than an
        // earlier click's choice.
        payment = 0;    // reset payment after every click
        if (rbAlipay.isChecked()) {
            payment = 1;
        } else if (rbWechatPay.isChecked()) {
            payment = 2;
        }
        // The amount sent to the server falls back to 0 when rechargeMoney is null.
        Integer threePrice = mRechargeOption.rechargeMoney != null ? mRechargeOption.rechargeMoney : 0;
        getPDM().showProgress(this);
        new ShopCarService().payRecharge(payment, mRechargeOption.rechargeId, threePrice).execute(new CommonCallback(this) {
            @Override
            public void onSuccess(ResultInfo response) {
                // Code 0 needs no SDK step, so the server's success completes the payment.
                if (payment == 0) {
                    onPaySuccess();
                } else {
                    JsonElement je = response.getDataObj();
                    // Without a data object no SDK call is made and neither pay callback runs.
                    if (je != null) {
                        SDKPayInfo payInfo = CommonUtil.getGson().fromJson(je, SDKPayInfo.class);
                        if (payment == 1) {
                            alipay(payInfo);
                        } else if (payment == 2) {
                            wechatPay(payInfo);
                        } else {
                            // Only reachable if payment holds something other than 0, 1 or 2 when
                            // the reply arrives.
                            CommonUtil.showToast(R.string.unknow_pay_type);
                        }
                    }
                }
            }
        });
    }

    private void alipay(SDKPayInfo payInfo) {
        new AlipayHelpers(new OnPayFinish() {
            @Override
            public void onPaySuccess() {
                RechargePayActivity.this.onPaySuccess();
            }

            @Override
            public boolean onPayFailure() {
                RechargePayActivity.this.onPayFailure();
                return false;
            }

            @Override
            public boolean onComfirmPayState() {
                return false;
            }
        }).doPay(this, payInfo);
    }

    private void wechatPay(SDKPayInfo payInfo) {
        new WXPayHelpers(this, new OnPayFinish() {
            @Override
            public void onPaySuccess() {
                RechargePayActivity.this.onPaySuccess();
            }

            @Override
            public boolean onPayFailure() {
                RechargePayActivity.this.onPayFailure();
                return false;
            }

            @Override
            public boolean onComfirmPayState() {
                return false;
            }
        }).doPay(payInfo);
    }

    private void onPaySuccess() {
        getPDM().dismiss();
        // For example, a rechargeMoney of 10000 and a giveMoney of 2000 add 12000 to the user's
        // money, with each null counted as 0.
        int rechargeMoney = mRechargeOption.rechargeMoney == null ? 0 : mRechargeOption.rechargeMoney;
        int giveMoney = mRechargeOption.giveMoney == null ? 0 : mRechargeOption.giveMoney;
        AppUtil.getCurrentUserInfo().money += rechargeMoney + giveMoney;
        CommonUtil.showToast(R.string.pay_success);
        // The result is set before finish, so RechargeActivity receives RESULT_OK under its
        // request code and closes too.
        setResult(RESULT_OK);
        finish();
        // The save runs off the main thread after finish, writing the same user object that was
        // just updated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PersistentUtil.saveUserData(AppUtil.getCurrentUserInfo());
            }
        }).start();
    }

    private void onPayFailure() {
        // Failure only dismisses the progress dialog and shows a toast, leaving the screen open to
        // try again.
        getPDM().dismiss();
        CommonUtil.showToast(R.string.pay_failure);
    }
}
