/*
 * Displays the product name of each entry in a caller-supplied ProductInfo list.
 * onCreateViewHolder inflates item_combo_content and passes the listener given to the constructor
 * to each holder. onBindViewHolder stores the row's ProductInfo on the holder before setting the
 * name, so that a click delivered through that listener can be traced back to its product.
 */
package com.alvadex.foodpost.main.diancan.adapter;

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
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;

import java.util.List;

public class ComboContentAdapter extends RecyclerView.Adapter<ComboContentAdapter.ComboContentViewHolder> {

    private LayoutInflater mLayoutInfater;
    private OnViewHolderClickListener<ComboContentViewHolder> mOnViewHolderClickListener;

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after the
     * adapter is notified of them.
     */
    private List<ProductInfo> data;

    public ComboContentAdapter(
            Context context,
            List<ProductInfo> data,
            OnViewHolderClickListener<ComboContentViewHolder> listener
    ) {
        mLayoutInfater = LayoutInflater.from(context);
        mOnViewHolderClickListener = listener;
        this.data = data;
    }

    @Override
    public ComboContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ComboContentViewHolder(
                mLayoutInfater.inflate(R.layout.item_combo_content, parent, false),
                mOnViewHolderClickListener
        );
    }

    @Override
    public void onBindViewHolder(ComboContentViewHolder holder, int position) {
        ProductInfo info = data.get(position);
        // Kept on the holder so the click listener, which receives the holder rather than a
        // position, can tell which product was tapped.
        holder.info = info;

        holder.tvName.setText(info.productName);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives, and
        // onBindViewHolder is then never asked to read it.
        return data == null ? 0 : data.size();
    }

    public static class ComboContentViewHolder extends ClickableViewHolder {
        public ProductInfo info;

        @BindView(R.id.tv_name)
        public TextView tvName;

        /**
         * The listener goes to the ClickableViewHolder superclass first, then ButterKnife fills
         * tvName, so both are set once the constructor returns.
         */
        public ComboContentViewHolder(View itemView, OnViewHolderClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }
}
