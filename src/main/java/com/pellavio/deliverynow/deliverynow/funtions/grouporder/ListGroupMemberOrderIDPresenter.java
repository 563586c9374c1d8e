package com.pellavio.deliverynow.deliverynow.funtions.grouporder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember.GroupMemberResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember.GroupMemberHolderFactory;
import com.pellavio.utils.FUtils;

/**
 * Refreshable list presenter for GroupMemberResponse data, with rows from GroupMemberHolderFactory
 * and data from GroupMemberOrderIDInteractor. Its initUI runs the base setup and then sets a white
 * background.
 */
public class ListGroupMemberOrderIDPresenter extends
        BaseHFLVRefreshPresenter<GroupMemberResponse,
                GroupMemberHolderFactory,
                GroupMemberOrderIDInteractor> {

    public ListGroupMemberOrderIDPresenter(FragmentActivity activity) {
        super(activity);
    }
    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @Override
    @NonNull
    protected GroupMemberHolderFactory createHolderFactory() {
        return new GroupMemberHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 0;
    }

    @Override
    protected void handleSuccessDataReceived(GroupMemberResponse data) {

    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }
}
