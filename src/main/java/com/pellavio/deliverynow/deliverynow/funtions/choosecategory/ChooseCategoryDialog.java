/*
 * Full-screen dialog that hosts a CategoriesDeliveryFragment and passes the user's category choice
 * to an OnCategoryChangeListener. getFragment takes the arguments from newInstance, hands the same
 * values to the fragment, and registers the dialog as both its change listener and its cancel/done
 * listener. Any selection change from the fragment closes the dialog and forwards the new list
 * immediately.
 */
package com.pellavio.deliverynow.deliverynow.funtions.choosecategory;

import android.os.Bundle;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogFullScreen;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.ui.fragments.BaseListCheckedFragment;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.deliverynow.deliverynow.listeners.OnCategoriesDeliveryListener;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ChooseCategoryDialog extends BaseDialogFullScreen implements BaseListCheckedFragment.OnClickCancelListener, OnCategoriesDeliveryListener {

    private OnCategoryChangeListener onCategoryChangeListener;
    private CategoriesDeliveryFragment fragment;
    private ArrayList<WrapperDnCategory> categories;
    private boolean showAllCategory;
    private boolean isByCurrentMasterRoot;

    public static ChooseCategoryDialog newInstance(ArrayList<WrapperDnCategory> categoriesSelected, boolean showAllCategory, boolean isByCurrentMasterRoot) {
        Bundle args = new Bundle();

        args.putSerializable(Constants.EXTRA_OBJECT, categoriesSelected);
        args.putSerializable(Constants.EXTRA_BOOLEAN, showAllCategory);
        args.putSerializable(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, isByCurrentMasterRoot);

        ChooseCategoryDialog fragment = new ChooseCategoryDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The toolbar title starts as the generic categories text. When arguments exist, it becomes
     * the name of the first entry. With no entries passed, getDefaultCategory's placeholder is
     * used, so the title is that placeholder's name.
     */
    @Override
    protected BaseFragment getFragment() {
        toolBarView.setTitle(getString(R.string.dn_txt_categories));
        if (getArguments() != null) {
            isByCurrentMasterRoot = getArguments().getBoolean(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, true);
            showAllCategory = getArguments().getBoolean(Constants.EXTRA_BOOLEAN);
            categories = (ArrayList<WrapperDnCategory>) getArguments().getSerializable(Constants.EXTRA_OBJECT);
            if (ValidUtil.isListEmpty(categories))
                categories = getDefaultCategory();

            WrapperDnCategory category = categories.get(0);
            toolBarView.setTitle(category.getData().getName());
        }

        fragment = CategoriesDeliveryFragment.newInstance(categories, showAllCategory, isByCurrentMasterRoot);
        fragment.setOnCategoriesDeliveryListener(this);
        fragment.setOnClickCancelListener(this);

        return fragment;
    }

    /**
     * Reports the categories field, which holds either the list passed in or the last list
     * received from the fragment.
     */
    @Override
    public void onClickDone() {
        dismiss();
        setCategoriesSelected(categories);
        if (onCategoryChangeListener != null)
            onCategoryChangeListener.onCategoryChange(categories);
    }

    @Override
    public void onClickCancel() {
        dismiss();
    }

    @Override
    protected boolean showBtnActionMore() {
        return false;
    }

    /**
     * Each tap in the list ends here via updateSelected. The dialog closes and the listener gets
     * the new selection straight away, with no separate confirmation step.
     */
    @Override
    public void onCategoriesDeliveryChange(ArrayList<WrapperDnCategory> categories) {
        dismiss();
        this.categories = categories;
        setCategoriesSelected(categories);
        if (onCategoryChangeListener != null)
            onCategoryChangeListener.onCategoryChange(categories);
    }

    public void setOnCategoryChangeListener(OnCategoryChangeListener onCategoryChangeListener) {
        this.onCategoryChangeListener = onCategoryChangeListener;

    }

    /**
     * Receives the checked categories after a tap or done.
     */
    public interface OnCategoryChangeListener {
        void onCategoryChange(ArrayList<WrapperDnCategory> categories);
    }

    /**
     * A single selected placeholder with id "-1", built the same way as the fragment's first row.
     */
    private ArrayList<WrapperDnCategory> getDefaultCategory() {
        ArrayList<WrapperDnCategory> categoriesDefault = new ArrayList<>();
        DnCategory category = new DnCategory("-1", getString(R.string.dn_txt_categories));
        category.setSelected(true);

        WrapperDnCategory wrapperDnCategory = new WrapperDnCategory();
        wrapperDnCategory.setData(category);

        categoriesDefault.add(wrapperDnCategory);

        return categoriesDefault;
    }

    private void setCategoriesSelected(ArrayList<WrapperDnCategory> categories) {
        if (DNGlobalData.getInstance().getMetaData() != null && DNGlobalData.getInstance().getCurrentCountry() != null && DNGlobalData.getInstance().getCurrentCountry().getMetaDelivery() != null) {
        }
    }

}
