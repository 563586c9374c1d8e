/*
 * A full-screen toolbar dialog for picking a sort type. It builds a ChooseSortTypePresenter and
 * passes itself as that presenter's row-click listener. A tapped row closes the dialog and then
 * hands the chosen Property to the caller's listener. Cancel and Done only dismiss.
 */
package com.pellavio.tablenow.dialogs.choosesorttype;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.common.model.Property;
import com.pellavio.tablenow.dialogs.BaseFullToolbarDialog;

public class ChooseSortTypeDialog extends BaseFullToolbarDialog<ChooseSortTypePresenter> implements OnItemRvClickedListener<Property> {

    private Property sortTypeSelected;
    private OnItemRvClickedListener<Property> onItemRvClickedListener;

    public ChooseSortTypeDialog(FragmentActivity activity, Property sortTypeSelected, OnItemRvClickedListener<Property> onItemRvClickedListener) {
        super(activity);
        this.sortTypeSelected = sortTypeSelected;
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    @NonNull
    public ChooseSortTypePresenter createViewPresenter() {
        // This dialog, not the caller's listener, receives presenter clicks, so it can dismiss
        // before forwarding.
        return new ChooseSortTypePresenter(getActivity(), sortTypeSelected, this){
            @Override
            protected void onClickCancel() {
                ChooseSortTypeDialog.this.dismiss();
            }

            @Override
            protected void onClickDone() {
                ChooseSortTypeDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onItemClicked(View view, int position, Property data) {
        // The dialog closes before forwarding, even when the caller's listener is null.
        dismiss();
        if (onItemRvClickedListener != null) {
            onItemRvClickedListener.onItemClicked(view, position, data);
        }
    }
}
