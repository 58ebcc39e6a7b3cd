/*
 * Shows a cart as one flat list that mixes group headers and item rows, built on a header/footer
 * adapter that supplies the entries by position. Each entry's itemType picks the row: 0 is an item
 * row, and any other value is a group header. Rows keep their entry and the shared
 * OnEventListener. User actions change the entry in place, such as its count or selection, and
 * then report to the listener.
 */
package com.alvadex.foodpost.main.shopcar.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.HeaderFooterRecyclerViewAdapter;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.main.other.pojo.ShopCarGroupInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.other.utils.RenderUtil;

public class ShopCarAdapter extends HeaderFooterRecyclerViewAdapter<RecyclerView.ViewHolder, ShopCarItemInfo> {
    private LayoutInflater mInflater;
    private RenderUtil mRenderUtil;

    private OnEventListener mOnEventListrener;

    public ShopCarAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mRenderUtil = new RenderUtil(context);
    }

    public void setOnEventListener(OnEventListener listener) {
        this.mOnEventListrener = listener;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The entry's itemType is used as the view type unchanged; only the value 0 is treated
        // specially below.
        return getData(position).itemType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        if (contentViewType == 0) {
            return new ShopCarViewHolder(mInflater.inflate(R.layout.item_shopcar, parent, false));
        } else {
            return new ShopCarGroupViewHolder(mInflater.inflate(R.layout.item_shopcar_group, parent, false));
        }
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopCarItemInfo info = getData(position);

        // A group header row takes its title from the entry's productName and its data from
        // info.groupInfo, so groupInfo must be non-null for such entries.
        if (getContentItemViewType(position) != 0) {
            ShopCarGroupViewHolder scgViewHolder = (ShopCarGroupViewHolder) holder;

            scgViewHolder.listener = mOnEventListrener;
            scgViewHolder.info = info.groupInfo;
            scgViewHolder.tvArticleTitle.setText(info.productName);
            // The group box is checked only when every item in the group is selected: 3 of 3
            // checks it, while 2 of 3 leaves it unchecked.
            scgViewHolder.cbChecked.setChecked(info.groupInfo.selectedCount == info.groupInfo.items.size());
            // The first row gets no top margin, and every later group header is pushed down by 15
            // dp converted to pixels.
            if (position == 0) {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
            } else {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin = CommonUtil.dip2px(15.0F);
            }
        } else {
            ShopCarViewHolder scViewHolder = (ShopCarViewHolder) holder;

            scViewHolder.info = info;
            scViewHolder.listener = this.mOnEventListrener;
            // The listener is detached before setChecked so that restoring a recycled row's state
            // does not fire onCheckedChanged, which would overwrite info.isSelected and notify the
            // listener; it is reattached at the end.
            scViewHolder.cbChecked.setOnCheckedChangeListener(null);
            scViewHolder.tvArticleTitle.setText(info.productName);
            // Only isSpecial == 1 passes the ic_te drawable to setSpecialProductName for the
            // title; other rows keep the plain text set above.
            if (info.isSpecial == 1) {
                this.mRenderUtil.setSpecialProductName(scViewHolder.tvArticleTitle, CommonUtil.getDrawable(R.drawable.ic_te));
            }
            AppUtil.displayImage(info.productPic, scViewHolder.ivIcon, R.drawable.moren);

            this.mRenderUtil.setTotalPrice(scViewHolder.tvPrice, info);

            scViewHolder.cbChecked.setChecked(info.isSelected);
            scViewHolder.tvCount.setText(String.valueOf(info.num));
            scViewHolder.cbChecked.setOnCheckedChangeListener(scViewHolder);
        }
    }

    public static class ShopCarViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        OnEventListener listener;

        public ShopCarItemInfo info;

        @BindView(R.id.cb_checked)
        AppCompatCheckBox cbChecked;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_article_title)
        TextView tvArticleTitle;
        @BindView(R.id.tv_price)
        BabushkaText tvPrice;
        @BindView(R.id.btn_add)
        ImageButton btnAdd;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.btn_sub)
        ImageButton btnSub;
        @BindView(R.id.divder)
        View divider;

        ShopCarViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        /**
         * With a null listener every click does nothing, and the count text is not refreshed
         * either.
         */
        @OnClick({R.id.btn_add, R.id.btn_sub, R.id.list_item})
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            if (v == btnAdd) {
                // Add only goes up to productNum: with productNum 5 and num 5, the count stays at
                // 5 and notifyNoMore is sent instead of onAdd.
                if (info.num < info.productNum) {
                    info.num += 1;
                    listener.onAdd(this);
                } else {
                    listener.notifyNoMore(this);
                }
            } else if (v == btnSub) {
                // Subtract never goes below 1: at num 1 the count is kept and notifyDelete is
                // sent, which leaves any removal to the listener.
                if (info.num > 1) {
                    info.num -= 1;
                    listener.onSub(this);
                } else {
                    listener.notifyDelete(this);
                }
            } else if (v == itemView) {
                listener.onItemClick(this);
            }

            tvCount.setText(String.valueOf(info.num));
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The selection is written to the entry before the listener is told, so the listener
            // already sees the new value.
            if (listener != null) {
                info.isSelected = isChecked;
                listener.onCheckedChanged(this);
            }
        }
    }

    public static class ShopCarGroupViewHolder extends RecyclerView.ViewHolder {
        OnEventListener listener;
        public ShopCarGroupInfo info;

        @BindView(R.id.cb_checked)
        public AppCompatCheckBox cbChecked;
        @BindView(R.id.tv_article_title)
        public TextView tvArticleTitle;

        ShopCarGroupViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        /**
         * This only reports the click; the checkbox's new state is not written to the group info
         * here, so the listener decides the group's selection.
         */
        @OnClick(R.id.cb_checked)
        public void onCheckBoxClick() {
            if (listener != null) {
                listener.onGroupCheckedClick(this);
            }
        }
    }

    public interface OnEventListener {
        void onGroupCheckedClick(ShopCarGroupViewHolder holder);

        void onCheckedChanged(ShopCarViewHolder holder);

        void onAdd(ShopCarViewHolder holder);

        void onSub(ShopCarViewHolder holder);

        void onItemClick(ShopCarViewHolder holder);

        void notifyDelete(ShopCarViewHolder holder);

        void notifyNoMore(ShopCarViewHolder holder);
    }
}
