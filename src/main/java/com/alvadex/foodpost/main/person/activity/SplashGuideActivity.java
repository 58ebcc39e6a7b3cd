/*
 * First-launch guide that pages through four full-screen images. A click on the last image moves
 * on to the main screen or to the register/login screen, depending on login state. On later
 * launches onCreate skips the pager and calls toNext at once, and back presses are ignored
 * throughout.
 */
package com.alvadex.foodpost.main.person.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseActivity;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.widget.CircleIndicator;
import com.alvadex.foodpost.main.MainActivity;

public class SplashGuideActivity extends BaseActivity {

    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    /**
     * Page order follows this array, and both the adapter's count and the last-page check derive
     * from its length.
     */
    private int[] guides = {R.drawable.pre_1080_01, R.drawable.pre_1080_02, R.drawable.pre_1080_03, R.drawable.pre_1080_04};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash_guide;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (CommonUtil.isFirstOpen())
            init();
        else
            toNext();
    }

    private void init() {
        // With four pages, a limit of four keeps every page attached, so none is torn down while
        // swiping.
        vpContent.setOffscreenPageLimit(4);
        vpContent.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guides.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(SplashGuideActivity.this);
                iv.setImageResource(guides[position]);
                container.addView(iv);
                // Only the last image gets a click listener; with four guides that is position 3.
                if (position == guides.length - 1)
                    setToNext(iv);
                return iv;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison matches each page to its view.
                return view == object;
            }
        });
        indicator.setViewPager(vpContent);
    }

    private void setToNext(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }
        });
    }

    private void toNext() {
        //检查是否已登录
        if (AppUtil.checkUserLogin(SplashGuideActivity.this, false))
            startActivity(MainActivity.class);
        else
            startActivity(RegisterOrLoginActivity.createIntent(RegisterOrLoginActivity.ACTION_MAIN));
        // finish removes this screen, so going back from the next screen does not return to the
        // guide.
        finish();
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }
}
