/*
 * Holds the views of one product row and reports clicks on its add-to-cart button. The listener
 * field inherited from ClickableViewHolder is set by the adapter at bind time. The add-to-cart
 * callback fires only when that listener implements ProductClickListener.
 */
package com.alvadex.foodpost.main.homepage.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.utils.ClickableViewHolder;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;

public class ProductViewHolder extends ClickableViewHolder {
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_article_title)
    public TextView tvArticleTitle;
    @BindView(R.id.tv_intro)
    public TextView tvIntro;
    @BindView(R.id.tv_price)
    public BabushkaText tvPrice;
    @BindView(R.id.btn_add_shopcar)
    public ImageButton btnAddShopCar;
    @BindView(R.id.divider)
    public View divider;

    public ProductViewHolder(View itemView) {
        super(itemView);
        // This fills the annotated fields, so it must run before btnAddShopCar is used on the next
        // line.
        ButterKnife.bind(this, itemView);
        btnAddShopCar.setOnClickListener(this);
    }

    public ProductInfo info;

    /**
     * This extends the generic row listener with a separate callback for the add-to-cart button.
     */
    public interface ProductClickListener extends OnViewHolderClickListener<ProductViewHolder> {
        void onAddShopCar(ProductViewHolder productViewHolder);
    }

    @Override
    public void onClick(View v) {
        // The inherited click handling runs first, then the add-to-cart dispatch applies only when
        // the tapped view is that button.
        super.onClick(v);
        if (v == btnAddShopCar && this.mListener instanceof ProductClickListener) {
            ((ProductClickListener) this.mListener).onAddShopCar(this);
        }
    }
}
