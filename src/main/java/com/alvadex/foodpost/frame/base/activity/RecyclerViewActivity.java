/*
 * Generic list screen for items of type D. It hands loading, parsing and row binding to a
 * RecyclerViewController through the mCallback adapter, which forwards each call to the abstract
 * or overridable methods here. onCreate runs the base setup, then init (content, views,
 * controller, layout manager, pull-to-refresh), then a first onRefresh. That order makes the
 * controller exist before any refresh or header, footer or empty-text setter uses it. A pull on
 * the refresh layout calls the controller's refresh, and the controller reports back through
 * onLoadFinish, which stops the refresh indicator.
 */
package com.alvadex.foodpost.frame.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.RecyclerViewController;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Type;
import java.util.List;

public abstract class RecyclerViewActivity<D> extends BaseBackableActivity {

    protected RecyclerView rvContent;
    protected BGARefreshLayout srlContent;
    private RecyclerViewController<D> mController;
    private ViewGroup containerLoadmore;

    /**
     * init must create mController before onRefresh, which dereferences it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        onRefresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_recyclerview;
    }

    /**
     * Calls setContentView again after BaseActivity already set getContentViewId, so a subclass
     * can swap in another layout through getContentLayoutId. findViews must follow it because it
     * looks up ids in the current content, and the controller needs the rvContent that findViews
     * assigns.
     */
    protected void init() {
        setContentView(getContentLayoutId());
        findViews();
        setRecyclerViewController(getRecyclerViewController(mCallback, rvContent));
        initViews();
    }

    /**
     * Returns null by default. Subclasses override it to turn a ResultInfo into items, and
     * mCallback forwards the controller's parseList here.
     */
    public List<D> parseList(ResultInfo resultInfo) {
        return null;
    }

    public int getContentLayoutId() {
        return getContentViewId();
    }

    /**
     * These setters go straight to mController, so they only work once init has run inside
     * onCreate.
     */
    public void setHeaderView(View headView) {
        mController.setHeaderView(headView);
    }

    public void setFooterView(View footView) {
        mController.setFooterView(footView);
    }

    public void setEmptyString(String str) {
        mController.setEmptyString(str);
    }

    public void setEmptyString(int strId) {
        mController.setEmptyString(strId);
    }

    public void refresh(boolean toTop) {
        // Resets the footer before refreshing. beginRefreshing fires the refresh delegate, which
        // calls mController.refresh(); a layout without the refresh layout refreshes directly.
        mController.setFooterType(0);
        if (srlContent != null) srlContent.beginRefreshing();
        else mController.refresh();
    }

    public void setRecyclerViewController(RecyclerViewController<D> controller) {
        mController = controller;
    }

    public RecyclerViewController getRecyclerViewController() {
        return mController;
    }

    /**
     * Factory hook that init calls with mCallback and rvContent; a subclass can override it to
     * supply its own controller.
     */
    protected RecyclerViewController<D> getRecyclerViewController(RecyclerViewController.Callback
                                                                        callback, RecyclerView rv) {
        return new RecyclerViewController<>(callback, rv);
    }

    /**
     * As an instance field initialiser, this adapter exists before onCreate, so init can hand it
     * to the controller. Each method delegates to this activity.
     */
    private RecyclerViewController.Callback<D> mCallback
            = new RecyclerViewController.Callback<D>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            return RecyclerViewActivity.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     D data, int position) {
            RecyclerViewActivity.this.onBindViewHolder(holder, data, position);
        }

        @Override
        public RequestCall onLoadData(int page,
                                      Callback<ResultInfo> callback) {
            return RecyclerViewActivity.this.onLoadData(page, callback);
        }

        @Override
        public Type getListType() {
            return RecyclerViewActivity.this.getListType();
        }

        @Override
        public List<D> parseList(ResultInfo resultInfo) {
            return RecyclerViewActivity.this.parseList(resultInfo);
        }

        @Override
        public int getViewType(int position) {
            return RecyclerViewActivity.this.getViewType(position);
        }

        // Only a refresh load stops the pull-to-refresh indicator; other loads leave it as it is.
        @Override
        public void onLoadFinish(boolean isRefresh) {
            if (isRefresh) {
                setSrlRefreshing(false);
            }
        }

        @Override
        public Activity getActivity() {
            return RecyclerViewActivity.this;
        }
    };


    private void findViews() {
        srlContent = findViewById(R.id.v_refresh);
        rvContent = findViewById(R.id.rv_content);
    }

    //---------------------------------------------------------------

    private RecyclerView.LayoutManager getLayoutManager() {
        // Vertical, non-reversed list that initViews installs on rvContent.
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Does nothing when the layout has no refresh view.
     */
    private void setSrlRefreshing(boolean start) {
        if (srlContent != null) {
            if (start) {
                srlContent.beginRefreshing();
            } else {
                srlContent.endRefreshing();
            }
        }
    }

    //---------------------------------------------------------------

    protected void initViews() {
        // The refresh layout is optional. Without a v_refresh view, pull-to-refresh is skipped and
        // refresh calls the controller directly.
        if (srlContent != null) {
            initPtr();
        }
        rvContent.setLayoutManager(getLayoutManager());
    }

    protected void initPtr() {
        // The false argument turns off the holder's loading-more footer view.
        BGANormalRefreshViewHolder refreshViewHolder = new
                BGANormalRefreshViewHolder(this, false);
        srlContent.setRefreshViewHolder(refreshViewHolder);

        // Bridges gestures to the controller: a pull calls mController.refresh, and returning
        // false from the load-more callback keeps the layout out of its loading-more state.
        srlContent.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                mController.refresh();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                return false;
            }
        });
    }

    //---------------------------------------------------------------

    public void onRefresh() {
        // Refreshes without resetting the footer or showing the indicator, unlike
        // refresh(boolean).
        mController.refresh();
    }

    /**
     * One view type by default. Override it together with onCreateViewHolder's viewType argument
     * to show mixed rows.
     */
    protected int getViewType(int position) {
        return 0;
    }

    //---------------------------------------------------------------

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType);
    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder,
                                             D data, int position);

    protected abstract RequestCall onLoadData(int page,
                                              Callback<ResultInfo> callback);

    /**
     * Works from getClass(), the concrete subclass, so the element type comes from how that
     * subclass declares D.
     */
    protected Type getListType() {
        return CommonUtil.getListTypeFromGeneric(getClass());
    }

}
