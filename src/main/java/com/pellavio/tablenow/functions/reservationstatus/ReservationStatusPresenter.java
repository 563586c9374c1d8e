/*
 * Presents the status screen for one table booking: restaurant name, address and banner, a minutes
 * counter with a rotating box, a three-step progress list, and actions to edit, cancel, call,
 * report, or signal whether the guest came. The booking passed to the constructor is drawn first.
 * initData hands its id to the DetailBookingInteractor and loads. Each OK BookingResponse replaces
 * the shared booking field and redraws through showStatusView, which also schedules another
 * refresh while the booking has not reached the last step. Status changes made here are kept in
 * statusBookingUserChange and handed back to the calling activity as result extras when the screen
 * closes.
 */
package com.pellavio.tablenow.functions.reservationstatus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.TableNowConfigs;
import com.pellavio.tablenow.dialogs.EditCancelBookingQuickAction;
import com.pellavio.tablenow.dialogs.QuickDialogs;
import com.pellavio.tablenow.functions.detailbooking.DetailBookingInteractor;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Offer;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.models.SignalStatusMsg;
import com.pellavio.tablenow.models.StepModel;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.SignalStatusBookingResponse;
import com.pellavio.tablenow.responses.TableBookingResponse;
import com.pellavio.tablenow.utils.SingletonUtil;
import com.pellavio.tablenow.utils.TNCalendarUtils;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.tablenow.utils.TransformUtil;
import com.pellavio.tablenow.viewmodel.StepRvViewModel;
import com.pellavio.tablenow.views.ImageViewRectangle;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Header and footer views are added in addHeaderFooter, and the page views are bound in
 * initPageScrollUI. Fields bound there are null until those callbacks run, so the drawing methods
 * below depend on that setup having happened first.
 */
public class ReservationStatusPresenter extends BaseHFScrollViewRefreshPresenter<BookingResponse, DetailBookingInteractor> implements View.OnClickListener {
    private View imgRotate;
    private ImageViewRectangle imgResReservation;
    private TextView txtResReservation, txtResAddress, txtTime;
    private AppCompatImageView imgVerify;
    private ImageView btnBack;
    private ImageView btnMenu;
    private TextView tvTitle;
    private BaseRvAdapter<StepRvViewModel> adapter;
    private RecyclerView rcStep;
    private int totalProcessSteps;
    private Handler handlerAutoRefreshStatus;
    /**
     * Delay in milliseconds, here 10 * 1000 = 10,000, used by showStatusView for the next
     * automatic refresh.
     */
    private static final int TIMER_AUTO_REFRESH_STATUS = 10 * 1000;
    private TextView tvHaveCome, tvNotComeYet;
    private LinearLayout llFooterSignal;
    /**
     * HAVE_COME and NOT_COME_YET are the signal values sent by postSignalStatusBooking when the
     * footer buttons are tapped.
     */
    private final String HAVE_COME = "positive";
    private final String NOT_COME_YET = "negative";
    /**
     * VALUE_STATUS_BOOKING and CODE_STATUS_BOOKING are the extra keys under which the status text
     * and status code are put into the result intent.
     */
    private final String VALUE_STATUS_BOOKING = "value_status_booking";
    private final String CODE_STATUS_BOOKING = "status_booking";

    /**
     * Status code the user caused on this screen: "completed", "absent" or "cancelled". It stays
     * empty or null until one of those actions happens, and while it is empty, Back finishes
     * without setting a result.
     */
    String statusBookingUserChange;
    /**
     * Adds the changed code and the booking's current status value to data. It does nothing when
     * no change was recorded, and it needs booking.getStatus() to be non-null.
     */
    private void handleStatusBookingUserChanged(Intent data) {
        if (!TextUtils.isEmpty(statusBookingUserChange)) {
            String valueStatusBooking = booking.getStatus().getValue();
            data.putExtra(CODE_STATUS_BOOKING, statusBookingUserChange);
            data.putExtra(VALUE_STATUS_BOOKING, valueStatusBooking);
        }
    }

    /**
     * Accepts an updated booking only when both bookings exist and their ids match. A booking for
     * another id is ignored, so this screen never switches to a different reservation.
     */
    public void reloadUI(Booking booking) {
        if (booking != null && this.booking != null && booking.getId().equals(this.booking.getId())) {
            this.booking = booking;
            if (booking != null) {
                bookingId = booking.getId();
                showStatusView();
            }
        }
    }

