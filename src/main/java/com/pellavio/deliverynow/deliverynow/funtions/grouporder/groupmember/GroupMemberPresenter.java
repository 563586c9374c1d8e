/*
 * Drives the group member list with a header-footer list presenter typed to
 * ListGroupMemberResponse. It creates GroupMemberHolderFactory for rows and paints its root white
 * after the base UI setup. The app-bar header comes from the anonymous subclass in
 * GroupMemberActivity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;

public class GroupMemberPresenter extends BaseHFLVRefreshPresenter<ListGroupMemberResponse, GroupMemberHolderFactory, GroupMemberInteractor> {

    public GroupMemberPresenter(FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    protected GroupMemberHolderFactory createHolderFactory() {
        return new GroupMemberHolderFactory(getActivity());
    }

    @Override
    public void initUI(View root) {
        super.initUI(root);
        // Applied after super.initUI, so the base setup runs before the background colour is set.
        setBackgroundResource(R.color.white);
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    protected void handleSuccessDataReceived(ListGroupMemberResponse data) {

    }

    @Override
    protected int getDefaultNumberColumn() {
        return 0;
    }
}
