/*
 * Drives a screen for rating and reporting a group order. The user rates the call-center staff and
 * the shipper (or the shop), may tip, picks report reasons, writes a note and attaches photos.
 * initUI binds the views and builds an embedded image-upload presenter, initData fills names,
 * avatars, the saved rating and the tip from the order, and initEvents wires the rating bars and
 * buttons. The fields csRating and shipperRating are written by both the rating listeners and
 * showRatingState, and they decide whether sending is enabled. On send, a ReportOrderDeliveryTask
 * posts the report; a valid response triggers the image upload, a local report update, an
 * UpdateGroupOrderFromReportEvent and finishing the activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.DeliveryReportOption;
import com.pellavio.common.model.User;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Report;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.events.TipEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.refactor.OptionReportDialog;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImagePresenter;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.deliverynow.deliverynow.models.Rating;
import com.pellavio.deliverynow.deliverynow.response.ReportDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.ReportOrderDeliveryTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the event-bus handler (for tip results) and the single click listener for the
 * screen's buttons.
 */
public class ReportAndRatingGroupOrderPresenter extends BaseViewPresenter implements FoodyEventHandler, View.OnClickListener {
    private RatingBar ratingCS, ratingShipper;
    private TextView btnTip, tvCSName, tvShipperName, txtRatingOrder;
    private EditText edtNoteReport;
    private LinearLayout llRating1, llRating2, llTip;
    private View viewRoot, btnInfo, btnPickImage, llAction, btnChooseReason;
    private RoundedVerified imgCSAvatar, imgShipperAvatar;
    private TextView btnSend;
    private RecyclerView recyclerViewUploadPhoto;
    private GroupOrder order;
    /**
     * A value of 0 means not rated. The send button stays disabled while both are 0.
     */
    private float csRating, shipperRating;
    private Assignee assignee;
    private Assigner assigner;
    private String restaurantName;
    /**
     * Kept so that a repeated send can cancel the previous request before a new one starts.
     */
    private ReportOrderDeliveryTask reportOrderDeliveryTask;
    private UploadImagePresenter uploadViewPresenter;
    /**
     * Report reasons the user picked. The list starts empty, is refilled in place by the option
     * dialog, and is sent with the report.
     */
    private List<DeliveryReportOption> deliveryReportOptions = new ArrayList<>();

    public ReportAndRatingGroupOrderPresenter(
            @NonNull FragmentActivity activity,
            GroupOrder order) {
        super(activity);
        this.order = order;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // A TipEvent carries the amount chosen in the tip flow opened from onClick. The amount is
        // stored on the order and the tip button is relabelled and locked.
        if (TipEvent.class.isInstance(ev)) {
            TipEvent tipEvent = (TipEvent) ev;
            int tip = tipEvent.getData();
            order.setTip(tip);
            showTipState(tip);
            // Republishing the whole order lets other listeners of this event see the new tip.
            DefaultEventManager.getInstance().publishEvent(new UpdateGroupOrderFromReportEvent(order));
        }
    }

    @Override
    public int layoutId() {
        return R.layout.dn_activity_report_and_rating;
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        // This registration is what routes TipEvent instances to onFoodyEvent.
        DefaultEventManager.getInstance().register(this);
        // Copies the delivery module's paid-option config numbers into the shared application
        // config.
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(DNConfigs.getPaidOptionConfigNumbers());

    }