    @NonNull
    private List<StepRvViewModel> stepRvViewModels = new ArrayList<>();
    private int numProcessSteps = 3; // for now we show 3 steps ( received, confirmed, completed/cancelled )
    private ViewGroup vgResDetail;
    Booking booking;
    private String bookingId;
    private Deal deal;

    /**
     * The booking must be non-null because its id and deal are read at once. deal is assigned only
     * here, so handleBtnDetail always opens details with the deal from construction time, even
     * after refreshes.
     */
    public ReservationStatusPresenter(FragmentActivity activity, Booking booking) {
        super(activity);
        this.booking = booking;
        bookingId = booking.getId();
        deal = booking.getDeal();
    }

    @Override
    public DetailBookingInteractor createDataInteractor() {
        // The interactor is built from the base presenter's view-data presenter and task manager,
        // so its responses come back through this presenter's base class.
        return new DetailBookingInteractor(getViewDataPresenter(), getTaskManager());
    }

    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();
        // The header layout supplies the back button, title and menu. The footer layout below
        // supplies the two arrival-signal buttons.
        addHeaderView(R.layout.tn_header_normal, new BaseHFCommonPresenter.InitViewInterface() {
            @Override
            public void initView(View view) {
                initHeaderUI(view);
            }
        });

        addFooterView(R.layout.tn_footer_signal_booking_status_layout, new BaseHFCommonPresenter.InitViewInterface() {
            @Override
            public void initView(View view) {
                initFooterUI(view);
            }
        });

    }

    @Override
    protected void initFooterUI(View paramView) {
        super.initFooterUI(paramView);
        tvHaveCome = (TextView) findViewById(paramView, R.id.tv_have_come);
        tvNotComeYet = (TextView) findViewById(paramView, R.id.tv_not_come_yet);
        llFooterSignal = (LinearLayout) findViewById(paramView, R.id.ll_footer_signal);
        llFooterSignal.setVisibility(View.GONE);
        tvHaveCome.setOnClickListener(this);
        tvNotComeYet.setOnClickListener(this);
    }

    @Override
    protected void initHeaderUI(View paramView) {
        super.initHeaderUI(paramView);
        btnBack = (ImageView) findViewById(paramView, R.id.btn_back);
        tvTitle = (TextView) findViewById(paramView, R.id.txt_title);
        btnMenu = (ImageView) findViewById(paramView, R.id.btn_menu);
        showEditCancel(booking);
        btnBack.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        showTitle();
    }


    @Override
    protected int[] getSwipeRefreshViewId() {
        // The view with id scroll_view is the one the base class wires to swipe-to-refresh.
        return new int[]{R.id.scroll_view};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.tn_fragment_reservation_status;
    }

    @Override
    protected void initPageScrollUI(View view) {

        txtResReservation = (TextView) findViewById(view, R.id.txt_res_reservation);
        txtResAddress = (TextView) findViewById(view, R.id.txt_res_address);
        txtTime = (TextView) findViewById(view, R.id.txt_time);
        imgResReservation = (ImageViewRectangle) findViewById(view, R.id.img_res_reservation);
        imgRotate = findViewById(view, R.id.imgRotate);
        imgVerify = (AppCompatImageView) findViewById(view, R.id.imgVerify);
        rcStep = (RecyclerView) findViewById(view,R.id.rcStep);
        vgResDetail = (ViewGroup) findViewById(view, R.id.vgResDetail);


        // The three callbacks open booking details, dial the call center and open the report
        // dialog. Each ignores the item data and position it receives.
        adapter=new BaseRvAdapter<>(stepRvViewModels,new StepViewHolderFactory(getActivity(),(data,pos)->{handleBtnDetail();},(data,pos)-> {handelBtnCall();},(data,pos)->{showReport();}));
        rcStep.setAdapter(adapter);
        rcStep.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A Handler made with no arguments posts to the Looper of the thread that creates it. The
        // delayed refresh lambda therefore runs on that thread.
        handlerAutoRefreshStatus = new Handler();
        totalProcessSteps = numProcessSteps;
        vgResDetail.setOnClickListener(this);
    }



    @Override
    protected void handleSuccessDataReceived(BookingResponse response) {
        if (response != null && response.isHttpStatusOK()) {
            booking = response.getBooking();
            if (booking != null) {
                bookingId = booking.getId();
                showStatusView();
                if (isShowSignalBookingStatus()) {
                    llFooterSignal.setVisibility(View.VISIBLE);
                } else {
                    llFooterSignal.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Redraws everything from the booking field and then decides whether to poll. For example,
     * "confirmed" gives step 2, and 2 < 3 posts a refresh 10,000 ms later, while "completed" gives
     * step 3 and schedules nothing. Because each call may post its own refresh, the polling
     * continues only as long as responses keep arriving with a non-final status.
     */
    public void showStatusView() {
        txtResReservation.setText(booking.getRes().getName());
        txtResAddress.setText(booking.getRes().getAddress());
        imgVerify.setVisibility(booking.statusOrderIs("completed") ? View.VISIBLE : View.GONE);
        setupBaner();
        showInfoReservationStatus();
        setStepReservationStatus();
        // Defaults to step 1 when the booking or its status is missing, which keeps polling active
        // in that case.
        int currentIndexStatus=1;
        if(booking!=null && booking.getStatus()!=null){
            currentIndexStatus = getStepIndex();
        }
        if (currentIndexStatus < totalProcessSteps) {
            checkAndDelayAutoRefresh(TIMER_AUTO_REFRESH_STATUS);
        }
    }

    @Override
    public void initData() {
        super.initData();
        getDataInteractor().setBookingId(bookingId);
        loadData();
    }

    /**
     * The menu is hidden for the final codes "completed", "cancelled" and "absent", and shown for
     * any other code. With no status code, the visibility set by the layout is left unchanged.
     */
    private void showEditCancel(Booking booking) {
        if (booking == null || booking.getStatus() == null || TextUtils.isEmpty(booking.getStatus().getCode()))
            return;
        switch (booking.getStatus().getCode()) {
            case "completed":
            case "cancelled":
            case "absent":
                btnMenu.setVisibility(View.GONE);
                break;
            default:
                btnMenu.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (!TextUtils.isEmpty(statusBookingUserChange)) {
                Intent data = new Intent();
                handleStatusBookingUserChanged(data);
                activity.setResult(Activity.RESULT_OK, data);
            }
            activity.finish();
        } else if (id == R.id.btn_menu) {
            showQuickActionEditOrCancel();
        } else if (id == R.id.tv_have_come) {
            statusBookingUserChange = "completed";
            postSignalStatusBooking(HAVE_COME);
        } else if (id == R.id.tv_not_come_yet) {
            statusBookingUserChange = "absent";
            postSignalStatusBooking(NOT_COME_YET);
        } else if (id == R.id.vgResDetail) {
            openRestaurenDetail();
        }
    }

    /**
     * Opens the restaurant screen only when the booking has a restaurant id and a delivery
     * interaction is configured. Otherwise the tap does nothing.
     */
    private void openRestaurenDetail() {

        if (booking != null && booking.getRes() != null) {
            String resId = booking.getRes().getId();
            if (resId != null && TableNowConfigs.getDeliveryInteraction() != null) {
                TableNowConfigs.getDeliveryInteraction().openDetailResBooking(getActivity(), resId);
            }
        }
    }

    @Override
    public void hideFooter() {
        super.hideFooter();
        if (llFooterSignal != null) {
            llFooterSignal.getLayoutParams().height = 0;
        }
    }

    private void postSignalStatusBooking(String signalStatusBooking) {
        // Whatever the response, the footer is collapsed and the data refreshed. An alert appears
        // only when the response carries a SignalStatusMsg, and a null response is tolerated.
        getDataInteractor().postSignStatusBooking(bookingId,
                signalStatusBooking, new OnAsyncTaskCallBack<SignalStatusBookingResponse>() {
                    @Override
                    public void onPostExecute(SignalStatusBookingResponse response) {
                        hideFooter();
                        refresh();
                        SignalStatusMsg signalStatusMsg = response != null ? response.getSignalStatusMsg() : null;
                        if (signalStatusMsg != null) {
                            String title = signalStatusMsg.getTitle();
                            String msg = signalStatusMsg.getMsg();
                            AlertDialogUtils.showAlert(getActivity(), title, msg, FUtils.getString(R.string.L_ACTION_OK));
                        }
                    }
                });

    }

    /**
     * The popup is anchored to the menu button. Edit asks the server first whether the booking may
     * still be edited, and Cancel goes through a confirmation dialog.
     */
    private void showQuickActionEditOrCancel() {
        EditCancelBookingQuickAction quickAction = new EditCancelBookingQuickAction(getActivity());
        quickAction.setOnClickDeleteCreateOrderListener(new EditCancelBookingQuickAction.OnClickDeleteCreateOrderListener() {

            @Override
            public void onEdit() {
                getDataInteractor().checkCanEdit(booking, new OnAsyncTaskCallBack<TableBookingResponse>() {
                    @Override
                    public void onPostExecute(TableBookingResponse result) {
                        // A null result ends the flow silently. An OK result opens the submit
                        // screen in edit mode, and any other result shows the server's error
                        // message with a single Close button.
                        if (result != null) {
                            if (result.isHttpStatusOK()) {

                                booking.setDeal(result.getDeal());

                                booking.setDeal(result.getDeal());
                                ResBooking resBooking = booking.getRes();
                                Deal dealTemp = result.getDeal();
                                boolean isEdit = true;
                                String confirmationType = booking.getConfirmationType();
                                // The Offer is built from the booking's own date and time. The
                                // edit screen therefore starts from the slot already booked,
                                // together with the deal the server returned.
                                Calendar calendarTemp = TNCalendarUtils.covertDateTimeStringToCalender(booking.getDateTime());
                                Offer offer = new Offer(calendarTemp);
                                String phoneBooking = booking.getPhone();
                                String bookingId = booking.getId();

                                String resName = null;
                                String resAddress = null;
                                String resId = null;
                                String note = booking.getNote();
                                if (resBooking != null) {
                                    resId = resBooking.getId();
                                    resName = resBooking.getName();
                                    resAddress = resBooking.getAddress();
                                }
                                String code = booking.getCode();
                                Booking.Status status = booking.getStatus();
                                String hourString = booking.getHour();
                                String timeString = booking.getTime();
                                int adultNum = booking.getPersonCount();
                                int childrenNum = booking.getChildCount();

                                // isEdit is true here, which selects the edit form of BaseBooking.
                                // handleBtnDetail uses the shorter constructor without it.
                                BaseBooking baseBooking = new BaseBooking(bookingId, isEdit, confirmationType, phoneBooking, resName, resAddress, note, resId, code, status, hourString, timeString, adultNum, childrenNum, dealTemp, offer);
                                baseBooking.resPhones = resBooking.getResPhones();
                                TNFoodyAction.openSubmitBooking(getActivity(), baseBooking);
                            } else {
                                QuickDialogs.showAlertOnceBtn(getActivity(), true, result.getErrorMsg(), getContext().getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                confirmCancelBooking();
            }
        });
        quickAction.show(btnMenu);
    }

    /**
     * The "no" button only dismisses the dialog. The "yes, cancel" button sets the shared refresh
     * flag and then sends the cancel request.
     */
    public void confirmCancelBooking() {
        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.txt_cancel_booking),
                FUtils.getString(R.string.msg_cancel_booking),
                FUtils.getString(R.string.L_ACTION_NO),
                FUtils.getString(R.string.tn_action_yes_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //sync status booking
                        SingletonUtil.isRefreshStatusBooking = true;
                        cancelBooking(bookingId);
                        dialogInterface.dismiss();
                    }
                });

    }

    private void cancelBooking(String bookingId) {
        // On a valid response, the extras are written into the intent that started this activity,
        // which is returned as RESULT_OK before the screen closes. The status text comes from a
        // string resource, not from the server.
        getDataInteractor().cancelBooking(bookingId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse result) {
                if (TNUtilFunctions.isValidResponse(result)) {
                    statusBookingUserChange = "cancelled";
                    String valuetemp = FUtils.getString(R.string.cancelled_booking);
                    Intent data = getActivity().getIntent();
                    data.putExtra(CODE_STATUS_BOOKING, statusBookingUserChange);
                    data.putExtra(VALUE_STATUS_BOOKING, valuetemp);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                } else {
                    String msgError = "";
                    String title = "";
                    if (result != null) {
                        title = result.getErrorTitle();
                        msgError = result.getErrorMsg();
                    }
                    // When the server gives neither a title nor a message, including when result
                    // is null, the generic network-error text is shown with an empty title.
                    if (ValidUtil.isTextEmptyAll(title, msgError)) {
                        title = "";
                        msgError = TNUtilFunctions.getString(R.string.MICROSCREENACTIVITY_NETWORKERROR);
                    }

                    // The second button lets the user reach the call center after a failed cancel,
                    // using the same lookup as the step list's call action.
                    AlertDialogUtils.showAlert(getActivity(), title, msgError, FUtils.getString(R.string.L_ACTION_OK), FUtils.getString(R.string.txt_call_cs_dialog), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            handelBtnCall();
                            dialogInterface.dismiss();
                        }
                    });
                }
            }
        });
    }


    /**
     * The placeholder color starts as 0x00FFFFFF, which has alpha 0 and so is fully transparent. A
     * bgcolor string replaces it and must be in a form Color.parseColor accepts, such as
     * "#RRGGBB", or parseColor throws. The image URL is chosen for the full screen width, and
     * without a URL a default color drawable is shown instead.
     */
    private void setupBaner() {
        if (booking != null) {
            int bgcolor = 0x00FFFFFF;
            if (booking.getRes() != null && booking.getRes().getPhoto() != null && booking.getRes().getPhoto().getBgcolor() != null) {
                bgcolor = Color.parseColor(booking.getRes().getPhoto().getBgcolor());
            }
            ColorDrawable drawableColor = new ColorDrawable(bgcolor);
            String url = booking.getRes() != null && booking.getRes().getPhoto() != null ? booking.getRes().getPhoto().getBestResourceURLForSize(DeviceUtils.getInstance().screenWidth) : null;
            if (!ValidUtil.isTextEmpty(url)) {
                ImageLoader.getInstance().loadWidthColorDrawableHolder(
                        activity, imgResReservation, drawableColor, url);
            } else {
                imgResReservation.setImageDrawable(TNUtilFunctions.getDefaultDrawableColor());
            }
        }
    }

    private void setStepReservationStatus() {
        if (booking != null) {
            int currentStepIndex = getStepIndex();
            updateBookingStep(currentStepIndex);
        }
    }

    /**
     * The step list is built only on the first call, when it is still empty. Later calls only
     * re-mark the steps, and the adapter is told after every update.
     */
    private void updateBookingStep(int currentStepIndex) {
        if (ValidUtil.isListEmpty(stepRvViewModels)) {
            initBookingStepList();
        }
        updateBookingStepListWithStep(currentStepIndex);
        adapter.notifyDataSetChanged();
    }

    private void updateBookingStepListWithStep(int currentStepIndex) {
        // Step numbers start at 1 but list positions start at 0. For example, step 2 gives
        // realStepIndex 1, so positions 0 and 1 are highlighted, position 2 is not, and the status
        // text goes on the second item. If no item exists at that position, nothing is changed.
        int realStepIndex = currentStepIndex - 1;
        StepRvViewModel stepRvViewModel = TNUtilFunctions.getObjectInList(stepRvViewModels, realStepIndex);
        if (stepRvViewModel != null) {
            // Every item is first cleared of its description and buttons, so only the current step
            // shows text and actions after this pass.
            for (int i = 0; i < stepRvViewModels.size(); i++) {
                StepModel stepModel = stepRvViewModels.get(i).getData();
                stepModel.setDescription("");
                stepModel.setShowCall(false);
                stepModel.setShowReport(false);
                stepModel.setShowDetail(false);
                if (i <= realStepIndex) {
                    stepModel.setHighlight(true);
                } else {
                    stepModel.setHighlight(false);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // for 24 api and more
                stepRvViewModel.getData().setDescription(Html.fromHtml(getCurrentStatusText(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                // or for older api
                stepRvViewModel.getData().setDescription(Html.fromHtml(getCurrentStatusText()));
            }


            // The current step's buttons follow the status code. Early codes show Detail,
            // "confirmed" shows Call, and the final codes show Report, hide the connecting line
            // and use the server's status value as the title. Any other code keeps the cleared
            // flags.
            if (booking.getStatus() != null && !TextUtils.isEmpty(booking.getStatus().getCode())) {
                stepRvViewModel.getData().setStatus(booking.getStatus().getCode());
                switch (booking.getStatus().getCode()) {
                    case "pending":
                    case "processing":
                    case "received":
                    case "edited":
                        stepRvViewModel.getData().setShowDetail(true);
                        stepRvViewModel.getData().setShowCall(false);
                        stepRvViewModel.getData().setShowLine(true);
                        stepRvViewModel.getData().setShowReport(false);
                        break;

                    case "confirmed":
                        stepRvViewModel.getData().setShowDetail(false);
                        stepRvViewModel.getData().setShowCall(true);
                        stepRvViewModel.getData().setShowLine(true);
                        stepRvViewModel.getData().setShowReport(false);
                        break;
                    case "completed":
                        // For "completed" and "cancelled", the HTML status text set above is
                        // replaced by a fixed message. For "absent" it is cleared.
                        stepRvViewModel.getData().setDescription(getContext().getString(R.string.description_booking_complete));
                        stepRvViewModel.getData().setShowDetail(false);
                        stepRvViewModel.getData().setShowCall(false);
                        stepRvViewModel.getData().setShowLine(false);
                        stepRvViewModel.getData().setShowReport(true);
                        stepRvViewModel.getData().setTitle(booking.getStatus().getValue());
                        break;
                    case "cancelled":
                        stepRvViewModel.getData().setDescription(getContext().getString(R.string.description_booking_cancel));
                        stepRvViewModel.getData().setShowDetail(false);
                        stepRvViewModel.getData().setShowCall(false);
                        stepRvViewModel.getData().setShowLine(false);
                        stepRvViewModel.getData().setShowReport(true);
                        stepRvViewModel.getData().setTitle(booking.getStatus().getValue());
                        break;
                    case "absent":
                        stepRvViewModel.getData().setDescription("");
                        stepRvViewModel.getData().setShowDetail(false);
                        stepRvViewModel.getData().setShowCall(false);
                        stepRvViewModel.getData().setShowLine(false);
                        stepRvViewModel.getData().setShowReport(true);
                        stepRvViewModel.getData().setTitle(booking.getStatus().getValue());
                        break;
                }

            }
        }
    }

    private String getCurrentStatusText() {
        String description = "";
        // Here bookingId only has to be non-null, and then the status code is not checked. Any
        // exception while building the text, including a missing status, leaves the result empty.
        if (booking != null && (bookingId != null || !TextUtils.isEmpty(booking.getStatus().getCode()))) {
            try {
                // The arguments are passed to every template in the same order: booking code
                // (underlined and bold), party size, time and date-time (both bold). The three
                // templates must therefore use their placeholders in that order.
                String codebooking = "<u> <b>" + booking.getCode() + "</b> </u>";
                String mealDescription = getDescriptionMeal(booking.getPersonCount(), booking.getChildCount());
                Date bookingDate = CalendarUtils.convertToDate(booking.getDate());
                String date = TNCalendarUtils.covertDateToWeekdays(bookingDate);
                String time = "<b>" + booking.getmTime() + "</b>";
                String dateTime = "<b>" + date + " " + CalendarUtils.convertDateDDMMYYYYHHMM(booking.getDate(), false) + "</b>";
                // "edited" and "confirmed" have their own templates. Every other code, including
                // the final ones, uses the general one.
                switch (booking.getStatus().getCode()) {
                    case "edited":
                        description = String.format(getContext().getString(R.string.description_booking_edited),
                                codebooking, mealDescription, time, dateTime);
                        break;
                    case "confirmed":
                        description = String.format(getContext().getString(R.string.description_booking_verify),
                                codebooking, mealDescription, time, dateTime);
                        break;
                    default:
                        description = String.format(getContext().getString(R.string.description_booking),
                                codebooking, mealDescription, time, dateTime);
                        break;
                }
            } catch (Exception e) {

            }
        }
        return description;
    }

    /**
     * Builds a bold party-size text using plural resources. For example, 2 adults and 1 child give
     * "<b>2 <adult plural> &amp; 1 <child plural></b>". Zero adults and zero children give an
     * empty string, with no bold tags.
     */
    private String getDescriptionMeal(int numberAdult, int numberChildren) {
        String adultDescription = "";
        if (numberAdult > 0) {
            if (numberChildren > 0) {
                String adult = getContext().getResources().getQuantityString(R.plurals.ADULT, numberAdult);
                String children = getContext().getResources().getQuantityString(R.plurals.CHILDREN, numberChildren);
                // The ampersand is written as the entity "&amp;" because this text is later parsed
                // as HTML.
                adultDescription = numberAdult + " " + adult + " &amp; " + numberChildren + " " + children;
            }
            // This branch handles adults only. With a positive adult count and a negative child
            // count, neither branch matches and the text stays empty.
            if (numberChildren == 0) {
                String adult = getContext().getResources().getQuantityString(R.plurals.ADULT, numberAdult);
                adultDescription = numberAdult + " " + adult;
            }

        } else if (numberChildren > 0) {
            String children = getContext().getResources().getQuantityString(R.plurals.CHILDREN, numberChildren);
            adultDescription = numberChildren + " " + children;
        }
        if (!TextUtils.isEmpty(adultDescription)) {
            adultDescription = "<b>" + adultDescription + "</b>";
        }
        return adultDescription;
    }

    /**
     * Creates exactly three steps, numbered 1, 2 and 3 by stepIndex++, all carrying the booking
     * code. Each step gets its own fixed flag pattern, which is then wrapped in a StepRvViewModel
     * for the adapter.
     */
    private void initBookingStepList() {
        if (stepRvViewModels == null) {
            stepRvViewModels = new ArrayList<>();
        } else {
            stepRvViewModels.clear();
        }
        int stepIndex = 1;
        List<StepModel> bookingStatus = new ArrayList<>();
        StepModel firstStep = new StepModel(stepIndex++, FUtils.getString(R.string.tn_booking_step_1), "", true, true, false, true, booking.getCode());
        bookingStatus.add(firstStep);
        StepModel secondStep = new StepModel(stepIndex++, FUtils.getString(R.string.tn_booking_step_2), "", false, true, false, false, booking.getCode());
        bookingStatus.add(secondStep);
        StepModel finalStep = new StepModel(stepIndex++, FUtils.getString(R.string.tn_booking_step_3), "", false, false, false, false, booking.getCode());
        bookingStatus.add(finalStep);

        List<StepRvViewModel> tempList = TransformUtil.transformList(bookingStatus, o -> new StepRvViewModel(o));
        stepRvViewModels.addAll(tempList);
    }

    /**
     * Without a bookingId, an error alert is shown instead. Restaurant fields stay null when the
     * booking has no restaurant, and the deal comes from the field set in the constructor.
     */
    private void handleBtnDetail() {
        if (bookingId != null) {
            if (booking != null) {
                ResBooking resBooking = booking.getRes();
                String note = booking.getNote();
                String code = booking.getCode();
                Booking.Status status = booking.getStatus();
                String hourString = booking.getHour();
                String timeString = booking.getTime();
                int adultNum = booking.getPersonCount();
                int childrenNum = booking.getChildCount();
                String resName = null;
                String resAddress = null;
                String resId = null;
                if (resBooking != null) {
                    resId = resBooking.getId();
                    resAddress = resBooking.getAddress();
                    resName = resBooking.getName();
                }
                BaseBooking baseBooking = new BaseBooking(bookingId, resName, resAddress, note, resId, code, status, hourString, timeString, adultNum, childrenNum, deal);

                baseBooking.resPhones = resBooking.getResPhones();

                TNFoodyAction.openDetailBooking(activity, baseBooking);
            }
        } else {
            QuickDialogs.showAlert(activity, activity.getString(R.string.error_can_not_show_detail_reservation));
        }
    }

    /**
     * The restaurant's city id selects the call center number, and an empty string is used when
     * the city or its id is missing. The phone is dialled only when a non-empty number comes back.
     */
    final void handelBtnCall() {
        String resCityId = "";
        if (booking != null) {
            ResBooking resBooking = booking.getRes();
            if (resBooking.getCity() != null && resBooking.getCity().getId() != null) {
                resCityId = resBooking.getCity().getId();
            }
            // get call center
            String callCenterByRes = TNGlobalData.getInstance().getTableNowCallCenter(resCityId);
            if (!ValidUtil.isTextEmpty(callCenterByRes)) {
                TNUtilFunctions.callPhone(getActivity(), callCenterByRes);
            }
        }

    }

    private void showReport() {
        // The dialog gets the booking as it is at the time of the tap, and is shown with the tag
        // "SendReportBookingDialog".
        SendReportBookingDialog sendReportBookingDialog = new SendReportBookingDialog();
        sendReportBookingDialog.setBooking(booking);
        sendReportBookingDialog.show(activity.getSupportFragmentManager(), "SendReportBookingDialog");
    }


    /**
     * Maps status codes to steps: "confirmed" gives 2; "completed", "cancelled" and "absent" give
     * 3; any other code, or a missing status, gives 1.
     */
    private int getStepIndex() {
        int stepIndex = 1;
        if (booking == null || booking.getStatus() == null || TextUtils.isEmpty(booking.getStatus().getCode())) {
            return stepIndex;
        }
        switch (booking.getStatus().getCode()) {
            case "confirmed":
                stepIndex = 2;
                break;
            case "completed":
            case "cancelled":
            case "absent":
                stepIndex = 3;
                break;

        }
        return stepIndex;
    }


    /**
     * showTimeReservation must run first, because the check below reads the text it has just put
     * into txtTime. "_ _" there means there are no minutes to show, so the rotation is stopped.
     */
    private void showInfoReservationStatus() {
        if (booking != null) {
            showTimeReservation();
            updateCallStatus();
            if (booking.statusOrderIs("cancelled") || txtTime.getText().equals("_ _")) {
                disableAnimationRotateBox();
            } else {
                showAnimationRotateTimeBox();
            }
        }

    }

    private void showAnimationRotateTimeBox() {
        Animation anim = AnimationUtils.loadAnimation(ApplicationConfigs.getInstance().getApplication(), R.anim.tn_anim_rotate_slow);
        imgRotate.startAnimation(anim);
    }

    private void updateCallStatus() {
        if (booking == null)
            return;
        showIconStatusDelivered();
        // Only a "confirmed" booking has its call index set, to 3. Other statuses keep whatever
        // value they already had.
        if (booking.statusOrderIs("confirmed")) {
            booking.setCallIndex(3);
        }

    }

    private void showIconStatusDelivered() {
        if (booking == null)
            return;
        // For final statuses the rotation is stopped here as well, even when
        // showInfoReservationStatus starts it again later for "completed" or "absent" while
        // minutes are shown.
        if (booking.statusOrderIs("cancelled") || booking.statusOrderIs("completed") || booking.statusOrderIs("absent")) {
            disableAnimationRotateBox();
        }
    }

    private void showTimeReservation() {
        // Final statuses force 0 minutes. Any value of 0 or less shows "_ _", while for example 25
        // shows "25".
        long reservationMinutes = 0;
        if (booking != null) {
            if (booking.statusOrderIs("completed") || booking.statusOrderIs("cancelled") || booking.statusOrderIs("absent")) {
                reservationMinutes = 0;
            } else {
                reservationMinutes = booking.getReservationTime();
            }
        }
        String reservationMinutesString = "_ _";
        if (reservationMinutes > 0) {
            reservationMinutesString = String.valueOf(reservationMinutes);
        }
        if (reservationMinutesString.equals("_ _")) {
            disableAnimationRotateBox();
        }
        txtTime.setText(reservationMinutesString);
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }


    private void showTitle() {
        // A failure while setting the title is only logged, so the header still finishes its
        // setup.
        try {
            String title = activity.getString(R.string.txt_booking);
            tvTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkAndDelayAutoRefresh(long timeDelay) {
        // Without a booking id no refresh is posted. Otherwise the lambda calls refresh once,
        // after the given delay.
        if (ValidUtil.isTextEmpty(bookingId)) return;
        handlerAutoRefreshStatus.postDelayed(() -> refresh(), timeDelay);
    }

    private final int TIME_SHOW_SIGNAL_STATUS_BOOKING_RELEASE = 12;//hours, thoi gian xuat hien su kien
    private final int TIME_SHOW_SIGNAL_STATUS_BOOKING_DEMO = 5;//minutes, thoi gian xuat hien su kien
    public boolean isShowSignalBookingStatus() {
        boolean isShowSignalStatus = false;
        String statusCode = booking.getStatus() != null ? booking.getStatus().getCode() : null;
        // The check runs only when there is a submit time or a status code. The signal row appears
        // once the booking time plus a window has passed and the status is not final, with the
        // final codes compared ignoring case. For example, a booking at 19:00 in a release build,
        // whose window is 12 hours, shows the row after 07:00 the next day, while a demo build
        // uses a 5-minute window.
        if (!TextUtils.isEmpty(booking.getSubmitTime()) || !TextUtils.isEmpty(statusCode)) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long timeInBooking = CalendarUtils.convertDateTimeToMilliseconds(booking.getDateTime());
            long hoursInMillis;
            if (ApplicationConfigs.getInstance().isBuildDemo()) {
                hoursInMillis = TimeUnit.MINUTES.toMillis(TIME_SHOW_SIGNAL_STATUS_BOOKING_DEMO);
            } else {
                hoursInMillis = TimeUnit.HOURS.toMillis(TIME_SHOW_SIGNAL_STATUS_BOOKING_RELEASE);
            }
            if (currentTime > timeInBooking + hoursInMillis
                    && !"absent".equalsIgnoreCase(statusCode)
                    && !"cancelled".equalsIgnoreCase(statusCode)
                    && !"completed".equalsIgnoreCase(statusCode)) {
                isShowSignalStatus = true;
            }
        }

        return isShowSignalStatus;
    }
}
