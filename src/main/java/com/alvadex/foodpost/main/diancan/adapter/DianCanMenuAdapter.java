/*
 * Lists product categories as checkable rows and keeps one selected category. The adapter is
 * itself the click listener of every holder it creates. A click records the holder's category,
 * rebinds all rows so the check mark follows the selection, and then tells the optional
 * OnCategorySelectedListener. The first category starts out selected, and
 * getCurrentSelectedProductCategory reads the current choice.
 */
package com.alvadex.foodpost.main.diancan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.utils.ClickableViewHolder;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.main.other.pojo.ProductCategoryInfo;

import java.util.List;

public class DianCanMenuAdapter extends RecyclerView.Adapter<DianCanMenuAdapter.DianCanMenuViewHolder>
    implements OnViewHolderClickListener<DianCanMenuAdapter.DianCanMenuViewHolder> {

  private LayoutInflater mInflater;
  private OnCategorySelectedListener mOnCategorySelectedListener;
  private List<ProductCategoryInfo> mData;
  /**
   * Compared by reference in onBindViewHolder, so a row shows as checked only if its category is
   * this same object; null leaves every row unchecked.
   */
  private ProductCategoryInfo mCurrentSelectedInfo;

  public DianCanMenuAdapter(Context context, List<ProductCategoryInfo> data) {
    mInflater = LayoutInflater.from(context);
    mData = data;
    // The constructor calls data.size(), so a null list throws here even though getItemCount
    // treats null as empty. An empty list leaves the selection null.
    if (data.size() > 0) {
      mCurrentSelectedInfo = data.get(0);
    }
  }

  public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
    mOnCategorySelectedListener = listener;
  }

  public ProductCategoryInfo getCurrentSelectedProductCategory() {
    return mCurrentSelectedInfo;
  }

  @Override
  public DianCanMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    DianCanMenuViewHolder holder =
        new DianCanMenuViewHolder(mInflater.inflate(R.layout.item_diancian_menu, parent, false));
    // Setting the holder's mListener to this adapter is what sends that row's clicks to
    // OnViewHolderClick below.
    holder.mListener = this;
    return holder;
  }

  @Override
  public void onBindViewHolder(DianCanMenuViewHolder holder, int position) {
    ProductCategoryInfo info = mData.get(position);
    holder.info = info;
    holder.tvName.setText(info.categoryName);
    holder.tvName.setChecked(mCurrentSelectedInfo == info);
  }

  @Override
  public int getItemCount() {
    return mData == null ? 0 : mData.size();
  }

  @Override
  public void OnViewHolderClick(DianCanMenuViewHolder holder) {
    mCurrentSelectedInfo = holder.info;
    // notifyDataSetChanged rebinds every row, which unchecks the old selection as well as checking
    // the new one. The listener runs afterwards, so getCurrentSelectedProductCategory already
    // returns the new category inside the callback.
    notifyDataSetChanged();
    if (mOnCategorySelectedListener != null) {
      mOnCategorySelectedListener.onCategorySelected(holder.info);
    }
  }

  public static class DianCanMenuViewHolder extends ClickableViewHolder {
    ProductCategoryInfo info;

    @BindView(R.id.tv_name)
    CheckedTextView tvName;

    public DianCanMenuViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface OnCategorySelectedListener {
    void onCategorySelected(ProductCategoryInfo info);
  }
}
