/*
 * Pays for one order by splitting the amount between the user's account balance and a third-party
 * payment. onCreate reads the OrderInfo passed through createIntent, shows the order price and
 * fetches the balance. When the balance arrives, setUserBalance checks the balance box, and each
 * change of that box recomputes how much is left for Alipay or WeChat Pay. onPay sends the chosen
 * payment type to ShopCarService: a balance-only payment finishes at once, and otherwise the
 * returned SDK data goes to the matching payment helper, whose result either ends the activity
 * with RESULT_OK or shows a failure toast. Amounts are ints handed to RenderUtil for display.
 */
package com.alvadex.foodpost.main.shopcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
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
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.main.other.pojo.OrderInfo;
import com.alvadex.foodpost.main.other.pojo.UserInfo;
import com.alvadex.foodpost.main.other.utils.CompatUtil;
import com.alvadex.foodpost.main.other.utils.RenderUtil;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**订单付款*/
public class OrderPayActivity extends BaseBackableActivity {

    /**
     * Intent extra key for the Parcelable OrderInfo that onCreate reads.
     */
    public static final String EXTRA_ORDER = "extraOrder";
    @BindView(R.id.container_threepart_pay_title)
    RelativeLayout containerThreepartPayTitle;
    @BindView(R.id.rg_threepart_pay)
    RadioGroup rgThreepartPay;
    @BindView(R.id.tv_user_balance)
    TextView tvUserBalance;
    @BindView(R.id.tv_order_amount_price)
    BabushkaText tvOrderAmountPrice;
    @BindView(R.id.cb_balance)
    AppCompatCheckBox cbBalance;
    @BindView(R.id.tv_need_pay_online)
    TextView tvNeedPayOnline;
    @BindView(R.id.tv_threadpart_pay_price)
    BabushkaText tvThreadpartPayPrice;
    @BindView(R.id.rb_alipay)
    RadioButton rbAlipay;
    @BindView(R.id.rb_wechat_pay)
    RadioButton rbWechatPay;
    @BindView(R.id.btn_pay)
    Button btnPay;
    private RenderUtil mRenderUtil;
    private int mPriceColor;
    private OrderInfo mOrderInfo;
    /**
     * Set in the balance request's callback; the balance arithmetic in onUseBalanceCheckedChange
     * reads money from it.
     */
    private UserInfo mCurrentUserInfo;
    /**
     * The amount left for third-party payment after the balance, never below 0; onPay uses it to
     * decide whether a payment type is needed.
     */
    private int threePayPrice;
    /**
     * Payment type sent to the server: 0 for balance only, 1 for Alipay, 2 for WeChat Pay. It is a
     * field so the request callback can read the value chosen when the request was sent.
     */
    private int payment;

