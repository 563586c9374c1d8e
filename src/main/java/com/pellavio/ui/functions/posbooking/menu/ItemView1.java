/*
 * Binds a group header row of the POS menu list. The DishGroup in the model's pair supplies the
 * name, and the number of its child groups becomes a count label followed by a pluralized,
 * lower-cased word.
 */
package com.pellavio.ui.functions.posbooking.menu;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class ItemView1 extends BaseRvViewHolder<MenuItemModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView tvGroupName;
    private TextView tvGroupCount ;

    public ItemView1(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView,layoutId);
    }

    @Override
    protected void initView() {
        tvGroupName =(TextView)findViewById(R.id.tvGroupName);
        tvGroupCount =(TextView)findViewById(R.id.tvGroupCount);
    }

    @Override
    protected void renderData(@NonNull MenuItemModel viewModel, int position) {
        POSPair<DishGroup, MenuItemModel.RightModel> data = viewModel.getData();
        String name = data.first.getName();
        tvGroupName.setText(name);

        // A null or empty child list counts as 0, so the label still shows a number, then the
        // plural form chosen for zero.
        List<DishGroup> dishGroupChildList = data.first.getDishGroupChildList();
        int childCount = 0;
        if (! ValidUtil.isListEmpty(dishGroupChildList))
            childCount = dishGroupChildList.size();
        // The plural form is picked from childCount; for 3 child groups the text becomes "3 "
        // followed by the lower-cased plural string for 3.
        String item = FUtils.getQuantityString(R.plurals.text_item_2, childCount).toLowerCase();
        tvGroupCount.setText(String.format("%s %s", childCount,item));

    }
}
