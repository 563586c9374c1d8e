/*
 * Builds a single-choice check list from the global sort types, without avatars. The row whose
 * code matches the current sort type is checked. A null selection falls back to the global default
 * sort type, so the toolbar title always names a sort type. The Done button is hidden, and a row
 * tap is forwarded to the constructor's listener as the bare Property.
 */
package com.pellavio.tablenow.dialogs.choosesorttype;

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

public class ChooseSortTypePresenter extends BaseToolbarDialogPresenter<SimpleMultiCheckListPresenter<Property>> {

    private ItemCheckListModel<Property> sortSelected;
    private OnItemRvClickedListener<Property> onItemRvClickedListener;

    public ChooseSortTypePresenter(FragmentActivity activity, Property sortSelected, OnItemRvClickedListener<Property> onItemRvClickedListener) {
        super(activity);
        // Unlike the category presenter, this field is always set here. getTitle and selectItem
        // read it without a null check.
        this.sortSelected = createItemCheck(sortSelected != null ? sortSelected : TNGlobalData.getInstance().getDefaultSortType());
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    protected void initHeaderUI(View view) {
        super.initHeaderUI(view);
        // Done is hidden, so the caller learns of a choice only through a row tap.
        hideBtDone();
    }

    @Override
    protected String getTitle() {
        return sortSelected.getData().getName();
    }

    @Override
    protected SimpleMultiCheckListPresenter<Property> createMainViewPresenter() {
        return new SimpleMultiCheckListPresenter<Property>(getActivity()) {
            @Override
            public void initData() {
                setData(getListSortType());
                selectItem(sortSelected);
            }

            @Override
            protected boolean isShowAvatar() {
                // Sort-type rows get no photo in getListSortType, so the avatar column is turned
                // off.
                return false;
            }

            @Override
            public void onItemClicked(View view, int position, ItemCheckListModel<Property> data) {
                // The base handler is not called, so a tap only forwards the Property. The check
                // marks set by selectItem stay as they were.
                if (onItemRvClickedListener != null) {
                    onItemRvClickedListener.onItemClicked(view, position, data.getData());
                }
            }

            private void selectItem(ItemCheckListModel<Property> itemChecked) {
                if (itemChecked == null || ValidUtil.isListEmpty(data))
                    return;
                for (int position = 0; position < data.size(); position++) {
                    Object item = data.get(position);
                    if (item instanceof ItemCheckListModel) {
                        ItemCheckListModel<Property> itemModel = (ItemCheckListModel<Property>) item;
                        // Sort types are matched on code, not id, ignoring case. Every row with
                        // the selected code is checked and all others are cleared.
                        if (itemModel.getData().getCode().equalsIgnoreCase(itemChecked.getData().getCode())) {
                            itemModel.setChecked(true);
                            data.set(position, itemModel);
                        } else {
                            itemModel.setChecked(false);
                            data.set(position, itemModel);
                        }
                    }
                }
                // Redraws the rows after their checked flags were changed in place.
                notifyDataSetChanged();
            }
        };
    }

    private ArrayList<ItemCheckListModel<Property>> getListSortType() {
        ArrayList<ItemCheckListModel<Property>> itemCheckListModels = new ArrayList<>();
        ArrayList<Property> categories  = TNGlobalData.getInstance().getSortTypes();
        // A null or empty source list yields an empty list, so the dialog shows no rows.
        if (!ValidUtil.isListEmpty(categories)) {
            for (Property item : categories) {
                ItemCheckListModel<Property> itemCheckListModel = new ItemCheckListModel<>(item);
                itemCheckListModel.setDescription(item.getName());
                itemCheckListModels.add(itemCheckListModel);
            }
        }
        return itemCheckListModels;
    }

    private ItemCheckListModel<Property> createItemCheck(Property object) {
        return new ItemCheckListModel<>(object);
    }
}
