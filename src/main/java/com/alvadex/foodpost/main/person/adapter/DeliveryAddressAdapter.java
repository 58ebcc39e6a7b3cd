/*
 * Feeds a list of AddressInfo into a header/footer RecyclerView adapter. There are no header rows
 * and one footer row, which is inflated from layout_delivery_address_footer. Each content row
 * fills its DeliveryAddressViewHolder with the contact name, the phone number, area and address
 * joined into one string, and the default flag on the checkbox. Clicks on the checkbox and the two
 * buttons all reach the holder's single onClick.
 */
package com.alvadex.foodpost.main.person.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.alvadex.foodpost.frame.utils.HeaderFooterRecyclerViewAdapter;
import com.alvadex.foodpost.main.other.pojo.AddressInfo;

public class DeliveryAddressAdapter extends HeaderFooterRecyclerViewAdapter<DeliveryAddressAdapter.DeliveryAddressViewHolder, AddressInfo> {
    private LayoutInflater mInflater;

    public DeliveryAddressAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected int getHeaderItemCount() {
        // With zero header rows, this adapter has no header view holder to create.
        return 0;
    }

    @Override
    protected int getFooterItemCount() {
        // Exactly one footer row, shown after the address rows.
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract, and the
        // footer needs no bound fields.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.layout_delivery_address_footer, parent, false)) {};
    }

    @Override
    protected DeliveryAddressAdapter.DeliveryAddressViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        return new DeliveryAddressAdapter.DeliveryAddressViewHolder(mInflater.inflate(R.layout.item_delivery_address, parent, false));
    }

    @Override
    protected void onBindContentItemViewHolder(DeliveryAddressAdapter.DeliveryAddressViewHolder contentViewHolder, int position) {
        AddressInfo item = getData(position);

        // Only the value 1 marks the default address; 0 or any other value unchecks the box. Both
        // branches are needed because holders are recycled, so a box checked for an earlier item
        // would otherwise stay checked.
        if (item.isDefaultAddr == 1)
            contentViewHolder.cbDefault.setChecked(true);
        else
            contentViewHolder.cbDefault.setChecked(false);

        contentViewHolder.tvName.setText(item.contactName);

        // Null parts become empty strings so the concatenation never shows "null". For example,
        // area null and address "12 Main St" display "12 Main St". There is no separator between
        // area and address.
        String area = (item.area == null) ? "" : item.area;
        String address = (item.address == null) ? "" : item.address;
        contentViewHolder.tvAddress.setText(area + address);
        contentViewHolder.tvPhoneNumber.setText(item.phoneNumber);
    }

    static class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {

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

        DeliveryAddressViewHolder(View itemView) {
            super(itemView);
            // Binding comes after super so that itemView is already set on the holder.
            ButterKnife.bind(this,itemView);
        }

        /**
         * One handler serves three views and tells them apart by identity against the bound
         * fields. The trailing comma in the id array is legal Java.
         */
        @OnClick({R.id.btn_delete_address,
                R.id.btn_edit_address,
                R.id.cb_default,})
        public void onClick(View view) {
            if(view == btnDeleteAddress) {
            } else if(view == btnEditAddress) {
            } else if (view == cbDefault){
            }
        }
    }
}
