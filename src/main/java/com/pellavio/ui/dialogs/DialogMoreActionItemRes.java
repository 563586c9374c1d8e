/*
 * Shows a menu of actions for one restaurant, which is kept in a static field set by getInstance
 * before the fragment is created. initUI wires six buttons to onClick and registers with the event
 * manager. onDismiss clears the restaurant and unregisters, so these two calls bracket the
 * fragment's time on screen. Most buttons hand the restaurant to another screen or action and
 * dismiss at once. Report error can leave the dialog open while the user logs in, and onFoodyEvent
 * then finishes that flow when a matching login event arrives.
 */
package com.pellavio.ui.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Restaurant;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.ui.activities.ViewMapDetailActivity;
import com.google.gson.Gson;

public class DialogMoreActionItemRes extends BaseAlertDialogFragment implements View.OnClickListener, FoodyEventHandler {

    /**
     * This field is static, so getInstance must be called before each show, and only the latest
     * restaurant passed in is kept. onDismiss sets it back to null.
     */
    private static Restaurant sRestaurant;

    private View mBtnViewDetailMap;
    private View mBtnReview;
    private View mBtnCheckIn;
    private View mBtnUploadPhoto;
    private View mBtnShare;
    private View mBtnReportError;

    /**
     * Stores the restaurant in the static field rather than in fragment arguments; the returned
     * fragment reads it from sRestaurant.
     */
    public static DialogMoreActionItemRes getInstance(Restaurant restaurant) {
        sRestaurant = restaurant;
        return new DialogMoreActionItemRes();
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            // Each event carries the requesting activity's class name as its request id. Only
            // events from this dialog's host activity that are for the report-error action are
            // acted on.
            if (getActivity().getClass().getName().equals(event.getRequestId())) {
                if (ActionLoginRequired.open_dialog_report_error.name().equals(event.getWhat())) {
                    dismissAllowingStateLoss();
                    FoodyAction.openDialogReportError(getActivity(),sRestaurant, ReportWrongLocationRestaurantDialog.ShowDialogFrom.from_swipe_menu);
                }
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_more_action_item_res;
    }

    @Override
    protected void initUI() {
        mBtnViewDetailMap = findViewId(R.id.btn_view_detail_map);
        mBtnReview = findViewId(R.id.btn_review);
        mBtnCheckIn = findViewId(R.id.btn_check_in);
        mBtnUploadPhoto = findViewId(R.id.btn_upload_photo);
        mBtnShare = findViewId(R.id.btn_share);
        mBtnReportError = findViewId(R.id.btn_report_error);

        mBtnViewDetailMap.setOnClickListener(this);
        mBtnReview.setOnClickListener(this);
        mBtnCheckIn.setOnClickListener(this);
        mBtnUploadPhoto.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnReportError.setOnClickListener(this);
        // Registered here and unregistered in onDismiss; only events that arrive between those two
        // points reach onFoodyEvent.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_detail_map:
                Intent intent = new Intent(getActivity(), ViewMapDetailActivity.class);
                // The restaurant is passed to the map screen as a JSON string under the key
                // "restaurant", so the receiving screen must parse it back with a matching model.
                intent.putExtra("restaurant", new Gson().toJson(sRestaurant));
                getActivity().startActivity(intent);
                dismiss();
                break;
            case R.id.btn_review:
                FoodyAction.actionPostReview(getActivity(), sRestaurant);
                dismiss();
                break;
            case R.id.btn_check_in:
                FoodyAction.actionPostCheckin(getActivity(), sRestaurant);
                dismiss();
                break;
            case R.id.btn_upload_photo:
                FoodyAction.actionPostUpload(getActivity(), sRestaurant);
                dismiss();
                break;
            case R.id.btn_share:
                ShareManager.shareRestaurant(getActivity(), sRestaurant, new ShareChooserDialog.OnShareItemClickedListener() {
                    @Override
                    public void onShareItemClicked(ShareItem shareItem) {

                    }
                });
                dismiss();
                break;
            case R.id.btn_report_error:
                // A logged-in user has the dialog closed before the report dialog opens. Otherwise
                // the dialog stays open and registered, so a later ActionLoginRequestEvent for
                // open_dialog_report_error can dismiss it and open the report dialog through
                // onFoodyEvent.
                if (FoodyAction.isLogin()) {
                    dismiss();
                }
                FoodyAction.openDialogReportError(getActivity(),sRestaurant, ReportWrongLocationRestaurantDialog.ShowDialogFrom.from_swipe_menu);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After this, any later click or event on this instance sees a null restaurant.
        sRestaurant = null;
        DefaultEventManager.getInstance().unregister(this);
    }
}
