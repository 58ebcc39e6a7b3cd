/*
 * Shows the shopping cart as one list in which each group's header row is followed by its item
 * rows. It keeps a running selected total, a selected-item count and the cart badge in step with
 * the user's choices. Each resume reloads the groups from the local store, flattens them on a
 * background thread and hands the rows to showData, which picks the list or the empty state and
 * starts calcTotalAmount; each pause writes the rows back if any exist. Clicks on the select-all,
 * group, item, instant-delivery and quantity controls change row isSelected flags, adjust amount
 * and selectedCount, report the change in pieces through notifyShopCarBadgeChanged, and resync the
 * check boxes and the settlement button. amount, selectedCount and hasInstantProduct are shared by
 * all these handlers.
 */
package com.alvadex.foodpost.main.shopcar.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.fragment.BaseFragment;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PhoneUtil;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.main.diancan.activity.HuoGuoDetailActivity;
import com.alvadex.foodpost.main.diancan.activity.ProductDetailActivity;
import com.alvadex.foodpost.main.other.event.BadgeCountEvent;
import com.alvadex.foodpost.main.other.event.SelectTabEvent;
import com.alvadex.foodpost.main.other.pojo.ShopCarGroupInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.other.utils.RenderUtil;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.alvadex.foodpost.main.shopcar.activity.SubmitOrderActivity;
import com.alvadex.foodpost.main.shopcar.adapter.ShopCarAdapter;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 购物车
 */
