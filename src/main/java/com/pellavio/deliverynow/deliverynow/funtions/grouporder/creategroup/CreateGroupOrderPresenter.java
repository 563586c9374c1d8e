/*
 * Sets up a refreshable list screen for building a group order. It supplies a holder factory for
 * member rows and a data interactor built from this presenter's own helpers, and it lays the rows
 * out in one column on a white background.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;

public class CreateGroupOrderPresenter extends BaseHFLVRefreshPresenter<ListMemberResponse,
        CreateGroupOrderHolderFactory, CreateGroupOrderInteractor> implements ItemGroupOrderHolder.OnClickActionGroupOrderListener{
    public CreateGroupOrderPresenter(FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    protected CreateGroupOrderHolderFactory createHolderFactory() {
        return new CreateGroupOrderHolderFactory(getActivity(), new ItemGroupOrderHolder.OnClickActionGroupOrderListener() {
            @Override
            public void onClickAdd() {

            }
        });
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundResource(R.color.white);
    }

    @Override
    public CreateGroupOrderInteractor createDataInteractor() {
        // The interactor shares this presenter's view-data presenter and task manager rather than
        // building its own.
        return new CreateGroupOrderInteractor(getViewDataPresenter(), getTaskManager());
    }

    @Override
    protected int getDefaultNumberColumn() {
        // One column makes the member rows a single vertical list.
        return 1;
    }

    @Override
    public void onItemClicked(View v, int position, Object item) {

    }

    @Override
    protected void handleSuccessDataReceived(ListMemberResponse response) {

    }

    @Override
    public void onClickAdd() {

    }
}
