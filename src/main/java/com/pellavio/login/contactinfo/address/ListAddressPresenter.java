/*
 * Turns a user profile, or a plain phone list, into AddressItem rows and opens the next screen
 * when a row is tapped. A profile response appends one phone row (view type 1) per phone.
 * setListPhone instead rebuilds the list as a short preview that ends in a "show more" row.
 * Tapping a phone row opens AddressDetailActivity for that phone; tapping the "show more" row
 * opens AddressManagerActivity.
 */
package com.pellavio.login.contactinfo.address;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.view.BaseSimpleListViewPresenter;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Phone;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.contactinfo.address.model.AddressItem;
import com.pellavio.login.contactinfo.address.viewfactory.AddressViewHolderFactory;

import java.util.ArrayList;

public class ListAddressPresenter extends BaseSimpleListViewPresenter<UserProfileResponse, AddressViewHolderFactory> {


	public ListAddressPresenter(FragmentActivity activity) {
		super(activity);
	}

	@Override
	@NonNull
	protected AddressViewHolderFactory createHolderFactory() {
		return new AddressViewHolderFactory(getActivity());
	}

	@Override
	public void initData() {

	}

	@Override
	protected void handleSuccessDataReceived(UserProfileResponse response) {
		// Rows are only appended here, with no clear first, so any rows already in data stay ahead
		// of them.
		LoginUser loginUser = response.getUser();

		if (loginUser != null && loginUser.getPhones() != null && loginUser.getPhones() != null) {
			for (Phone item : loginUser.getPhones()) {
				// view type 1: phone item
				addData(new AddressItem(item, 1));
			}
		}
	}

	@Override
	public void onItemClicked(View v, int pos, Object object) {
		if (data.get(pos) instanceof AddressItem) {
			AddressItem phoneItem = (AddressItem) data.get(pos);
			if (phoneItem.getViewType() == 1 && phoneItem.phone != null) {
				Intent intent = new Intent(getActivity(), AddressDetailActivity.class);
				// The key must match AddressDetailActivity.EXTRAPHONEDATA, which the detail screen
				// uses to read the phone back.
				intent.putExtra("phone_data", phoneItem.phone);
				getActivity().startActivity(intent);
			}else if (phoneItem.getViewType() == AddressItem.PHONEMANAGERITEM){
				// view type 61: "show more" item
				Intent intent = new Intent(getActivity(), AddressManagerActivity.class);
				getActivity().startActivity(intent);
			}
		}


	}

	public void setListPhone(ArrayList<Phone> listPhone) {
		try {
			// Example: three phones give phone 1, phone 2 and the "show more" row; a null or empty
			// list gives only the "show more" row.
			data.clear();
			int count = 0;
			if (listPhone != null) {
				// show at most two phones, followed by a "show more" item
				for (Phone item : listPhone) {
					count++;
					addData(new AddressItem(item, 1));
					if (count == 2) {
						break;
					}
				}
			}
			addData(new AddressItem(null, AddressItem.PHONEMANAGERITEM));
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getDefaultNumberColumn() {
		return 1;
	}
}
