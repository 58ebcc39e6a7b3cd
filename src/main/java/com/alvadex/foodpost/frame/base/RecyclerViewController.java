/*
 * Drives a paged RecyclerView list: the caller's Callback fetches each page and binds rows, while
 * this controller keeps the data, the page counter and the state row. Binding the loading row asks
 * for the next page, so scrolling to the end loads more. A reply is used only if it belongs to the
 * latest request; finish then picks the state row and calls onLoadFinish. removeItem and edits
 * through getData do not notify the adapter, so follow them with notifyDataChange.
 */
package com.alvadex.foodpost.frame.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.ViewUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Paged list on a RecyclerView. Rows: [header] + data + [footer] + [state row while footerType > 0:
 * loading (binding it asks for the next page), retry, or the empty text]. Pages start at 0.
 */
public class RecyclerViewController<D> {
	/**
	 * Reserved view types at the bottom of the int range; Callback.getViewType must return other
	 * values or its rows get the header, footer or state holder.
	 */
	private static final int TYPE_HEADER = Integer.MIN_VALUE, TYPE_FOOTER = TYPE_HEADER + 1, TYPE_STATE = TYPE_HEADER + 2;
	/**
	 * State row modes; 0 means no state row, and getItemCount then leaves it out.
	 */
	private static final int FOOTER_LOADING = 1, FOOTER_RETRY = 2, FOOTER_EMPTY = 3;

	private final Callback<D> mCallback;
	private final Context mContext;
	private final List<D> mData = new ArrayList<>();
	private final FrameLayout mHeader, mFooter;
	private final Adapter mAdapter = new Adapter();
	private RequestCall mCall;
	private String mEmptyString;
	/**
	 * mSeq numbers requests so only the newest reply is used; mNextPage is the page the next load
	 * asks for.
	 */
	private int mFooterType, mNextPage, mSeq;
	/**
	 * True while a request is in flight, so binding the loading row again does not send a second
	 * request.
	 */
	private boolean mLoading;

	public RecyclerViewController(Callback<D> callback, RecyclerView rv) {
		mCallback = callback;
		mContext = rv.getContext();
		mHeader = newContainer();
		mFooter = newContainer();
		mEmptyString = mContext.getString(R.string.data_empty);
		rv.setAdapter(mAdapter);
	}

	private FrameLayout newContainer() {
		FrameLayout f = new FrameLayout(mContext);
		f.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return f;
	}

	public void setHeaderView(View v) {
		setChild(mHeader, v);
	}

	public void setFooterView(View v) {
		setChild(mFooter, v);
	}

	private void setChild(FrameLayout container, View v) {
		container.removeAllViews();
		if (v != null)
			container.addView(v);
		mAdapter.notifyDataSetChanged();
	}

	public void setEmptyString(String str) {
		mEmptyString = str;
	}

	public void setEmptyString(int resId) {
		mEmptyString = mContext.getString(resId);
	}

	public void setFooterType(int footerType) {
		mFooterType = footerType;
		mAdapter.notifyDataSetChanged();
	}

	public int getFooterType() {
		return mFooterType;
	}

	public List<D> getData() {
		return mData;
	}

	public void removeItem(int dataIndex) {
		mData.remove(dataIndex);
	}

	public void removeItem(D item) {
		mData.remove(item);
	}

	public void notifyDataChange() {
		mAdapter.notifyDataSetChanged();
	}

	public void showEmpty() {
		setFooterType(FOOTER_EMPTY);
	}

	public void refresh() {
		if (mCall != null)
			mCall.cancel();
		mNextPage = 0;
		load(0);
		// Rows already shown stay on screen during the reload; only an empty list switches to the
		// loading row.
		if (mData.isEmpty())
			setFooterType(FOOTER_LOADING);
	}

