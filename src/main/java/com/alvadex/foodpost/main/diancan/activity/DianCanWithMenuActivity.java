/*
 * Hosts one ordering fragment under a title: a plain DianCanFragment, or the HuoGuoBurdenFragment
 * subclass when the intent comes from createHuoGuoShiCaiIntent. The two factory methods write the
 * intent extras, and onCreate picks the fragment from them. initDianCanFragment then copies the
 * ingredient flag into the fragment's arguments, plus the hotpot id in the hotpot case. Finally
 * the fragment is placed in fragment_content.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.main.diancan.fragment.DianCanFragment;
import com.alvadex.foodpost.main.diancan.fragment.HuoGuoBurdenFragment;

/**
 * 点餐(带菜单目录)或火锅食材
 *
 */

public class DianCanWithMenuActivity extends BaseBackableActivity {
    public static final String EXTRA_IS_SHICAI = "extraIsShiCai";
    public static final String EXTRA_TITLE = "extraTitle";
    public static final String EXTRA_IS_HUOGUO_SHICAI = "extraIsHuoGuoShiCai";
    public static final String EXTRA_HUOGUO_ID = "extraHuoGuoId";

    private DianCanFragment mDianCanFragment;

    /**
     * 创建intent
     *
     * @param isShiCai 是否为食材
     * @param title    标题
     */
    public static final Intent createIntent(boolean isShiCai, String title) {
        // Built on the application context, so callers need no activity; the title extra is always
        // written, even when it is null.
        Intent intent = new Intent(ESApplication.getInstance(), DianCanWithMenuActivity.class);
        intent.putExtra(EXTRA_IS_SHICAI, isShiCai);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * 创建火锅食材intent
     *
     * @param huoguoId 火锅id
     * @param title    标题
     */
    public static final Intent createHuoGuoShiCaiIntent(long huoguoId, String title) {
        Intent intent = new Intent(ESApplication.getInstance(), DianCanWithMenuActivity.class);
        // The hotpot variant also sets the ingredient flag, so its fragment always receives
        // ARGUMENT_IS_SHICAI true.
        intent.putExtra(EXTRA_IS_HUOGUO_SHICAI, true);
        intent.putExtra(EXTRA_IS_SHICAI, true);
        intent.putExtra(EXTRA_HUOGUO_ID, huoguoId);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shicai;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra(EXTRA_IS_HUOGUO_SHICAI, false)) {
            mDianCanFragment = new HuoGuoBurdenFragment();
        } else {
            mDianCanFragment = new DianCanFragment();
        }
        // Arguments are set before the replace transaction below, so the fragment already has them
        // when the transaction attaches it.
        initDianCanFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, mDianCanFragment)
                .commit();

        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }

    private void initDianCanFragment() {
        Bundle bundle = new Bundle(1);
        bundle.putBoolean(DianCanFragment.ARGUMENT_IS_SHICAI, getIntent().getBooleanExtra(EXTRA_IS_SHICAI, false));
        if (mDianCanFragment instanceof HuoGuoBurdenFragment) {
            // A missing hotpot id extra becomes 0.
            bundle.putLong(HuoGuoBurdenFragment.ARGUMENT_HUOGUO_ID, getIntent().getLongExtra(EXTRA_HUOGUO_ID, 0L));
        }
        mDianCanFragment.setArguments(bundle);
    }
}