    @Override
    public void initUI(View view) {
        viewRoot = findViewById(R.id.main_view);
        txtRatingOrder = (TextView) findViewById(R.id.txt_rating_order);
        tvCSName = (TextView) findViewById(R.id.tvCSName);
        ratingCS = (RatingBar) findViewById(R.id.ratingCS);
        llRating1 = (LinearLayout) findViewById(R.id.llRating1);
        llRating2 = (LinearLayout) findViewById(R.id.llRating2);
        imgCSAvatar = (RoundedVerified) findViewById(R.id.imgCSAvatar);

        tvShipperName = (TextView) findViewById(R.id.tvShipperName);
        ratingShipper = (RatingBar) findViewById(R.id.ratingShipper);
        imgShipperAvatar = (RoundedVerified) findViewById(R.id.imgShipperAvatar);

        btnTip = (TextView) findViewById(R.id.tvTip);
        llTip = (LinearLayout) findViewById(R.id.llTip);
        edtNoteReport = (EditText) findViewById(R.id.edt_note_report);
        recyclerViewUploadPhoto = (RecyclerView) findViewById(R.id.recycler_view);
        llAction = findViewById(R.id.ll_action);
        btnChooseReason = findViewById(view, R.id.btn_choose_reasons);
        btnPickImage = findViewById(R.id.btn_pick_image);
        btnInfo = findViewById(R.id.btn_info);
        btnSend = (TextView) findViewById(R.id.btn_send);

        // The anonymous subclass hands the upload presenter this layout's RecyclerView. Its
        // onActivityResult only delegates to the parent.
        uploadViewPresenter = new UploadImagePresenter(getActivity(), viewRoot) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return recyclerViewUploadPhoto;
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        };
        uploadViewPresenter.createView(getActivity());
    }

    @Override
    public void initData() {
        // Runs before the null check because showContentReport does its own null check.
        showContentReport(order);
        if (order != null) {
            if (!TextUtils.isEmpty(order.getCode())) {
                // The title is the localized label, then ": ", then the order code. If the code is
                // empty, the title text is left unchanged.
                String strTitle = (FUtils.getString(R.string.dn_txt_title_rating_order_id) + ": " + order.getCode());
                txtRatingOrder.setText(strTitle);
            }
            assigner = order.getAssigner();
            assignee = order.getAssignee();
            if (order.getResDelivery() != null) {
                restaurantName = order.getResDelivery().getName();
            }
            if (assigner != null && assigner.getUser() != null) {
                User callCenter = assigner.getUser();
                ImageLoader.getInstance().load(getContext(), imgCSAvatar.getRoundImage(), R.color.gray_dddddd, callCenter.getPhoto(), 100);
                String csText = DNUtilFuntions.getString(R.string.dn_txt_cs);
                UIUtil.boldTextSecond(tvCSName, csText + ": ", callCenter.getName());
            }
            // The shipper row shows the assignee only when the restaurant's delivery is
            // DeliveryNow. Otherwise it falls back to the shop name with a placeholder image. With
            // neither, the whole second rating row is hidden.
            if (assignee != null && order.getResDelivery() != null && order.getResDelivery().isDeliveryNow()) {
                ImageLoader.getInstance().load(getContext(), imgShipperAvatar.getRoundImage(), assignee.getPhoto(), 100);
                String shipperText = DNUtilFuntions.getString(R.string.SHIPPER);
                UIUtil.boldTextSecond(tvShipperName, shipperText + ": ", assignee.getUserName());
            } else if (!TextUtils.isEmpty(restaurantName)) {
                String shopString = DNUtilFuntions.getString(R.string.txt_shop);
                tvShipperName.setText(shopString + ": " + restaurantName);
                imgShipperAvatar.getRoundImage().setImageResource(R.drawable.dn_ic_imageview_holder);
            } else {
                llRating2.setVisibility(View.GONE);
            }
            // A saved rating fills and locks both bars. A tip greater than 0 locks the tip button.
            showRatingState(order.getRating());
            showTipState(order.getTip());
        }
        // Runs even when order is null, so the button starts disabled when both ratings are 0.
        checkAndEnableSubmitButton();
    }

    @Override
    protected void initEvents() {
        // Both listeners ignore fromUser, so any change to a bar, including setRating from code,
        // updates the field and re-checks the send button.
        ratingCS.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            csRating = rating;
            checkAndEnableSubmitButton();
        });
        ratingShipper.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            shipperRating = rating;
            checkAndEnableSubmitButton();
        });
        btnTip.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnPickImage.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnChooseReason.setOnClickListener(this);
        llAction.setOnClickListener(this);
    }

    /**
     * Forwarding the result is how picked images reach the upload presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uploadViewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields.
        if (v == btnInfo) {
            QuickDialogs.showAlertOk(
                    getActivity(),
                    FUtils.getString(R.string.dn_msg_info_report));
        } else if (v == btnPickImage) {
            if (uploadViewPresenter != null) {
                // Passes the images already chosen to the picker.
                DNFoodyAction.openImagePicker(getActivity(), uploadViewPresenter.getImages());
            }
        } else if (v == btnTip) {
            if (order != null) {
                // The tip result does not come back here; it arrives later as a TipEvent.
                DNFoodyAction.openTip(getActivity(), order, order.getCardNameAndNumber());
            }
        } else if (v == btnSend) {
            sendReport(order, edtNoteReport.getText().toString());
        } else if (v == btnChooseReason) {
            showOptionReportDialog();
        }
    }

    public void checkAndEnableSubmitButton() {
        // One non-zero rating is enough. For example, cs 0 and shipper 3 enables the button.
        boolean enabled = csRating != 0 || shipperRating != 0;
        btnSend.setEnabled(enabled);
    }

    private boolean isRating() {
        // Reads the bars rather than the fields. It dereferences order, and its only caller,
        // sendReport, has already checked order for null.
        return order.isRating() && (ratingCS.getRating() != 0 || ratingShipper.getRating() != 0);
    }

    private void showOptionReportDialog() {
        final OptionReportDialog optionReportDialog = new OptionReportDialog(getActivity(), deliveryReportOptions);
        optionReportDialog.setOnSelectOptionReportListener(options -> {
            // The contents are replaced, not the reference, so the list instance handed to the
            // dialog stays the one the task receives.
            if (deliveryReportOptions != null) {
                deliveryReportOptions.clear();
                deliveryReportOptions.addAll(options);
            }
        });
        optionReportDialog.show();
    }

    private void showTipState(int tip) {
        // A positive tip inserts the decimal-formatted amount into the localized tipped-string
        // format. A tip of 0 or less shows the plain tip prompt.
        if (tip > 0) {
            String tippedFormat = DNUtilFuntions.getString(R.string.dn_you_had_tipped);
            String tipString = String.format(tippedFormat, UIUtil.decimalFormat(tip));
            btnTip.setText(tipString);

            // enable=false
            btnTip.setEnabled(false);
            // Dropping the listener means a tap can no longer open the tip flow, even if the view
            // is enabled again.
            btnTip.setOnClickListener(null);
        } else {
            btnTip.setText(FUtils.getString(R.string.dn_tip_for_staff));
        }
    }

    private void showRatingState(Rating rating) {
        // A non-null rating means the order was already rated, so the values are copied into the
        // fields and bars and both bars are locked. With null, the fields keep their values and
        // the bars are unlocked.
        if (rating != null) {
            csRating = rating.getCs();
            shipperRating = rating.getShipper();

            ratingCS.setRating(rating.getCs());
            ratingShipper.setRating(rating.getShipper());

            ratingShipper.setEnabled(false);
            ratingCS.setEnabled(false);
        } else {
            ratingShipper.setEnabled(true);
            ratingCS.setEnabled(true);
        }

    }

    private void sendReport(final GroupOrder order,
                            final String s) {
        if (order != null) {
            // Blocks sending only when a rating is present but there is neither a reason nor a
            // note. For example, 2 stars with no reason and an empty note shows the alert and
            // sends nothing.
            if (isRating() && ValidUtil.isListEmpty(deliveryReportOptions) && ValidUtil.isEditTextEmpty(edtNoteReport)) {
                AlertDialogUtils.showAlert(
                        getActivity(),
                        FUtils.getString(R.string.dn_txt_notice),
                        FUtils.getString(R.string.dn_txt_msg_choose_reason_report),
                        FUtils.getString(R.string.L_ACTION_OK));
            } else {
                // Read before the request is built so the server is told whether images will
                // follow.
                final boolean hasUploadImage = uploadViewPresenter.hasUploadImage();
                // CALL WS SEND REPORT
                DNUtilFuntions.checkAndCancelTasks(reportOrderDeliveryTask);
                reportOrderDeliveryTask = new ReportOrderDeliveryTask(
                        getActivity(),
                        order.getId(), s,
                        csRating,
                        shipperRating,
                        hasUploadImage,
                        deliveryReportOptions,
                        new OnAsyncTaskCallBack<ReportDeliveryResponse>() {
                            @Override
                            public void onPostExecute(ReportDeliveryResponse response) {
                                if (CloudUtils.isResponseValid(response)) {
                                    // Images are uploaded against the report id returned by the
                                    // server, so they attach to the report just created.
                                    upLoadImage(order.getId(), response.getReportId());

                                    // The local report is updated only when some rating is above
                                    // 0. An existing report is reused; otherwise a new one is
                                    // made.
                                    if (csRating > 0 || shipperRating > 0) {
                                        Report report = order.getReport();
                                        if (report == null) {
                                            report = new Report();
                                        }
                                        Rating rating = new Rating(csRating, shipperRating);
                                        report.setRating(rating);
                                        report.setTextReport(s);
                                        order.setReport(report);
                                        // Locks the bars so the submitted rating cannot be edited
                                        // on this screen.
                                        showRatingState(rating);
                                    }

                                    Toast.makeText(getActivity(), FUtils.getString(R.string.dn_msg_report_success), Toast.LENGTH_SHORT).show();
                                    DefaultEventManager.getInstance().publishEvent(new UpdateGroupOrderFromReportEvent(order));
                                    // The activity finishes after the update event is published,
                                    // so listeners receive the updated order first.
                                    getActivity().finish();
                                } else {
                                    // On an invalid response, the cloud error dialog is shown and
                                    // the screen stays open for another try.
                                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                }
                            }
                        });
                // The analytics calls below run right after execute, without waiting for the
                // server's answer.
                reportOrderDeliveryTask.execute();

                // báo google report
                if (!TextUtils.isEmpty(s)) {
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(
                                    FTrackingConstants.getReportAndRatingScreenName(),
                                    "ReportOrder",
                                    CommonGlobalData.getInstance().getCurrentCityName(),
                                    false
                            );
                }
                // báo g rating
                float rate = csRating + shipperRating;
                // The two ratings are summed, and the sum is sent as a float string. For example,
                // 4 + 5 gives "9.0".
                if (rate > 0) {
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(FTrackingConstants.getReportAndRatingScreenName()
                                    , "RateOrder"
                                    , String.valueOf(rate)
                                    , false
                            );
                }
            }

        }

    }

    private void upLoadImage(String id, String reportId) {
        // The send button is disabled as soon as the upload starts, so the report cannot be sent
        // again during the upload.
        btnSend.setEnabled(false);
        uploadViewPresenter.upLoadImage(id, reportId);
    }

    private void showContentReport(GroupOrder order) {
        if (order != null) {
            showLlAction();
            // Java binds && tighter than ||, so the tip shows when the order is (paid successfully
            // and by credit card) or paid by DeliveryNow. For example, an unpaid credit-card order
            // hides it.
            showBtnTip(order.isPaidSuccess() && order.isPaidByCreditCard() || order.isPaidByDeliveryNow());
            showBtnSubmitOrOk();
        }

    }

    private void showLlAction() {
        llAction.setVisibility(View.VISIBLE);
    }

    private void showBtnTip(boolean checked) {
        llTip.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * The button label is always the submit text, whatever the order state.
     */
    private void showBtnSubmitOrOk() {
        String strBtnSend = FUtils.getString(R.string.dn_txt_submit);
        btnSend.setText(strBtnSend);
    }

}
