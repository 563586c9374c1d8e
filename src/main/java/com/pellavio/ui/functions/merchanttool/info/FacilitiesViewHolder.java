/*
 * Renders one facility row. The icon is picked by position in the icon id list passed in from the
 * factory, the text is the facility value, and a green tick shows when the facility is checked.
 * renderData reads only the model, so a toggled check appears only after the row is rendered
 * again.
 */
package com.pellavio.ui.functions.merchanttool.info;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Facility;
import com.pellavio.id.activity.R;
import com.pellavio.utils.NumberParseUtils;

import java.util.List;

public class FacilitiesViewHolder extends BaseRvViewHolder<FacilityViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    private TextView txtFacilityItem;
    private ImageView ivState;
    private ImageView iconFacility;
    private List<Integer> ids;

    public FacilitiesViewHolder(ViewGroup parentView, @LayoutRes int resId, @NonNull List<Integer> ids) {
        super(parentView, resId);
        this.ids = ids;
    }

    @Override
    protected void initView() {
        iconFacility = (ImageView) findViewById(R.id.iconFacility);
        txtFacilityItem = (TextView) findViewById(R.id.txtFacilityItem);
        ivState = (ImageView) findViewById(R.id.ivState);
    }

    @Override
    protected void renderData(@NonNull FacilityViewModel viewModel, int position) {
        Facility data = viewModel.getData();
        int id;
        // facility ids start at 1, icons are indexed from 0
        int idModel = NumberParseUtils.newInstance().parseInt(data.getId()) - 1;
        // Example: id "3" gives index 2 and the third icon. Id "0", or an id past the end of the
        // list, falls back to the failed icon.
        if (idModel >= 0 && idModel < ids.size()) {
            id = ids.get(idModel);
        } else {
            id = -1;
        }
        if (id < 0) {
            iconFacility.setImageResource(R.drawable.icon_failed);
        } else {
            iconFacility.setImageResource(id);
        }

        txtFacilityItem.setText(data.getValue());

        // Resource 0 clears the image, so unchecked rows show no tick.
        ivState.setImageResource(data.isCheck() ? R.drawable.ic_stick_green : 0);
    }
}
