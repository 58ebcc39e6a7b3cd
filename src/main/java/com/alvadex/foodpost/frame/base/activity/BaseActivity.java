/*
 * Base screen for the app's activities. onCreate either sets a custom title bar or removes the
 * title, inflates the subclass layout from getContentViewId and binds ButterKnife fields. The
 * title TextView and two buttons it finds are shared by every title setter. When isShowTitle
 * returns false those three fields stay null, so each title method checks for null and does
 * nothing. Lifecycle hooks report resume and pause to MobclickAgent, and touches that reach the
 * activity hide the soft keyboard. Helpers wrap activity launching, alert dialogs and a lazily
 * created DialogManager.
 */
package com.alvadex.foodpost.frame.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.DialogManager;
import com.alvadex.foodpost.frame.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础Activity
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

    private TextView tvTitle;
    private Button btnTitle;
    private Button btnTitleLeft;
    private DialogManager pdm;

    /**
     * Both requestWindowFeature calls come before setContentView because Android rejects feature
     * requests once content is set. setFeatureInt then puts layout_title into the custom title
     * area, which is why the three title views are looked up only afterwards. ButterKnife.bind
     * runs last so the views it injects already exist in the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isShowTitle()) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            setContentView(getContentViewId());
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.layout_title);
            tvTitle = findViewById(R.id.tv_title);
            btnTitle = findViewById(R.id.btn_title);
            btnTitleLeft = findViewById(R.id.btn_title_left);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(getContentViewId());
        }
        ButterKnife.bind(this);
    }

    /**
     * onCreate inflates this layout before any other setup, so subclasses must return a valid
     * layout resource id.
     */
    protected abstract int getContentViewId();

    /**
     * Activity.onTouchEvent only receives touches that no child view consumed, so a tap on an
     * empty area closes the keyboard, and the event still goes on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();// 触屏或点击按钮都可以隐藏输入法
        return super.onTouchEvent(event);
    }

    /**
     * setFlags changes only the bits in the mask, and the mask here is FLAG_FULLSCREEN alone. True
     * sets that flag. False clears it, and FLAG_LAYOUT_IN_SCREEN, which lies outside the mask, is
     * not applied.
     */
    public void setFullScreen(boolean isFullScreen) {
        getWindow().setFlags((isFullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN),
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // TODO 检验全屏对title的影响
    }

    /**
     * Read in onCreate before any content exists. A subclass returns false here to get a window
     * with no title, which leaves the title fields null.
     */
    public boolean isShowTitle() {
        return true;
    }

    public void setBackground(int id) {
        getWindow().setBackgroundDrawableResource(id);
    }

    /**
     * Wrapping the bitmap with the activity's Resources gives the drawable the screen density
     * before it becomes the window background.
     */
    public void setBackground(Bitmap bmp) {
        Drawable d = new BitmapDrawable(getResources(), bmp);
        getWindow().setBackgroundDrawable(d);
    }

    public void setBackground(Drawable d) {
        getWindow().setBackgroundDrawable(d);
    }

    /**
     * Writes into the custom title bar instead of the framework title. With no title bar the call
     * is ignored.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    public void setTitleBtnLeftText(String string) {
        if (btnTitleLeft != null) {
            btnTitleLeft.setText(string);
        }
    }

    public void setTitleBtnText(CharSequence text) {
        if (btnTitle != null) {
            btnTitle.setText(text);
        }
    }

    public void setTitleBtnLeftText(int resId) {
        if (btnTitleLeft != null) {
            btnTitleLeft.setText(resId);
        }
    }

    public void setTitleBtnText(int resId) {
        if (btnTitle != null) {
            btnTitle.setText(resId);
        }
    }

    /**
     * Returns false both when the button is hidden and when there is no title bar; INVISIBLE and
     * GONE both count as not shown.
     */
    public boolean isTitleBtnShow() {
        return btnTitle != null && btnTitle.getVisibility() == View.VISIBLE;
    }

    public boolean isTitleBtnLeftShow() {
        return btnTitleLeft != null && btnTitleLeft.getVisibility() == View.VISIBLE;
    }

    public void setTitleBtnLeftBackground(int resId) {
        if (btnTitleLeft != null) {
            btnTitleLeft.setBackgroundResource(resId);
        }
    }

    public void setTitleBtnBackground(int resId) {
        if (btnTitle != null) {
            btnTitle.setBackgroundResource(resId);
        }
    }

    /**
     * Shows the loaded drawable at its intrinsic size on the left of the text and clears the other
     * three compound slots.
     */
    public void setTitleBtnSrc(int resId) {
        if (btnTitle != null) {
            Drawable drawable = getResources().getDrawable(resId);
            btnTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public void setTitleBtnDrawable(Drawable drawable) {
        if (btnTitle != null) {
            btnTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Unlike setTitleLeftBtnDrawable, which uses the left slot, this puts the icon in the third
     * (right) compound slot and clears the others.
     */
    public void setTitleLeftBtnSrc(int resId) {
        if (btnTitleLeft != null) {
            Drawable drawable = getResources().getDrawable(resId);
            btnTitleLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    public void setTitleLeftBtnDrawable(Drawable drawable) {
        if (btnTitleLeft != null) {
            btnTitleLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public void setTitleBtnVisible(int visibility) {
        if (btnTitle != null) {
            btnTitle.setVisibility(visibility);
        }
    }

    public void setTitleLeftBtnVisible(int visibility) {
        if (btnTitleLeft != null) {
            btnTitleLeft.setVisibility(visibility);
        }
    }

    public void setTitleBtnLeftOnClick(View.OnClickListener r) {
        if (btnTitleLeft != null) {
            btnTitleLeft.setOnClickListener(r);
        }
    }

    public void setTitleBtnOnClick(View.OnClickListener r) {
        if (btnTitle != null) {
            btnTitle.setOnClickListener(r);
        }
    }

    /**
     * Hiding uses GONE, so the button also gives up its space in the title bar;
     * setTitleLeftBtnVisible can pass INVISIBLE instead.
     */
    public void showTitleLeftBtn(boolean show) {
        if (btnTitleLeft != null) {
            if (show) {
                btnTitleLeft.setVisibility(View.VISIBLE);
            } else {
                btnTitleLeft.setVisibility(View.GONE);
            }
        }
    }

    public void showTitleBtn(boolean show) {
        if (btnTitle != null) {
            if (show) {
                btnTitle.setVisibility(View.VISIBLE);
            } else {
                btnTitle.setVisibility(View.GONE);
            }
        }
    }

    protected void hideKeyboard() {
        CommonUtil.hideKeyboard(this);
    }

    protected void showKeyboard(View v) {
        CommonUtil.showKeyboard(this, v);
    }

    protected boolean isKeyboardShow() {
        return CommonUtil.isKeyboardShow(this);
    }

    /**
     * Builds an explicit Intent for the target class with no extras.
     */
    protected void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void startActivityForResult(Class<? extends Activity> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    /**
     * Created lazily once per activity, but init() runs on every call, so each caller gets a
     * re-initialised manager unless its dialog is showing.
     */
    public DialogManager getPDM() {
        if (pdm == null) {
            pdm = new DialogManager();
        }
        pdm.init();
        return pdm;
    }

    /**
     * Each resume here and each pause below is reported to MobclickAgent, so its session tracking
     * follows this activity's lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public Button getBtnTitle() {
        return btnTitle;
    }

    public Button getBtnTitleLeft() {
        return btnTitleLeft;
    }

    /**
     * Returns the title text, or the class's simple name when there is no title bar. For example,
     * after setTitle("Orders") it returns "Orders"; a title bar with no text set yields "".
     */
    protected String getStatisTag() {
        return tvTitle == null ? getClass().getSimpleName()
                : tvTitle.getText().toString();
    }

    /**
     * A null positiveText falls back to the ok string. The cancel button has no listener, so it
     * only dismisses the dialog, and l runs only for the positive button.
     */
    public final void showMessage(String msg, String title,
                                  String positiveText, DialogInterface.OnClickListener l) {
        String positiveStr = positiveText == null ? StringUtil
                .getText(R.string.ok) : positiveText;
        new AlertDialog.Builder(this, R.style.AppAlertDialog)
                .setMessage(msg).setTitle(title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(positiveStr, l).show();
    }

    /**
     * Same as showMessage but with the positive button only, so there is no cancel choice.
     */
    public final void showAlertMessage(String msg, String title,
                                       String positiveText, DialogInterface.OnClickListener l) {
        String positiveStr = positiveText == null ? StringUtil
                .getText(R.string.ok) : positiveText;
        new AlertDialog.Builder(this, R.style.AppAlertDialog)
                .setMessage(msg).setTitle(title)
                .setPositiveButton(positiveStr, l).show();
    }

    //---------------------------------------------------------------

    /**
     * 取得资源id对应的字符串资源
     *
     * @param id 资源id
     * @return 对应的字符串资源
     */
    public String getStringResource(int id) {
        return getResources().getString(id);
    }
}
