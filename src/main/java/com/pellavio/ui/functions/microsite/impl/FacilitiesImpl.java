/*
 * Handles the microsite facilities section: opening the full facility list and letting a logged-in
 * user report wrong facility information. onReport builds a message prefix in msg, and showPopup
 * collects the user's text. The dialog's confirm handler then appends that text and sends a
 * ReportProblem, so msg must be built by onReport before the popup is confirmed.
 */
package com.pellavio.ui.functions.microsite.impl;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Facility;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.tablenow.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.InputTextDialog;
import com.pellavio.ui.functions.merchanttool.info.FacilityViewModel;
import com.pellavio.ui.functions.microsite.ReportProblem;
import com.pellavio.ui.functions.microsite.impl.face.IFacilites;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.List;

public class FacilitiesImpl implements IFacilites {

    private IMicrosite iMicrosite;
    private StringBuilder msg;

    public FacilitiesImpl(IMicrosite iMicrosite) {
        this.iMicrosite = iMicrosite;
    }

    @Override
    public void onReport() {
        ActionLoginRequestEvent event = new ActionLoginRequestEvent<>(msg, getClass().getCanonicalName(), ActionLoginRequired.report_wrong_info.name());
        // Only when checkLogin returns true is the prefix built, in the form "<restaurant name> -
        // <facility label>:", and the popup shown.
        if (FoodyAction.checkLogin(iMicrosite.getActivity(), event)) {
            msg = new StringBuilder();
            msg.delete(0, msg.length());
            msg.append(iMicrosite.getRestaurant().getName());
            msg.append(" - ");
            msg.append(iMicrosite.getActivity().getResources().getString(R.string.TEXT_FACILITY));
            msg.append(":");
            showPopup();
        }
    }

    @Override
    public void onViewFacilytiesMore() {
        List<Facility> facilityList = new ArrayList<>();
        for (FacilityViewModel viewModel : iMicrosite.getLisFacilities()) {
            facilityList.add(viewModel.getData());
        }
        FacilitiesImpl iReport;
        // The facility dialog gets this object as its report handler only when the config enables
        // facility reporting. Otherwise it receives null.
        if (!iMicrosite.getConfig().isReportFacilities())
            iReport = null;
        else {
            iReport = this;
        }
        FoodyAction.openFacilityDialog(iMicrosite.getActivity(), facilityList, iReport);
        // Each opening is logged as a ShowFacility analytics event labelled with the current city
        // name.
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ShowFacility", CommonGlobalData.getInstance().getCurrentCityName(), false);
    }

    public void showPopup() {
        InputTextDialog inputDialog = new InputTextDialog(iMicrosite.getActivity()) {

            @Override
            public void onClick_Ok(String text) {
                onPostMessage(text);
            }

            private void onPostMessage(String text) {
                // Whitespace-only input shows an error and keeps the dialog open for another try.
                if ("".equals(text.trim())) {
                    UtilFuntions.dialogErrorNoInput(iMicrosite.getActivity(), com.pellavio.id.activity.R.string.TITLE_ERROR,
                            com.pellavio.id.activity.R.string.MESSAGE_ERROR_NO_INPUT_CONTENT_REPORT_WRONG);

                } else {
                    this.dismiss();
                    // The user text follows the prefix, giving "<restaurant name> - <facility
                    // label>:<text>". msg is emptied after sending, so a later report needs
                    // onReport to rebuild the prefix.
                    msg.append(text);
                    new ReportProblem(iMicrosite.getActivity(), null, null, msg.toString(), iMicrosite.getResId(), iMicrosite.getActivity()).execute();
                    msg.delete(0, msg.length());
                }
            }
        };
        inputDialog.setTitle(com.pellavio.id.activity.R.string.TEXT_ERROR_REPORT);
        inputDialog.show();
    }
}
