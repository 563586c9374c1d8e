/*
 * A full-screen toolbar dialog for picking one category. It builds a ChooseCategoryPresenter and
 * passes itself as that presenter's row-click listener. A tapped row therefore closes the dialog
 * and then hands the chosen Property to the caller's listener. Cancel and Done only dismiss.
 */
package com.pellavio.tablenow.dialogs.choosecategories;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.common.model.Property;
import com.pellavio.tablenow.dialogs.BaseFullToolbarDialog;

public class ChooseCategoriesDialog extends BaseFullToolbarDialog<ChooseCategoryPresenter> implements OnItemRvClickedListener<Property> {
    private Property categorySelected;
    private OnItemRvClickedListener<Property> onItemRvClickedListener;

    public ChooseCategoriesDialog(FragmentActivity activity, Property categorySelected, OnItemRvClickedListener<Property> onItemRvClickedListener) {
        super(activity);
        this.categorySelected = categorySelected;
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    @NonNull
    public ChooseCategoryPresenter createViewPresenter() {
        // Passing this dialog, not the caller's listener, sends every pick through onItemClicked
        // below so the dialog is closed first.
        return new ChooseCategoryPresenter(getActivity(), categorySelected, this) {
            @Override
            protected void onClickCancel() {
                ChooseCategoriesDialog.this.dismiss();
            }

            @Override
            protected void onClickDone() {
                ChooseCategoriesDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onItemClicked(View view, int position, Property data) {
        // The dialog is dismissed before forwarding, so it still closes when the caller gave a
        // null listener.
        dismiss();
        if (onItemRvClickedListener != null) {
            onItemRvClickedListener.onItemClicked(view, position, data);
        }
    }

}
