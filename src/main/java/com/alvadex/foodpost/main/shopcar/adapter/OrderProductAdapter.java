/*
 * Shows a list of cart items as order rows in a RecyclerView, each row with the product picture,
 * name, a formatted count and a price. Rows are inflated from the item_order_product layout and
 * their views are filled in by ButterKnife in the holder's constructor. onBindViewHolder reads the
 * item at the position, fills those views, and also stores the item and the current click listener
 * on the holder so both can be reached from the holder later.
 */
package com.alvadex.foodpost.main.shopcar.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.ClickableViewHolder;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.other.utils.RenderUtil;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder> {
    private LayoutInflater mInflater;
    private List<ShopCarItemInfo> data;
    private RenderUtil mRenderUtil;

    private OnViewHolderClickListener<OrderProductViewHolder> mListener;

    public OrderProductAdapter(@NonNull Activity activity, @NonNull List<ShopCarItemInfo> data) {
        mInflater = LayoutInflater.from(activity);
        this.data = data;
        this.mRenderUtil = new RenderUtil(activity);
    }

    public void setViewHolderClickListener(OnViewHolderClickListener<OrderProductViewHolder> viewHolder) {
        this.mListener = viewHolder;
    }

    /**
     * Only the list reference is replaced and no notify call is made here, so the caller must
     * refresh the adapter after swapping data.
     */
    public void setData(List<ShopCarItemInfo> data) {
        this.data = data;
    }

    @Override
    public OrderProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderProductViewHolder(mInflater.inflate(R.layout.item_order_product, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderProductViewHolder holder, int position) {
        ShopCarItemInfo info = data.get(position);

        holder.info = info;
        // The listener is copied onto each holder as it is bound, so a listener set later reaches
        // an already shown row only when that row is bound again.
        holder.mListener = mListener;

        AppUtil.displayImage(info.productPic, holder.ivPic, R.drawable.moren);
        holder.tvName.setText(info.productName);
        // The count text comes from the product_count_ format string, with info.num as its
        // argument.
        holder.tvCount.setText(holder.tvCount.getContext().getString(R.string.product_count_, info.num));

        mRenderUtil.setPriceSameSize(holder.tvPrice, info.getRealPrice(false), null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which setData allows.
        return data == null ? 0 : data.size();
    }

    public static class OrderProductViewHolder extends ClickableViewHolder {
        public ShopCarItemInfo info;

        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_price)
        BabushkaText tvPrice;

        public OrderProductViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
