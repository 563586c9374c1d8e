/*
 * Full-screen dialog that hosts a SortTypeDeliveryFragment and reports the chosen sort Property to
 * an optional listener. The newInstance overloads pack the starting Property and flags into the
 * argument Bundle. getFragment reads them back, titles the toolbar, builds the fragment and
 * registers this dialog as its selection and cancel listener. A selection or Done dismisses the
 * dialog and forwards a Property, while Cancel only dismisses.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.os.Bundle;

import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogFullScreen;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.ui.fragments.BaseListCheckedFragment;
import com.pellavio.deliverynow.deliverynow.fragments.SortTypeDeliveryFragment;
import com.pellavio.deliverynow.deliverynow.listeners.OnSortTypeDeliveryListener;
import com.pellavio.deliverynow.deliverynow.models.WrapperSortType;

@Deprecated
public class SortTypeDeliveryDialog extends BaseDialogFullScreen implements OnSortTypeDeliveryListener, BaseListCheckedFragment.OnClickCancelListener {

    private Property sortTypeDelivery;
    private boolean hideOpening;
    private boolean isByCurrentMasterRoot;
    private boolean forSearch;

    public interface OnSortTypeChaneListener {
        void onSortTypeChange(Property sortTypeDelivery);
    }

    /**
     * Passes forSearch as false. Like the three-argument overload, it stores no master-root flag,
     * so getFragment falls back to true for it.
     */
    public static SortTypeDeliveryDialog newInstance(Property sortTypeDelivery, boolean hideOpening) {
        return newInstance(sortTypeDelivery, hideOpening, false);
    }

    public static SortTypeDeliveryDialog newInstance(Property sortTypeDelivery, boolean hideOpening, boolean forSearch) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_OBJECT, sortTypeDelivery);
        // The flags are stored as boxed Booleans through putSerializable, and getFragment reads
        // them back with getBoolean under the same keys.
        bundle.putSerializable(Constants.EXTRA_BOOLEAN, hideOpening);
        bundle.putSerializable(Constants.EXTRA_BOOLEAN_FOR_SEARCH, forSearch);

        SortTypeDeliveryDialog dialog = new SortTypeDeliveryDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The only overload that stores the master-root flag explicitly, which allows it to be false.
     */
    public static SortTypeDeliveryDialog newInstance(Property sortTypeDelivery, boolean hideOpening, boolean forSearch, boolean isByCurrentMasterRoot) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_OBJECT, sortTypeDelivery);
        bundle.putSerializable(Constants.EXTRA_BOOLEAN, hideOpening);
        bundle.putSerializable(Constants.EXTRA_BOOLEAN_FOR_SEARCH, forSearch);
        bundle.putSerializable(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, isByCurrentMasterRoot);

        SortTypeDeliveryDialog dialog = new SortTypeDeliveryDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
    @Override
    protected boolean showBtnActionMore() {
        return false;
    }

    @Override
    protected BaseFragment getFragment() {
        // With no arguments every field keeps its Java default: a null Property and all flags
        // false, including isByCurrentMasterRoot. The default of true below applies only when
        // arguments exist but lack that key.
        if (getArguments() != null) {
            sortTypeDelivery = (Property) getArguments().getSerializable(Constants.EXTRA_OBJECT);
            hideOpening = getArguments().getBoolean(Constants.EXTRA_BOOLEAN);
            forSearch = getArguments().getBoolean(Constants.EXTRA_BOOLEAN_FOR_SEARCH);
            // When the Property is null, the toolbar title is left as it was.
            if (sortTypeDelivery != null)
                toolBarView.setTitle(sortTypeDelivery.getName());

            isByCurrentMasterRoot = getArguments().getBoolean(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, true);
        }

        SortTypeDeliveryFragment fragment = SortTypeDeliveryFragment.newInstance(sortTypeDelivery, isByCurrentMasterRoot);
        fragment.setHideOpening(hideOpening);
        fragment.setForSearch(forSearch);
        // Both callbacks route back through this dialog, so the fragment never talks to the
        // outside listener directly.
        fragment.setOnSortTypeDeliveryListener(this);
        fragment.setOnClickCancelListener(this);
        return fragment;
    }

    @Override
    public void onPropertyChange(WrapperSortType wrapperSortType) {
        // The selected Property replaces the stored one before the listener runs, so the listener
        // receives the new choice.
        dismiss();
        sortTypeDelivery = wrapperSortType.getData();
        if (onSortTypeChaneListener != null) {
            onSortTypeChaneListener.onSortTypeChange(sortTypeDelivery);
        }
    }

    @Override
    public void onClickDone() {
        // Reports whatever sortTypeDelivery holds now. That is the Property passed in, unless
        // onPropertyChange has replaced it.
        dismiss();
        if (onSortTypeChaneListener != null) {
            onSortTypeChaneListener.onSortTypeChange(sortTypeDelivery);
        }
    }

    @Override
    public void onClickCancel() {
        dismiss();
    }

    /**
     * Optional. When it is unset, selections and Done still dismiss the dialog but report nothing.
     */
    private OnSortTypeChaneListener onSortTypeChaneListener;

    public void setOnSortTypeChaneListener(OnSortTypeChaneListener onSortTypeChaneListener) {
        this.onSortTypeChaneListener = onSortTypeChaneListener;
    }
}
