/*
 * Drives the screen where a user rates the call-center staff member and the shipper or shop of one
 * order, writes a note, picks report reasons and photos, and tips. initData fills the views from
 * the Order given to the constructor, and the rating bar listeners keep csRating and shipperRating
 * in step, enabling the send button once either is non-zero. Sending cancels any earlier
 * ReportOrderDeliveryTask and starts a new one. On a valid response it uploads the photos under
 * the returned report id, stores the rating on the order, publishes UpdateOrderFromReportEvent and
 * finishes the activity. Tip results come back as TipEvent through the event manager, which this
 * presenter joins in setUpDefault.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating;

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
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Report;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.events.TipEvent;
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
 * Serves as both the tip-event handler and the one click listener for every button, and onClick
 * tells the buttons apart by comparing view identity against the fields.
 */
public class ReportAndRatingOrderPresenter extends BaseViewPresenter implements FoodyEventHandler ,View.OnClickListener {
    private View viewRoot;
    private Order order;
    private RoundedVerified imgCSAvatar, imgShipperAvatar;
    private TextView btnTip;
    private EditText edtNoteReport;  // note report
    private TextView tvCSName,tvShipperName, btnSend;
    private LinearLayout llTip,llRating1, llRating2;

    private RatingBar ratingCS, ratingShipper;  // rating CS,Shipper
    /**
     * Holds the last value from ratingCS, or the stored value set by showRatingState; 0 means not
     * rated. sendReport sends these fields and does not read the bars again.
     */
    private float csRating;
    private float shipperRating;

    private View btnInfo, btnPickImage,btnChooseReason ;

    private Assigner assigner;  // callCenter
    private Assignee assignee; // shipper
    private String restaurantName;
    private View llAction;           // layout (button pick image , report , rating action)
    private RecyclerView recyclerViewUploadPhoto;    // upload image
    private UploadImagePresenter uploadViewPresenter;         // upload image presenter
    private ReportOrderDeliveryTask reportOrderDeliveryTask;
    private TextView txtRatingOrder;

    /**
     * Holds the selected report reasons. The dialog's result replaces the contents in place, so
     * the same list instance goes to both the dialog and the report task.
     */
    private List<DeliveryReportOption> deliveryReportOptions=new ArrayList<>();

    public ReportAndRatingOrderPresenter(@NonNull FragmentActivity activity, Order order) {
        super(activity);
        this.order = order;

    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Only TipEvent is handled. The tip is saved on the order, the button is refreshed, and
        // the updated order is republished so other holders of it can refresh too.
        if (TipEvent.class.isInstance(event)){
            TipEvent e=(TipEvent) event;
            int tip=e.getData();
            order.setTip(tip);
            showTipState(tip);
            DefaultEventManager.getInstance().publishEvent(new UpdateOrderFromReportEvent(order));
        }
    }

    public int layoutId() {
        return R.layout.dn_activity_report_and_rating;
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        // Registration is what lets onFoodyEvent receive the TipEvent sent back from the tip
        // screen opened in onClick.
        DefaultEventManager.getInstance().register(this);
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(DNConfigs.getPaidOptionConfigNumbers());
    }

    public void initUI(View view) {
        viewRoot = findViewById(R.id.main_view);
        txtRatingOrder=(TextView)findViewById(R.id.txt_rating_order);
        tvCSName = (TextView) findViewById(R.id.tvCSName);
        ratingCS = (RatingBar) findViewById(R.id.ratingCS);
        llRating1 = (LinearLayout) findViewById(R.id.llRating1);
        llRating2 = (LinearLayout) findViewById(R.id.llRating2);
        imgCSAvatar = (RoundedVerified) findViewById(R.id.imgCSAvatar);

        tvShipperName=(TextView)findViewById(R.id.tvShipperName);
        ratingShipper=(RatingBar)findViewById(R.id.ratingShipper);
        imgShipperAvatar=(RoundedVerified)findViewById(R.id.imgShipperAvatar);

        btnTip=(TextView)findViewById(R.id.tvTip);
        llTip=(LinearLayout)findViewById(R.id.llTip);

        edtNoteReport=(EditText)findViewById(R.id.edt_note_report);

        recyclerViewUploadPhoto=(RecyclerView)findViewById(R.id.recycler_view);
        llAction=findViewById(R.id.ll_action);
        btnChooseReason=findViewById(view, R.id.btn_choose_reasons);
        btnPickImage=findViewById(R.id.btn_pick_image);
        btnInfo=findViewById(R.id.btn_info);
        btnSend=(TextView)findViewById(R.id.btn_send);
        // Supplies this screen's RecyclerView to the upload presenter for the photo thumbnails;
        // the onActivityResult override only passes through to super.
        uploadViewPresenter =new UploadImagePresenter(getActivity(),viewRoot) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return recyclerViewUploadPhoto;
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        };

