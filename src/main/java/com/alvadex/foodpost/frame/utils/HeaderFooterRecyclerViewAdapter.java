/*
 * Splits adapter positions into header, content and footer sections: subclasses report header and
 * footer counts and content view types, and the adapter turns each position into a
 * section-relative hook call. Content rows come from a list given by setData or addAll; the list
 * edit methods do not notify, so callers pair them with notify calls such as
 * notifyContentItemRangeRemoved.
 */
package com.alvadex.foodpost.frame.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter laid out as header rows, content rows (the data list) and footer rows. Hook positions are
 * relative to their own section.
 */
public abstract class HeaderFooterRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, D> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Content view types must avoid these two values.
	 */
	private static final int TYPE_HEADER = Integer.MIN_VALUE, TYPE_FOOTER = Integer.MIN_VALUE + 1;
	private List<D> data;

	protected int getHeaderItemCount() {
		return 0;
	}

	protected int getFooterItemCount() {
		return 0;
	}

	protected int getContentItemViewType(int contentPosition) {
		return 0;
	}

	protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
		return null;
	}

	protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
		return null;
	}

	protected abstract VH onCreateContentItemViewHolder(ViewGroup parent, int contentViewType);

	protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
	}

	protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
	}

	protected abstract void onBindContentItemViewHolder(VH contentViewHolder, int position);

	private int getContentItemCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public int getItemCount() {
		return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		int h = getHeaderItemCount(), c = getContentItemCount();
		// Example: with 1 header and 3 content rows, position 0 is the header, 1 to 3 map to
		// content 0 to 2, and 4 onwards are footers.
		return position < h ? TYPE_HEADER : position < h + c ? getContentItemViewType(position - h) : TYPE_FOOTER;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER)
			return onCreateHeaderItemViewHolder(parent, 0);
		if (viewType == TYPE_FOOTER)
			return onCreateFooterItemViewHolder(parent, 0);
		return onCreateContentItemViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int h = getHeaderItemCount(), c = getContentItemCount();
		if (position < h)
			onBindHeaderItemViewHolder(holder, position);
		else if (position < h + c)
			onBindContentItemViewHolder((VH) holder, position - h);
		else
			onBindFooterItemViewHolder(holder, position - h - c);
	}

	public D getData(int position) {
		// Requires a list from setData or addAll.
		return data.get(position);
	}

	public List<D> getDataList() {
		return data;
	}

	public void setData(List<D> data) {
		// Keeps the caller's list itself, so later changes to it show in this adapter.
		this.data = data;
	}

	public void addAll(List<D> list) {
		if (data == null)
			data = new ArrayList<>();
		data.addAll(list);
	}

	public void clear() {
		if (data != null)
			data.clear();
	}

	public void remove(int position) {
		data.remove(position);
	}

	public void remove(D item) {
		if (data != null)
			data.remove(item);
	}

	public void notifyContentItemRangeRemoved(int start, int count) {
		// Content index plus header count gives the adapter position: with 2 headers, content row
		// 0 is position 2.
		notifyItemRangeRemoved(getHeaderItemCount() + start, count);
	}

	public void notifyFooterItemInserted(int position) {
		// Footer positions come after all header and content rows.
		notifyItemInserted(getHeaderItemCount() + getContentItemCount() + position);
	}

	public void notifyFooterItemRemoved(int position) {
		notifyItemRemoved(getHeaderItemCount() + getContentItemCount() + position);
	}
}
