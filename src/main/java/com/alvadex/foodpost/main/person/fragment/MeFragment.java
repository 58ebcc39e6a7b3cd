/*
 * Shows the user's profile header (portrait, nickname, balance, points and coupon count) and opens
 * the related screens when its views are tapped. Views are bound in initOnCreateView on the
 * creation pass, and onResume and the network callbacks then write to those fields. Each onResume
 * checks login. Without a user, it draws placeholders and leaves the nickname tappable. With one,
 * it draws cached UserInfo and refreshes balance, score and coupon count from the network, or,
 * when nothing is cached, fetches the whole record, saves it and draws it. Money is held as an
 * integer in hundredths and divided by 100 only for display.
 */
package com.alvadex.foodpost.main.person.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.fragment.BaseFragment;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.frame.utils.PhoneUtil;
import com.alvadex.foodpost.main.other.event.SelectTabEvent;
import com.alvadex.foodpost.main.other.pojo.UserInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.person.activity.ChangePasswordActivity;
import com.alvadex.foodpost.main.person.activity.CouponsActivity;
import com.alvadex.foodpost.main.person.activity.DeliveryAddressActivity;
import com.alvadex.foodpost.main.person.activity.FAQActivity;
import com.alvadex.foodpost.main.person.activity.PersonInfoActivity;
import com.alvadex.foodpost.main.person.activity.RechargeActivity;
import com.alvadex.foodpost.main.person.activity.RegisterOrLoginActivity;
import com.alvadex.foodpost.main.person.activity.SettingsActivity;
import com.alvadex.foodpost.main.shopcar.activity.MyOrderActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.Call;

/**
 * 我的界面
 */
public class MeFragment extends BaseFragment {

    /**
     * Bound only so initOnCreateView can pad its top; no other method writes to it.
     */
    @BindView(R.id.container_info)
    ViewGroup containerInfo;

    @BindView(R.id.btn_setting)
    Button btnSetting;          // 设置按钮
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;       // 头像
    /**
     * Clickable only while logged out: initNoLogin turns clicks on and init turns them off, and
     * onClick's tv_nick case depends on that.
     */
    @BindView(R.id.tv_nick)
    TextView tvNick;            // 用户昵称
    @BindView(R.id.tv_balance)
    TextView tvBalance;         // 余额数值

    @BindView(R.id.container_account_balance)
    LinearLayout containerAccountBalance;   //余额区域容器
    @BindView(R.id.tv_my_integral)
    TextView tvMyIntegral;      // 我的积分数值
    @BindView(R.id.container_my_integral)
    LinearLayout containerMyIntegral;       // 积分区域容器
    @BindView(R.id.tv_coupons)
    TextView tvCoupons;         // 优惠券数量
    @BindView(R.id.container_coupons)
    LinearLayout containerCoupons;          // 优惠券区域容器

    @BindView(R.id.btn_my_order) Button btnMyOrder;             // 我的订单
    @BindView(R.id.btn_delivery_address) Button btnDeliveryAddress; // 我的收货地址
    @BindView(R.id.btn_person_info) Button btnPersonInfo;       // 个人资料
    @BindView(R.id.btn_change_pwd) Button btnChangePwd;         // 修改密码
    @BindView(R.id.btn_faq) Button btnFaq;                      // 常用问题

    @Override
    protected int getContentViewId() {
        // Every id bound by the ViewBinder must exist in this layout, otherwise binding throws.
        return R.layout.fragment_me;
    }

