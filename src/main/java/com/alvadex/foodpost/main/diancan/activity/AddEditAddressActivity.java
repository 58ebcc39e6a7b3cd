/*
 * Creating or editing a delivery address: the city/area region list is loaded into two parallel
 * lists for a two-level picker, and choosing a city and area opens PickAddressActivity, whose
 * chosen place fills the location text. The region list comes from a SharedPreferences cache first
 * and is then refreshed from the server. Saving checks four fields, sends only changed values
 * (null for unchanged ones) through the add or modify call, adds coordinates and a distance to the
 * area centre, and finishes with RESULT_OK on success.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.OptionsPickerView;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.main.other.pojo.AddressInfo;
import com.alvadex.foodpost.main.other.pojo.DeliveryAreaInfo;
import com.alvadex.foodpost.main.other.pojo.DeliveryCityInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.person.activity.PickAddressActivity;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class AddEditAddressActivity extends BaseBackableActivity {
    /**
     * Key for the AddressInfo to edit; its presence switches the screen from adding to editing.
     */
    public static final String EXTRA_ADDRESS = "extraAddress";

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_location_area)
    TextView etLocationArea;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.btn_save)
    Button btnSave;

    private static final int REQUEST_PICK_ADDRESS = 1001;
    /**
     * Index-aligned with options2: options2.get(i) holds the areas of options1.get(i), or an empty
     * list when that city has none.
     */
    private ArrayList<DeliveryCityInfo> options1;
    private ArrayList<ArrayList<DeliveryAreaInfo>> options2;
    private AddressInfo mAddressInfo;
    /**
     * Null until the user picks; then [0] is the city id, [1] the area id or 0, and [2] is never
     * written here, so it stays 0.
     */
    private int[] areaIds;
    /**
     * Set from the place-picker result and used as the saved latitude/longitude.
     */
    private PoiItem poiItem;
    private DeliveryCityInfo city;
    private DeliveryAreaInfo area;

    /**
     * Without an address the extra is omitted and the screen starts in add mode; the caller
     * receives the outcome through requestCode.
     */
    public static final void start(Activity context, AddressInfo addressInfo, int requestCode) {
        Intent intent = new Intent(context, AddEditAddressActivity.class);
        if (addressInfo != null) {
            intent.putExtra(EXTRA_ADDRESS, addressInfo);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_edit_address;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful place pick updates the text; city was set by the picker before launch,
        // while area may be null, e.g. city "X", no area, place "Y" gives "X  Y".
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_ADDRESS) {
                poiItem = data.getParcelableExtra("data");
                String areaName = area == null ? "" : area.name;
                etLocationArea.setText(String.format("%1$s %2$s %3$s", city.name, areaName, poiItem.getTitle()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.add_address);

        // Null when started without the extra, which makes this an add.
        mAddressInfo = getIntent().getParcelableExtra(EXTRA_ADDRESS);

        init();
    }

    private void init() {
        // Edit mode prefills the form, but areaIds stays null, so an untouched area sends no new
        // area ids on save.
        if (mAddressInfo != null) {
            etName.setText(mAddressInfo.contactName);
            etPhoneNumber.setText(mAddressInfo.phoneNumber);
            etLocationArea.setText(mAddressInfo.area);
            etDetailAddress.setText(mAddressInfo.address);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while the lists are missing, so coming back from the place picker does not
        // fetch again once data is loaded.
        if (options1 == null || options2 == null) {
            getAreaList();
        }
    }

    @OnClick({R.id.et_location_area, R.id.btn_save})
    public void onClick(View view) {
        hideKeyboard();
        switch (view.getId()) {
            case R.id.et_location_area:
                pickArea();
                break;
            case R.id.btn_save:
                saveAddress();
                break;
        }
    }

    private void getAreaList() {
        // A cached list is shown at once and the progress dialog appears only when nothing is
        // cached; the server request still runs afterwards and replaces the lists.
        String area = PersistentUtil.getDataSP().getString("areaList", null);
        if (area != null) {
            ArrayList<DeliveryCityInfo> cityInfoList = CommonUtil.getGson().
                    fromJson(area, CommonUtil.getListTypeFromType(DeliveryCityInfo.class));
            handleCityData(cityInfoList);
        } else {
            getPDM().showProgress(this);
        }
        new UserService().getRegion().execute(new CommonCallback(this) {
            @Override
            public void onSuccess(ResultInfo response) {
                JsonElement json = response.getDataList();
                if (json != null) {
                    // 缓存区域列表
                    PersistentUtil.getDataSP().edit().putString("areaList", json.toString()).apply();
                    ArrayList<DeliveryCityInfo> cityInfoList = CommonUtil.getGson().
                            fromJson(json, CommonUtil.getListTypeFromType(DeliveryCityInfo.class));
                    handleCityData(cityInfoList);
                }
            }
        });
    }

    /**
     * Rebuilds both lists from scratch, and a city with a null areaList gets an empty placeholder
     * so the two lists keep the same indexes.
     */
    private void handleCityData(ArrayList<DeliveryCityInfo> cityInfos) {
        options1 = new ArrayList<>();
        options2 = new ArrayList<>();
        options1.addAll(cityInfos);

        for (int i = 0; i < options1.size(); i++)
            // 循环所有市
        {
            if (options1.get(i).areaList == null) {// 该市没有 下一级 -- 区
                options2.add(new ArrayList<DeliveryAreaInfo>(0));
            } else {
                ArrayList<DeliveryAreaInfo> tempOptions2 = new ArrayList<>();
                tempOptions2.addAll(options1.get(i).areaList);
                options2.add(tempOptions2);
            }
        }
    }

    private void pickArea() {
        // Before any region data has arrived there is nothing to pick, so only a hint is shown.
        if (options1 == null) {
            CommonUtil.showToast(R.string.hint_no_valid_city);
        } else {
            OptionsPickerView estatePicker = new OptionsPickerView(this);
            estatePicker.setPicker(options1, options2, null, true);
            estatePicker.setCyclic(false, false, false);// 不滚动
            estatePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {// 设置选择后事件
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    // Created once and reused, so a later pick overwrites the earlier ids.
                    if (areaIds == null) {
                        areaIds = new int[3];
                    }

                    city = options1.get(option1);
                    // A city without areas has an empty area list: no area then.
                    area = options2.get(option1).isEmpty() ? null : options2.get(option1).get(option2);
                    areaIds[0] = city.id;
                    areaIds[1] = area == null ? 0 : area.id;

                    String areaStr = area == null ? "" : area.name;
                    // With no area the picker gets 0,0 as its starting coordinates.
                    double lat = area == null ? 0 : area.latitude;
                    double longitude = area == null ? 0 : area.longitude;
                    startActivityForResult(PickAddressActivity.createIntent(city.name, areaStr, lat, longitude), REQUEST_PICK_ADDRESS);
                }
            });
            estatePicker.show();// 弹出选择框
        }
    }

    private void saveAddress() {
        // Checks run in form order, and the first empty field gets focus and its own hint.
        if (etName.getText().toString().length() == 0) {
            etName.requestFocus();
            CommonUtil.showToast(R.string.hint_address_contact_name);
        } else if (etPhoneNumber.getText().toString().length() == 0) {
            etPhoneNumber.requestFocus();
            CommonUtil.showToast(R.string.hint_address_phone_number);
        } else if (etLocationArea.getText().length() == 0) {
            etLocationArea.requestFocus();
            CommonUtil.showToast(R.string.hint_address_select_estate);
        } else if (etDetailAddress.getText().length() == 0) {
            etDetailAddress.requestFocus();
            CommonUtil.showToast(R.string.hint_address_detail_addr);
        } else {
            String contactName = null;
            // Each value is null when it matches the original; in add mode mAddressInfo is null,
            // so every field is sent.
            if (mAddressInfo == null || !etName.getText().toString().equals(mAddressInfo.contactName)) {
                contactName = etName.getText().toString();
            }
            String phoneNumber = null;
            if (mAddressInfo == null || !etPhoneNumber.getText().toString().equals(mAddressInfo.phoneNumber)) {
                phoneNumber = etPhoneNumber.getText().toString();
            }
            String areaIdsStr = null;
            // No pick leaves the ids null, and picking the same ids as the stored address also
            // yields null, so the area is not resent.
            if (areaIds != null) {
                areaIdsStr = AddressInfo.idToStr(areaIds);
                if (mAddressInfo != null && areaIdsStr.equals(mAddressInfo.areaId)) {
                    areaIdsStr = null;
                }
            }
            String detailStr = null;
            if (mAddressInfo == null || !etDetailAddress.getText().toString().equals(mAddressInfo.address)) {
                detailStr = etDetailAddress.getText().toString();
            }
            // In add mode contactName is never null, so the check stops before mAddressInfo.area
            // is read; the location text is compared separately because a new place in the same
            // area changes the text but not the ids.
            if (contactName == null && phoneNumber == null && areaIdsStr == null && detailStr == null &&
                    etLocationArea.getText().toString().equals(mAddressInfo.area)) {
                CommonUtil.showToast(R.string.hint_no_changed);
            } else {
                // Without a picked place both coordinates are sent as null.
                Double lat = poiItem == null ? null : poiItem.getLatLonPoint().getLatitude();
                Double lng = poiItem == null ? null : poiItem.getLatLonPoint().getLongitude();

                // -1 means no distance: e.g. no place picked, no area, or area coordinates of 0
                // leave it at -1; otherwise it is the straight-line distance between the place and
                // the area centre.
                float distance = -1;
                if (lat != null && lng != null && area != null && area.latitude > 0 && area.longitude > 0) {
                    distance = AMapUtils.calculateLineDistance(new LatLng(lat, lng), new LatLng(area.latitude, area.longitude));
                }

                RequestCall call;
                // Add and modify take the same values, except modify also needs the stored addrId
                // and passes null as its last argument instead of false.
                if (mAddressInfo == null) {
                    // 执行添加
                    call = new UserService().addDeliveryAddress(contactName, phoneNumber, detailStr,
                            etLocationArea.getText().toString(), areaIdsStr, lat, lng, distance, false);
                } else {
                    // 执行修改
                    call = new UserService().modifyDeliveryAddress(mAddressInfo.addrId, contactName, phoneNumber, detailStr,
                            etLocationArea.getText().toString(), areaIdsStr, lat, lng, distance, null);
                }
                // On success the caller gets RESULT_OK and this screen closes, so the caller can
                // refresh its address list.
                getPDM().showProgress(this);
                call.execute(new CommonCallback(this) {
                    @Override
                    public void onSuccess(ResultInfo response) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }
    }
}
