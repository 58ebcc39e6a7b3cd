/*
 * Runs one screen for both sign-up and password reset, chosen by a short extra. It checks the user
 * name, password and code input, sends the verification code, and calls the matching UserService
 * request. Sending a code disables the button and starts a two-minute countdown driven by
 * mCodeClock, which reposts itself on the button once a second and updates its label. The send
 * time is saved in shared preferences, so onResume can rebuild the remaining countdown after the
 * screen is paused or reopened. On a successful request the activity returns RESULT_OK to its
 * caller and finishes.
 */
package com.alvadex.foodpost.main.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.activity.WebViewActivity;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.frame.utils.PhoneUtil;
import com.alvadex.foodpost.main.person.UserService;

public class RegisterActivity extends BaseBackableActivity {

    /**
     * These are shorts because start puts a short extra and onCreate reads it with getShortExtra.
     * An extra of another type is not read as a short, and the screen then opens in register mode.
     */
    public static final short TYPE_REGISTER = 0, TYPE_FORGET_PWD = 1;
    public static final String EXTRA_TYPE = "extraType";

    @BindView(R.id.container_title)
    ViewGroup containerTitle;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.cb_user_protocol)
    AppCompatCheckBox cbUserProtocol;
    @BindView(R.id.btn_user_protocol)
    Button btnUserProtocol;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_nest_title)
    TextView tvNestTitle;

    private UserService mUserService = new UserService();
    /**
     * Milliseconds left before another code may be sent. The label shows it as whole seconds, by
     * integer division.
     */
    private int countDown;
    private int type;
    /**
     * Each tick takes one second off countDown. While time is left it reposts itself and shows the
     * seconds; otherwise it re-enables the button. Starting from 120000, the 120th tick reaches 0
     * and ends the countdown.
     */
    private Runnable mCodeClock = new Runnable() {
        @Override
        public void run() {
            countDown -= 1000;
            if (countDown > 0) {
                scheduleCodeClock(1000);
                btnSendCode.setText(getString(R.string.after_second_send_verify_code, countDown / 1000));
            } else {
                btnSendCode.setEnabled(true);
                btnSendCode.setText(R.string.send_verify_code);
            }
        }
    };

    public static final void start(AppCompatActivity activity, short type, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (AppUtil.sdk19()) AppUtil.addPaddingTop(PhoneUtil.getStatusHeight(), (View)containerTitle.getParent());

        // With no short extra, as when the screen is opened without start, the default makes this
        // a register screen.
        type = getIntent().getShortExtra(EXTRA_TYPE, TYPE_REGISTER);

        if (type == TYPE_REGISTER)
            tvNestTitle.setText(R.string.register);
        else {
            tvNestTitle.setText(R.string.forget_password);
            btnRegister.setText(R.string.reset_pwd_with_en);
            cbUserProtocol.setVisibility(View.GONE);
            btnUserProtocol.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A missing send time reads as 0, which puts overtime far past the two-minute window, so
        // the button is enabled.
        long sp = PersistentUtil.getDataSP().getLong("register_code_send_time", 0);
        long overtime = System.currentTimeMillis() - sp;

        if (overtime < 2*60*1000) {
            // Example: sent 30300 ms ago gives a first tick after 700 ms and countDown 89701. That
            // tick leaves 88701, shown as 88, so ticks stay on whole seconds since the send.
            int modTime = (int)(overtime % 1000);
            countDown = (int)(2*60*1000 - overtime + 1);
            // The % 1000 turns a delay of 1000 into 0 when the elapsed time is a whole number of
            // seconds. A code sent exactly 30000 ms ago gives an immediate tick, with countDown at
            // 90001.
            scheduleCodeClock((1000 - modTime) % 1000);
            btnSendCode.setText(getString(R.string.after_second_send_verify_code, countDown / 1000));
            btnSendCode.setEnabled(false);
        } else {
            btnSendCode.setText(R.string.send_verify_code);
            btnSendCode.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume reschedules the countdown from the saved send time
        btnSendCode.removeCallbacks(mCodeClock);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    public void onBackPressed(View v) {
        onBackPressed();
    }

    @OnClick({R.id.btn_send_code, R.id.btn_user_protocol, R.id.btn_register})
    public void onClick(View view) {
        // The keyboard is hidden for each of the three buttons before its action runs.
        hideKeyboard();

        switch (view.getId()) {
            case R.id.btn_user_protocol:
                goUserProtocol();
                break;
            case R.id.btn_send_code:
                sendCode();
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    private void goUserProtocol() {
        WebViewActivity.start(this, getString(R.string.user_protocol), NetHelpers.getIndexUrl("agreement", "index"));
    }

    private void sendCode() {
        String username = etUsername.getText().toString();
        // Fewer than 11 characters stops the send with an alert and puts focus on the field.
        // register applies the same minimum.
        if (username.length() < 11) {
            etUsername.requestFocus();
            getPDM().showAlert(this, R.string.username_length_not_enough);
            return;
        }

        // The button is disabled before the request goes out, so a second tap cannot send again.
        // onSuccess leaves it disabled for the countdown, and onOtherFlag re-enables it.
        btnSendCode.setEnabled(false);
        mUserService.sendCode(username, null).execute(new CommonCallback(this) {

            @Override
            public void onSuccess(ResultInfo response) {
                countDown = 120000;
                scheduleCodeClock(1000);
                btnSendCode.setText(getString(R.string.after_second_send_verify_code, countDown / 1000));

                // Saving the send time is what lets onResume restore the countdown. Register and
                // reset modes share this key.
                PersistentUtil.getDataSP().putLong("register_code_send_time", System.currentTimeMillis());
            }

            @Override
            public void onOtherFlag(ResultInfo response) {
                super.onOtherFlag(response);

                btnSendCode.setEnabled(true);
            }
        });
    }

    /**
     * The clock is posted on the button, so removeCallbacks in onPause cancels it. A clock already
     * posted is dropped first, so only one ever runs.
     */
    private void scheduleCodeClock(int delay) {
        btnSendCode.removeCallbacks(mCodeClock);
        btnSendCode.postDelayed(mCodeClock, delay);
    }

    private void register() {
        String username = etUsername.getText().toString();
        if (username.length() < 11) {
            etUsername.requestFocus();
            getPDM().showAlert(this, R.string.username_length_not_enough);
            return;
        }

        // Checks run in the order user name, password, code. The first one that fails focuses its
        // field, shows an alert and stops, so later fields are not checked.
        final String pwd = etPassword.getText().toString();
        if (pwd.length() < 6) {
            etPassword.requestFocus();
            getPDM().showAlert(this, R.string.notice_password_length);
            return;
        }

        String code = etCode.getText().toString();
        if (code.length() == 0) {
            etCode.requestFocus();
            getPDM().showAlert(this, R.string.notice_code_is_empty);
            return;
        }

        if (type == TYPE_REGISTER) {
            // On success any server info text is shown as a toast, and RESULT_OK lets a caller
            // such as RegisterOrLoginActivity finish too.
            mUserService.register(username, pwd, code).execute(new CommonCallback(this){

                @Override
                public void onSuccess(ResultInfo response) {
                    if (response.info != null) CommonUtil.showToast(response.info);

                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            mUserService.forgetPassword(username, pwd, code).execute(new CommonCallback(this){

                @Override
                public void onSuccess(ResultInfo response) {
                    // The new password is stored locally only after the server accepts the reset,
                    // with its user name: a stored password alone counts as logged in.
                    PersistentUtil.saveUserName(username);
                    PersistentUtil.savePassword(pwd, true);

                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