    /**
     * Builds the launch intent with the application instance as context and the order attached
     * under EXTRA_ORDER.
     */
    public static final Intent createIntent(@NonNull OrderInfo order) {
        Intent intent = new Intent(ESApplication.getInstance(), OrderPayActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before init touches them; init renders the order price while the
        // balance request is still pending.
        ButterKnife.bind(this);
        setTitle(R.string.pay);
        mRenderUtil = new RenderUtil(this);
        mPriceColor = CompatUtil.getColor(this, R.color.text_coupon_title);
        // init below reads realPrice from this object, so the extra must be present.
        mOrderInfo = getIntent().getParcelableExtra(EXTRA_ORDER);
        getUserBalanceNet();
        init();
    }

    private void getUserBalanceNet() {
        getPDM().showProgress(this);
        new UserService().getUserBalanceAndIntegral().execute(new CommonCallback(this) {
            @Override
            public void onSuccess(ResultInfo response) {
                JsonElement je = response.getDataObj();
                // Fields absent from the response keep the values already on the user info
                // returned by AppUtil; only score, money and voucher_count are overwritten when
                // present.
                mCurrentUserInfo = AppUtil.getCurrentUserInfo();
                if (je != null && je.isJsonObject()) {
                    JsonObject jo = je.getAsJsonObject();
                    if (jo.has("score"))
                        mCurrentUserInfo.score = jo.get("score").getAsInt();
                    if (jo.has("money"))
                        mCurrentUserInfo.money = jo.get("money").getAsInt();
                    if (jo.has("voucher_count"))
                        mCurrentUserInfo.couponCount = jo.get("voucher_count").getAsInt();
                }
                setUserBalance(mCurrentUserInfo.money);
            }
        });
    }

    private void init() {
        mRenderUtil.setPriceSameSizeColor(tvOrderAmountPrice, mOrderInfo.realPrice, mPriceColor);
    }

    private void setUserBalance(int balance) {
        // setChecked fires the bound listener only when the state actually changes, so the
        // explicit call below makes sure the amounts are computed even if the box was already in
        // that state.
        if (balance > 0)
            cbBalance.setChecked(true);
        else cbBalance.setChecked(false);
        mCurrentUserInfo.money = balance;
        onUseBalanceCheckedChange(balance > 0);
    }

    /**
     * Zero or negative pay means the balance covers the order, so the third-party choices are
     * hidden and 0 is shown. For example, pay 1500 renders 1500 and shows the options.
     */
    private void setThreePayPrice(int pay) {//三方支付金额
        threePayPrice = pay > 0 ? pay : 0;
        if (pay <= 0) {
            rgThreepartPay.setVisibility(View.GONE);
            containerThreepartPayTitle.setVisibility(View.GONE);
        }else{
            mRenderUtil.setPriceSameSizeColor(tvThreadpartPayPrice, pay, mPriceColor);
            rgThreepartPay.setVisibility(View.VISIBLE);
            containerThreepartPayTitle.setVisibility(View.VISIBLE);
        }
        tvNeedPayOnline.setText(getString(R.string.yuan_, mRenderUtil.getPriceForFormat(threePayPrice)));
    }

    @OnCheckedChanged(R.id.cb_balance)
    public void onUseBalanceCheckedChange(boolean checked) {
        // Unchecked means no balance is used, so the whole real price goes to third-party payment.
        // Example: realPrice 3000 with money 1200 checked gives needPay 1800; with money 5000 it
        // gives -2000, which setThreePayPrice clamps to 0.
        int balance = 0;
        if (checked) {
            balance = mCurrentUserInfo.money;
        }
        tvUserBalance.setText(getString(R.string.yuan_, mRenderUtil.getPriceForFormat(balance)));
        int needPay = mOrderInfo.realPrice - balance;
        setThreePayPrice(needPay);
    }
    @OnClick(R.id.btn_pay)
    public void onPay() {
        // Reset on every tap, so a type from an earlier attempt is not reused when nothing is left
        // for third-party payment.
        payment = 0;
        if (threePayPrice > 0) {
            if (rbAlipay.isChecked())
                payment = 1;
            else if (rbWechatPay.isChecked())
                payment = 2;
        }
        // The third-party amount is sent only together with a third-party payment type; for
        // balance-only payment the server receives null.
        Integer paySdk = payment == 0 ? null : threePayPrice;
        getPDM().showProgress(this);
        new ShopCarService().payOrder(payment, mOrderInfo.orderNo, paySdk).execute(new CommonCallback(this) {
            @Override
            public void onSuccess(ResultInfo response) {
                // A balance-only payment needs no SDK step, so success of the request completes
                // the payment.
                if (payment == 0){
                    onPaySuccess();
                }else{
                    JsonElement je = response.getDataObj();
                    if (je != null){
                        // The response data is parsed into the info the payment SDK needs, and
                        // payment picks which helper receives it.
                        SDKPayInfo payInfo = CommonUtil.getGson().fromJson(je, SDKPayInfo.class);
                        if (payment == 1) {
                            alipay(payInfo);
                        } else if (payment == 2) {
                            wechatPay(payInfo);
                        } else
                            CommonUtil.showToast(R.string.unknow_pay_type);
                    }
                }
            }
        });
    }

    private void alipay(SDKPayInfo payInfo) {
        // The helper reports through OnPayFinish; success and failure are routed to the activity's
        // own handlers below.
        new AlipayHelpers(new OnPayFinish() {
            @Override
            public void onPaySuccess() {
                OrderPayActivity.this.onPaySuccess();
            }

            @Override
            public boolean onPayFailure() {
                OrderPayActivity.this.onPayFailure();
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
                OrderPayActivity.this.onPaySuccess();
            }

            @Override
            public boolean onPayFailure() {
                OrderPayActivity.this.onPayFailure();
                return false;
            }

            @Override
            public boolean onComfirmPayState() {
                return false;
            }
        }).doPay(payInfo);
    }

    /**
     * Dismisses the progress shown in onPay, returns RESULT_OK to the caller and closes. Failure,
     * by contrast, only dismisses and shows a toast, leaving the user on this screen.
     */
    private void onPaySuccess() {
        getPDM().dismiss();
        CommonUtil.showToast(R.string.pay_success);
        setResult(RESULT_OK);
        finish();
    }

    private void onPayFailure() {
        getPDM().dismiss();
        CommonUtil.showToast(R.string.pay_failure);
    }
}
