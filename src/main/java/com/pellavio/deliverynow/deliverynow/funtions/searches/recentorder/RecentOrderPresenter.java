/*
 * Presenter for the recent-order list. It builds a one-column list of ItemResHolder rows, gets its
 * pages from RecentOrderInteractor, and turns each ResDelivery in a response into an ItemResModel
 * row. Tapping a row opens that restaurant's delivery menu. Taps on the require-login view go to
 * the listener given at construction, which RecentOrderFragment sets to itself.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.recentorder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class RecentOrderPresenter extends BaseHFLVRefreshPresenter<ListResDeliveryResponse, RecenterOrderHolderFactory, RecentOrderInteractor> {

    /**
     * This may be null, and onRequiredLoginViewClicked checks it before use.
     */
    private OnClickRequestLoginListener OnClickRequestLoginListener;

    public RecentOrderPresenter(FragmentActivity activity, OnClickRequestLoginListener onClickRequestLoginListener) {
        super(activity);
        OnClickRequestLoginListener = onClickRequestLoginListener;
    }


    @NonNull
    @Override
    protected RecenterOrderHolderFactory createHolderFactory() {
        return new RecenterOrderHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListResDeliveryResponse responseData) {
        // Each ResDelivery is wrapped in an ItemResModel so that every row carries the model that
        // onItemClicked expects.
        addAllData(TransformUtil.transformList(responseData.getResDeliveries(), new TransformUtil.ITransformClass() {
            @Override
            public Object transform(Object object) {
                return new ItemResModel((ResDelivery) object);
            }
        }));
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // Clicks on anything other than an ItemResModel are ignored.
        if( ItemResModel.class.isInstance(item)){
            ItemResModel model = (ItemResModel) item;
            DNFoodyAction.openMenuDeliveryNow(getActivity(), model.getData());
        }
    }

    @Override
    public RecentOrderInteractor createDataInteractor() {
        return new RecentOrderInteractor(getViewDataPresenter(),getTaskManager());
    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        // The position is not used; the call only forwards to the listener.
        if(OnClickRequestLoginListener!=null){
            OnClickRequestLoginListener.onRequiredLoginViewClicked();
        }
    }
}
