/*
 * A RecyclerView holder that makes its whole item view clickable in the constructor and hands item
 * clicks, with the holder itself, to an optional OnViewHolderClickListener.
 */
package com.alvadex.foodpost.frame.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可以添加点击事件的ViewHolder
 *
 */
public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public OnViewHolderClickListener mListener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
        this.setViewsClickListener();
    }

    /**
     * Runs from the constructor, so an override runs before subclass fields are initialized.
     */
    protected void setViewsClickListener() {
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    public ClickableViewHolder(View itemView, OnViewHolderClickListener listener) {
        this(itemView);
        this.mListener = listener;
    }

    public void setOnViewHolderClickListener(OnViewHolderClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set, and only clicks on itemView are forwarded.
        if (mListener != null) {
            if (v == itemView) {
                mListener.OnViewHolderClick(this);
            }
        }
    }

}
