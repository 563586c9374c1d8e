/*
 * Builds a single-choice check list of categories. The first row is the global default category,
 * followed by the global category list. The row whose id matches the incoming selection starts
 * checked. The toolbar title shows that selection's name and the Done button is hidden. A row tap
 * is forwarded to the constructor's listener as the bare Property.
 */
package com.pellavio.tablenow.dialogs.choosecategories;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.Property;
import com.pellavio.common.presenter.SimpleMultiCheckListPresenter;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.dialogs.BaseToolbarDialogPresenter;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ChooseCategoryPresenter extends BaseToolbarDialogPresenter<SimpleMultiCheckListPresenter<Property>> {

    /**
     * Wraps the incoming selection. getTitle reads it for the toolbar, and selectItem uses it to
     * decide which rows start checked.
     */
    private ItemCheckListModel<Property> categorySelected;
    private OnItemRvClickedListener<Property> onItemRvClickedListener;

    /**
     * A null categorySelected leaves the field null, so the title is empty and no row gets
     * pre-checked.
     */
    public ChooseCategoryPresenter(FragmentActivity activity, Property categorySelected, OnItemRvClickedListener<Property> onItemRvClickedListener) {
        super(activity);
        if (categorySelected != null)
            this.categorySelected = createItemCheck(categorySelected);
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    protected void initHeaderUI(View view) {
        super.initHeaderUI(view);
        // With Done hidden, tapping a row is the only way to return a choice; the other way out is
        // cancel.
        hideBtDone();
    }

    @Override
    protected String getTitle() {
        if (categorySelected == null)
            return "";
        return categorySelected.getData().getName();
    }

    @Override
    protected SimpleMultiCheckListPresenter<Property> createMainViewPresenter() {
        return new SimpleMultiCheckListPresenter<Property>(getActivity()) {
            @Override
            public void initData() {
                // The order matters: selectItem walks the loaded data, so calling it before
                // setData would find an empty list and check nothing.
                setData(getCategories());
                selectItem(categorySelected);
            }

            @Override
            public void onItemClicked(View view, int position, ItemCheckListModel<Property> data) {
                // The base handler runs first, so its own handling of the tap finishes before the
                // listener runs; in ChooseCategoriesDialog that listener dismisses the dialog.
                super.onItemClicked(view, position, data);
                if (onItemRvClickedListener != null) {
                    onItemRvClickedListener.onItemClicked(view, position, data.getData());
                }
            }

            private void selectItem(ItemCheckListModel<Property> itemChecked) {
                // A null selection or an empty list leaves every row unchecked and skips the
                // refresh.
                if (itemChecked == null || ValidUtil.isListEmpty(data))
                    return;
                for (int position = 0; position < data.size(); position++) {
                    Object item = data.get(position);
                    if (item instanceof ItemCheckListModel) {
                        ItemCheckListModel<Property> itemModel = (ItemCheckListModel<Property>) item;
                        // Ids are compared ignoring case, so "ab12" matches "AB12". Every row
                        // sharing the selected id is checked and every other row is cleared.
                        if (itemModel.getData().getId().equalsIgnoreCase(itemChecked.getData().getId())) {
                            itemModel.setChecked(true);
                            data.set(position, itemModel);
                        } else {
                            itemModel.setChecked(false);
                            data.set(position, itemModel);
                        }
                    }
                }
                // The flags were changed in place, so the adapter must be told to redraw them.
                notifyDataSetChanged();
            }
        };
    }

    private ArrayList<ItemCheckListModel<Property>> getCategories() {
        ArrayList<ItemCheckListModel<Property>> itemCheckListModels = new ArrayList<>();
        // The default category is always row 0, even when the global list is empty. Unlike the
        // other rows it gets no photo.
        Property defaultCategory = TNGlobalData.getInstance().getDefaultCategory();
        ItemCheckListModel<Property> defaultModel = createItemCheck(defaultCategory);
        defaultModel.setDescription(defaultCategory.getName());
        itemCheckListModels.add(defaultModel);
        ArrayList<Property> categories = TNGlobalData.getInstance().getCategories();
        // A null or empty category list yields a one-row list holding only the default. For
        // example, global categories [A, B] give [default, A, B].
        if (!ValidUtil.isListEmpty(categories)) {
            for (Property item : categories) {
                ItemCheckListModel<Property> itemCheckListModel = new ItemCheckListModel<>(item);
                itemCheckListModel.setDescription(item.getName());
                itemCheckListModel.setPhoto(item.getPhoto());
                itemCheckListModels.add(itemCheckListModel);
            }
        }
        return itemCheckListModels;
    }

    private ItemCheckListModel<Property> createItemCheck(Property object) {
        return new ItemCheckListModel<>(object);
    }
}
