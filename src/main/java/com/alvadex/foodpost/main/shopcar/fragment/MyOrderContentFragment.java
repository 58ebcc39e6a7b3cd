/*
 * Shows one tab of the user's orders, filtered by an integer status taken from the fragment
 * arguments, on top of RecyclerViewFragment's paging list. Pages come from UserService.myOrder,
 * and each parsed page publishes the server's total as an OrderCountEvent on RxBus. Each row shows
 * the status title, price, creation time and a nested product list. Taps on rows, product rows and
 * buttons do not call the fragment directly: the view holder posts an OrderEvent, and the fragment
 * listens for it only between onResume and onPause. A delete or confirm first asks for
 * confirmation and then calls ShopCarService; on success it removes the order locally and reposts
 * a decremented count.
 */
package com.alvadex.foodpost.main.shopcar.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.fragment.RecyclerViewFragment;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.ClickableViewHolder;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.main.other.pojo.OrderInfo;
import com.alvadex.foodpost.main.other.utils.CompatUtil;
import com.alvadex.foodpost.main.other.utils.RenderUtil;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.alvadex.foodpost.main.shopcar.activity.OrderDetailActivity;
import com.alvadex.foodpost.main.shopcar.adapter.OrderProductAdapter;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MyOrderContentFragment extends RecyclerViewFragment<OrderInfo> {
    /**
     * This is the argument key for the status. The same int filters the request, indexes
     * R.array.order_state and chooses which buttons are shown.
     */
    public static final String EXTRA_STATUS = "extraStatus";
    private int status;
    private int realPriceColor;
    private String statusTitle;
    /**
     * Holds the total last reported by the server and is decremented locally after each successful
     * delete or confirm.
     */
    private int count;

    private RenderUtil mRenderUtil;

    /**
     * This is non-null only while the fragment is resumed.
     */
    private Subscription orderEventSubscription;
    /**
     * Stays false until the first onResume, so the first resume does not trigger a second load.
     */
    private boolean resumedBefore;

    @Override
    public void onResume() {
        super.onResume();
        // Coming back, the orders are loaded again: one may have been paid, cancelled or
        // confirmed on its detail screen or moved to another tab.
        if (resumedBefore) {
            onRefresh();
        }
        resumedBefore = true;
        // A new subscription is made on every resume. Each event is routed by its action code, and
        // any other code is ignored.
        orderEventSubscription = RxBus.getDefault().toObserverable(OrderEvent.class).subscribe(new Action1<OrderEvent>() {
            @Override
            public void call(final OrderEvent orderEvent) {
                if (orderEvent.action == OrderEvent.ACTION_ITEM) {
                    startOrderDetail(orderEvent.order);
                } else if (orderEvent.action == OrderEvent.ACTION_DELETE) {
                    deleteOrder(orderEvent.order);
                } else if (orderEvent.action == OrderEvent.ACTION_CONFIRM) {
                    confirmOrder(orderEvent.order);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling the field after unsubscribing keeps a repeated pause from unsubscribing twice.
        if (orderEventSubscription != null) {
            orderEventSubscription.unsubscribe();
            orderEventSubscription = null;
        }
    }

    @Override
    protected void init() {
        super.init();

        // getInt returns 0 if the key is absent. The value must be a valid index into the
        // order_state array, or the next line throws.
        status = getArguments().getInt(EXTRA_STATUS);
        statusTitle = getResources().getStringArray(R.array.order_state)[status];
        realPriceColor = CompatUtil.getColor(getActivity(), R.color.btn_purple);

        mRenderUtil = new RenderUtil(getContext());

        rvContent.setEnabled(false);
    }

    @Override
    protected List<OrderInfo> parseList(ResultInfo result) {
        // The server total is cast to int and posted on every parse, including loads of later
        // pages.
        count = (int) result.getDataCount();
        RxBus.getDefault().post(new OrderCountEvent(status, count));

        return super.parseList(result);
    }

    @Override
    protected RequestCall onLoadData(int curPage, Callback<ResultInfo> callback) {
        // The request is started here, and the call is returned so the caller holds a handle to
        // it.
        RequestCall request = new UserService().myOrder(curPage, status);
        request.execute(callback);
        return request;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyOrderViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, OrderInfo orderInfo, int position) {
        final MyOrderViewHolder viewHolder = (MyOrderViewHolder) holder;
        // Holders are reused, so the order must be stored on every bind; otherwise a click would
        // post the order that was shown earlier.
        viewHolder.info = orderInfo;

        //订单状态
        viewHolder.tvOrderStatus.setText(statusTitle);
        //订单金额
        mRenderUtil.setPriceSameSizeColor(viewHolder.tvRealAmountPrice, orderInfo.realPrice, realPriceColor);
        //创建时间
        viewHolder.tvOrderTime.setText(CommonUtil.getFullTimestrampPHP(orderInfo.createTime));

        // Status 1 or 4 shows only delete, and 2 shows only confirm. Any other value, for example
        // 3, hides both buttons.
        if (status == 1 || status == 4) {
            viewHolder.btnDeleteOrder.setVisibility(View.VISIBLE);
            viewHolder.btnConfirmOrder.setVisibility(View.GONE);
        } else if (status == 2) {
            viewHolder.btnDeleteOrder.setVisibility(View.GONE);
            viewHolder.btnConfirmOrder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnDeleteOrder.setVisibility(View.GONE);
            viewHolder.btnConfirmOrder.setVisibility(View.GONE);
        }

        // The nested adapter is built once per holder. On later binds it is given the new product
        // list. Its click listener stays the holder itself, which reads the current info.
        if (viewHolder.rvProduct.getAdapter() == null) {
            viewHolder.rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
            OrderProductAdapter productAdapter = new OrderProductAdapter(getActivity(), orderInfo.products);
            viewHolder.rvProduct.setAdapter(productAdapter);
            productAdapter.setViewHolderClickListener(viewHolder);
        } else {
            OrderProductAdapter productAdapter = (OrderProductAdapter) viewHolder.rvProduct.getAdapter();
            productAdapter.setData(orderInfo.products);
            productAdapter.notifyDataSetChanged();
        }
    }

    private void startOrderDetail(OrderInfo order) {
        // Only the order number is passed, so the detail screen works from that number alone.
        startActivity(OrderDetailActivity.createIntent(order.orderNo));
    }

    private void confirmOrder(final OrderInfo order) {
        // Shows a yes/no dialog without a spinner. The confirm request is sent only if the user
        // presses confirm.
        getPDM()
                .setMsg(R.string.confirm_confirm_order)
                .setProgressShow(false)
                .setConfirmButtonShow(true)
                .setCancelButtonShow(true)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doConfirmOrder(order);
                    }
                })
                .show(getBaseActivity());
    }

    private void doConfirmOrder(final OrderInfo order) {
        // The dialog switches to a progress state while the request runs.
        getPDM().showProgress(getBaseActivity());
        new ShopCarService().confirmOrder(order.orderNo).execute(new CommonCallback(getBaseActivity()) {
            @Override
            public void onSuccess(ResultInfo response) {
                // The list is updated locally instead of being reloaded. If the last order is
                // removed, the empty state is shown.
                getRecyclerViewController().removeItem(order);
                getRecyclerViewController().notifyDataChange();

                if (getRecyclerViewController().getData().isEmpty()) {
                    getRecyclerViewController().showEmpty();
                }

                // The total is decremented locally and reposted with this tab's status, e.g. 5
                // becomes 4, so listeners see the new total without a reload.
                count--;
                RxBus.getDefault().post(new OrderCountEvent(status, count));
            }
        });
    }

    private void deleteOrder(final OrderInfo order) {
        getPDM()
                .setMsg(R.string.confirm_delete_order)
                .setProgressShow(false)
                .setConfirmButtonShow(true)
                .setCancelButtonShow(true)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDeleteOrder(order);
                    }
                })
                .show(getBaseActivity());
    }

    /**
     * Same flow as doConfirmOrder, but it sends a delete request for the order number instead.
     */
    private void doDeleteOrder(final OrderInfo order) {
        getPDM().showProgress(getBaseActivity());
        new ShopCarService().deleteOrder(order.orderNo).execute(new CommonCallback(getBaseActivity()) {
            @Override
            public void onSuccess(ResultInfo response) {
                getRecyclerViewController().removeItem(order);
                getRecyclerViewController().notifyDataChange();

                if (getRecyclerViewController().getData().isEmpty()) {
                    getRecyclerViewController().showEmpty();
                }

                count--;
                RxBus.getDefault().post(new OrderCountEvent(status, count));
            }
        });
    }

    /**
     * The holder also acts as the product adapter's click listener, so tapping any product row
     * opens the order it belongs to.
     */
    protected static class MyOrderViewHolder extends ClickableViewHolder implements OnViewHolderClickListener<OrderProductAdapter.OrderProductViewHolder> {
        @BindView(R.id.label_order_time)
        TextView labelOrderTime;
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;

        @BindView(R.id.tv_order_status)
        TextView tvOrderStatus;
        @BindView(R.id.label_real_amount)
        TextView labelRealAmount;
        @BindView(R.id.tv_real_amount_price)
        BabushkaText tvRealAmountPrice;

        @BindView(R.id.btn_delete_order)
        Button btnDeleteOrder;
        @BindView(R.id.btn_confirm_order)
        Button btnConfirmOrder;

        @BindView(R.id.rv_product)
        RecyclerView rvProduct;

        OrderInfo info;

        /**
         * Binding must happen before the listeners are attached, because the button fields are
         * null until then.
         */
        public MyOrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            btnDeleteOrder.setOnClickListener(this);
            btnConfirmOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Views are compared by identity, and a click from any other view posts nothing.
            if (v == itemView) {
                RxBus.getDefault().post(new OrderEvent(OrderEvent.ACTION_ITEM, info));
            } else if (v == btnDeleteOrder) {
                RxBus.getDefault().post(new OrderEvent(OrderEvent.ACTION_DELETE, info));
            } else if (v == btnConfirmOrder) {
                RxBus.getDefault().post(new OrderEvent(OrderEvent.ACTION_CONFIRM, info));
            }
        }

        @Override
        public void OnViewHolderClick(OrderProductAdapter.OrderProductViewHolder viewHolder) {
            RxBus.getDefault().post(new OrderEvent(OrderEvent.ACTION_ITEM, info));
        }
    }

    /**
     * Carries a tap from a row to the resumed fragment. The action codes match the branches in
     * onResume.
     */
    public static class OrderEvent {
        public static final int ACTION_ITEM = 0;
        public static final int ACTION_DELETE = 1;
        public static final int ACTION_CONFIRM = 2;

        public int action;
        public OrderInfo order;

        /**
         * The order must not be null, because every handler reads order.orderNo.
         */
        public OrderEvent(int action, @NonNull OrderInfo order) {
            this.action = action;
            this.order = order;
        }
    }

    /**
     * Includes the status so listeners can tell which tab a total belongs to.
     */
    public static class OrderCountEvent {
        public int status;
        public int count;

        public OrderCountEvent(int status, int count) {
            this.status = status;
            this.count = count;
        }
    }
}
