/*
 * Presenter for the member-management list, a refreshable header/footer list over
 * ListMemberResponse. It uses ManageListMemberHolderFactory for rows and
 * ManageListMemberInteractor for data. The activity subclasses it to add its header and footer.
 * Here it supplies the holder factory with a remove listener and paints the list background white
 * after the base initUI.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.managemember;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup.ListMemberResponse;

public class ManageListMemberPresenter extends BaseHFLVRefreshPresenter<ListMemberResponse, ManageListMemberHolderFactory, ManageListMemberInteractor> {

    public ManageListMemberPresenter(FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    protected ManageListMemberHolderFactory createHolderFactory() {
        return new ManageListMemberHolderFactory(getActivity(), new ItemListMemberHolder.OnClickActionListMemberListener() {
            @Override
            public void onClickRemove() {

            }
        });
    }

    @Override
    public void initUI(View view) {
        // The base setup runs before the background colour is applied, so white is the colour left
        // in place.
        super.initUI(view);
        setBackgroundResource(R.color.white);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 0;
    }

    @Override
    protected void handleSuccessDataReceived(ListMemberResponse data) {

    }

    @Override
    public void onItemClicked(View view, int position, Object data) {

    }
}