	private void load(final int page) {
		// A newer request makes the replies of older ones stale; they are ignored.
		final int seq = ++mSeq;
		// Page 0 replaces the data in onSuccess; later pages append to it.
		final boolean isRefresh = page == 0;
		mLoading = true;
		Activity act = mCallback.getActivity();
		mCall = mCallback.onLoadData(page, new CommonCallback(act instanceof BaseActivity ? (BaseActivity) act : null) {
			@Override
			public void onResponse(ResultInfo response) {
				// Stale replies are dropped here, before super.onResponse handles them.
				if (seq == mSeq)
					super.onResponse(response);
			}

			@Override
			public void onError(Call call, Exception e) {
				if (seq != mSeq)
					return;
				super.onError(call, e);
				finish(isRefresh, FOOTER_RETRY);
			}

			@Override
			public void onOtherFlag(ResultInfo response) {
				super.onOtherFlag(response);
				finish(isRefresh, FOOTER_RETRY);
			}

			@Override
			public void onSuccess(ResultInfo response) {
				List<D> list = mCallback.parseList(response);
				// parseList may return null to fall back to Gson parsing of the data list with
				// getListType.
				if (list == null)
					list = CommonUtil.getGson().fromJson(response.getDataList(), mCallback.getListType());
				if (isRefresh)
					mData.clear();
				if (list != null)
					mData.addAll(list);
				mNextPage = page + 1;
				long count = response.getDataCount();
				// More pages follow only after a non-empty page while the total is unknown (count
				// ≤ 0) or not reached: with count 25 and 10 rows a page, pages 0 and 1 leave 10
				// and 20 rows, and page 2 brings 25, which ends loading.
				boolean more = list != null && !list.isEmpty() && (count <= 0 || mData.size() < count);
				finish(isRefresh, more ? FOOTER_LOADING : 0);
			}
		});
	}

	private void finish(boolean isRefresh, int footerType) {
		mLoading = false;
		// A finished load with no more pages and no rows shows the empty text instead of no state
		// row.
		setFooterType(footerType == 0 && mData.isEmpty() ? FOOTER_EMPTY : footerType);
		mCallback.onLoadFinish(isRefresh);
	}

	private void bindState(ViewSwitcher vs) {
		// The ViewSwitcher shows child 0 (progress) while loading and child 1 (the button) for
		// retry and empty.
		vs.setDisplayedChild(mFooterType == FOOTER_LOADING ? 0 : 1);
		TextView btn = vs.findViewById(R.id.btn_loadmore);
		btn.setText(mFooterType == FOOTER_EMPTY ? mEmptyString : mContext.getString(R.string.load_fail));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the empty text a tap reloads from page 0; on retry it asks again for the page
				// that failed, since mNextPage only moves on success.
				if (mFooterType == FOOTER_EMPTY) {
					refresh();
				} else {
					load(mNextPage);
					setFooterType(FOOTER_LOADING);
				}
			}
		});
		// Binding the loading row at the end of the list is what requests the next page; mLoading
		// keeps rebinds from stacking requests.
		if (mFooterType == FOOTER_LOADING && !mLoading)
			load(mNextPage);
	}

	private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private int headers() {
			return mHeader.getChildCount() > 0 ? 1 : 0;
		}

		private int footers() {
			return mFooter.getChildCount() > 0 ? 1 : 0;
		}

		@Override
		public int getItemCount() {
			// Example: header set, 10 rows, no footer, state row on gives 1 + 10 + 0 + 1 = 12.
			return headers() + mData.size() + footers() + (mFooterType > 0 ? 1 : 0);
		}

		@Override
		public int getItemViewType(int position) {
			// i is the data index; a negative value means the header, and past the data come the
			// footer then the state row.
			int i = position - headers();
			if (i < 0)
				return TYPE_HEADER;
			if (i < mData.size())
				return mCallback.getViewType(i);
			return i - mData.size() < footers() ? TYPE_FOOTER : TYPE_STATE;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The state layout's root must be a ViewSwitcher, as bindState casts itemView to it.
			if (viewType == TYPE_STATE)
				return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loadmore, parent, false)) {};
			if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER)
				return mCallback.onCreateViewHolder(parent, viewType);
			// The header and footer containers are single views; they are detached from any
			// earlier holder because a View can have only one parent.
			View v = viewType == TYPE_HEADER ? mHeader : mFooter;
			ViewUtils.removeFromParent(v);
			return new RecyclerView.ViewHolder(v) {};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int i = position - headers();
			int type = getItemViewType(position);
			if (type == TYPE_STATE)
				bindState((ViewSwitcher) holder.itemView);
			else if (type != TYPE_HEADER && type != TYPE_FOOTER)
				mCallback.onBindViewHolder(holder, mData.get(i), i);
		}
	}

	public interface Callback<D> {
		RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		void onBindViewHolder(RecyclerView.ViewHolder holder, D data, int position);

		RequestCall onLoadData(int page, com.zhy.http.okhttp.callback.Callback<ResultInfo> callback);

		Type getListType();

		List<D> parseList(ResultInfo resultInfo);

		int getViewType(int position);

		void onLoadFinish(boolean isRefresh);

		Activity getActivity();
	}
}
