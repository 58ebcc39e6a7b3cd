/*
 * Shows the current user's profile and lets it be edited in place. init fills the fields from
 * AppUtil.getCurrentUserInfo(). The title button first switches to edit mode, and a second press
 * submits. Each editor (the nick watcher, the gender picker, the birthday picker) keeps a pending
 * new value only when it differs from the stored UserInfo, and null otherwise. After a successful
 * request, the pending values are copied into UserInfo, persisted and cleared. A new portrait goes
 * through ChoiceTypeActivity, then photo or gallery, then crop, then upload, chained through
 * onActivityResult.
 */
package com.alvadex.foodpost.main.person.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.activity.ChoiceTypeActivity;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.frame.utils.PhotoUtil;
import com.alvadex.foodpost.frame.utils.glide.CircleTransformation;
import com.alvadex.foodpost.main.other.pojo.UserInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PersonInfoActivity extends BaseBackableActivity {

    /**
     * Request code for ChoiceTypeActivity, whose result chooses between taking a photo and picking
     * one.
     */
    private static final int REQUEST_CHOICE_TYPE = 1001;

    @BindView(R.id.container_portrait)
    View containerPortrait;

    @BindView(R.id.et_nick)
    EditText etNick;

    @BindView(R.id.et_gender)
    TextView etGender;

    @BindView(R.id.et_birthday)
    TextView etBirthday;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;

    /**
     * Not bound by annotation; init takes it from the title bar via getBtnTitle.
     */
    Button btnEdit;

    private PhotoUtil mPhotoUtil;

    private UserInfo mUserInfo;

    /**
     * Pending edits, where null means unchanged; newBirthday is in seconds since the epoch, like
     * UserInfo.birthday.
     */
    private Long newBirthday;
    private String newNick;
    private Integer newGender;
    private String newPhoneNumber;
    /**
     * True while the fields are editable and the title button reads finish.
     */
    private boolean isEdit;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results continue the portrait flow, so backing out of any step leaves the
        // portrait as it was.
        if (resultCode == RESULT_OK) {
            // The chain runs: chooser result starts the photo or the pick, 101 and 102 send the
            // image to cropping, and 103 uploads the cropped temp file.
            if (requestCode == REQUEST_CHOICE_TYPE) {
                // 选择相片操作
                int which = data.getIntExtra(ChoiceTypeActivity.EXTRA_CLICK, -1);
                // The extra defaults to -1 when absent, which is ignored; 0 takes a photo, 1 picks
                // one, and any other index does nothing.
                if (which >= 0) {
                    switch (which) {
                        case 0: {
                            try {
                                // takePhoto can throw IllegalAccessException; that case is logged
                                // and reported with a toast instead of ending the activity.
                                getPhotoUtil().takePhoto();
                            } catch (IllegalAccessException e) {
                                Logger.e(e, "拍照失败");
                                CommonUtil.showToast(R.string.take_picture_failure);
                            }
                        }
                        break;
                        case 1: {
                            getPhotoUtil().pickPhoto();
                        }
                        break;
                    }
                }
            } else if (requestCode == 103) {
                // 剪裁完成，显示
                submitNewPortrait(getPhotoUtil().getTempPath());
            } else if (requestCode == 101) {
                // 拍照后的截取图片
                getPhotoUtil().cropPhoto(Uri.fromFile(getPhotoUtil().getTempPath()));
            } else if (requestCode == 102) {
                // 选取图片后的截取图片
                if (null != data)
                    getPhotoUtil().cropPhoto(data.getData());
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and their listeners exist only after this, so init and every field access must
        // come later.
        ButterKnife.bind(this);

        init();
        // The screen always opens in view mode.
        setIsEdit(false);

        btnEdit.setVisibility(View.VISIBLE);
        // The first press enables editing; a press while editing submits the pending changes.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    submitChanged();
                } else {
                    setIsEdit(true);
                }
            }
        });
    }

    private void init() {
        setTitle(R.string.person_info);
        btnEdit = getBtnTitle();
        btnEdit.setVisibility(View.VISIBLE);

        // mUserInfo must be set before the setText calls below, because those fire the text
        // watchers, which read it.
        mUserInfo = AppUtil.getCurrentUserInfo();
        if (mUserInfo == null) {
            finish();
            return;
        }
        AppUtil.displayImageWithCircle(mUserInfo.userPortrait, ivPortrait);
        etNick.setText(mUserInfo.nickname);
        setGender(mUserInfo.sex);
        if (mUserInfo.birthday != null) {
            // Birthdays are stored in seconds and shown from milliseconds: 86400 becomes 86400000.
            setBirthdayShow(mUserInfo.birthday * 1000L);
        }
        etPhoneNumber.setText(mUserInfo.phoneNumber);
    }

    /**
     * The phone field stays disabled in both modes, so only nick, gender and birthday become
     * editable.
     */
    private void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if (isEdit) {
            btnEdit.setText(R.string.finish);
            etNick.setEnabled(true);
            etGender.setEnabled(true);
            etBirthday.setEnabled(true);
            etPhoneNumber.setEnabled(false);
        } else {
            btnEdit.setText(R.string.edit);
            etNick.setEnabled(false);
            etGender.setEnabled(false);
            etBirthday.setEnabled(false);
            etPhoneNumber.setEnabled(false);
        }
    }

    private PhotoUtil getPhotoUtil() {
        // Created once and reused, so the crop and upload steps read getTempPath() from the same
        // instance that took or picked the photo.
        if (mPhotoUtil == null) {
            mPhotoUtil = new PhotoUtil(this);
        }
        return mPhotoUtil;
    }

    @OnClick({R.id.container_portrait, R.id.et_gender, R.id.et_birthday})
    public void onClick(View v) {
        // Matches by view identity against the bound fields, not by id.
        if (v == etBirthday) {
            pickBirthday();
        } else if (v == etGender) {
            pickGender();
        } else if (v == containerPortrait) {
            pickPortrait();
        }
    }

    @OnTextChanged(R.id.et_nick)
    public void onNickChanged(CharSequence newText) {
        // The fill from init arrives here too and matches the stored nick, so newNick stays null
        // until the user actually types something different.
        if (newText.toString().equals(mUserInfo.nickname)) {
            newNick = null;
        } else {
            newNick = newText.toString();
        }
    }

    @OnTextChanged(R.id.et_phone_number)
    public void onPhoneNumberChanged(CharSequence newText) {
        // No stored number shows as an empty field, which is no change.
        if (newText.toString().equals(mUserInfo.phoneNumber == null ? "" : mUserInfo.phoneNumber)) {
            newPhoneNumber = null;
        } else {
            newPhoneNumber = newText.toString();
        }
    }

    private void pickPortrait() {
        startActivityForResult(ChoiceTypeActivity.class, REQUEST_CHOICE_TYPE);
    }

    private void pickGender() {
        // List order is the gender code: index 0 is female, 1 is male, matching setGender.
        final ArrayList<String> options = new ArrayList<>(2);
        options.add(getString(R.string.female));
        options.add(getString(R.string.male));
        OptionsPickerView<String> picker = new OptionsPickerView<>(this);
        picker.setPicker(options);
        picker.setCyclic(false);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                etGender.setText(options.get(options1));
                // Picking the stored gender again clears the pending value, so submitting sends no
                // gender change.
                if (options1 == mUserInfo.sex) {
                    newGender = null;
                } else {
                    newGender = options1;
                }
            }
        });
        picker.show();
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        TimePickerView picker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Years run from 1870 up to the current year.
        picker.setRange(1870, calendar.get(Calendar.YEAR));
        picker.setCyclic(true);
        // The picker opens on the pending birthday if one exists, then the stored one, and
        // otherwise on January 1 eighteen years before the current year.
        if (newBirthday != null) {
            calendar.setTimeInMillis(newBirthday * 1000L);
        } else if (mUserInfo.birthday != null) {
            calendar.setTimeInMillis(mUserInfo.birthday * 1000L);
        } else {
            calendar.set(calendar.get(Calendar.YEAR) - 18, Calendar.JANUARY, 1, 0, 0, 0);
        }
        picker.setTime(calendar.getTime());
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                setBirthdayShow(date.getTime());
                // Milliseconds become seconds by integer division, so any sub-second part is
                // dropped before comparing with the stored value.
                long timestamp = date.getTime() / 1000L;
                if (mUserInfo.birthday != null && timestamp == mUserInfo.birthday) {
                    newBirthday = null;
                } else {
                    newBirthday = timestamp;
                }
            }
        });
        picker.show();
    }

    private void setBirthdayShow(long time) {
        // A fresh formatter on each call, using the device's default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        etBirthday.setText(format.format(time));
    }

    private void setGender(int gender) {
        // 0 shows female; any other value shows male.
        etGender.setText(gender == 0 ? getString(R.string.female) : getString(R.string.male));
    }

    private void submitNewPortrait(File file) {
        // The picture always comes in the same temp file: caching it by that path would show an older one.
        Glide.with(getApplicationContext()).load(file)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CircleTransformation(getApplicationContext()))
                .into(ivPortrait);
        // The image is shown locally before the upload finishes; the stored portrait URL changes
        // only on success.
        getPDM().showProgress(this);

        new UserService().uploadPortrait(file.getPath())
                .execute(new CommonCallback(this) {
                    @Override
                    public void onSuccess(ResultInfo response) {
                        JsonElement json = response.getDataObj();
                        // The portrait URL is stored and persisted only when the response data has
                        // a "url" member.
                        if (json != null) {
                            JsonObject jobj = json.getAsJsonObject();
                            if (jobj.has("url")) {
                                String url = jobj.get("url").getAsString();
                                mUserInfo.userPortrait = url;
                                PersistentUtil.saveUserData(mUserInfo);
                            }
                        }
                    }
                });
    }

    private void submitChanged() {
        // With no pending nick, birthday or gender change, edit mode ends without a request.
        if (newNick == null && newBirthday == null && newGender == null && newBirthday == null) {
            setIsEdit(false);
            return;
        }
        getPDM().showProgress(this);

        // Nick, birthday and gender are sent, and null ones mean unchanged.
        new UserService().changeUserInfo(newNick, newBirthday, newGender)
                .execute(new CommonCallback(this) {
                    @Override
                    public void onSuccess(ResultInfo response) {
                        // Each pending value is applied to mUserInfo and then cleared, so the next
                        // edit session starts from the saved state.
                        if (newNick != null) {
                            mUserInfo.nickname = newNick;
                            newNick = null;
                        }
                        if (newBirthday != null) {
                            mUserInfo.birthday = newBirthday;
                            newBirthday = null;
                        }
                        if (newGender != null) {
                            mUserInfo.sex = newGender;
                            newGender = null;
                        }
                        if (newPhoneNumber != null) {
                            mUserInfo.phoneNumber = newPhoneNumber;
                            newPhoneNumber = null;
                        }
                        // The updated record is persisted, view mode is restored, and the server's
                        // message is shown as a toast.
                        PersistentUtil.saveUserData(mUserInfo);
                        setIsEdit(false);
                        CommonUtil.showToast(response.info);
                    }
                });

    }
}