public class ShopCarFragment extends BaseFragment implements ShopCarAdapter.OnEventListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent; // 内容
    @BindView(R.id.cb_select_all)
    AppCompatCheckBox cbSelectAll; // 全选
    @BindView(R.id.tv_amount_price)
    BabushkaText tvAmountPrice; // 总价
    @BindView(R.id.btn_settlement)
    Button btnSettlement; // 结算
    @BindView(R.id.pw_content)
    ProgressWheel pwContent; // 进度
    @BindView(R.id.vs_content)
    ViewSwitcher vsContent; // 内容切换
    @BindView(R.id.btn_reload)
    Button btnReload; // 重新加载
    @BindView(R.id.tv_fail_info)
    TextView tvFailInfo; // 失败提示
    @BindView(R.id.rl_load_fail)
    RelativeLayout rlLoadFail; // 加载失败
    @BindView(R.id.label_amount)
    TextView labelAmount; // 总金额
    @BindView(R.id.container_settlement)
    RelativeLayout containerSettlement; // 结算容器
    /**
     * Title bar that receives the extra status-bar padding and height in initOnCreateView.
     */
    @BindView(R.id.container_title)
    RelativeLayout containerTitle;
    @BindView(R.id.btn_back)
    ImageButton btnBack; // 返回按钮
    @BindView(R.id.cb_instant_delivery)
    CheckBox cbInstantDelivery; // 即送化全选

    private ShopCarAdapter mAdapter; // 适配器
    private RenderUtil mRenderUtil; // 渲染工具

    private ShopCarService mShopCarService = new ShopCarService(); // 购物车服务

    /**
     * Sum of the selected rows' prices. The click handlers keep it up to date with running adds
     * and subtracts; only calcTotalAmount and selectAll rebuild it from zero, and invalidateAmount
     * renders it.
     */
    private int amount; // 总价
    /**
     * Number of selected item rows, header rows excluded; recount and calcTotalAmount rebuild it
     * from the list, while the other handlers move it step by step.
     */
    private int selectedCount; // 选中的数量

    /**
     * Set while loading when any row has instantDelivery 1, and recomputed by
     * isAllInstantProductSelected; selectAllInstant refuses to act while it is false.
     */
    private boolean hasInstantProduct = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_shopcar;
    }

    @Override
    protected void initOnCreateView(boolean isCreate) {
        super.initOnCreateView(isCreate);
        if (isCreate) {
            ButterKnife.bind(this, getContentView());
            mRenderUtil = new RenderUtil(getActivity().getApplicationContext());

            // 添加 paddingTop
            if (AppUtil.sdk19()) {
                AppUtil.addPaddingTop(PhoneUtil.getStatusHeight(), containerTitle);
                ViewGroup.LayoutParams params = containerTitle.getLayoutParams();
                if (params != null) {
                    // The title bar grows by the same status-bar height it gains as top padding,
                    // so its own content keeps its former space; a layout without params keeps its
                    // size.
                    params.height += PhoneUtil.getStatusHeight();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        if ((mAdapter != null) && (mAdapter.getItemCount() > 0)) {
            // 保存到本地中
            mShopCarService.saveShopCarItemLocal(mAdapter.getDataList()).subscribe();
        }
    }

    private void init() {
        // The adapter and layout manager are set up once; later calls only reload the data.
        if (mAdapter == null) {
            mAdapter = new ShopCarAdapter(getActivity());
            mAdapter.setOnEventListener(this);
            rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvContent.setAdapter(mAdapter);
        }

        // 默认从本地中加载数据
        loadShopCarData();
    }

    /**
     * 从 SQLite 中加载数据
     */
    private void loadShopCarData() {
        // Shows the switcher's first child and hides the failure layout while loading; showData
        // later switches to the second child.
        vsContent.setDisplayedChild(0);
        vsContent.setVisibility(View.VISIBLE);
        rlLoadFail.setVisibility(View.GONE);

        // The stored groups are prepared on the computation thread, and the flattened rows are
        // delivered on the main thread; any error is shown as an empty cart.
        mShopCarService.getShopCarListLocal()
                       .observeOn(Schedulers.computation())
                       .doOnNext(new Action1<List<ShopCarGroupInfo>>() {
                           @Override
                           public void call(List<ShopCarGroupInfo> shopCarGroupInfos) {
                               Logger.d("doOnNext Thread is %s", Thread.currentThread().getName());

                               for (ShopCarGroupInfo shopCarGroupInfo : shopCarGroupInfos) {
                                   for (ShopCarItemInfo item : shopCarGroupInfo.items) {
                                       // Each item is linked to its group so that later handlers
                                       // can reach the group's items and selectedCount; the
                                       // group's count is raised here for items that are already
                                       // selected.
                                       item.groupInfo = shopCarGroupInfo;

                                       if (item.isSelected) {
                                           item.groupInfo.selectedCount++;
                                       }

                                       if (item.instantDelivery == 1) {
                                           hasInstantProduct = true;
                                       }

                                       // 类型为 0 时修正为 1
                                       if (item.type == 0) {
                                           item.type = 1;
                                       }
                                   }
                               }
                           }
                       })
                       .map(new Func1<List<ShopCarGroupInfo>, List<ShopCarItemInfo>>() {
                           @Override
                           public List<ShopCarItemInfo> call(List<ShopCarGroupInfo> shopCarGroupInfos) {
                               // Flattens the groups into adapter rows: a header row (itemType 1,
                               // carrying the group title as productName) followed by that group's
                               // items. Example: groups of 2 and 1 items give 5 rows, [H1, a, b,
                               // H2, c].
                               List<ShopCarItemInfo> result = new ArrayList<>();

                               for (ShopCarGroupInfo shopCarGroupInfo : shopCarGroupInfos) {
                                   ShopCarItemInfo tagItem = new ShopCarItemInfo();
                                   tagItem.itemType = 1;
                                   tagItem.productName = shopCarGroupInfo.title;
                                   tagItem.groupInfo = shopCarGroupInfo;

                                   result.add(tagItem);
                                   result.addAll(shopCarGroupInfo.items);
                               }

                               return result;
                           }
                       })
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Action1<List<ShopCarItemInfo>>() {
                           @Override
                           public void call(List<ShopCarItemInfo> shopCarItemInfos) {
                               showData(shopCarItemInfos);
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                               loadFail(true);
                           }
                       });
    }

    /**
     * 网络加载数据
     */
    private void loadShopCarDataNet() {
        // Fetches the cart from the network and parses a flat list of items from the response
        // data; a missing data list is shown as an empty cart.
        mShopCarService.getShopCar().execute(new CommonCallback() {
            @Override
            public void onSuccess(ResultInfo response) {
                JsonElement json = response.getDataList();
                if (json == null) {
                    loadFail(true);
                } else {
                    List<ShopCarItemInfo> data = CommonUtil.getGson().fromJson(json, CommonUtil.getListTypeFromType(ShopCarItemInfo.class));
                    showData(data);
                }
            }
        });
    }

    // 加载失败
    private void loadFail(boolean isEmpty) {
        // isEmpty chooses between two states: the empty-cart text with a button that leads to
        // product selection, or a cleared text with a reload button.
        if (isEmpty) {
            tvFailInfo.setText(R.string.shopcar_is_empty);
            btnReload.setText(R.string.goto_select);
        } else {
            tvFailInfo.setText(null);
            btnReload.setText(R.string.load_fail);
        }
        // The tag carries isEmpty to onClick, which posts a tab switch in the empty case and
        // reloads from the network otherwise.
        btnReload.setTag(isEmpty);

        vsContent.setVisibility(View.GONE);
        rlLoadFail.setVisibility(View.VISIBLE);

        // With nothing shown, the selection count is reset and settlement and select-all are
        // turned off.
        selectedCount = 0;
        btnSettlement.setEnabled(false);
        cbSelectAll.setChecked(false);
    }

    // 显示数据
    private void showData(List<ShopCarItemInfo> infos) {
        // The adapter takes the list before the empty check, and calcTotalAmount runs in both
        // branches on the adapter's list.
        mAdapter.setData(infos);

        if ((infos == null) || infos.isEmpty()) {
            loadFail(true);
        } else {
            mAdapter.notifyDataSetChanged();
            vsContent.setDisplayedChild(1);
            vsContent.setVisibility(View.VISIBLE);
            rlLoadFail.setVisibility(View.GONE);
        }

        calcTotalAmount();
    }

    // 计算总金额
    private void calcTotalAmount() {
        // Totals are reset right away but refilled asynchronously. Selected item rows (itemType 0)
        // are filtered on the computation thread and summed on the main thread, so amount and
        // selectedCount are final only when the completion callback runs. Example: selected rows
        // with totals 1200 and 300 end with amount 1500 and selectedCount 2.
        amount = 0;
        selectedCount = 0;

        Observable.from(mAdapter.getDataList())
                  .subscribeOn(Schedulers.computation())
                  .filter(new Func1<ShopCarItemInfo, Boolean>() {
                      @Override
                      public Boolean call(ShopCarItemInfo shopCarItemInfo) {
                          return shopCarItemInfo.isSelected && shopCarItemInfo.itemType == 0;
                      }
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<ShopCarItemInfo>() {
                      @Override
                      public void call(ShopCarItemInfo shopCarItemInfo) {
                          amount += shopCarItemInfo.getTotalPrice();
                          selectedCount++;

                          // This runs once per selected row, so the instant-delivery box is left
                          // unchanged when nothing is selected.
                          cbInstantDelivery.setChecked(isAllInstantProductSelected());
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {

                      }
                  }, new Action0() {
                      @Override
                      public void call() {
                          // Completion syncs select-all and the price text, and enables settlement
                          // when any row was counted.
                          invalidateCheckedSelectedAll();
                          invalidateAmount();

                          if (selectedCount > 0) {
                              btnSettlement.setEnabled(true);
                          }
                      }
                  });
    }

    // 检查结算是否可用
    private void checkSettlementEnable() {
        if (selectedCount > 0) {
            btnSettlement.setEnabled(true);
        } else {
            btnSettlement.setEnabled(false);
        }
    }

    // 计算金额
    private void invalidateAmount() {
        mRenderUtil.setPrice(tvAmountPrice, amount, null);
    }

    // 检查选中是否为全选
    private void invalidateCheckedSelectedAll() {
        // A count of zero is never treated as all selected, even when the adapter is empty.
        // Group header rows are not items.
        int itemCount = 0;
        for (ShopCarItemInfo info : mAdapter.getDataList()) {
            itemCount += info.itemType == 0 ? 1 : 0;
        }
        // Example: two header rows and three item rows with selectedCount 3 give itemCount 3, so
        // the box is checked; selectedCount 2 leaves it unchecked.
        if (selectedCount > 0 && selectedCount == itemCount) {
            cbSelectAll.setChecked(true);
        } else {
            cbSelectAll.setChecked(false);
        }
    }

    // 删除
    private void deleteFromShopCar(final ShopCarItemInfo info) {
        // The same dialog manager shows a progress spinner, which both result callbacks dismiss.
        getPDM().showProgress(getBaseActivity());

        mShopCarService.deleteShopCarItemLocal(info).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (getPDM() != null) {
                    getPDM().dismiss();
                }

                // The position is taken before the group is changed, and is later used to find the
                // header row just above the item.
                int index = mAdapter.getDataList().indexOf(info);

                if (info.isSelected) {
                    info.groupInfo.selectedCount--;
                }
                info.groupInfo.items.remove(info);

                // When the removed item was its group's last one, the header sits at index - 1.
                // Removing index first keeps index - 1 pointing at the header, and both rows are
                // reported as one range of 2. Example: in rows [H1, a, H2, b], deleting b at 3
                // removes position 3, then position 2.
                if ((info.groupInfo.items.size() == 0) && (index > 0)) {
                    mAdapter.remove(index);
                    mAdapter.remove(index - 1);
                    mAdapter.notifyContentItemRangeRemoved(index - 1, 2);
                } else if (index == -1) {
                    mAdapter.remove(info);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.remove(index);
                    mAdapter.notifyDataSetChanged();
                }

                // Only a selected row added to the total, the count and the badge, so only then
                // are its line total and quantity taken back.
                if (info.isSelected) {
                    notifyShopCarBadgeChanged(-info.num, false);

                    amount -= info.getTotalPrice();
                    selectedCount--;
                    invalidateAmount();
                }

                if (isAllInstantProductSelected()) {
                    cbInstantDelivery.setChecked(true);
                } else {
                    cbInstantDelivery.setChecked(false);
                }

                // Deleting the last row switches to the empty state and clears both check boxes.
                if (mAdapter.getItemCount() == 0) {
                    loadFail(true);
                    cbInstantDelivery.setChecked(false);
                    cbSelectAll.setChecked(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (getPDM() != null) {
                    getPDM().dismiss();
                }
            }
        });
    }

    // 通知购物车数量变动
    private void notifyShopCarBadgeChanged(int num, boolean invalidateFromDB) {
        // MainActivity reads a change of 0 as "clear the badge".
        if (num != 0 || invalidateFromDB) {
            RxBus.getDefault().post(new BadgeCountEvent(BadgeCountEvent.WHICH_SHOPCAR, num, invalidateFromDB));
        }
    }

    // Counts the selected items again, in all and per group, after a change to many rows. Each
    // group's header row comes before its items.
    private void recount() {
        // Because each group's count is reset at its header row, the running group and total
        // counts set by selectAll, selectGroupAll and onGroupCheckedClick are replaced here by
        // what the row flags show; select-all and settlement then follow the new count.
        selectedCount = 0;
        for (ShopCarItemInfo info : mAdapter.getDataList()) {
            if (info.itemType == 1) {
                info.groupInfo.selectedCount = 0;
            } else if (info.isSelected) {
                selectedCount++;
                info.groupInfo.selectedCount++;
            }
        }
        invalidateCheckedSelectedAll();
        checkSettlementEnable();
    }

    // 前往确认订单页
    private void toSubmitOrder() {
        // Settlement runs only for a logged-in user, and the button stays disabled while the
        // selected rows are gathered, so a second tap cannot start another order screen.
        if (AppUtil.checkUserLogin(getBaseActivity(), true)) {
            btnSettlement.setEnabled(false);

            final ArrayList<ShopCarItemInfo> list = new ArrayList<>(mAdapter.getItemCount());
            Observable.from(mAdapter.getDataList())
                      .subscribeOn(Schedulers.computation())
                      .filter(new Func1<ShopCarItemInfo, Boolean>() {
                          @Override
                          public Boolean call(ShopCarItemInfo shopCarItemInfo) {
                              // Only selected rows with a positive quantity go to the order.
                              return shopCarItemInfo.isSelected && shopCarItemInfo.num > 0;
                          }
                      })
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Action1<ShopCarItemInfo>() {
                          @Override
                          public void call(ShopCarItemInfo shopCarItemInfo) {
                              list.add(shopCarItemInfo);
                          }
                      }, new Action1<Throwable>() {
                          @Override
                          public void call(Throwable throwable) {
                              btnSettlement.setEnabled(true);
                          }
                      }, new Action0() {
                          @Override
                          public void call() {
                              // An empty selection opens nothing; the button is enabled again on
                              // both the completion and the error path.
                              if (!list.isEmpty()) {
                                  startActivity(SubmitOrderActivity.createIntent(list));
                              }
                              btnSettlement.setEnabled(true);
                          }
                      });
        }
    }


    @OnClick({R.id.btn_settlement, R.id.cb_select_all, R.id.btn_reload, R.id.btn_back, R.id.cb_instant_delivery})
    public void onClick(View v) {
        // One handler serves all five bound views and tells them apart by identity; a check box's
        // isChecked already shows its new state when the click arrives.
        if (v == btnSettlement) {
            toSubmitOrder();
        } else if (v == cbSelectAll) {
            selectAll(cbSelectAll.isChecked());
        } else if (v == btnReload) {
            // The tag set by loadFail decides the action: true (empty cart) posts
            // SelectTabEvent(0), and anything else reloads from the network.
            if ((v.getTag() instanceof Boolean) && ((Boolean) v.getTag())) {
                RxBus.getDefault().post(new SelectTabEvent(0));
            } else {
                loadShopCarDataNet();
            }
        } else if (v == btnBack) {
            getActivity().onBackPressed();
        } else if (v == cbInstantDelivery) {
            if (cbInstantDelivery.isChecked()) {
                selectAllInstant();
            } else {
                unselectAllInstant();
            }
        }
    }

    /**
     * Returns true only when at least one item row is selected and no selected item row has
     * instantDelivery 0; unselected instant rows do not matter. Example: instant A selected,
     * instant B not and ordinary C not gives true, while selecting C gives false. It also
     * recomputes hasInstantProduct from the rows, and once that is false it returns false without
     * scanning.
     */
    private boolean isAllInstantProductSelected() {
        boolean result = false;

        if (hasInstantProduct) {
            hasInstantProduct = false;
            boolean allSelected = true;
            // This local counter hides the field of the same name, so the field is not changed
            // here.
            int selectedCount = 0;
            result = true;

            ShopCarItemInfo tempInfo;
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                tempInfo = mAdapter.getData(i);

                if (tempInfo.itemType == 1) {
                    continue;
                }
                // Header rows are skipped, and any nonzero instantDelivery counts as instant here.
                if (tempInfo.instantDelivery == 0) {
                    if (tempInfo.isSelected) {
                        allSelected = false;
                        selectedCount++;
                    }
                } else {
                    if (tempInfo.isSelected) {
                        selectedCount++;
                    }

                    hasInstantProduct = true;
                }
            }

            if ((selectedCount <= 0) || !allSelected) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Makes the selection exactly the instantDelivery 1 rows. Unselected ones are added, and every
     * other selected row, header rows included, is dropped; each change moves amount and the badge
     * by unit price times quantity. Example: an unselected instant row of 2 x 500 adds 1000 and 2
     * pieces, and a selected ordinary row of 1 x 300 removes 300 and 1 piece, so the badge moves
     * by 1.
     */
    private void selectAllInstant() {
        if (!hasInstantProduct) {
            CommonUtil.showToast(R.string.no_instant_delivery_product);
            cbInstantDelivery.setChecked(false);
        } else {
            int affectBadgeCount = 0;

            ShopCarItemInfo tempInfo;
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                tempInfo = mAdapter.getData(i);
                if (tempInfo.instantDelivery == 1) {
                    if (!tempInfo.isSelected) {
                        tempInfo.isSelected = true;
                        amount += (tempInfo.getRealPrice(true) * tempInfo.num);
                        affectBadgeCount += tempInfo.num;
                    }
                } else {
                    if (tempInfo.isSelected) {
                        tempInfo.isSelected = false;
                        amount -= (tempInfo.getRealPrice(true) * tempInfo.num);
                        affectBadgeCount -= tempInfo.num;
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
            invalidateAmount();
            // recount rebuilds the counts, because the loop above changed only the flags and
            // amount.
            recount();
            notifyShopCarBadgeChanged(affectBadgeCount, false);
        }
    }

    /**
     * Deselects every selected instantDelivery 1 row and takes its price and quantity off amount
     * and the badge; other rows keep their state.
     */
    private void unselectAllInstant() {
        int subBadgeCount = 0;

        ShopCarItemInfo tempInfo;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            tempInfo = mAdapter.getData(i);

            if ((tempInfo.instantDelivery == 1) && tempInfo.isSelected) {
                tempInfo.isSelected = false;
                subBadgeCount -= tempInfo.num;
                amount -= (tempInfo.getRealPrice(true) * tempInfo.num);
            }
        }

        mAdapter.notifyDataSetChanged();
        invalidateAmount();
        recount();

        // Select-all is cleared only when some instant quantity was removed.
        if (subBadgeCount < 0) {
            cbSelectAll.setChecked(false);
        }

        notifyShopCarBadgeChanged(subBadgeCount, false);
    }

    // 全选/取消全选
    private void selectAll(boolean select) {
        // amount restarts at 0; when selecting it collects every row's unit price times quantity,
        // and when clearing it stays 0. Only rows whose flag changes move the badge. Example: rows
        // of 2 x 500 unselected and 1 x 300 selected, with select true, give badge +2 and amount
        // 1300.
        amount = 0;
        int badgeCount = 0;

        ShopCarItemInfo tempInfo;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            tempInfo = mAdapter.getData(i);

            if (tempInfo.isSelected != select) {
                badgeCount += select ? tempInfo.num : -tempInfo.num;
                if (select) {
                    // These group counts are overwritten by recount below, which counts from the
                    // row flags.
                    tempInfo.groupInfo.selectedCount++;
                } else {
                    tempInfo.groupInfo.selectedCount--;
                }
            }

            tempInfo.isSelected = select;
            if (select) {
                amount += (tempInfo.getRealPrice(true) * tempInfo.num);
            }
        }

        mAdapter.notifyDataSetChanged();
        invalidateAmount();
        recount();
        // The badge moves by the pieces of the rows that changed: the table is written only on
        // pause, so it cannot be read again here.
        notifyShopCarBadgeChanged(badgeCount, false);
        if (select) {
            // The instant box follows the new selection only when selecting; clearing leaves
            // nothing selected, so the box is unchecked.
            cbInstantDelivery.setChecked(isAllInstantProductSelected());
        } else {
            cbInstantDelivery.setChecked(false);
        }
    }

    private void selectGroupAll(boolean select, ShopCarGroupInfo groupInfo) {
        int badgeCount = 0;

        // Only rows whose state changes move the totals and the badge, by the row's quantity.
        if (select) {
            for (ShopCarItemInfo item : groupInfo.items) {
                if (item.isSelected) {
                    continue;
                }

                item.isSelected = true;
                selectedCount++;

                amount += (item.num * item.getRealPrice(true));
                badgeCount += item.num;
            }
        } else {
            for (ShopCarItemInfo item : groupInfo.items) {
                if (!item.isSelected) {
                    continue;
                }

                item.isSelected = false;
                selectedCount--;

                amount -= (item.num * item.getRealPrice(true));
                badgeCount -= item.num;
            }
        }

        // recount then rebuilds selectedCount and the group counts from the flags, replacing the
        // running changes made above and by onGroupCheckedClick.
        mAdapter.notifyDataSetChanged();
        invalidateAmount();
        recount();

        notifyShopCarBadgeChanged(badgeCount, false);
    }

    /**
     * Takes a View visibility constant for the back button.
     */
    public void setBtnBackVisible(int visible) {
        btnBack.setVisibility(visible);
    }


    @Override
    public void onGroupCheckedClick(ShopCarAdapter.ShopCarGroupViewHolder holder) {
        // The group's check box already shows its new state; selectGroupAll makes the row changes.
        if (holder.cbChecked.isChecked()) {
            holder.info.selectedCount = holder.info.items.size();
            selectedCount++;
        } else {
            holder.info.selectedCount = 0;
            selectedCount--;
        }

        // 选择一个分组下的所有项
        selectGroupAll(holder.cbChecked.isChecked(), holder.info);
    }

    @Override
    public void onCheckedChanged(ShopCarAdapter.ShopCarViewHolder holder) {
        // Whether the group was fully selected is taken before the counts change, for comparison
        // afterwards; the row's isSelected is read as its new state.
        boolean isGroupAllSelected = holder.info.groupInfo.selectedCount == holder.info.groupInfo.items.size();

        // The row's line total moves the amount up or down, and its quantity moves the badge.
        int effectAmount = holder.info.getTotalPrice();
        if (holder.info.isSelected) {
            amount += effectAmount;
            selectedCount++;
            holder.info.groupInfo.selectedCount++;
            notifyShopCarBadgeChanged(holder.info.num, false);
        } else {
            amount -= effectAmount;
            cbSelectAll.setChecked(false);

            holder.info.groupInfo.selectedCount--;
            selectedCount--;

            notifyShopCarBadgeChanged(-holder.info.num, false);

            cbInstantDelivery.setChecked(false);
        }

        cbInstantDelivery.setChecked(isAllInstantProductSelected());

        // 检查是否需要刷新视图
        if (isGroupAllSelected != (holder.info.groupInfo.selectedCount == holder.info.groupInfo.items.size())) {
            // Example: a group of 3 with 2 selected goes from not full to full when the third is
            // checked, so the whole list is redrawn and the header check box can follow.
            mAdapter.notifyDataSetChanged();
        }

        // 重新计算总金额和选中的商品总排
        invalidateAmount();
        // Select-all and settlement are derived from the updated selectedCount.
        invalidateCheckedSelectedAll();
        checkSettlementEnable();
    }

    @Override
    public void onSub(ShopCarAdapter.ShopCarViewHolder holder) {
        // The row shows its line total.
        mAdapter.notifyItemChanged(holder.getAdapterPosition());
        // Each call stands for one piece: a selected row moves amount by one unit price and the
        // badge by 1. Example: a unit price of 500 turns an amount of 2000 into 1500.
        if (holder.info.isSelected) {
            amount -= holder.info.getRealPrice(true);
            invalidateAmount();
            notifyShopCarBadgeChanged(-1, false);
        }
    }

    @Override
    public void onAdd(ShopCarAdapter.ShopCarViewHolder holder) {
        mAdapter.notifyItemChanged(holder.getAdapterPosition());
        // Same as onSub, for one added piece.
        if (holder.info.isSelected) {
            amount += holder.info.getRealPrice(true);
            invalidateAmount();
            notifyShopCarBadgeChanged(1, false);
        }
    }

    @Override
    public void notifyNoMore(ShopCarAdapter.ShopCarViewHolder holder) {
        CommonUtil.showToast(R.string.product_not_enough);
    }

    @Override
    public void notifyDelete(final ShopCarAdapter.ShopCarViewHolder holder) {
        // A confirm dialog names the product; its confirm button starts the delete, which reuses
        // the same dialog manager to show progress.
        getPDM().setProgressShow(false)
                .setCancelButtonShow(true)
                .setConfirmButtonShow(true)
                .setMsg(getString(R.string.confirm_remove_product_from_shopcar, holder.info.productName))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFromShopCar(holder.info);
                    }
                })
                .show(getBaseActivity());
    }

    @Override
    public void onItemClick(ShopCarAdapter.ShopCarViewHolder holder) {
        if (holder.info.type == 3) {
            startActivity(HuoGuoDetailActivity.createIntent(holder.info.productId, true));
        } else {
            startActivity(ProductDetailActivity.createIntent(holder.info.productId, true));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the fields to the root view the base class returns; initOnCreateView also binds
        // when isCreate is true.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
