/*
 * Shows ShopCarHuoGuoBurdenInfo items with name and formatted price as one list built from two
 * parts. The fixed list given at construction comes first, followed by items appended through
 * addData. Positions index the fixed items first and then the added ones, and getItem,
 * isFixedBurden and getItemCount all follow that order. Fixed rows hide their delete button.
 * Deleting another row only posts a HuoGuoDetailBurdenEvent on RxBus, so removing the item is left
 * to whoever handles that event.
 */
package com.alvadex.foodpost.main.diancan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.main.other.pojo.ShopCarHuoGuoBurdenInfo;
import com.alvadex.foodpost.main.other.utils.RenderUtil;

import java.util.ArrayList;
import java.util.List;

public class HuoGuoDetailBurdenAdapter extends RecyclerView.Adapter<HuoGuoDetailBurdenAdapter.HuoGuoDetailBurdenViewHolder> {

  private Context mContext;
  private RenderUtil mRenderUtil;
  /**
   * May be null; each method checks for that and treats null as no fixed items. The list is held
   * by reference.
   */
  private List<ShopCarHuoGuoBurdenInfo> fixedItem;
  /**
   * Never null as built here. addData appends without notifying the RecyclerView, so the caller
   * must call a notify method before the new row appears.
   */
  private ArrayList<ShopCarHuoGuoBurdenInfo> data;

  public HuoGuoDetailBurdenAdapter(Context context, List<ShopCarHuoGuoBurdenInfo> fixedItem) {
    mContext = context;
    mRenderUtil = new RenderUtil(context);
    this.fixedItem = fixedItem;
    this.data = new ArrayList<>();
  }

  /**
   * Builds a new list with fixed items first, so callers can change the result without altering
   * the adapter's own lists.
   */
  public List<ShopCarHuoGuoBurdenInfo> getAllData() {
    ArrayList<ShopCarHuoGuoBurdenInfo> data = new ArrayList<>();
    if (fixedItem != null && fixedItem.size() > 0) {
      data.addAll(fixedItem);
    }
    if (this.data != null && this.data.size() > 0) {
      data.addAll(this.data);
    }
    return data;
  }

  public List<ShopCarHuoGuoBurdenInfo> getFixedData() {
    return fixedItem;
  }

  public List<ShopCarHuoGuoBurdenInfo> getData() {
    return data;
  }

  public void addData(ShopCarHuoGuoBurdenInfo info) {
    data.add(info);
  }

  public ShopCarHuoGuoBurdenInfo getItem(int position) {
    // With 2 fixed items, position 1 returns fixedItem.get(1) and position 3 returns data.get(1);
    // a position at or past getItemCount throws from the list's get.
    if (fixedItem != null && position < fixedItem.size()) {
      return fixedItem.get(position);
    } else if (fixedItem != null) {
      return data.get(position - fixedItem.size());
    } else {
      return data.get(position);
    }
  }

  public boolean isFixedBurden(int position) {
    return fixedItem != null && position < fixedItem.size();
  }

  @Override
  public HuoGuoDetailBurdenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new HuoGuoDetailBurdenViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_huoguo_detail_burden, parent, false));
  }

  @Override
  public void onBindViewHolder(HuoGuoDetailBurdenViewHolder holder, int position) {
    ShopCarHuoGuoBurdenInfo info = getItem(position);
    holder.info = info;

    // Both branches are needed because recycled holders keep the visibility set by their previous
    // row. INVISIBLE keeps the button's space, so fixed and deletable rows line up.
    if (isFixedBurden(position)) {
      holder.btnDelete.setVisibility(View.INVISIBLE);
    } else {
      holder.btnDelete.setVisibility(View.VISIBLE);
    }

    holder.tvName.setText(info.productName);
    holder.tvPrice.setText(mRenderUtil.getPriceForFormat(info.getRealPrice()));
  }

  @Override
  public int getItemCount() {
    // The total is fixed items plus added items, matching the offsets used in getItem: for
    // example, 2 fixed and 3 added give positions 0 to 4.
    int count = 0;
    if (fixedItem != null) {
      count += fixedItem.size();
    }
    if (data != null) {
      count += data.size();
    }

    return count;
  }

  static class HuoGuoDetailBurdenViewHolder extends RecyclerView.ViewHolder {

    public ShopCarHuoGuoBurdenInfo info;

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.btn_delete)
    public Button btnDelete;

    public HuoGuoDetailBurdenViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.btn_delete)
    public void onDeleteClick() {
      // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed or
      // before a pending layout, so handlers should check the position before using it to remove
      // an item.
      RxBus.getDefault().post(new HuoGuoDetailBurdenEvent(this, info, getAdapterPosition()));
    }
  }

  /**
   * Carries what a handler needs to delete a row: the holder, its item and the adapter position
   * read at the moment of the click.
   */
  public static class HuoGuoDetailBurdenEvent {
    public HuoGuoDetailBurdenViewHolder holder;
    public ShopCarHuoGuoBurdenInfo info;
    public int position;

    public HuoGuoDetailBurdenEvent(
        HuoGuoDetailBurdenViewHolder holder,
        ShopCarHuoGuoBurdenInfo info,
        int position
    ) {
      this.holder = holder;
      this.info = info;
      this.position = position;
    }
  }
}
