/*
 * Shows the user's delivery addresses as a paged list through RecyclerViewActivity, which calls
 * onLoadData for each page and the view-holder hooks for each row. Row taps are not handled in
 * place: the holder posts an AddressEvent on RxBus. The activity subscribes to these events in
 * onResume and drops the subscription in onPause, so it acts on them only while the screen is in
 * front. Adding or editing opens the address editor for a result, and a RESULT_OK from it reloads
 * the list. Delete and set-default call the server first and change the local list only on
 * success. When opened in select mode, a tap on a row's info area returns that address to the
 * caller.
 */
package com.alvadex.foodpost.main.person.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.RecyclerViewActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.main.diancan.activity.AddEditAddressActivity;
import com.alvadex.foodpost.main.other.pojo.AddressInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import rx.Subscription;
import rx.functions.Action1;

public class DeliveryAddressActivity extends RecyclerViewActivity<AddressInfo>
{

	private static final String EXTRA_IS_SELECT = "extraIsSelect";

	private static final int REQUEST_ADD = 1001;
	private static final int REQUEST_EDIT = 1002;

	/**
	 * Holds the row most recently bound with isDefaultAddr == 1, so setDefaultAddress can clear
	 * its flag when another address becomes the default. It stays null until such a row has been
	 * bound.
	 */
	private AddressInfo currentDefaultAddress;

	/**
	 * Read once in onCreate. When true, a tap on a row's info area finishes the screen with that
	 * address as its result.
	 */
	private boolean isSelectMode;
	private Subscription mAddressEventSubscription;

