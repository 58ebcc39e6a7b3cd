/*
 * Screen where a logged-in user changes their password. It validates the old, new and confirmation
 * inputs, then sends the change through UserService. ButterKnife.bind in onCreate fills the view
 * fields that onClick reads, so it must run before any click. On success, the same encoded
 * password is written both to AppUtil's current login and to PersistentUtil storage, and then the
 * screen closes.
 */
package com.alvadex.foodpost.main.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.frame.utils.StringUtil;
import com.alvadex.foodpost.frame.widget.ClearEditText;
import com.alvadex.foodpost.main.person.UserService;

/**
 * 该Activity用于修改用户密码
 */
public class ChangePasswordActivity extends BaseBackableActivity {

    /*---------------------------------------初始化ViewBinder-----------------------------------*/

    @BindView(R.id.et_old_pwd)
    ClearEditText etOldPassword;                // 旧密码
    @BindView(R.id.et_new_pwd)
    ClearEditText etPassword;                   // 新密码
    @BindView(R.id.et_re_pwd)
    ClearEditText etRepassword;                 // 确认密码
    @BindView(R.id.btn_change_pwd)
    Button btnChangePwd;                        // 确认修改密码用Button

    @Override
    protected int getContentViewId() {
        // The base activity uses this layout id as the content view.
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields. onClick dereferences them without null checks.
        ButterKnife.bind(this);
        // 初始化标题
        setTitle(R.string.change_password);
    }

    /**
     * 用户标题栏返回按钮的点击事件
     *
     * @param v 传过来的View
     */
    public void onBackPressed(View v) {
        this.onBackPressed();
    }

    @OnClick(R.id.btn_change_pwd)
    public void onClick() {
        // The checks run in a fixed order: empty old password, empty new password, new password
        // shorter than 6 characters, then confirmation mismatch. Each one stops at the first
        // alert.
        String oldPwd = etOldPassword.getText().toString();

        if (oldPwd.length() == 0) {                                                         // 判断是否输入了旧密码
            getPDM().showAlert(ChangePasswordActivity.this, R.string.please_input_old_pwd);
            return;
        }

        final String newPwd = etPassword.getText().toString();
        if (newPwd.length() == 0) {                                                         // 判断是否输入了新密码
            getPDM().showAlert(ChangePasswordActivity.this, R.string.please_input_new_pwd);
            return;
        }

        // The length check comes before the match check. For example, "12345" typed twice gets the
        // length alert, while "abcdef" against "abcdeg" gets the mismatch alert.
        if (newPwd.length() < 6) {
            getPDM().showAlert(ChangePasswordActivity.this, R.string.notice_password_length);
        } else if (newPwd.equals(etRepassword.getText().toString())) {                                            // 判断新密码和确认密码是否一致
            // A progress indicator is shown before the request is executed with a CommonCallback
            // bound to this activity.
            getPDM().showProgress(ChangePasswordActivity.this);
            // 向服务器请求更换密码
            new UserService().changePassword(oldPwd, newPwd).execute(new CommonCallback(ChangePasswordActivity.this) {

                @Override
                public void onSuccess(ResultInfo response) {
                    CommonUtil.showToast(response.info);
                    // The password is encoded once, and the same string is given to both stores so
                    // that they stay consistent.
                    String newPwdEncoded = StringUtil.simpleEncode(newPwd);
                    AppUtil.setCurrentUserLoginInfo(AppUtil.getUserName(), newPwdEncoded);
                    // The false argument is passed through to PersistentUtil.savePassword
                    // unchanged.
                    PersistentUtil.savePassword(newPwdEncoded, false);
                    // 更换密码成功后结束此Activity
                    ChangePasswordActivity.this.finish();
                }

            });
        } else {
            getPDM().showAlert(ChangePasswordActivity.this, getString(R.string.password_difference));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
