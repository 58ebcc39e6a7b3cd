/*
 * Shows coupon rows in a RecyclerView. Each row is inflated from item_coupons and wrapped in a
 * CouponViewHolder, whose constructor binds its five text views through ButterKnife.
 */
package com.alvadex.foodpost.main.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.utils.ClickableViewHolder;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private LayoutInflater mInflater;

    public CouponAdapter(Context context) {
        // The inflater is taken once from the constructor's context and reused for every row
        // created.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the item layout's params while leaving
        // attachment to the RecyclerView.
        return new CouponViewHolder(mInflater.inflate(R.layout.item_coupons, parent,
                false));
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 100 and onBindViewHolder changes nothing, so every row shows
        // the layout exactly as it was inflated.
        return 100;
    }

    static class CouponViewHolder extends ClickableViewHolder {

        @BindView(R.id.label_coupon)
        TextView labelCoupon;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_coupon_title)
        TextView tvCouponTitle;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_period_of_validity)
        TextView tvPeriodOfValidity;

        /**
         * super runs first so itemView is set; the annotated fields stay null until the bind call
         * below.
         */
        CouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