	public static final void start(@NonNull Activity context, boolean isSelect, int requestCode)
	{
		Intent intent = new Intent(context, DeliveryAddressActivity.class);
		intent.putExtra(EXTRA_IS_SELECT, isSelect);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * When started from a fragment, the result goes to that fragment's onActivityResult rather
	 * than to the host activity's.
	 */
	public static final void start(@NonNull Fragment fragment, boolean isSelect, int requestCode)
	{
		Intent intent = new Intent(fragment.getContext(), DeliveryAddressActivity.class);
		intent.putExtra(EXTRA_IS_SELECT, isSelect);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getContentViewId()
	{
		return R.layout.activity_delivery_address;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so both a newly added address and an edited one reload
		// the list.
		if(resultCode == RESULT_OK)
		{
			refresh(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		setTitle(R.string.delivery_address);
		// A missing extra means normal browsing rather than select mode.
		isSelectMode = getIntent().getBooleanExtra(EXTRA_IS_SELECT, false);

		initFooterView();
	}

	private void initFooterView()
	{
		// Passing rvContent as the parent with attachToRoot false gives the footer layout params
		// from the list without attaching it here.
		View footerView = getLayoutInflater().inflate(R.layout.layout_delivery_address_footer, rvContent, false);
		footerView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No address is passed, and the editor's result comes back under REQUEST_ADD.
				AddEditAddressActivity.start(DeliveryAddressActivity.this, null, REQUEST_ADD);
			}
		});
		setFooterView(footerView);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This subscribes on each resume and is released in onPause, so at most one subscription
		// is live. Row events posted while another screen is on top are not handled here.
		mAddressEventSubscription = RxBus.getDefault().toObserverable(AddressEvent.class).subscribe(new Action1<AddressEvent>()
		{
			@Override
			public void call(final AddressEvent addressEvent)
			{
				if (addressEvent.action == AddressEvent.ACTION_EDIT)
				{
					AddEditAddressActivity.start(DeliveryAddressActivity.this, addressEvent.addressInfo, REQUEST_EDIT);
				}
				else if (addressEvent.action == AddressEvent.ACTION_DELETE)
				{
					deleteAddress(addressEvent);
				}
				else if(addressEvent.action == AddressEvent.ACTION_SET_DEFAULT)
				{
					setDefaultAddress(addressEvent.addressInfo);
				}
				else if(addressEvent.action == AddressEvent.ACTION_ROOT && isSelectMode)
				{
					// ACTION_ROOT is ignored unless the screen was opened in select mode. The
					// chosen address goes back to the caller under the "data" key.
					Intent intent = new Intent();
					intent.putExtra("data", addressEvent.addressInfo);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (mAddressEventSubscription != null)
		{
			mAddressEventSubscription.unsubscribe();
			mAddressEventSubscription = null;
		}
	}

	@Override
	protected RequestCall onLoadData(int page, Callback<ResultInfo> callback)
	{
		// The request runs with the base class's callback and is returned, so the caller keeps a
		// handle on it.
		RequestCall call = new UserService().myDeliveryAddress(page);
		call.execute(callback);
		return call;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new DeliveryAddressViewHolder(getLayoutInflater().inflate(R.layout.item_delivery_address, parent, false));
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, AddressInfo info, int position)
	{
		DeliveryAddressViewHolder contentViewHolder = (DeliveryAddressViewHolder) viewHolder;
		// Binding the default row also records it as currentDefaultAddress, so the old default is
		// known when the user picks a new one.
		if(info.isDefaultAddr == 1)
		{
			contentViewHolder.cbDefault.setChecked(true);
			currentDefaultAddress = info;
		} else
		{
			contentViewHolder.cbDefault.setChecked(false);
		}
		contentViewHolder.info = info;
		contentViewHolder.position = position;
		contentViewHolder.tvName.setText(info.contactName);
		// Null parts become empty strings so "null" is never shown. For example, a null area and
		// an address of "12 Main St" display "12 Main St".
		String area = info.area == null ? "" : info.area;
		String address = info.address == null ? "" : info.address;
		contentViewHolder.tvAddress.setText(area + address);
		contentViewHolder.tvPhoneNumber.setText(info.phoneNumber);
	}

	/**
	 * The index comes from the event, which is the position recorded when the row was last bound.
	 * The item is removed from the list only after the server confirms the delete.
	 */
	private void deleteAddress(final AddressEvent event)
	{
		getPDM().showProgress(this);
		new UserService().deleteDeliveryAddress(event.addressInfo.addrId)
						 .execute(new CommonCallback(this)
					 {
						 @Override
						 public void onSuccess(ResultInfo response)
						 {
							 DeliveryAddressActivity.this.getRecyclerViewController().removeItem(event.position);
							 DeliveryAddressActivity.this.getRecyclerViewController().notifyDataChange();
						 }
					 });
	}

	private void setDefaultAddress(final AddressInfo info)
	{
		getPDM().showProgress(this);
		// Only the address id and the last two arguments carry values; every other field is passed
		// as null.
		new UserService().modifyDeliveryAddress(info.addrId,
												null,
												null,
												null,
												null,
												null,
												null,
												null,
												-2,
												true)
						 .execute(new CommonCallback(this)
					 {
						 @Override
						 public void onSuccess(ResultInfo response)
						 {
							 // Example: A is the current default and B's checkbox is tapped. On
							 // success, A.isDefaultAddr becomes 0 and B's becomes 1, and the
							 // redraw rebinds B as currentDefaultAddress. Tapping the current
							 // default again leaves its flag at 1.
							 if(currentDefaultAddress != null && info != currentDefaultAddress)
							 {
								 currentDefaultAddress.isDefaultAddr = 0;
							 }
							 info.isDefaultAddr = 1;
							 DeliveryAddressActivity.this.getRecyclerViewController().notifyDataChange();
						 }
					 });
	}

	static class DeliveryAddressViewHolder extends RecyclerView.ViewHolder
	{

		@BindView(R.id.tv_name)
		TextView tvName;
		@BindView(R.id.tv_phone_number)
		TextView tvPhoneNumber;
		@BindView(R.id.tv_address)
		TextView tvAddress;
		@BindView(R.id.cb_default)
		AppCompatCheckBox cbDefault;
		@BindView(R.id.btn_delete_address)
		Button btnDeleteAddress;
		@BindView(R.id.divider)
		View divider;
		@BindView(R.id.btn_edit_address)
		Button btnEditAddress;

		/**
		 * Set in onBindViewHolder, so a click can report which item and list index it belongs to.
		 */
		public int position;
		public AddressInfo info;


		DeliveryAddressViewHolder(View view)
		{
			super(view);
			ButterKnife.bind(this, view);
		}

		@OnClick({R.id.cb_default, R.id.btn_delete_address, R.id.btn_edit_address, R.id.container_info})
		public void onClick(View view)
		{
			// Three views are matched by identity against the bound fields. The info container has
			// no field, so it is matched by id.
			if (view == btnDeleteAddress)
			{
				RxBus.getDefault().post(new AddressEvent(info, AddressEvent.ACTION_DELETE, position));
			}
			else if(view == btnEditAddress)
			{
				RxBus.getDefault().post(new AddressEvent(info, AddressEvent.ACTION_EDIT, position));
			}
			else if(view == cbDefault)
			{
				RxBus.getDefault().post(new AddressEvent(info, AddressEvent.ACTION_SET_DEFAULT, position));
			}
			else if(view.getId() == R.id.container_info)
			{
				RxBus.getDefault().post(new AddressEvent(info, AddressEvent.ACTION_ROOT, position));
			}
		}
	}

	/**
	 * Carries a row's address, action code and list index from the holder to the subscriber set up
	 * in onResume. The action codes are compared with ==.
	 */
	static class AddressEvent
	{
		static int ACTION_ROOT = 0;
		static int ACTION_DELETE = 1;
		static int ACTION_SET_DEFAULT = 2;
		static int ACTION_EDIT = 3;
		public AddressInfo addressInfo;
		public int action;
		public int position;

		AddressEvent(AddressInfo info, int action, int position)
		{
			this.addressInfo = info;
			this.action = action;
			this.position = position;
		}
	}
}
