/*
 * Login screen. It prefills the stored user name and checks both field lengths locally. It then
 * sends the name and the encoded password through UserService. On success it saves the
 * credentials, the user data and the delivery-time data, then closes with RESULT_OK. The
 * forgot-password and register buttons open RegisterActivity in its two modes, each with its own
 * request code.
 */
package com.alvadex.foodpost.main.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.frame.utils.PhoneUtil;
import com.alvadex.foodpost.frame.utils.StringUtil;
import com.alvadex.foodpost.main.other.pojo.DeliveryTimeInfo;
import com.alvadex.foodpost.main.other.pojo.UserInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.google.gson.JsonElement;

public class LoginActivity extends BaseBackableActivity {

    /**
     * Passed to RegisterActivity.start so results from the register and forgot-password flows come
     * back with different request codes.
     */
    private static final int REQUEST_REGISTER = 17;
    private static final int REQUEST_FORGET_PWD = 18;

    @BindView(R.id.container_title)
    ViewGroup containerTitle;

    @BindView(R.id.et_username)
    EditText etUsername;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.btn_forget_password)
    Button btnForgetPassword;

    @BindView(R.id.btn_register)
    Button btnRegister;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When AppUtil.sdk19() holds, the title container's parent gets top padding equal to the
        // status bar height, which keeps the title below the bar.
        if (AppUtil.sdk19()) {
            AppUtil.addPaddingTop(PhoneUtil.getStatusHeight(), (View) containerTitle.getParent());
        }

        // 用户名
        etUsername.setText(AppUtil.getUserName());
        // With a name already filled in, focus jumps to the password field so the user only has to
        // type that.
        if (etUsername.getText().length() > 0) {
            etPassword.requestFocus();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    /**
     * The View argument is ignored; this only routes to the normal back handling.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    @OnClick({R.id.btn_login, R.id.btn_forget_password, R.id.btn_register})
    public void onClick(View view) {
        // One handler serves all three buttons bound with debouncing listeners and tells them
        // apart by view id.
        switch (view.getId()) {
            case R.id.btn_login: {
                login();
            }
            break;
            case R.id.btn_forget_password: {
                RegisterActivity.start(this, RegisterActivity.TYPE_FORGET_PWD, REQUEST_FORGET_PWD);
            }
            break;
            case R.id.btn_register: {
                RegisterActivity.start(this, RegisterActivity.TYPE_REGISTER, REQUEST_REGISTER);
            }
            break;
        }
    }

    private void login() {
        hideKeyboard();

        final String username = etUsername.getText().toString();
        // Names shorter than 11 characters are rejected before any request is made: a 10-character
        // entry gets focus back and an alert.
        if (username.length() < 11) {
            etUsername.requestFocus();
            getPDM().showAlert(this, R.string.username_length_not_enough);
            return;
        }

        final String pwd = etPassword.getText().toString();
        // The same check for the password, with a minimum of 6 characters: "abc12" fails while
        // "abc123" passes.
        if (pwd.length() < 6) {
            etPassword.requestFocus();
            getPDM().showAlert(this, R.string.notice_password_length);
            return;
        }
        // Only this encoded form is sent to the server and saved; the raw password goes no
        // further.
        final String encodePwd = StringUtil.simpleEncode(pwd);

        new UserService().login(username, encodePwd)
                .execute(new CommonCallback(LoginActivity.this) {
                    @Override
                    public void onSuccess(ResultInfo response) {
                        JsonElement json = response.getDataObj();
                        UserInfo userInfo;
                        // Without a data object, the user record holds just the typed name, so
                        // later code still finds a user name.
                        if (json == null) {
                            userInfo = new UserInfo();
                            userInfo.username = username;
                        } else {
                            userInfo = CommonUtil.getGson().fromJson(json, UserInfo.class);
                        }

                        // Everything is stored before finish, so the caller can read the saved
                        // user as soon as it receives RESULT_OK.
                        AppUtil.setCurrentUserLoginInfo(username, encodePwd);
                        PersistentUtil.saveUserName(username);
                        PersistentUtil.savePassword(encodePwd, false);
                        PersistentUtil.saveUserData(userInfo);

                        // The same data object is read a second time as DeliveryTimeInfo; when it
                        // is null, Gson returns null, and that null is what gets saved.
                        DeliveryTimeInfo deliveryTimeInfo = CommonUtil.getGson().fromJson(json, DeliveryTimeInfo.class);
                        PersistentUtil.saveDeliveryTimeInfo(deliveryTimeInfo);

                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onOtherFlag(ResultInfo response) {
                        // The server's info text is shown as an alert; a null response shows
                        // nothing.
                        if (response != null) {
                            getPDM().showAlert(LoginActivity.this,
                                    response.info);
                        }
                    }
                });
    }

}
