/*
 * Shows a single-choice list of delivery categories and reports the chosen one. loadData reads the
 * arguments, builds the rows (a placeholder row with id "-1" first, then categories taken from the
 * global data), and marks the rows passed in as selected. Row taps go from the holder factory to
 * onItemClick, which moves the check mark. The new selection is then sent to the registered
 * OnCategoriesDeliveryListener. The fields data and positionSelected must stay in step:
 * positionSelected is the index of the one checked row.
 */
package com.pellavio.deliverynow.deliverynow.funtions.choosecategory;

import android.os.Bundle;

import com.pellavio.common.model.Country;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.ui.fragments.BaseListCheckedFragment;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.deliverynow.deliverynow.listeners.OnCategoriesDeliveryListener;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class CategoriesDeliveryFragment extends BaseListCheckedFragment<DNBaseResponse> implements OnItemClickListener<WrapperDnCategory> {

    /**
     * Index in data of the checked row. It starts at 0 because index 0 is always the placeholder
     * row, which is built already selected.
     */
    private int positionSelected = 0;

    private OnCategoriesDeliveryListener onCategoriesDeliveryListener;
    /**
     * Chooses the source of the subcategories in getSubCategories. loadData reads it from the
     * arguments and defaults it to true when the key is absent.
     */
    private boolean isByCurrentMasterRoot;

    public static CategoriesDeliveryFragment newInstance(ArrayList<WrapperDnCategory> categoriesSelected, boolean showAllCategory, boolean isByCurrentMasterRoo) {
        Bundle args = new Bundle();

        args.putSerializable(Constants.EXTRA_OBJECT, categoriesSelected);
        args.putSerializable(Constants.EXTRA_BOOLEAN, showAllCategory);
        args.putBoolean(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, isByCurrentMasterRoo);

        CategoriesDeliveryFragment fragment = new CategoriesDeliveryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        // Passing this as the click listener sends every row tap to onItemClick.
        return new CategoryCheckedHolderFactory(getActivity(), this);
    }

    @Override
    public void onItemClick(WrapperDnCategory data, int position) {
        updateSelected(position);
    }

    /**
     * Which list is built depends on the showAllCategory argument. The placeholder row stays
     * checked unless selected finds a match. For example, with no categories passed in, the
     * placeholder at index 0 stays checked and positionSelected stays 0.
     */
    @Override
    protected void loadData() {
        boolean showAllCategory = false;

        ArrayList<WrapperDnCategory> categoriesSelected = null;

        if (getArguments() != null) {
            showAllCategory = getArguments().getBoolean(Constants.EXTRA_BOOLEAN);
            categoriesSelected = (ArrayList<WrapperDnCategory>) getArguments().getSerializable(Constants.EXTRA_OBJECT);
            isByCurrentMasterRoot = getArguments().getBoolean(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, true);
        }

        if (showAllCategory) {
            data.addAll(getAllSubCategories());
        } else {
            data.addAll(TransformUtil.transformWrapperDnCategory(getSubCategories()));
        }

        selected(categoriesSelected);

        notifyDataSetChanged();
        hidden();
    }

    /**
     * Each row is set checked or unchecked by comparing it with each passed entry through
     * checkIdAndCode. positionSelected ends on the index of the last matching row. A null or empty
     * list leaves every flag and positionSelected unchanged.
     */
    public void selected(ArrayList<WrapperDnCategory> categoriesSelected) {
        if (!ValidUtil.isListEmpty(categoriesSelected)) {
            for (WrapperDnCategory categorySelected : categoriesSelected) {
                for (int i = 0; i < data.size(); i++) {
                    WrapperDnCategory category = (WrapperDnCategory) data.get(i);
                    if (categorySelected.checkIdAndCode(category)) {
                        category.getData().setSelected(true);
                        positionSelected = i;
                    } else {
                        category.getData().setSelected(false);
                    }

                    data.set(i, category);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Collects the rows whose flag is set, scanning in list order. It is the value handed to the
     * listener.
     */
    public ArrayList<WrapperDnCategory> getCategoriesSelected() {
        ArrayList<WrapperDnCategory> categoriesSelected = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            WrapperDnCategory category = (WrapperDnCategory) data.get(i);
            if (category.getData().isSelected()) {
                categoriesSelected.add(category);
            }
        }

        return categoriesSelected;
    }

    /**
     * Returns the placeholder followed by children of the current root, falling back to the
     * current master root when the root is null or childless. When isByCurrentMasterRoot is false,
     * the children come from getMasterRootDeliveryNow2 instead. ArrayList.clone copies only the
     * list, so the DnCategory objects are shared with the global data. The setSelected calls made
     * here therefore change those shared objects.
     */
    private ArrayList<DnCategory> getSubCategories() {
        ArrayList<DnCategory> subCategories = new ArrayList<>();
        DnCategory defaultCategory = new DnCategory("-1", getString(R.string.dn_txt_categories));
        defaultCategory.setSelected(true);
        subCategories.add(0, defaultCategory);

        if (isByCurrentMasterRoot) {
            DnCategory rootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
            if (rootCategory != null && !ValidUtil.isListEmpty(rootCategory.getDnChildren())) {
                subCategories.addAll((ArrayList<DnCategory>) rootCategory.getDnChildren().clone());
            } else {
                rootCategory = DNGlobalData.getInstance().getCurrentMasterRootCategory();
                if (rootCategory != null && !ValidUtil.isListEmpty(rootCategory.getDnChildren()))
                    subCategories.addAll((ArrayList<DnCategory>) rootCategory.getDnChildren().clone());
            }
        } else {
            DnCategory rootCategory = DNGlobalData.getInstance().getMasterRootDeliveryNow2();
            if (rootCategory != null && !ValidUtil.isListEmpty(rootCategory.getDnChildren()))
                subCategories.addAll((ArrayList<DnCategory>) rootCategory.getDnChildren().clone());
        }

        return subCategories;
    }

    /**
     * Used when showAllCategory is set. After the placeholder come either the country's delivery
     * categories, when the delivery interaction asks for them, or the children of every root
     * category flattened in root order. With no current country or no delivery metadata, only the
     * placeholder is returned.
     */
    private ArrayList<WrapperDnCategory> getAllSubCategories() {
        ArrayList<WrapperDnCategory> subCategories = new ArrayList<>();

        WrapperDnCategory wrapperDnCategory = new WrapperDnCategory();
        DnCategory defaultCategory = new DnCategory("-1", getString(R.string.dn_txt_categories));
        defaultCategory.setSelected(true);
        wrapperDnCategory.setData(defaultCategory);
        subCategories.add(0, wrapperDnCategory);

        Country country = DNGlobalData.getInstance().getCurrentCountry();
        if (country != null && country.getMetaDelivery() != null) {
            ArrayList<DnCategory> rootCategories = country.getMetaDelivery().getRootCategories();

            if (DeliveryConfigs.getDeliveryInteraction() != null && DeliveryConfigs.getDeliveryInteraction().useDeliveryCategories()) {
                subCategories.addAll(TransformUtil.transformWrapperDnCategory((ArrayList<DnCategory>) country.getMetaDelivery().getDeliveryCategories().clone()));
            } else {
                if (!ValidUtil.isListEmpty(rootCategories)) {
                    for (DnCategory root : rootCategories) {
                        if (!ValidUtil.isListEmpty(root.getDnChildren()))
                            subCategories.addAll(TransformUtil.transformWrapperDnCategory((ArrayList<DnCategory>) root.getDnChildren().clone()));
                    }
                }
            }
        }

        return subCategories;
    }

    /**
     * Unchecks the previous row before checking the tapped one, so at most one row is checked
     * after a tap. positionSelected is updated only after the listener has been told.
     */
    private void updateSelected(int position) {
        if (position != positionSelected) {

            if (positionSelected != -1) {
                WrapperDnCategory old = (WrapperDnCategory) data.get(positionSelected);
                old.getData().setSelected(false);
                data.set(positionSelected, old);
            }

            WrapperDnCategory current = (WrapperDnCategory) data.get(position);
            current.getData().setSelected(true);
            data.set(position, current);

            notifyDataSetChanged();

            if (onCategoriesDeliveryListener != null)
                onCategoriesDeliveryListener.onCategoriesDeliveryChange(getCategoriesSelected());

            positionSelected = position;
        }

        // This call runs even when the tapped row was already checked, so re-tapping it still
        // reports the selection.
        if (onCategoriesDeliveryListener != null)
            onCategoriesDeliveryListener.onCategoriesDeliveryChange(getCategoriesSelected());
    }

    /**
     * True only when two or more rows are checked.
     */
    private boolean checkMinSelected() {
        ArrayList<WrapperDnCategory> categories = getCategoriesSelected();
        return categories.size() > 1;
    }

    public void setOnCategoriesDeliveryListener(OnCategoriesDeliveryListener onCategoriesDeliveryListener) {
        this.onCategoriesDeliveryListener = onCategoriesDeliveryListener;
    }

}
