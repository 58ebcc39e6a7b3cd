/*
 * Gives the title bar's left button a back icon and makes a click on it act like the system back
 * key, after super.onCreate has built the title bar.
 */
package com.alvadex.foodpost.frame.base.activity;

import android.os.Bundle;
import android.view.View;

import com.alvadex.foodpost.R;

public abstract class BaseBackableActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleLeftBtnSrc(R.drawable.ic_black);

        setTitleBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
