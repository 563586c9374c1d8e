/*
 * Renders a row of facility icons for the microsite. The holder clears its LinearLayout on each
 * bind and maps every facility id to a drawable in the facility_icons typed array. After four
 * icons it adds a "+N" text for the rest. Every icon and the counter get layout weight 1. A tap,
 * throttled by DoubleTouchPrevent, asks the listener's facilities handler to show more. The item's
 * own onItemEvent does nothing.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.merchanttool.info.FacilityViewModel;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class FacilitiesItem extends SeparaterHolder implements
        ISeparaterItem<FacilitiesItem.ViewHolder, List<FacilityViewModel>,
                IMicrosite> {

    /**
     * The facility list returned by getMainData. It is null until setMainData runs.
     */
    private List<FacilityViewModel> restaurant;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.facilitiesItem;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_facilities_item, parent, inflater), iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public List<FacilityViewModel> getMainData() {
        return restaurant;
    }

    @Override
    public void setMainData(List<FacilityViewModel> data) {
        this.restaurant = data;
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {

    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<List<FacilityViewModel>> implements View.OnClickListener {

        LinearLayout lvFacilities = (LinearLayout) findId(com.pellavio.tablenow.R.id.lvFacilities);

        /**
         * The throttle is created per holder, so each row instance gates its own taps.
         */
        private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(List<FacilityViewModel> listFacilities) {
            // Clearing first stops a recycled holder from stacking icons from earlier binds.
            lvFacilities.removeAllViews();
            // The TypedArray is obtained once per bind and released by recycle() after the loop.
            // Any return added before that line would skip the release.
            TypedArray arrayFacilities = this.iMicroAdapterListener.getActivity().getResources().obtainTypedArray(R.array.facility_icons);

            LinearLayout.LayoutParams icFacparams;

            // Show at most four icons, then a "+N" counter for the rest
            for (int i = 0; i < listFacilities.size(); i++) {
                // With 6 facilities, indices 0 to 3 add icons. At i == 4 the counter reads "+2" (6
                // - 4), and break ends the loop. With 4 or fewer facilities, no counter is shown.
                if (i == 4) {
                    // Inflated with a null parent, so the layout root's params are not kept. They
                    // are replaced just below.
                    TextView iconFacMore = (TextView) LayoutInflater.from(iMicroAdapterListener.getActivity()).inflate(R.layout.text_layout, null);
                    iconFacMore.setText("+" + (listFacilities.size() - i));
                    iconFacMore.setGravity(Gravity.CENTER);

                    LinearLayout.LayoutParams icFacMoreparams;
                    icFacMoreparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    icFacMoreparams.weight = 1.0f;
                    iconFacMore.setLayoutParams(icFacMoreparams);

                    lvFacilities.addView(iconFacMore);
                    break;
                }

                ImageView iconFac = new ImageView(this.iMicroAdapterListener.getActivity());

                // Each icon is 20 dp tall, converted to pixels, and wraps its width.
                int icFacSize = UtilFuntions.convertDipToPixels(iMicroAdapterListener.getActivity(), 20);
                icFacparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, icFacSize);
                icFacparams.gravity = Gravity.CENTER;

                icFacparams.weight = 1;
                iconFac.setLayoutParams(icFacparams);

                // A null id becomes 0. Ids index facility_icons starting at 1, so id 1 uses entry
                // 0. A result below zero, including a null id, shows icon_failed.
                int id = listFacilities.get(i).getData().getId() == null ? 0 : NumberParseUtils.newInstance().parseInt(listFacilities.get(i).getData().getId());

                id = id-1;
                if(id < 0) {
                    iconFac.setImageResource(R.drawable.icon_failed);
                }else {
                    iconFac.setImageResource(arrayFacilities.getResourceId(id, 0));
                }

                lvFacilities.addView(iconFac);
            }

            arrayFacilities.recycle();
        }

        @Override
        public void onClick(View v) {
            // When check() returns false, the tap is dropped.
            if(doubleTouchPrevent.check()) {
                iMicroAdapterListener.getFacilitiesImpl().onViewFacilytiesMore();
            }
        }
    }

}
