/*
 * Drives a one-row horizontal list of restaurant cards whose data comes through
 * BoxQuickOrderInteractor. Each successful response is wrapped as ItemResModel entries, appended,
 * and reported to the optional ShowBoxListener as "has items or not", so the host can show or hide
 * the box. loadDataIfNeed, refreshData and clearData all work on the list held by the view-data
 * presenter. A refresh reloads only when DNGlobalData has a device location.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.BaseHFLVLoadDataPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.dividers.SpacingItemDecoration;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.ShowBoxListener;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.utils.FUtils;

public class BoxQuickOrderPresenter
        extends BaseHFLVLoadDataPresenter<ListResDeliveryResponse, BoxQuickOrderHolderFactory,
        BoxQuickOrderInteractor> {

    private ShowBoxListener showBoxListener;

    public BoxQuickOrderPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundResource(R.color.white);
        getViewDataPresenter().setHasFixedSize(true);
        // Nested scrolling is turned off, so this horizontal list does not take part in its
        // parent's nested scroll.
        getViewDataPresenter().setNestedScrollingEnabled(false);
    }

    @Override
    @NonNull
    protected BoxQuickOrderHolderFactory createHolderFactory() {
        return new BoxQuickOrderHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // isInstance is false for null, so a null item or a different item type does nothing.
        if(ItemResModel.class.isInstance(item)) {
            ItemResModel itemResModel = (ItemResModel) item;
            DNFoodyAction.openMenuDeliveryNow(getActivity(), itemResModel.getData(), true);
        }
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Spacing is 4 dp, converted to pixels for the current screen density.
        return new SpacingItemDecoration(getDefaultNumberColumn(), FUtils.convertDipToPixels(4f), false);
    }

    @Override
    protected void handleSuccessDataReceived(ListResDeliveryResponse response) {
        addAllData(TransformUtil.transformList(response.getResDeliveries(), new TransformUtil.ITransformClass() {
            @Override
            public Object transform(Object data) {
                return new ItemResModel( (ResDelivery) data);
            }
        }));
        if (showBoxListener != null) {
            // This checks the accumulated list, not just this response. For example, 15 items
            // loaded earlier followed by an empty page still reports true.
            showBoxListener.onShowBoxDealOrder(getViewDataPresenter().getData().size() > 0);
        }
    }

    @Nullable
    @Override
    public BoxQuickOrderInteractor createDataInteractor() {
        return new BoxQuickOrderInteractor(getViewDataPresenter(), getTaskManager());
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected String getNotFoundContentMsg() {
        return FUtils.getString(R.string.dn_TEXT_EMPTY);
    }

    public void setShowBoxListener(ShowBoxListener showBoxListener) {
        this.showBoxListener = showBoxListener;
    }

    /**
     * A list that already has items is kept as is, and no request is made.
     */
    public void loadDataIfNeed() {
        if (getViewDataPresenter().getData().size() == 0) {
            initData();
        }
    }

    public void refreshData() {
        // The list is cleared first. Without a location it stays empty and the listener is told
        // false; with a location, initData reloads it from scratch.
        getViewDataPresenter().getData().clear();
        Location myLocation = DNGlobalData.getInstance().getMyLocation();
        if (myLocation != null) {
            initData();
        } else if (showBoxListener != null) {
            showBoxListener.onShowBoxDealOrder(false);
        }
    }

    /**
     * Only empties the list; it neither loads new data nor notifies the listener.
     */
    public void clearData() {
        getViewDataPresenter().getData().clear();
    }
}
