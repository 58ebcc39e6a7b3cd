/*
 * Sets the screen title and puts the build's VERSION_NAME into the version_name_ format string
 * shown in tv_version; getContentViewId supplies the layout id.
 */
package com.alvadex.foodpost.main.person.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alvadex.foodpost.BuildConfig;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;

/**
 * 关于我们：显示应用名称和版本号
 */
public class AboutUsActivity extends BaseBackableActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_us);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_name_, BuildConfig.VERSION_NAME));
    }
}
