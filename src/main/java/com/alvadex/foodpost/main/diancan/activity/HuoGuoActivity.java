/*
 * Lists hotpot products in a two-column grid, paging through one fixed product query. initViews
 * sets up the grid and its spacing, and onLoadData issues the request for each page.
 * onBindViewHolder fills each card with the image, name, purple-coloured price, special badge and
 * sales count. The bound ProductInfo is stored on the holder, and the click handler reads it to
 * open the hotpot detail screen.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.RecyclerViewActivity;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.main.diancan.DianCanService;
import com.alvadex.foodpost.main.homepage.adapter.ProductViewHolder;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.utils.CompatUtil;
import com.alvadex.foodpost.main.other.utils.RenderUtil;
import com.alvadex.foodpost.main.other.utils.SpacesItemDecoration;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * 火锅列表
 */

public class HuoGuoActivity extends RecyclerViewActivity<ProductInfo> implements ProductViewHolder.ProductClickListener {
    private RenderUtil renderUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.huoguo);
        // renderUtil formats the price and the special badge in onBindViewHolder, and applies the
        // purple colour set here to prices.
        renderUtil = new RenderUtil(this);
        renderUtil.setPriceColor(CompatUtil.getColor(this, R.color.btn_purple));
    }

    @Override
    protected void initViews() {
        super.initViews();

        int spacingWidth = getResources().getDimensionPixelSize(R.dimen.content_margin);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // 在rvContent.setLayoutManager()之前设置；有footer时最后一项占满一行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer row is counted as the adapter's last item. With 7 products plus a
                // footer the count is 8, so position 7 spans both columns; without a footer every
                // item takes one column.
                if (getRecyclerViewController().getFooterType() > 0 && position == rvContent.getAdapter().getItemCount() - 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rvContent.setLayoutManager(layoutManager);
        // The decoration is given the same span count of 2 as the layout manager, with the content
        // margin as the spacing.
        rvContent.addItemDecoration(new SpacesItemDecoration(2, spacingWidth, true));
    }

    @Override
    protected RequestCall onLoadData(int page, com.zhy.http.okhttp.callback.Callback<ResultInfo> callback) {
        // Every page uses the same fixed arguments; only the page number changes.
        RequestCall requestCall = new DianCanService().getProduceList(page, 0, false, false, false, null, 1, null, null);
        requestCall.execute(callback);

        return requestCall;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(getLayoutInflater().inflate(R.layout.item_huoguo, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, ProductInfo info, int position) {
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        holder.mListener = this;
        // Kept on the holder because OnViewHolderClick reads holder.info.productId.
        holder.info = info;

        AppUtil.displayImage(info.productPic, holder.ivIcon, R.drawable.moren);
        holder.tvArticleTitle.setText(info.productName);
        renderUtil.setPrice(holder.tvPrice, info.getRealPrice(), null);

        // 特惠商品名称加特惠标识
        if (info.isSpecial == 1) {
            renderUtil.setSpecialProductName(holder.tvArticleTitle, CommonUtil.getDrawable(R.drawable.ic_te));
        }

        // The sales count is formatted through the sale_num_ string resource.
        holder.tvIntro.setText(holder.tvIntro.getContext().getString(R.string.sale_num_, info.saleNum));
    }

    @Override
    public void onAddShopCar(ProductViewHolder viewHolder) {

    }

    @Override
    public void OnViewHolderClick(ProductViewHolder holder) {
        startActivity(HuoGuoDetailActivity.createIntent(holder.info.productId, true));
    }
}
