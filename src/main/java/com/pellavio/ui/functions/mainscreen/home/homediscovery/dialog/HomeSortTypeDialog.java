/*
 * Shows a single-choice list of sort types taken from global metadata and marks the current
 * choice. The photo-feed section lists the photo sort types; every other section, or no section,
 * lists the general sort types. Each non-null Property becomes a check-list row with its name,
 * code, a per-id icon and a selected text color. The row whose code matches the item passed in is
 * pre-checked; if none was passed, the first row is checked.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.GlobalData;
import com.pellavio.common.dialog.SimpleSnackBarSingleCheckListDialog;
import com.pellavio.common.model.Property;
import com.pellavio.common.presenter.SimpleSingleCheckListPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.IMainHomeDiscovery;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.FUtils;

import java.util.List;

public class HomeSortTypeDialog extends SimpleSnackBarSingleCheckListDialog<Property> {
    /**
     * The previously chosen row, or null to default to the first entry.
     */
    private ItemCheckListModel<Property> itemChecked;
    @NonNull
    private IMainHomeDiscovery mainHomeDiscovery;

    public HomeSortTypeDialog(FragmentActivity mActivity, ItemCheckListModel<Property> itemChecked, @NonNull IMainHomeDiscovery mainHomeDiscovery) {
        super(mActivity);
        this.itemChecked = itemChecked;
        this.mainHomeDiscovery = mainHomeDiscovery;
    }

    @Override
    protected void initData() {
        List<Property> listSortTypes;
        // A null current section falls through to the general sort list.
        if (mainHomeDiscovery.getCurrentSection() != null && mainHomeDiscovery.getCurrentSection().getCode()
                .equals(ItemSection.SectionCode.photo_feed.name())) {
            listSortTypes = GlobalData.getInstance().getMetaData().getPhotoSortTypes();
        } else {
            listSortTypes = GlobalData.getInstance().getMetaData().getListSortTypes();
        }
        // The index i counts positions in the source list, nulls included. So if element 0 is null
        // and itemChecked is null, no row ends up checked.
        for (int i = 0; i < listSortTypes.size(); i++) {
            Property sortType = listSortTypes.get(i);
            if (sortType != null) {
                ItemCheckListModel<Property> checkListModel = new ItemCheckListModel<Property>(sortType);
                checkListModel.setDescription(sortType.getName());
                checkListModel.setCode(sortType.getCode());
                checkListModel.setIcItemResource(getSortTypeIcon(sortType, false));
                checkListModel.setIcItemResourceSelected(getSortTypeIcon(sortType, true));
                checkListModel.setTextColorSelected(FUtils.getColor(com.pellavio.base.R.color.red_tran));
                if (itemChecked == null && i == 0) {
                    checkListModel.setChecked(true);
                } else if (itemChecked != null && itemChecked.getData() != null && !TextUtils.isEmpty(itemChecked.getData().getCode()) && itemChecked.getData().getCode().equalsIgnoreCase(sortType.getCode())) {
                    checkListModel.setChecked(true);
                }
                addData(checkListModel);
            }
        }
    }

    @Override
    protected int getHeaderLayoutResource() {
        // Returns -1 where a header layout resource would otherwise be given.
        return -1;
    }

    @Override
    protected int getItemLayoutResource() {
        // Fully qualified because the imported R here is com.pellavio.base.R, while this layout
        // lives in the app module's resources.
        return com.pellavio.id.activity.R.layout.home_sort_type_item_layout;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // The cast requires the main view presenter to be a SimpleSingleCheckListPresenter.
        return new DividerItemDecoration(((SimpleSingleCheckListPresenter) getViewPresenter().getMainViewPresenter()).getAdapter(), getNumberColumn(), 0, true);
    }

    /**
     * Parses the Property id as a decimal int, so a non-numeric id throws NumberFormatException.
     * For example, "6" and "4" both give vc_mostreviewed and "3" gives vc_nearby. Any id not
     * listed, such as "5", gets vc_latesst.
     */
    private int getSortTypeIcon(Property sortType, boolean isSelected) {
        // This starting icon is returned only for id 11, whose case leaves it unchanged.
        int drawable = com.pellavio.id.activity.R.drawable.vc_bankcard;
        int sortTypeId = Integer.parseInt(sortType.getId());
        switch (sortTypeId) {
            case 1:
                drawable = com.pellavio.id.activity.R.drawable.vc_latesst;
                break;
            case 13:
                drawable = isSelected ? com.pellavio.id.activity.R.drawable.vc_orderdeli : com.pellavio.id.activity.R.drawable.vc_orderdeli;
                break;
            case 10:
                drawable = isSelected ? com.pellavio.id.activity.R.drawable.vc_reservation : com.pellavio.id.activity.R.drawable.vc_reservation;
                break;
            case 7:
                drawable = isSelected ? com.pellavio.id.activity.R.drawable.vc_tourist : com.pellavio.id.activity.R.drawable.vc_tourist;
                break;
            case 2:
            case 6:
                drawable = com.pellavio.id.activity.R.drawable.vc_mostreviewed;
                break;
            case 4:
                drawable = com.pellavio.id.activity.R.drawable.vc_mostreviewed;
                break;
            case 3:
                drawable = com.pellavio.id.activity.R.drawable.vc_nearby;
                break;
            case 11:
                // keeps the default icon
                break;
            case 9:
                drawable = com.pellavio.id.activity.R.drawable.home_ic_filter_ecard;
                break;
            default:
                drawable = com.pellavio.id.activity.R.drawable.vc_latesst;
                break;
        }
        return drawable;
    }
}
