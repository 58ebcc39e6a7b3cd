/*
 * Callback that receives the RecyclerView view holder whose row was clicked.
 */
package com.alvadex.foodpost.frame.utils;

import android.support.v7.widget.RecyclerView;

/**
 * 列表监听器
 */
public interface OnViewHolderClickListener<T extends RecyclerView.ViewHolder> {
    void OnViewHolderClick(T holder);
}