    @Override
    protected void initOnCreateView(boolean isCreate) {
        super.initOnCreateView(isCreate);
        // Binding and padding run only when isCreate is true; later calls with false return after
        // the base class work and keep the views bound on the first pass.
        if(!isCreate) return;

        // Fills every @BindView field and attaches the click listeners; all methods below read
        // these fields and assume this has run.
        ButterKnife.bind(this, getContentView());

        if(AppUtil.sdk19()) {
            AppUtil.addPaddingTop(PhoneUtil.getStatusHeight(), containerInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not once, so coming back from the login, settings or profile
        // screens redraws the header for the current login state.
        if(AppUtil.checkUserLogin(getBaseActivity(), false)) { // 已经登录
            init();
        } else {
            initNoLogin();
        }
    }

    private void initNoLogin() {
        // Lets a tap on the nickname open login; init turns this off again once a user is signed
        // in.
        tvNick.setClickable(true);
        tvNick.setText(R.string.no_login);

        AppUtil.displayImageWithCircle(R.drawable.head, ivPortrait);

        // Counters reset to 0 so numbers from a previously signed-in user do not stay on screen
        // after logout.
        tvMyIntegral.setText(String.valueOf(0));
        tvBalance.setText(String.valueOf(0));
        tvCoupons.setText(String.valueOf(0));
    }

    /**
     * 已登录时初始化，无本地用户数据则从网络获取
     */
    private void init() {
        UserInfo userInfo = AppUtil.getCurrentUserInfo();

        tvNick.setClickable(false);

        // With cached info the header is drawn at once and only the changing numbers are fetched;
        // without it a progress dialog is shown while the whole record is loaded.
        if(userInfo != null) {
            setUserDataShow(userInfo);
            getUserBalanceNet();
        } else {
            getPDM().showProgress(getBaseActivity());
            getUserInfoFromNet();
        }
    }

    private void getUserBalanceNet() {
        new UserService().getUserBalanceAndIntegral()
                .execute(new CommonCallback(){

                    @Override
                    public void onSuccess(ResultInfo response) {
                        JsonElement je = response.getDataObj();

                        // Each key is optional, and only the keys present overwrite the cached
                        // UserInfo and their text, so a reply with just score leaves balance and
                        // coupons as drawn from the cache.
                        if(je != null && je.isJsonObject()) {
                            JsonObject jo = je.getAsJsonObject();
                            UserInfo ui = AppUtil.getCurrentUserInfo();

                            if(jo.has("score")) {
                                ui.score = jo.get("score").getAsInt();
                                tvMyIntegral.setText(String.valueOf(ui.score));
                            }

                            if(jo.has("money")) {
                                ui.money = jo.get("money").getAsInt();
                                // money is in hundredths: 1250 becomes 12.5f before
                                // AppUtil.getPriceFormat() formats it.
                                tvBalance.setText(AppUtil.getPriceFormat().format(ui.money / 100f));
                            }

                            if(jo.has("voucher_count")) {
                                ui.couponCount = jo.get("voucher_count").getAsInt();
                                tvCoupons.setText(getString(R.string.how_much_count_ge, ui.couponCount));
                            }

                            // subscribe() starts the background save; nothing here waits for it or
                            // reads its result.
                            PersistentUtil.saveUserDataAsync(ui).subscribe();
                        }
                    }
                });
    }

    private void getUserInfoFromNet() {
        new UserService().getUserInfo()
                .execute(new CommonCallback(getBaseActivity()){

                    @Override
                    public void onSuccess(ResultInfo response) {
                        JsonElement json = response.getDataObj();

                        UserInfo info;
                        // An empty data payload still yields a record holding only the stored user
                        // name, so setUserDataShow always gets a non-null object and the other
                        // fields keep UserInfo's defaults.
                        if(json == null) {
                            info = new UserInfo();
                            info.username = AppUtil.getUserName();
                        } else {
                            info = CommonUtil.getGson().fromJson(json, UserInfo.class);
                        }

                        // Saved synchronously before the header is drawn, whereas
                        // getUserBalanceNet saves in the background.
                        PersistentUtil.saveUserData(info);

                        setUserDataShow(info);
                    }

                    @Override
                    public void onError(Call call, Exception error) {
                        super.onError(call, error);
                        // After the base class error handling, posts SelectTabEvent with index 0
                        // on the default RxBus for its subscribers to act on.
                        RxBus.getDefault().post(new SelectTabEvent(0));
                    }
                });
    }

    private void setUserDataShow(UserInfo userInfo) {
        AppUtil.displayImageWithCircle(userInfo.userPortrait, ivPortrait);

        tvNick.setText(userInfo.nickname);
        // Same hundredths conversion as getUserBalanceNet: money 99 becomes 0.99f before
        // formatting.
        tvBalance.setText(AppUtil.getPriceFormat().format(userInfo.money / 100f));
        tvMyIntegral.setText(String.valueOf(userInfo.score));

        // The count is passed into the how_much_count_ge format string, the same way
        // getUserBalanceNet does, so both paths show the coupon label identically.
        tvCoupons.setText(getString(R.string.how_much_count_ge, userInfo.couponCount));
    }

    @OnClick({
            R.id.btn_setting, R.id.iv_portrait, R.id.tv_nick,
            R.id.container_account_balance, R.id.container_my_integral, R.id.container_coupons,
            R.id.btn_my_order, R.id.btn_delivery_address, R.id.btn_person_info,
            R.id.btn_change_pwd, R.id.btn_faq
    })
    public void onClick(View view) {
        // One handler serves all eleven ids bound in the ViewBinder, and the view id picks the
        // destination.
        switch (view.getId()) {

            case R.id.btn_change_pwd: // 修改密码
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.btn_setting: // 设置
                startActivity(SettingsActivity.class);
                break;
            case R.id.tv_nick: // 昵称点击登录后不可点击，肯定是未登录的点击情况
                // Checked again even though tv_nick is clickable only while logged out, so a
                // signed-in user never reaches the login screen from here.
                if(!AppUtil.checkUserLogin(getBaseActivity(), false)) {
                    startActivity(RegisterOrLoginActivity.createIntent(RegisterOrLoginActivity.ACTION_FINISH));
                }
                break;
            case R.id.container_account_balance: // 账户余额
                // Balance, coupons, orders, addresses and profile call checkUserLogin with true
                // before opening; change password, settings and FAQ open without a check.
                if(AppUtil.checkUserLogin(getBaseActivity(), true)) {
                    startActivity(RechargeActivity.class);
                }
                break;
            case R.id.container_coupons: // 优惠券
                if(AppUtil.checkUserLogin(getBaseActivity(), true)) {
                    // MODE_PEEK is the mode passed to CouponsActivity when it is opened from this
                    // screen.
                    startActivity(CouponsActivity.createIntent(CouponsActivity.MODE_PEEK));
                }
                break;
            case R.id.btn_my_order: // 我的订单
                if(AppUtil.checkUserLogin(getBaseActivity(), true)) {
                    startActivity(MyOrderActivity.class);
                }
                break;
            case R.id.btn_delivery_address: // 收货地址管理
                if(AppUtil.checkUserLogin(getBaseActivity(), true)) {
                    startActivity(DeliveryAddressActivity.class);
                }
                break;
            case R.id.btn_person_info: // 个人资料
                if(AppUtil.checkUserLogin(getBaseActivity(), true)) {
                    startActivity(PersonInfoActivity.class);
                }
                break;
            case R.id.btn_faq: // 常见问题
                startActivity(FAQActivity.class);
                break;

            // iv_portrait and container_my_integral are bound to this handler but have no case, so
            // their taps end here with no action.
            default:
                break;
        }
    }
}
