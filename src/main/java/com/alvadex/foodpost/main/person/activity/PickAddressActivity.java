/*
 * Lets the user pick a place on a map and returns it to the caller as an activity result. The map
 * centers on coordinates from the intent, or on a geocoded lookup of the area within the city when
 * either coordinate is zero. Each time the camera settles, a POI search around the map's middle
 * refills the list. Results fill a RecyclerView whose single footer appears while more pages
 * remain. Row taps and footer requests travel as PickAddressInnerEvent posts on the RxBus, which
 * the activity handles only between onResume and onPause.
 */
package com.alvadex.foodpost.main.person.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.utils.HeaderFooterRecyclerViewAdapter;
import com.orhanobut.logger.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PickAddressActivity extends BaseBackableActivity {

    @BindView(R.id.mv_map)
    MapView mvMap;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_content)
    RecyclerView lvContent;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.tv_empty)
    View emptyView;

    private PickAddressAdapter mAdapter;
    /**
     * Index of the next page to request: a refresh resets it to 0 and each successful search
     * advances it.
     */
    private int page;
    /**
     * Keyword sent with every search; it stays empty until the user searches and is reused for
     * later camera moves and next pages.
     */
    private String keyword = "";

    /**
     * Held only while resumed so that onPause can stop listening to the bus.
     */
    private Subscription subscription;

    public static final String EXTRA_CITY = "extraCity";
    public static final String EXTRA_AREA = "extraArea";
    public static final String EXTRA_CENTER_LATITUDE = "extraLatitude";
    public static final String EXTRA_CENTER_LONGITUDE = "extraLongitude";
    private String city;
    private String area;

    /**
     * Builds the launch intent from the application context; passing 0 for either coordinate makes
     * initMap fall back to geocoding the area within the city.
     */
    public static final Intent createIntent(@NonNull String city, String area, double centerLatitude, double centerLongitude) {
        Intent intent = new Intent(ESApplication.getInstance(), PickAddressActivity.class);
        intent.putExtra(PickAddressActivity.EXTRA_CITY, city);
        intent.putExtra(PickAddressActivity.EXTRA_AREA, area);
        intent.putExtra(PickAddressActivity.EXTRA_CENTER_LATITUDE, centerLatitude);
        intent.putExtra(PickAddressActivity.EXTRA_CENTER_LONGITUDE, centerLongitude);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.pick_address);
        // The MapView must receive onCreate before initMap touches its map; the other lifecycle
        // methods below forward to it in the same way.
        mvMap.onCreate(savedInstanceState);

        city = getIntent().getStringExtra(EXTRA_CITY);
        area = getIntent().getStringExtra(EXTRA_AREA);

        // Missing coordinate extras default to 0, which initMap treats as no center.
        initMap(getIntent().getDoubleExtra(EXTRA_CENTER_LATITUDE, 0), getIntent().getDoubleExtra(EXTRA_CENTER_LONGITUDE, 0));

        initView();
    }

    private void initView() {
        lvContent.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new PickAddressAdapter(this);
        lvContent.setAdapter(mAdapter);

        // Any editor action, such as the keyboard's search key, takes the typed text as the
        // keyword and starts a fresh search from page 0.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keyword = etSearch.getText().toString();
                loadPOI(true);
                hideKeyboard();
                return true;
            }
        });
    }

    private void initMap(double centerLatitude, double centerLongitude) {

        mvMap.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Every finished camera move restarts the search from page 0 around the new middle
                // of the map, keeping the current keyword.
                loadPOI(true);
            }
        });
        // Both coordinates must be non-zero; a point with either value exactly 0 is treated as
        // absent.
        if ( centerLatitude != 0 && centerLongitude != 0) {

            LatLng latlng = new LatLng(centerLatitude, centerLongitude);
            mvMap.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
        } else {

            // No center given: look up the area within the city and center the map there
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

                    // Only the first geocoded address is used, and only when the code is 1000 and
                    // the list is non-empty; otherwise the camera is not moved.
                    if (code == 1000 && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {

                        LatLonPoint latLonPoint = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
                        LatLng latlng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        mvMap.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
                    }
                }
            });

            GeocodeQuery query = new GeocodeQuery(area, city);
            geocodeSearch.getFromLocationNameAsyn(query);
        }
    }

    private void loadPOI(final boolean isRefresh) {

        // Set before the request so that the footer's bind and click handlers do not post a second
        // request while this one runs.
        mAdapter.isLoading = true;
        if (isRefresh) {

            page = 0;
            progressWheel.setVisibility(View.VISIBLE);
        } else {

            // A next-page request switches the footer to its loading child, 0.
            mAdapter.vsLoadmore.setDisplayedChild(0);
        }

        // Search around the point shown at the middle of the map view (in the map view's own pixels)
        Projection projection = mvMap.getMap().getProjection();
        LatLng centerLatLng = projection.fromScreenLocation(new Point(mvMap.getWidth() / 2, mvMap.getHeight() / 2));
        // Results are limited to a circle of radius 2000 around that middle point.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude), 2000);
        // Pipe-separated list of category names, passed to the query as its type filter.
        String searchType = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
        PoiSearch.Query query = new PoiSearch.Query(keyword, searchType, city);
        query.setPageNum(page);
        // Each page holds 20 items, and the current value of page is sent unchanged as the page
        // number.
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(bound);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {

                // Only a page that arrived moves the counter on: a failed one is asked for again.
                if (code == 1000)
                    page++;
                mAdapter.isLoading = false;
                progressWheel.setVisibility(View.GONE);

                if (code == 1000) {

                    if (poiResult != null && poiResult.getQuery() != null) {

                        if (isRefresh) {

                            // On a refresh the old rows are dropped only at this point, after the
                            // new page has arrived, so the list stays filled while the request
                            // runs.
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        List<PoiItem> poiItems = poiResult.getPois();
                        // Rows are kept only when their district name contains the area extra, so
                        // a page can add fewer than 20 rows or none at all.
                        List<PoiItem> data = new ArrayList<>(poiResult.getPois().size());
                        for (PoiItem item : poiItems) {
                            if (item.getAdName().contains(area)) {
                                data.add(item);
                            }
                        }

                        if (data.size() > 0) {

                            mAdapter.addAll(data);
                            // The new rows sit at the end of the list: with 20 rows before and 5
                            // kept, the size is 25 and the range starts at 25 - 5 = 20 with 5
                            // items.
                            mAdapter.notifyItemRangeInserted(mAdapter.getDataList().size() - data.size(), data.size());
                        }

                        // The earlier flag decides whether the footer is inserted or removed, so
                        // the RecyclerView is notified only when the footer count actually
                        // changes.
                        boolean hasMoreBefore = mAdapter.hasMore;

                        // page was already advanced, so it now counts pages received. With a page
                        // count of 3, after the first page 3 > 1 keeps the footer; after the
                        // third, 3 > 3 is false and the footer is removed.
                        if (poiResult.getPageCount() > page) {

                            mAdapter.hasMore = true;
                            if (!hasMoreBefore)
                                mAdapter.notifyFooterItemInserted(0);
                        } else {

                            mAdapter.hasMore = false;
                            if (hasMoreBefore)
                                mAdapter.notifyFooterItemRemoved(0);
                        }

                        if (mAdapter.vsLoadmore != null)
                            mAdapter.vsLoadmore.setDisplayedChild(1);
                    } else {

                        // A success code with no result or no query drops the footer, and no
                        // further pages are requested.
                        if (mAdapter.hasMore) {

                            mAdapter.notifyFooterItemRemoved(0);
                        }

                        mAdapter.hasMore = false;
                    }

                    // The empty view reflects the whole list, so it appears whenever a refresh or
                    // the area filter leaves no rows.
                    if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {

                    Logger.d("POI搜索失败，code == %d", code);
                    // The footer leaves its loading view and offers the page again.
                    if (mAdapter.vsLoadmore != null)
                        mAdapter.vsLoadmore.setDisplayedChild(1);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {

            }
        });

        poiSearch.searchPOIAsyn();
    }

    private void loadmore() {
        loadPOI(false);
    }

    /**
     * Hands the chosen PoiItem back under the "data" extra with RESULT_OK and closes the screen.
     */
    private void onItemClick(PoiItem poiItem) {

        Intent result = new Intent();
        result.putExtra("data", poiItem);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mvMap.onResume();

        // A new subscription is made on every resume and ended in onPause, so row taps and footer
        // requests are acted on only while this activity is resumed.
        subscription = RxBus.getDefault().toObserverable(PickAddressInnerEvent.class).subscribe(new Action1<PickAddressInnerEvent>() {
            @Override
            public void call(PickAddressInnerEvent event) {

                // Row clicks carry tv_address_name as their viewId; any other id, such as the
                // btn_loadmore the footer posts, loads the next page.
                if (event.viewId == R.id.tv_address_name) {

                    onItemClick(event.item);
                } else {

                    loadmore();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        mvMap.onPause();

        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mvMap.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mvMap.onSaveInstanceState(outState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pick_address;
    }

    /**
     * Does the same as the editor action, except that the keyboard is left open.
     */
    @OnClick(R.id.btn_search)
    public void onClick() {

        keyword = etSearch.getText().toString();
        loadPOI(true);
    }

    /**
     * Message posted on the RxBus from rows and from the footer to the activity; item is null for
     * next-page requests.
     */
    public static class PickAddressInnerEvent {

        public int viewId;
        public PoiItem item;

        public PickAddressInnerEvent(int viewId, PoiItem item) {
            this.viewId = viewId;
            this.item = item;
        }
    }

    protected static class PickAddressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_address_name)
        TextView tvAddressName;
        @BindView(R.id.tv_address_detail)
        TextView tvAddressDetail;

        /**
         * Set on every bind, so the click listener sends the row's current item even after the
         * holder has been recycled.
         */
        PoiItem item;

        public PickAddressViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // Clicks anywhere on the row post the item on the bus instead of calling the activity
            // directly.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RxBus.getDefault().post(new PickAddressInnerEvent(R.id.tv_address_name, item));
                }
            });
        }
    }

    /**
     * hasMore decides whether the single footer exists, isLoading blocks duplicate next-page
     * posts, and vsLoadmore is written when the footer is created and read by loadPOI.
     */
    protected static class PickAddressAdapter extends HeaderFooterRecyclerViewAdapter<PickAddressViewHolder, PoiItem> {

        boolean hasMore;
        boolean isLoading;
        ViewSwitcher vsLoadmore;
        Context context;

        public PickAddressAdapter(@NonNull Context context) {
            this.context = context;
        }

        @Override
        protected PickAddressViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
            return new PickAddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pick_address, parent, false));
        }

        @Override
        protected void onBindContentItemViewHolder(PickAddressViewHolder holder, int position) {

            // The item is stored on the holder before the texts are set, so that a later click
            // sends this exact PoiItem.
            holder.item = getData(position);
            holder.tvAddressName.setText(holder.item.getTitle());
            holder.tvAddressDetail.setText(holder.item.getSnippet());
        }

        @Override
        protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
            super.onBindFooterItemViewHolder(footerViewHolder, position);

            // Showing the footer triggers loading the next page
            if (!isLoading) {

                RxBus.getDefault().post(new PickAddressInnerEvent(R.id.btn_loadmore, null));
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {

            // This field holds the latest footer view. Child 0 is shown while loading and child 1
            // once a page has arrived or failed.
            vsLoadmore = (ViewSwitcher) LayoutInflater.from(context).inflate(R.layout.layout_loadmore, parent, false);
            // Tapping child 1 asks for the next page, as showing the footer does.
            vsLoadmore.findViewById(R.id.btn_loadmore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoading)
                        RxBus.getDefault().post(new PickAddressInnerEvent(R.id.btn_loadmore, null));
                }
            });
            // Wrapped in an anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(vsLoadmore) {};
        }

        @Override
        protected int getFooterItemCount() {
            // Gives at most one footer row, present only while more pages are expected.
            return hasMore ? 1 : 0;
        }
    }
}