        // Builds the upload view now, because later calls such as getImages, hasUploadImage and
        // upLoadImage all go through this instance.
        uploadViewPresenter.createView(getActivity());
    }

    public void initData() {
        // Called before the null check because showContentReport does its own null check.
        showContentReport(order);
        if(order!=null){
            // The title appears only when the order has a code, but the text shows the order id
            // after the localized label, for example "<label>: 123".
            if(!TextUtils.isEmpty(order.getOrderCode())){
                String strTitle=FUtils.getString(R.string.dn_txt_title_rating_order_id)+": "+order.getOrderId();
                txtRatingOrder.setText(strTitle);
            }

            assigner=order.getAssigner();
            assignee =order.getAssignee();

            if(order.getResDelivery()!=null){
                restaurantName =order.getResDelivery().getName();
            }

            // The call-center avatar and name are filled only when the assigner has a user;
            // otherwise those views keep their layout defaults.
            if(assigner!=null&&assigner.getUser()!=null){
                User callCenter=assigner.getUser();
                ImageLoader.getInstance().load(getContext(), imgCSAvatar.getRoundImage(), R.color.gray_dddddd, callCenter.getPhoto(), 100);
                final String strCs= DNUtilFuntions.getString(R.string.dn_txt_cs);
                UIUtil.boldTextSecond(tvCSName,strCs+": ",callCenter.getName());
            }

            // Chooses the second rating row in three ways: the shipper when there is an assignee
            // and the restaurant is isDeliveryNow; otherwise the shop name with a placeholder
            // image when a restaurant name is known; otherwise the row is hidden.
            if(assignee !=null && order.getResDelivery()!=null && order.getResDelivery().isDeliveryNow()){
                ImageLoader.getInstance().load(getContext(), imgShipperAvatar.getRoundImage(), assignee.getPhoto(),100);
                final String strShipper=DNUtilFuntions.getString(R.string.SHIPPER);
                UIUtil.boldTextSecond(tvShipperName,strShipper+": ", assignee.getUserName());
            }else if(!TextUtils.isEmpty(restaurantName)){
                final String shopString= DNUtilFuntions.getString(R.string.txt_shop);
                tvShipperName.setText(shopString+": "+restaurantName);
                imgShipperAvatar.getRoundImage().setImageResource(R.drawable.dn_ic_imageview_holder);
            }else{
                llRating2.setVisibility(View.GONE);
            }

            // A stored rating locks both bars, and a stored tip switches the tip button to its
            // "already tipped" state.
            showRatingState(order.getRating());
            showTipState(order.getTip());
        }

        // Runs even when order is null; with no stored rating both values stay 0, so send stays
        // disabled.
        checkAndEnableSubmitButton();
    }

    @Override
    protected void initEvents() {
        // fromUser is ignored, so any change to the bar, programmatic or not, updates csRating and
        // the send button.
        ratingCS.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                csRating=rating;
                checkAndEnableSubmitButton();
            }
        });

        ratingShipper.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                shipperRating=rating;
                checkAndEnableSubmitButton();
            }
        });

        btnTip.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnPickImage.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnChooseReason.setOnClickListener(this);
        llAction.setOnClickListener(this);
    }

    /**
     * Passes the result to the upload presenter so that photos chosen through openImagePicker
     * reach it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uploadViewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if(v==btnInfo){
            QuickDialogs.showAlertOk(getActivity(), FUtils.getString(R.string.dn_msg_info_report));
        }else if(v==btnPickImage){
            if(uploadViewPresenter!=null){
                // Passes the images the upload presenter already holds.
                DNFoodyAction.openImagePicker(getActivity(),uploadViewPresenter.getImages());
            }
        }else if(v==btnTip){
            if(order!=null){
                // The chosen tip does not return here as a result; it arrives as a TipEvent in
                // onFoodyEvent.
                DNFoodyAction.openTip(getActivity(),order,order.getCardNameAndNumber());
            }
        }else if(v==btnSend){
            sendReport(order, edtNoteReport.getText().toString());
        }else if(v==btnChooseReason){
            showOptionReportDialog();
        }
    }

    public void checkAndEnableSubmitButton() {
        // Floats are compared exactly against 0, which is what an empty RatingBar reports. For
        // example, cs 0 and shipper 3.5 enables the button, while both 0 disables it.
        boolean enabled=csRating!=0||shipperRating!=0;
        btnSend.setEnabled(enabled);
    }

    /**
     * Returns true only when the order itself is flagged as rating and at least one bar shows a
     * non-zero value.
     */
    private boolean isRating() {
        if (order.isRating() && (ratingCS.getRating() != 0 || ratingShipper.getRating() != 0)) {
            return true;
        }
        return false;
    }

    private void showOptionReportDialog(){
        final OptionReportDialog optionReportDialog=new OptionReportDialog(getActivity(),deliveryReportOptions);
        optionReportDialog.setOnSelectOptionReportListener(new OptionReportDialog.OnSelectOptionReportListener() {
            @Override
            public void onSelectOptionResport(List options) {
                // The dialog's selection replaces the previous one entirely; nothing is merged.
                if(deliveryReportOptions!=null){
                    deliveryReportOptions.clear();
                    deliveryReportOptions.addAll(options);
                }
            }
        });

        optionReportDialog.show();

    }

    /**
     * A positive tip shows the formatted "you had tipped" text and disables the button, also
     * removing its listener so no second tip can start. Zero or a negative value only resets the
     * text and does not restore the listener.
     */
    private void showTipState(int tip) {
        if (tip > 0) {
            final String tippedFormat =DNUtilFuntions.getString(R.string.dn_you_had_tipped);
            String tipString=String.format(tippedFormat, UIUtil.decimalFormat(tip));
            btnTip.setText(tipString);
            btnTip.setEnabled(false);
            btnTip.setOnClickListener(null);
        } else {
            btnTip.setText(FUtils.getString(R.string.dn_tip_for_staff));
        }
    }

    /**
     * A non-null rating copies both values into the fields and locks the bars. This also runs
     * after a successful send with the new rating. A null rating unlocks the bars.
     */
    private void showRatingState(Rating rating){
        if(rating!=null){
            csRating=rating.getCs();
            shipperRating=rating.getShipper();
            ratingCS.setRating(rating.getCs());
            ratingShipper.setRating(rating.getShipper());
            ratingShipper.setEnabled(false);
            ratingCS.setEnabled(false);
        }else{
            ratingShipper.setEnabled(true);
            ratingCS.setEnabled(true);
        }
    }

    private void sendReport(final Order order, final String note) {
        if (order != null) {
            // Blocks sending only when isRating is true and both the reason list and the note are
            // empty. For example, an order flagged as rating with cs 4, no reasons and an empty
            // note gets the alert; adding one reason lets it send.
            if (isRating()&&ValidUtil.isListEmpty(deliveryReportOptions)&& ValidUtil.isEditTextEmpty(edtNoteReport)) {
                AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_notice), FUtils.getString(R.string.dn_txt_msg_choose_reason_report), FUtils.getString(R.string.L_ACTION_OK));
            } else {
                // Read before the task starts so the report request can carry whether photos will
                // follow.
                final boolean hasUploadImage = uploadViewPresenter.hasUploadImage();
                // Any earlier report task is cancelled before the field is replaced, so only one
                // request is kept in this field at a time.
                DNUtilFuntions.checkAndCancelTasks(reportOrderDeliveryTask);
                reportOrderDeliveryTask = new ReportOrderDeliveryTask(getActivity(),order.getOrderId(),note, csRating, shipperRating,hasUploadImage,deliveryReportOptions, new OnAsyncTaskCallBack<ReportDeliveryResponse>() {
                    @Override
                    public void onPostExecute(ReportDeliveryResponse response) {
                        if (CloudUtils.isResponseValid(response)) {
                            // Photos are uploaded under the server's new report id, and the upload
                            // starts before the activity finishes below.
                            upLoadImage(order.getOrderId(), response.getReportId());
                            // The order's report is updated only when some rating was given; an
                            // existing Report is reused, otherwise a new one is made.
                            if (csRating>0||shipperRating>0) {
                                Report report = order.getReport();
                                if (report == null)
                                    report = new Report();
                                Rating rating = new Rating(csRating, shipperRating);
                                report.setRating(rating);
                                report.setTextReport(note);
                                order.setReport(report);
                                showRatingState(rating);
                            }

                            Toast.makeText(getActivity(),FUtils.getString(R.string.dn_msg_report_success), Toast.LENGTH_SHORT).show();
                            // The updated order is published before finish so that screens
                            // listening for it see the new report or rating.
                            DefaultEventManager.getInstance().publishEvent(new UpdateOrderFromReportEvent(order));
                            getActivity().finish();
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                        }
                    }
                });
                reportOrderDeliveryTask.execute();

                // These analytics events fire right after execute, before any response, so they
                // are counted whether or not the report succeeds.
                if(!TextUtils.isEmpty(note)){
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getReportAndRatingScreenName(), "ReportOrder",
                            CommonGlobalData.getInstance().getCurrentCityName(), false);
                }

                // Sends the sum of the two ratings as the label; for example, cs 4 and shipper 5
                // gives "9.0".
                float rate=csRating+shipperRating;
                if(rate>0){
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getReportAndRatingScreenName(), "RateOrder",
                            String.valueOf(rate), false);
                }
            }
        }
    }

    private void upLoadImage(String orderId, String reportId) {
        // Send is disabled during the photo upload so the report cannot be sent again.
        btnSend.setEnabled(false);
        uploadViewPresenter.upLoadImage(orderId, reportId);
    }

    private void showContentReport(Order order) {
        if (order != null) {
            showLlAction();
            // && binds tighter than ||, so the tip row shows when the order is (paid successfully
            // and by credit card) or paid by DeliveryNow.
            showBtnTip(order.isPaidSuccess()&&order.isPaidByCreditCard()|| order.isPaidByDeliveryNow());
            showBtnSubmitOrOk();
        }
    }

    private void showLlAction() {
        llAction.setVisibility(View.VISIBLE);
    }

    private void showBtnTip(boolean isVisible) {
        llTip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showBtnSubmitOrOk() {
        final String strBtnSend= FUtils.getString(R.string.dn_txt_submit);
        btnSend.setText(strBtnSend);
    }
}
