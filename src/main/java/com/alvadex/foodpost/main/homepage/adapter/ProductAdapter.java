/*
 * Shows a list of products in a RecyclerView, optionally preceded by one caller-supplied header
 * view. Rows are built from item_food into ProductViewHolder and filled by RenderUtil. A click
 * listener set on the adapter is handed to each holder at bind time, so it must be set before rows
 * are bound to reach them.
 */
package com.alvadex.foodpost.main.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.utils.HeaderFooterRecyclerViewAdapter;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.frame.utils.ViewUtils;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.utils.RenderUtil;

public class ProductAdapter extends HeaderFooterRecyclerViewAdapter<ProductViewHolder, ProductInfo> {
    private LayoutInflater mInflater;
    private RenderUtil mRenderUtil;
    private OnViewHolderClickListener<ProductViewHolder> mListener;

    private View headerView;

    public ProductAdapter(Context context, View headerView) {
        mInflater = LayoutInflater.from(context);
        mRenderUtil = new RenderUtil(context);
        this.headerView = headerView;
        // An Android view cannot be added to a second parent, so a header that is still attached
        // elsewhere is detached here first.
        if (this.headerView != null && this.headerView.getParent() != null) {
            ViewUtils.removeFromParent(this.headerView);
        }
    }

    public void setOnViewHolderClickListener(OnViewHolderClickListener<ProductViewHolder> listener) {
        this.mListener = listener;
    }

    @Override
    protected int getHeaderItemCount() {
        // A null header means zero header rows, so the list holds only products.
        return this.headerView == null ? 0 : 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass wrapping the
        // same header instance.
        return new RecyclerView.ViewHolder(this.headerView) {
        };
    }

    @Override
    protected ProductViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        return new ProductViewHolder(mInflater.inflate(R.layout.item_food, parent, false));
    }

    /**
     * The header is shown as given and has no per-position data to bind.
     */
    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
    }

    @Override
    protected void onBindContentItemViewHolder(ProductViewHolder holder, int position) {
        ProductInfo item = getData(position);
        // Reassigned on every bind because recycled holders may be reused for other rows.
        holder.mListener = mListener;
        // The flag is true only when position equals getItemCount() - 1; for example, with a count
        // of 5 it is true for position 4.
        mRenderUtil.bindDataToProductViewHolder(holder, position == getItemCount() - 1, item);
    }
}
