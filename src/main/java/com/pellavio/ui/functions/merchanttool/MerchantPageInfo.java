/*
 * Lists two fixed entries for a merchant place and opens the matching screen when one is tapped.
 * The IMerchant source comes from setMerchant, or from onAttach when the host context implements
 * IMerchant. Taps do nothing until that source supplies a current place. Both target screens get
 * the id of the place's restaurant.
 */
package com.pellavio.ui.functions.merchanttool;

import android.content.Context;

import com.pellavio.common.model.Section;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;

public class MerchantPageInfo extends MerchantToolFrament {
    /**
     * Section codes. onClickItem compares them, ignoring case, with the code of the tapped
     * section.
     */
    public static final String INFORMATION = "INFORMATION";
    public static final String FACILITY_SERVICES = "FACILITY_SERVICES";

    IMerchant iMerchant;

    public void setMerchant(IMerchant iMerchant) {
        this.iMerchant = iMerchant;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context implements IMerchant, this replaces any value set earlier through
        // setMerchant.
        if(context instanceof IMerchant)
        {
            this.iMerchant = (IMerchant) context;
        }
    }

    @Override
    public void onClickItem(int position) {
        if(iMerchant!=null && iMerchant.getCurrentMerchantPlace()!=null)
        {
            MerchantPlace merchantPlace = iMerchant.getCurrentMerchantPlace();
            // position indexes sections, so it must come from the list that loadData filled.
            if(INFORMATION.equalsIgnoreCase(sections.get(position).getCode()))
            {
                FoodyAction.openMerchantGeneralInfo(getActivity(), merchantPlace.getRestaurant().getId());
            }
            else if(FACILITY_SERVICES.equalsIgnoreCase(sections.get(position).getCode()))
            {
                FoodyAction.openFacilitiesServicesActivity(getActivity(), merchantPlace.getRestaurant().getId());
            }
        }
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
    }

    @Override
    protected void loadData() {
        Section information = new Section();
        information.setCode(INFORMATION);
        information.setName(getString(R.string.LABEL_GENERAL_INFO));

        Section facilityServices = new Section();
        facilityServices.setCode(FACILITY_SERVICES);
        facilityServices.setName(getString(R.string.FACILITIES_SERVICE));

        // The order of these calls sets the row order: general info at 0, facilities and services
        // at 1.
        sections.add(information);
        sections.add(facilityServices);
        notifyData(200);
    }


}
