/*
 * Group-order variant of ListDishPresenter that adds no behaviour of its own; it passes its
 * constructor arguments to the parent and serves as the base for the member presenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.HeaderScrollDecoration;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ListDishPresenter;

public class ListGroupOrderDishPresenter extends ListDishPresenter {

    public ListGroupOrderDishPresenter(@NonNull FragmentActivity activity, View viewRoot, int hashCodeMenu, HeaderScrollDecoration.OnHeaderScrollTopListener onHeaderScrollTopListener) {
        super(activity, viewRoot, hashCodeMenu, onHeaderScrollTopListener);
    }

}
