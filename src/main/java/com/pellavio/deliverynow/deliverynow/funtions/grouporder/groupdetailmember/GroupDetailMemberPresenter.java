/*
 * Drives the group detail member list with a header-footer list presenter typed to
 * GroupMemberResponse. It creates GroupDetailMemberHolderFactory for rows and
 * GroupDetailMemberInteractor for data, and it paints its root white after the base UI setup.
 * Header views come from the anonymous subclass in GroupDetailMemberActivity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;

public class GroupDetailMemberPresenter extends BaseHFLVRefreshPresenter<GroupMemberResponse, GroupDetailMemberHolderFactory, GroupDetailMemberInteractor> {

    public GroupDetailMemberPresenter(FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    protected GroupDetailMemberHolderFactory createHolderFactory() {
        return new GroupDetailMemberHolderFactory(getActivity());
    }

    @Override
    public void initUI(View root) {
        // super.initUI runs first, so the base setup is done before the background colour is
        // applied.
        super.initUI(root);
        setBackgroundResource(R.color.white);
    }

    @Override
    public GroupDetailMemberInteractor getDataInteractor() {
        // Builds a new interactor on every call, passing this presenter's view-data presenter and
        // task manager.
        return new GroupDetailMemberInteractor(getViewDataPresenter(), getTaskManager());
    }


    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    protected void handleSuccessDataReceived(GroupMemberResponse data) {

    }

    @Override
    protected int getDefaultNumberColumn() {
        return 0;
    }
}
