/*
 * Drives the favourites list. MyFavInteractor loads pages, and handleSuccessDataReceived sorts
 * each page so open entries come first, then wraps each entry in an ItemResModel.
 * MyFavHolderFactory builds rows whose remove buttons call back into this presenter. A removal
 * goes through the interactor and ends in onRemoveFavSuccess, which drops the matching row from
 * the shared data list and notifies the adapter. Each resume reloads the list when a user is
 * logged in and shows the login prompt otherwise.
 */
package com.pellavio.deliverynow.deliverynow.funtions.favourite;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.annimon.stream.Stream;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.login.UserManager;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ListMyFavPresenter extends BaseHFLVRefreshPresenter<ListResDeliveryResponse, MyFavHolderFactory, MyFavInteractor>
        implements MyFavItemViewHolder.OnClickRemoveFavListener, IOnRemoveFavView {
    /**
     * Stays null when the one-argument constructor is used; taps on the login prompt then do
     * nothing.
     */
    private OnClickRequestLoginListener onClickRequestLoginListener;

    public ListMyFavPresenter(FragmentActivity context) {
        super(context);
    }

    public ListMyFavPresenter(FragmentActivity context, OnClickRequestLoginListener onClickRequestLoginListener) {
        super(context);
        this.onClickRequestLoginListener = onClickRequestLoginListener;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundResource(R.color.white);
    }

    @NonNull
    @Override
    protected MyFavHolderFactory createHolderFactory() {
        // Passes this presenter as the remove listener, so each row's remove button reaches
        // onClickRemoveFav.
        return new MyFavHolderFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListResDeliveryResponse data) {
        // Each page is sorted on its own and then appended, so the open-before-closed order holds
        // within a page, not across pages.
        ArrayList<ResDelivery> resDeliveries = sortListOpenResDelivery(data.getResDeliveries());
        addAllData(TransformUtil.transformList(resDeliveries, o -> new ItemResModel((ResDelivery) o)));
    }

    /**
     * Sorts by distance through DNUtilFuntions, then splits the entries into open and not-open
     * lists in one pass and joins them. Distance order is kept inside each group. Example: if the
     * distance sort gives B closed, C open, A open, the result is C, A, B.
     */
    private ArrayList<ResDelivery> sortListOpenResDelivery(ArrayList<ResDelivery> deliveryListResponse) {
        ArrayList<ResDelivery> resDeliverySort = new ArrayList<>();
        ArrayList<ResDelivery> resDeliverySortByDistance = DNUtilFuntions.sortListResDeliveryByDistance(deliveryListResponse);
        // An empty or missing distance result gives back an empty list, never null.
        if (!ValidUtil.isListEmpty(resDeliverySortByDistance)) {
            ArrayList<ResDelivery> resDeliverySortOpen = new ArrayList<>();
            ArrayList<ResDelivery> resDeliverySortNonOpen = new ArrayList<>();
            for (ResDelivery res : resDeliverySortByDistance) {
                // Entries with no operating info go into neither group, so they drop out of the
                // list.
                if (res.getOperating() != null) {
                    if (res.getOperating().isOpen()) {
                        resDeliverySortOpen.add(res);
                    } else {
                        resDeliverySortNonOpen.add(res);
                    }
                }
            }
            resDeliverySort.addAll(resDeliverySortOpen);
            resDeliverySort.addAll(resDeliverySortNonOpen);
        }
        return resDeliverySort;
    }


    @Override
    public void onItemClicked(View view, int pos, Object data) {
        // Clicks on anything that is not an ItemResModel are ignored.
        if (ItemResModel.class.isInstance(data)) {
            ItemResModel res = (ItemResModel) data;
            DNFoodyAction.openMenuDeliveryNow(getActivity(), res.getData());
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Reloads on every resume, not only the first one.
        if (UserManager.getInstance().isLoggedIn()) {
            refresh();
        } else {
            showRequireLoginView();
        }
    }

    @Override
    public MyFavInteractor createDataInteractor() {
        return new MyFavInteractor(getViewDataPresenter(), getTaskManager());
    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        if (onClickRequestLoginListener != null) {
            onClickRequestLoginListener.onRequiredLoginViewClicked();
        }
    }

    @Override
    public void onClickRemoveFav(ResDelivery resDelivery) {
        // Only the id is sent; the row stays in place until a valid server response reaches
        // onRemoveFavSuccess.
        getDataInteractor().removeFavRes(resDelivery.getId(), this);
    }

    @Override
    public void onRemoveFavSuccess(String res_id) {
        // findSingle expects at most one row with this id; if two rows match, it throws instead of
        // returning.
        ItemResModel itemResModel = Stream.of(getViewDataPresenter().getData())
                .select(ItemResModel.class)
                .filter(o -> res_id.equals(o.getData().getId()))
                .findSingle().orElse(null);
        if (itemResModel != null) {
            // The index is read before removal so the adapter learns the exact position removed.
            // The range change then rebinds the rows from that index on, using the new list size
            // as the count. Example: with 5 rows, removing index 2 leaves 4 rows, so it notifies
            // removal of item 2 and a change over range (2, 4).
            int index = getViewDataPresenter().getData().indexOf(itemResModel);
            getViewDataPresenter().getData().remove(index);
            getAdapter().notifyItemRemoved(index);
            getAdapter().notifyItemRangeChanged(index, getViewDataPresenter().getData().size());
        }
    }
}
