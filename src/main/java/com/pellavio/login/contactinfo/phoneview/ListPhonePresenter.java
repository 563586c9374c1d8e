/*
 * Feeds a one-column list of PhoneItem rows built from Phone objects and opens PhoneDetailActivity
 * when a phone row is tapped. The rows come either from a profile response or from a list set
 * directly. handleSuccessDataReceived replaces the rows with every phone on the user. setListPhone
 * keeps at most two phones and then notifies the adapter.
 */
package com.pellavio.login.contactinfo.phoneview;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.view.BaseSimpleListViewPresenter;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Phone;
import com.pellavio.login.cloud.response.UserProfileResponse;

import java.util.ArrayList;

public class ListPhonePresenter extends BaseSimpleListViewPresenter<UserProfileResponse, PhoneViewHolderFactory> {

    public ListPhonePresenter(FragmentActivity host) {
        super(host);
    }

    @NonNull
    @Override
    protected PhoneViewHolderFactory createHolderFactory() {
        return new PhoneViewHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void handleSuccessDataReceived(UserProfileResponse cloudResponse) {
        LoginUser loginUser = cloudResponse.getUser();
        if (loginUser != null && loginUser.getPhones() != null && loginUser.getPhones() != null) {
            // Clears the old rows first, so a repeated load replaces the list instead of appending
            // to it.
            if (data != null) {
                data.clear();
            }
            for (Phone phone : loginUser.getPhones()) {
                addData(new PhoneItem(phone, PhoneItem.TYPE_PHONE));
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {
        // The row is read from this.data at the clicked position. Only a PhoneItem of TYPE_PHONE
        // that holds a phone opens the detail screen, with the phone passed as the "phone_data"
        // extra.
        Object object = this.data.get(position);
        if (PhoneItem.class.isInstance(object)) {
            PhoneItem phoneItem = (PhoneItem) object;
            if (phoneItem.getViewType() == PhoneItem.TYPE_PHONE && phoneItem.phone != null) {
                Intent intent = new Intent(getActivity(), PhoneDetailActivity.class);
                intent.putExtra("phone_data", phoneItem.phone);
                getActivity().startActivity(intent);
            }
        }
    }

    public void setListPhone(ArrayList<Phone> listPhone) {
        try {
            data.clear();
            int index =0;
            if (listPhone != null) {
                // Only the first two phones are shown
                for (Phone item : listPhone) {
                    // index is counted after each add. With five phones it reaches 2 after the
                    // second add and the loop breaks, so phones three to five get no row.
                    index ++;
                    addData(new PhoneItem(item, PhoneItem.TYPE_PHONE));
                    if(index == 2){
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
