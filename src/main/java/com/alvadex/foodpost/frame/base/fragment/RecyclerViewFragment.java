/*
 * Base fragment for a pull-to-refresh paged list: it inflates a layout holding a BGARefreshLayout
 * and a RecyclerView, builds a RecyclerViewController around the RecyclerView and a callback, and
 * starts the first load. Loading, parsing and row binding go through the controller, which calls
 * back via mCallback into the abstract onLoadData, onCreateViewHolder and onBindViewHolder hooks
 * and the overridable parseList, getViewType and getListType. A pull on the refresh layout asks
 * the controller to refresh, and when the controller reports a finished refresh the spinner is
 * stopped. Setup runs only on the first view creation, so the controller and views survive view
 * recreation with the cached layout.
 */
package com.alvadex.foodpost.frame.base.fragment;

import android.app.Activity;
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

public abstract class RecyclerViewFragment<D> extends BaseFragment {

    protected BGARefreshLayout srlContent;
    protected RecyclerView rvContent;
    /**
     * Created in init; the header, footer, empty-text and refresh methods use it, so they must not
     * be called before the first onCreateView.
     */
    private RecyclerViewController<D> mController;
    private ViewGroup containerLoadmore;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initOnCreateView(boolean isFirst) {
        super.initOnCreateView(isFirst);
        // Only on the first inflation; a reused view keeps its controller, listener and data, so
        // no reload happens.
        if (isFirst) {
            // init must run before onRefresh because onRefresh uses the controller that init
            // creates.
            init();
            onRefresh();
        }
    }

    protected void init() {
        findViews();
        // The controller receives mCallback, so subclass hooks are reached through it.
        setRecyclerViewController(getRecyclerViewController(mCallback, rvContent));
        initViews();
    }

    /**
     * Default returns null; the controller reaches this through mCallback.parseList.
     */
    protected List<D> parseList(ResultInfo info) {
        return null;
    }

    public int getContentLayoutId() {
        return R.layout.layout_recyclerview;
    }

    public void setHeaderView(View v) {
        mController.setHeaderView(v);
    }

    public void setFooterView(View v) {
        mController.setFooterView(v);
    }

    public void setEmptyString(String str) {
        mController.setEmptyString(str);
    }

    public void setEmptyString(int res) {
        mController.setEmptyString(res);
    }

    /**
     * Resets the controller's footer type to 0 and puts the refresh layout into its refreshing
     * state.
     */
    public void refresh(boolean atOnce) {
        mController.setFooterType(0);
        srlContent.beginRefreshing();
    }

    public void setRecyclerViewController(RecyclerViewController<D> controller) {
        mController = controller;
    }

    public RecyclerViewController getRecyclerViewController() {
        return mController;
    }

    /**
     * Factory hook; overriding it lets a subclass supply a controller subclass built with the same
     * callback and RecyclerView.
     */
    protected RecyclerViewController<D> getRecyclerViewController(RecyclerViewController.Callback callback, RecyclerView rvContent) {
        return new RecyclerViewController<D>(callback, rvContent);
    }

    private void findViews() {
        srlContent = (BGARefreshLayout) findViewById(R.id.v_refresh);
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
    }

    /**
     * Looks up ids inside the cached content view, so it works only after inflation succeeded.
     */
    private View findViewById(int resId) {
        return getContentView().findViewById(resId);
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    private void setSrlRefreshing(boolean refresh) {
        if (srlContent != null) {
            if (refresh) {
                srlContent.beginRefreshing();
            } else {
                srlContent.endRefreshing();
            }
        }
    }

    protected void initViews() {
        // Pull-to-refresh is wired only when the layout contains the refresh view; the
        // RecyclerView still gets its layout manager either way.
        if (srlContent != null)
            initPtr();
        rvContent.setLayoutManager(getLayoutManager());
    }

    protected void initPtr() {
        // The false argument turns off the holder's load-more view, and the delegate's load-more
        // callback below returns false.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), false);
        srlContent.setRefreshViewHolder(refreshViewHolder);
        srlContent.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull gesture starts a controller refresh; the spinner is stopped later in
                // onLoadFinish.
                mController.refresh();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                return false;
            }
        });
    }
    
    public BGARefreshLayout getRefreshLayout(){
        return srlContent;
    }

    /**
     * Asks the controller to reload directly, bypassing the refresh layout.
     */
    public void onRefresh() {
        mController.refresh();
    }

    protected abstract RequestCall onLoadData(int page, Callback<ResultInfo> callback);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, D info, int position);

    protected int getViewType(int position) {
        return 0;
    }

    protected Type getListType() {
        // Derives the list element type from this subclass's generic parameter via CommonUtil and
        // exposes it to the controller through mCallback.
        return CommonUtil.getListTypeFromGeneric(getClass());
    }

    /**
     * Bridge that lets the controller call this fragment's hooks; each method delegates to the
     * fragment method of the same name.
     */
    private RecyclerViewController.Callback<D> mCallback = new RecyclerViewController.Callback<D>() {
        @Override
        public Activity getActivity() {
            return RecyclerViewFragment.this.getActivity();
        }

        @Override
        public Type getListType() {
            return RecyclerViewFragment.this.getListType();
        }

        @Override
        public int getViewType(int position) {
            return RecyclerViewFragment.this.getViewType(position);
        }

        @Override
        public RequestCall onLoadData(int page, Callback<ResultInfo> callback) {
            return RecyclerViewFragment.this.onLoadData(page, callback);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RecyclerViewFragment.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, D info, int position) {
            RecyclerViewFragment.this.onBindViewHolder(holder, info, position);
        }

        @Override
        public void onLoadFinish(boolean isRefresh) {
            // Only a finished refresh ends the spinner; other loads leave it alone.
            if (isRefresh) {
                setSrlRefreshing(false);
            }
        }

        @Override
        public List<D> parseList(ResultInfo info) {
            return RecyclerViewFragment.this.parseList(info);
        }
    };
}
