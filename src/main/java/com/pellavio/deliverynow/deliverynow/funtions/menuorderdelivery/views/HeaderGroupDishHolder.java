/*
 * Binds a GroupDish header row that shows only the group's name.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.models.GroupDish;

public class HeaderGroupDishHolder extends BaseItemViewHolder<GroupDish> {
    public TextView txtGroupDishName;
    public TextView txtTotalDish;
    private Activity activity;

    public HeaderGroupDishHolder(ViewGroup parentView, @LayoutRes int resId, Activity activity) {
        super(parentView, resId);
        this.activity = activity;
    }

    @Override
    protected void initView() {
        txtGroupDishName = (TextView) findViewById(R.id.txt_group_dish_name);
        txtTotalDish = (TextView) findViewById(R.id.txt_total_dish);
        // The total-count field is hidden once when the view is set up, and renderData never shows
        // it again.
        txtTotalDish.setVisibility(View.GONE);
    }


    @Override
    protected void renderData(@NonNull GroupDish data, int position) {
        txtGroupDishName.setText(data.getName());
    }
}
