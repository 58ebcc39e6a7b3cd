/*
 * Lets the user pick one of the recharge amounts loaded from the server, shown in a two-column
 * grid. onCreate sets up the grid and sends the options request. The success callback parses the
 * list and installs the adapter, which tracks both the selected option and the holder showing it.
 * The recharge button reads that selection and starts the pay screen for a result. A RESULT_OK
 * reply under the matching request code closes this screen as well.
 */
package com.alvadex.foodpost.main.person.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.ClickableViewHolder;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.main.other.OtherService;
import com.alvadex.foodpost.main.other.pojo.RechargeOption;
import com.alvadex.foodpost.main.other.utils.SpacesItemDecoration;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * Description：充值页面
 */
public class RechargeActivity extends BaseBackableActivity {
    @BindView(R.id.rv_content) RecyclerView rvContent;
    @BindView(R.id.btn_rechart_now) Button btnRechartNow;

    /**
     * This request code ties the pay screen's result back to this screen in onActivityResult.
     */
    private final int REQUEST_PAY = 10001;

    /**
     * Stays null until options load, and onClick treats null the same as having nothing selected.
     */
    private RechargeOptionsAdapter mAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_PAY) {
            finish();   // 充值成功，结束此页
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rechart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated fields are bound here, before the setup below reads rvContent.
        ButterKnife.bind(this);

        setTitle(R.string.recharge);
        int spacingWidth = getResources().getDimensionPixelSize(R.dimen.content_margin_x_big);
        rvContent.setLayoutManager(new GridLayoutManager(this, 2));
        // The decoration gets the same span count of 2 as the layout manager, with spacing in
        // pixels from a dimension resource.
        rvContent.addItemDecoration(new SpacesItemDecoration(2, spacingWidth, true));

        loadDataFromNet();
    }

    private void loadDataFromNet() {
        getPDM().showProgress(this);
        new OtherService().getRecharge().execute(new CommonCallback(this) {
            @Override
            public void onSuccess(ResultInfo response) {
                JsonElement je = response.getDataList();
                // If the response has no list, no adapter is set, so the grid stays empty and the
                // button keeps showing the select-option toast.
                if (je != null) {
                    // The shared Gson parses the element into a List of RechargeOption using a
                    // list type built from the element class.
                    List<RechargeOption> data = CommonUtil.getGson().fromJson(je, CommonUtil.getListTypeFromType(RechargeOption.class));
                    mAdapter = new RechargeOptionsAdapter(RechargeActivity.this, data);
                    rvContent.setAdapter(mAdapter);
                }
            }
        });
    }

    @OnClick(R.id.btn_rechart_now)
    public void onClick() {
        // A missing adapter and an adapter with no selection both produce the same prompt.
        if (mAdapter == null) {
            CommonUtil.showToast(R.string.select_your_rechart_option);
        } else {
            RechargeOption option = mAdapter.getCurrentSelectedOption();
            if (option == null) {
                CommonUtil.showToast(R.string.select_your_rechart_option);
            } else {
                startActivityForResult(RechargePayActivity.createIntent(option), REQUEST_PAY);
            }
        }
    }

    /**
     * Keeps the option it currently shows, so a click can report the chosen option without looking
     * up a position.
     */
    static class RechargeOptionsViewHolder extends ClickableViewHolder {
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_description) TextView tvDescription;
        RechargeOption option;

        public RechargeOptionsViewHolder(View itemView, OnViewHolderClickListener<RechargeOptionsViewHolder> listener) {
            super(itemView, listener);
            // Binds the row's text views from the inflated item view rather than from an activity.
            ButterKnife.bind(this, itemView);
        }
    }

    static class RechargeOptionsAdapter extends RecyclerView.Adapter<RechargeOptionsViewHolder> implements OnViewHolderClickListener<RechargeOptionsViewHolder> {
        private LayoutInflater inflater;
        private List<RechargeOption> data;
        /**
         * The selection is held twice: the option is compared during binding, and the holder lets
         * a click unselect the previous row directly.
         */
        private RechargeOption currentSelectedOption;
        private RechargeOptionsViewHolder currentSelectedViewHolder;

        public RechargeOptionsAdapter(@NonNull Context context, List<RechargeOption> data) {
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }

        public RechargeOption getCurrentSelectedOption() {
            return currentSelectedOption;
        }

        @Override
        public RechargeOptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The adapter passes itself as the click listener, so clicks on any row reach
            // OnViewHolderClick.
            return new RechargeOptionsViewHolder(inflater.inflate(R.layout.item_recharge_option, parent, false), this);
        }

        @Override
        public void onBindViewHolder(RechargeOptionsViewHolder holder, int position) {
            RechargeOption option = data.get(position);
            holder.option = option;

            Resources resource = inflater.getContext().getResources();
            // Amounts are divided by 100 with integer division, so a rechargeMoney of 5050 shows
            // as "50".
            holder.tvName.setText(resource.getString(R.string.yuan_, String.valueOf(option.rechargeMoney / 100)));
            // When giveMoney is null the description is cleared, so a recycled row does not keep
            // another option's text.
            if (option.giveMoney != null) {
                holder.tvDescription.setText(resource.getString(R.string.give_money_now_, String.valueOf(option.giveMoney / 100)));
            } else {
                holder.tvDescription.setText(null);
            }

            // initiate currentSelectedOption
            if (currentSelectedOption == null) {
                // The default is set only while nothing is selected and row 0 is being bound, so
                // the first option becomes selected the first time its row binds.
                if (position == 0) {
                    currentSelectedOption = option;
                }
            }

            // Options are compared by reference. Every bound row has its selected state set one
            // way or the other, because recycled holders keep their previous state.
            if (currentSelectedOption == option) {
                currentSelectedViewHolder = holder;
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public void OnViewHolderClick(RechargeOptionsViewHolder holder) {
            // The previous row is unselected only if it is a different holder, so clicking the
            // selected row again just confirms it.
            if (currentSelectedViewHolder != holder) {
                if (currentSelectedViewHolder != null) {
                    currentSelectedViewHolder.itemView.setSelected(false);
                }
            }
            currentSelectedViewHolder = holder;
            // The option is taken from the holder, the value that getCurrentSelectedOption later
            // returns to the button handler.
            currentSelectedOption = holder.option;
            holder.itemView.setSelected(true);
        }
    }
}
