/*
 * Renders one contact address as a numbered heading above an EditText holding street, district and
 * city. Tapping the field reports this holder, its position and its data to the AddressViewEvent
 * listener through onRequestChangeAddress. The report is sent only while isEventAlive returns
 * true.
 */
package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.hodel;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.AddressViewEvent;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.ContactAddress;
import com.pellavio.utils.UtilFuntions;

public class AddressViewHolder extends BaseRvViewHolder<ContactAddress, AddressViewEvent, BaseRvViewHolderFactory> {

	public static final int LAYOUT_ID = R.layout.item_address_info;
	
	TextView txtAddressName;
	EditText edtAddress;

	public AddressViewHolder(ViewGroup parentView, @LayoutRes int layoutId) {
		super(parentView, layoutId);
	}

	@Override
	protected void initView() {
		txtAddressName = (TextView) findViewById(R.id.txtAddressName);
		edtAddress = (EditText) findViewById(com.pellavio.tablenow.R.id.edtAddress);
	}

	@Override
	protected void renderData(final ContactAddress data, final int position) {
		// Positions are zero-based, so the first row gets 1 formatted into the string resource,
		// the second 2, and so on.
		txtAddressName.setText(String.format(UtilFuntions.getString(R.string.text_address_number_info_view), position + 1));
		// Example: address "12 Main", district "D1" and city "C" give "12 Main D1 C";
		// String.format writes any null field as the text "null".
		edtAddress.setText(String.format("%s %s %s", data.address, data.districtName, data.cityName));
		// The listener is replaced on each bind so the captured position and data match the row
		// being shown.
		edtAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isEventAlive is false the tap is dropped and nothing is reported.
				if (isEventAlive()) {
					getEvent().onRequestChangeAddress(AddressViewHolder.this, position, data);
				}
			}
		});
	}
}
