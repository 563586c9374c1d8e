/*
 * Creates facility row holders. The constructor reads every resource id from the facility_icons
 * typed array once, and each holder made for view type 1 shares that list to pick its icon by
 * facility id.
 */
package com.pellavio.ui.functions.merchanttool.info;

import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

import java.util.ArrayList;
import java.util.List;

public class FacilitiesViewHolderFactory extends BaseRvViewHolderFactory {
    List<Integer> ids = new ArrayList<>();

    public FacilitiesViewHolderFactory(FragmentActivity activity) {
        super(activity);
        TypedArray arrayFacilities = activity.getResources().obtainTypedArray(R.array.facility_icons);
        for (int i = 0; i < arrayFacilities.length(); i++){
            // An entry that is not a resource is stored as 0.
            ids.add(arrayFacilities.getResourceId(i, 0));
        }
        // The typed array is recycled once its ids have been copied, as TypedArray requires.
        arrayFacilities.recycle();
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new FacilitiesViewHolder(parent, R.layout.facility_fragment_item, ids);
                break;
        }
        // Any view type other than 1 returns null.
        return holder;
    }
}
