/*
 * Renders a restaurant's facilities as a row of at most four icons, followed by a "+N" label for
 * any that remain. Each facility key is parsed as a 1-based index into the facility_icons typed
 * array, and a null key falls back to a failure icon. The row is cleared on each bind, and the
 * typed array is recycled after the loop.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.FacilitiesResRvViewModel;
import com.pellavio.tablenow.viewmodel.RestaurantInfoViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;

import java.util.List;

public class FacilitiesResHolder extends BaseRvViewHolder<FacilitiesResRvViewModel, BaseViewListener, MicrositeHolderFactory> {

    private LinearLayout llFacilities;

    public FacilitiesResHolder(ViewGroup parentView, @LayoutRes int resId, MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        llFacilities = (LinearLayout) findViewById(R.id.ll_facilities);
    }

    @Override
    protected void renderData(@NonNull FacilitiesResRvViewModel facilitiesResRvViewModel, int position) {
        if (facilitiesResRvViewModel == null || facilitiesResRvViewModel.getData() == null) {
            return;
        }
        // Raw cast: the view model's data is taken to be a list of RestaurantInfoViewModel
        // entries.
        List<RestaurantInfoViewModel> listFacilities = (List) facilitiesResRvViewModel.getData();
        TypedArray arrayFacilities = getContext().getResources().obtainTypedArray(R.array.facility_icons);

        // Holders are reused, so old icons are removed first; without this a rebind would append
        // to the previous row.
        llFacilities.removeAllViews();
        for (int i = 0; i < listFacilities.size(); i++) {
            // Index 4 is the fifth entry. Instead of an icon it gets a text label counting what is
            // left, and the loop stops, so seven facilities give four icons and then "+3".
            if (i == 4) {
                TextView iconFacMore = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tn_text_layout, null);
                iconFacMore.setText("+" + (listFacilities.size() - i));
                iconFacMore.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams icFacMoreparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                icFacMoreparams.weight = 1;
                iconFacMore.setLayoutParams(icFacMoreparams);
                llFacilities.addView(iconFacMore);
                break;
            } else {

                ImageView iconFac = new ImageView(getContext());

                // Icon height comes from the facility_size integer resource, read as dips and
                // converted to pixels; weight 1 spreads the icons evenly across the row.
                int icFacSize = FUtils.convertDipToPixels(getContext(), getContext().getResources().getInteger(R.integer.facility_size));
                LinearLayout.LayoutParams icFacparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, icFacSize);
                icFacparams.gravity = Gravity.CENTER;
                icFacparams.weight = 1;
                iconFac.setLayoutParams(icFacparams);

                // Keys are 1-based, so key "3" selects array index 2; a null key becomes 0 and
                // then -1, which takes the failure-icon branch.
                int id = (listFacilities.get(i).getKey() == null ? 0 : NumberParseUtils.newInstance().parseInt(listFacilities.get(i).getKey())) - 1;
                if (id < 0) {
                    iconFac.setImageResource(R.drawable.icon_failed);
                } else {
                    iconFac.setImageResource(arrayFacilities.getResourceId(id, 0));
                }

                llFacilities.addView(iconFac);
            }
        }

        // The TypedArray must be recycled once read; this still runs after the break at the fifth
        // entry.
        arrayFacilities.recycle();


    }
}
