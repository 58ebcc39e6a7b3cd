/*
 * Offers a choice to skip, register or log in, with an action extra deciding where the user goes
 * next. Register and login are opened for a result. When either returns RESULT_OK, or the user
 * skips, the screen finishes, and for ACTION_MAIN it first starts MainActivity. createIntent
 * builds the launch intent from the application context with the chosen action.
 */
package com.alvadex.foodpost.main.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.PhoneUtil;
import com.alvadex.foodpost.main.MainActivity;

public class RegisterOrLoginActivity extends BaseBackableActivity {
    public static final int ACTION_MAIN = 0, ACTION_FINISH = 1;
    public static final String EXTRA_ACTION = "extraAction";

    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.content_container)
    ViewGroup contentContainer;
    @BindView(R.id.holder_center)
    View holderCenter;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private int action;

    /**
     * Both request codes are passed when starting the child screens, but onActivityResult checks
     * only resultCode, so register and login are handled alike.
     */
    private final int REQUEST_REGISTER = 1001, REQUEST_LOGIN = 1002;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_or_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (AppUtil.sdk19()) AppUtil.addPaddingTop(PhoneUtil.getStatusHeight(), (View)contentContainer.getParent());

        // Without the extra the action is ACTION_MAIN, so leaving this screen opens MainActivity.
        action = getIntent().getIntExtra(EXTRA_ACTION, ACTION_MAIN);
    }

    public static final Intent createIntent(int action) {
        Intent intent = new Intent(ESApplication.getInstance(), RegisterOrLoginActivity.class);
        intent.putExtra(EXTRA_ACTION, action);

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of register, keeps this screen
        // open.
        if (resultCode == RESULT_OK) {
            if (action == ACTION_MAIN) startActivity(MainActivity.class);

            finish();
        }
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @OnClick({R.id.btn_skip, R.id.btn_register, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_skip:
                // Skip takes the same exit path as a successful register or login.
                if (action == ACTION_MAIN) startActivity(MainActivity.class);

                finish();
                break;
            case R.id.btn_register:
                startActivityForResult(RegisterActivity.class, REQUEST_REGISTER);
                break;
            case R.id.btn_login:
                startActivityForResult(LoginActivity.class, REQUEST_LOGIN);
                break;
        }
    }
}
