/*
 * Runs the table-booking form. It fills the screen from a BaseBooking (deal, offer, restaurant
 * name, counts and note) and from the logged-in user. The user picks a date, an offer time and
 * adult and child counts through dialogs, and the result goes to the server through
 * SubmitBookingInteractor. The BaseBooking object is shared state: pickers write the chosen offer
 * and counts into it, and submission reads it together with the button and field texts. A new
 * booking passes date-range-off checks, field validation and a service end-time check before
 * bookingTask runs; onDataReceived picks the follow-up dialog and then opens the reservation
 * status screen. In edit mode the date, time, contact and confirmation controls are locked, and
 * editBooking sends only the note and counts, handling the reply in its own callback.
 */
package com.pellavio.tablenow.functions.submitbooking;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.view.TabBarTwoButtonView;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.configs.AppConfigs;
import com.pellavio.tablenow.dialogs.CustomDatePickerDialog;
import com.pellavio.tablenow.dialogs.web.DescriptionOfferDialog;
import com.pellavio.tablenow.functions.submitbooking.dialogs.ChooseNumberDialog;
import com.pellavio.tablenow.functions.submitbooking.dialogs.ChooseTimeDialog;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Deposit;
import com.pellavio.tablenow.models.Offer;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.tablenow.models.TimeRange;
import com.pellavio.tablenow.models.WeekDay;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.services.requestparam.ParamBooking;
import com.pellavio.tablenow.utils.SingletonUtil;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.tablenow.utils.UIUtil;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listens for view clicks, date picks and tab changes on the same instance, so each callback below
 * works on the one shared form state.
 */
public class SubmitBookingPresenter extends BaseHFScrollViewRefreshPresenter<BookingResponse, SubmitBookingInteractor> implements
        View.OnClickListener, DatePickerDialog.OnDateSetListener, TabBarTwoButtonView.OnTabClick {
    private ImageView ivMoreInfo;
    /**
     * Input and working copy of the booking: the pickers overwrite its offer and counts, and
     * getParamBooking writes the note back into it.
     */
    private BaseBooking baseBooking;
    private LinearLayout infoMoreOffer;
    private TextView txtResName;
    private TextView txtTag;
    private TextView txtOffer;
    private TextView txtDesc;
    private TextView btnMoreDescription;
    private TextView btnPickDate;
    private TextView btnPickTime;
    private TextView btnChooseNumberAdult;
    private TextView btnChooseNumberChild;
    private EditText edtNote;
    private TextView txtTotalDeposit;
    private TextView txtDesDepositRequirement;
    private EditText edtFullName;
    private EditText edtPhone;
    private EditText edtEmail;
    private TabBarTwoButtonView btnCallAndSMS;
    /**
     * Holds the date text used by the range-off checks. onDateSet sets it; bookingTable falls back
     * to the date button text when it is still empty.
     */
    private String dateChoose = "";
    /**
     * Holds the time button text read at submit, in the form isTimeResOff parses.
     */
    private String timeChoose = "";
    /**
     * Holds the message shown when a day or time is off. It is set by onDateSet, isRangeDateOff or
     * isTimeResOff, and it keeps its value across calls, so an older message can still show.
     */
    private String msgRangeDateOff = "";
    /**
     * Holds the day being booked. calculateLimitTime compares it with today, so it decides between
     * the same-day path and the different-day confirmation.
     */
    private Calendar calendar;
    private TextView tvContentMore;
    /**
     * Set only by bookDiffDay when the service end time has passed, and cleared after every
     * response, so it affects only the next booking reply.
     */
    private boolean isLetConfirmTomorow;
    /**
     * Booking returned by the last valid response. showReservationStatus passes it on to the
     * status screen.
     */
    private Booking resultBooking;
    /**
     * Set from outside and may be null. initData hides it in edit mode and shows it otherwise.
     */
    private TextView tvDone;

    public TextView getTvDone() {
        return tvDone;
    }

    public void setTvDone(TextView tvDone) {
        this.tvDone = tvDone;
    }

    public SubmitBookingPresenter(FragmentActivity activity, BaseBooking baseBooking) {
        super(activity);
        this.baseBooking = baseBooking;
        // Adults are clamped to at least 1, the same minimum the adult picker offers; a count of 0
        // becomes 1 before anything is shown.
        if (baseBooking.numberAdult < 1) {
            baseBooking.numberAdult = 1;
        }
        // Starts as the current moment until showWeekDay or onDateSet replaces it with the deal or
        // picked day.
        calendar = Calendar.getInstance();
    }

    @Override
    public boolean getEnabledRefresh() {
        // Pull-to-refresh is turned off for this form.
        return false;
    }

    @Override
    protected int[] getSwipeRefreshViewId() {
        return new int[]{R.id.ll_submit_booking};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.tn_activity_submit_booking;
    }

    @Override
    protected void initPageScrollUI(View v) {
        infoMoreOffer = findViewById(v, R.id.info_more_offer);
        tvContentMore = findViewById(v, R.id.tv_content_more);
        txtResName = findViewById(v, R.id.txt_res_name);
        txtTag = findViewById(v, R.id.txt_tag);
        txtOffer = findViewById(v, R.id.txtOffer);
        txtDesc = findViewById(v, R.id.txt_title);
        btnMoreDescription = findViewById(v, R.id.btn_more_description);
        btnPickDate = findViewById(v, R.id.btn_pick_date);
        btnPickTime = findViewById(v, R.id.btn_pick_time);
        btnChooseNumberAdult = findViewById(v, R.id.btn_choose_number_adult);
        btnChooseNumberChild = findViewById(v, R.id.btn_choose_number_child);
        edtNote = findViewById(v, R.id.edt_note);
        txtTotalDeposit = findViewById(v, R.id.txt_total_deposit);
        txtDesDepositRequirement = findViewById(v, R.id.txt_des_deposit_requirement);
        edtFullName = findViewById(v, R.id.edt_full_name);
        edtPhone = findViewById(v, R.id.edt_phone);
        edtEmail = findViewById(v, R.id.edt_email);
        btnCallAndSMS = findViewById(v, R.id.btn_call_and_SMS);
        ivMoreInfo = findViewById(v, R.id.iv_more_info);

        // The description button and the reward panel share one onClick branch, so both open the
        // deal description.
        btnMoreDescription.setOnClickListener(this);
        btnPickDate.setOnClickListener(this);
        btnPickTime.setOnClickListener(this);
        btnChooseNumberAdult.setOnClickListener(this);
        btnChooseNumberChild.setOnClickListener(this);
        btnCallAndSMS.setOnPageChange(this);
        // The call/SMS tab bar decides the confirmation type; getConfirmType reads its current
        // position at submit.
        btnCallAndSMS.setFullTwoButton(true);
        btnCallAndSMS.setContentNotMargin(true);
        infoMoreOffer.setOnClickListener(this);
        ivMoreInfo.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        // The done view is optional, so it is touched only if a caller set it.
        if (getTvDone() != null) {
            if (baseBooking.isEdit) {
                getTvDone().setVisibility(View.GONE);
            } else {
                getTvDone().setVisibility(View.VISIBLE);
            }
        }
        // Uses the views bound in initPageScrollUI, so that binding must already have run.
        setupViewEdit(baseBooking.isEdit);
        showResBooking(baseBooking.deal, baseBooking.offer);
    }

    /**
     * Locks the fields an edit cannot change (date, time, name, phone, email and confirmation
     * type) and greys them. Counts and note stay editable, and those are exactly what editBooking
     * sends.
     */
    private void setupViewEdit(boolean isEdit) {
        int colorNormal = getContext().getResources().getColor(R.color.black);
        int colorDisable = getContext().getResources().getColor(R.color.gray);
        btnPickDate.setEnabled(!isEdit);
        btnPickDate.setTextColor(isEdit ? colorDisable : colorNormal);
        btnPickTime.setEnabled(!isEdit);
        btnPickTime.setTextColor(isEdit ? colorDisable : colorNormal);
        edtFullName.setEnabled(!isEdit);
        edtFullName.setTextColor(isEdit ? colorDisable : colorNormal);
        edtPhone.setEnabled(!isEdit);
        edtPhone.setTextColor(isEdit ? colorDisable : colorNormal);
        edtEmail.setEnabled(!isEdit);
        edtEmail.setTextColor(isEdit ? colorDisable : colorNormal);

        // Only edit mode recolors and disables the tab bar and all its children; otherwise the bar
        // keeps its default colors and stays usable.
        if (isEdit) {
            int colorSelectedIsEdit = ContextCompat.getColor(getContext(), R.color.gray);
            int colorUnselectedIsEdit = ContextCompat.getColor(getContext(), R.color.white);
            btnCallAndSMS.setColorButton(colorSelectedIsEdit, colorUnselectedIsEdit);
            TNUtilFunctions.setViewAndChildrenEnabled(btnCallAndSMS, !isEdit);
        }

        // Restores the saved confirmation type: "call" selects tab 0 and "sms" selects tab 1, the
        // reverse of getConfirmType. Any other value leaves the current tab as it is.
        if (isEdit && baseBooking.confirmationType != null) {
            if (baseBooking.confirmationType.equals("call")) {
                btnCallAndSMS.updatePosition(0);
            }
            if (baseBooking.confirmationType.equals("sms")) {
                btnCallAndSMS.updatePosition(1);
            }
        }
    }

    @Override
    public void resume() {
        // After the activity is recreated, a date picker that is still showing keeps a listener to
        // the old presenter, so it is rebound here. The lookup only finds a dialog shown under the
        // tag "DatePickerDialog", which must match the tag passed to show().
        DatePickerDialog dpd = (DatePickerDialog) getActivity().
                getFragmentManager().
                findFragmentByTag("DatePickerDialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes each clickable view by id. Every branch checks the deal data it needs and
        // otherwise does nothing.
        int id = v.getId();

        if (id == R.id.btn_more_description || id == R.id.info_more_offer) {
            // The description dialog opens only when the deal has a non-empty description;
            // showResBooking hides the button in the other case.
            if (baseBooking.deal != null) {
                if (!TextUtils.isEmpty(baseBooking.deal.getDesc())) {
                    showMoreDescription(baseBooking.deal.getDesc());
                }
            }
        } else if (id == R.id.btn_pick_date) {
            if (baseBooking.deal != null) {
                WeekDay weekDay = baseBooking.deal.getWeekDay();
                if (weekDay != null) {
                    // The picker opens on the deal's week-day calendar. onDateSet writes each
                    // accepted day into that same calendar, so the picker reopens on the last
                    // accepted day.
                    showDialogPickDate(weekDay.getCalendar(), baseBooking.deal.getEndDateOfDeal(), baseBooking.deal.getListWeekAndFixDayVail());
                }
            }
        } else if (id == R.id.btn_pick_time) {
            if (baseBooking.deal != null && baseBooking.deal.getWeekDay() != null) {
                WeekDay weekDay = baseBooking.deal.getWeekDay();
                // The time list is built for the week-day calendar's current day, so after a new
                // date is accepted the offers follow that day.
                ArrayList<Offer> offers = baseBooking.deal.mergeListOfferWithDateRange(weekDay.getCalendar());
                showDialogPickTime(offers);
            }
        } else if (id == R.id.btn_choose_number_adult) {
            // Adults may be chosen from 1 up to the deal's maximum adults.
            if (baseBooking.deal != null && baseBooking.deal.getConstraint() != null)
                chooseNumberAdult(1, baseBooking.deal.getConstraint().getMaxAdult());
        } else if (id == R.id.btn_choose_number_child) {
            // Children may be chosen from 0 up to the deal's maximum children.
            if (baseBooking.deal != null && baseBooking.deal.getConstraint() != null)
                chooseNumberChild(0, baseBooking.deal.getConstraint().getMaxChildren());
        } else if (id == R.id.iv_more_info) {
            // The reward info page opens only when the deal has reward text, the same condition
            // under which showResBooking shows the reward panel.
            if (!TextUtils.isEmpty(baseBooking.deal.getReward())) {
                CommonFoodyAction.openSimpleWebView(activity, AppConfigs.getUrlRewardInfo(),
                        FUtils.getString(R.string.reward), true, true);
            }
        }
    }

    /**
     * Single submit entry point. Edit mode skips all the date and time checks and sends only the
     * editable fields.
     */
    public void handleSubmitBooking() {
        if (baseBooking.isEdit) {
            editBooking();
        } else {
            bookingTable();
        }
    }

    /**
     * Booking replies are handled in onDataReceived instead, so this hook is left empty.
     */
    @Override
    protected void handleSuccessDataReceived(BookingResponse response) {

    }

    @Override
    public SubmitBookingInteractor createDataInteractor() {
        // The interactor shares the main view presenter and this presenter's task manager, so its
        // tasks run under this screen.
        return new SubmitBookingInteractor((BaseCommonViewDIPresenter) mainViewPresenter, getTaskManager());
    }

    /**
     * Receives the reply to bookingTask. A valid reply with a booking leads to either the next-day
     * notice or the request-sent dialog. A valid reply without a booking shows nothing, and an
     * invalid one shows the server's alert.
     */
    @Override
    public void onDataReceived(BookingResponse data) {
        if (CloudUtils.isResponseValid(data)) {
            resultBooking = data.getBooking();
            if (resultBooking != null) {
                if (isLetConfirmTomorow) {
                    reserveTomorowConfirm();
                } else {
                    showDialogReserveOK();
                }
            }
        } else {
            AlertDialogUtils.showAlertCloudDialog(activity, data);
        }
        // Cleared on every reply, valid or not, so a later same-day booking never shows the
        // next-day notice.
        isLetConfirmTomorow = false;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Builds the picked day at midnight. monthOfYear is zero-based as in Calendar, so a picked
        // month of March arrives as 2.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // The offers for the picked day are fetched first because the no-offers check below needs
        // them.
        ArrayList<Offer> offers = baseBooking.deal.mergeListOfferWithDateRange(c);

        // Days the deal does not allow show the deal's own warning, and nothing on the form
        // changes.
        if (!baseBooking.deal.checkValidDay(year, monthOfYear, dayOfMonth) || !baseBooking.deal.checkDate(c, false)) {
            baseBooking.deal.getWarningDialog(getContext()).show();
            return;
        }

        // A day with no offers is refused. If a date range covers the day, its deny message is
        // shown, or a generic error when that message is empty; otherwise the pick is dropped
        // without any message.
        if (ValidUtil.isListEmpty(offers)) {
            if (baseBooking.deal.getDateRange(c) != null) {
                msgRangeDateOff = baseBooking.deal.getDateRange(c).getDenyMsg();
                if (TextUtils.isEmpty(msgRangeDateOff)) {
                    msgRangeDateOff = FUtils.getString(R.string.L_ERROR);
                }
                AlertDialogUtils.showAlert(getActivity(), msgRangeDateOff);
            }
            return;
        }
        // The shared calendar changes only after every check has passed, so calculateLimitTime
        // never sees a refused day.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Formats the day as yyyy-MM-dd; month index 2 and day 5 become "-03-05" at the end of the
        // text.
        String date = DateUtils.formatLongTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
        btnPickDate.setText(date);
        // dateChoose only takes a day that passed the checks, in the same form as the button.
        dateChoose = date;

        // Moves the deal's week-day calendar to the same day. Only the year, month and day are
        // set, so its time of day stays as it was.
        if (baseBooking.deal.getWeekDay() != null) {
            Calendar weekDayCalendar = baseBooking.deal.getWeekDay().getCalendar();
            weekDayCalendar.set(Calendar.YEAR, year);
            weekDayCalendar.set(Calendar.MONTH, monthOfYear);
            weekDayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Pre-fills the time button with the first offer of the new day. baseBooking.offer is
            // left unchanged, but submission reads the button text anyway.
            if (!ValidUtil.isListEmpty(offers)) {
                btnPickTime.setText(offers.get(0).getStrHHmm());
            } else {
                btnPickTime.setText("");
            }
        }
    }

    /**
     * Fills the whole form from the deal. With a null deal nothing is shown, not even the offer
     * time.
     */
    private void showResBooking(Deal deal, Offer offer) {
        if (deal != null) {
            if (baseBooking.resName != null) {
                txtResName.setText(baseBooking.resName);
            }
            if (TextUtils.isEmpty(deal.getDesc()))
                btnMoreDescription.setVisibility(View.GONE);
            else
                btnMoreDescription.setVisibility(View.VISIBLE);

            // The reward panel appears only with reward text, and its content is that text.
            if (!TextUtils.isEmpty(deal.getReward())) {
                infoMoreOffer.setVisibility(View.VISIBLE);
                tvContentMore.setText(deal.getReward());
            } else {
                infoMoreOffer.setVisibility(View.GONE);
            }


            showDeal(deal);
            showTime(offer);
            showNumberAdult(baseBooking.numberAdult);
            showNumberChild(baseBooking.numberChild);
            // The total deposit counts adults and children alike; 2 adults and 1 child ask the
            // deposit for 3 people.
            showTotalDeposit(deal.getDeposit(), baseBooking.numberAdult + baseBooking.numberChild);
            showDescDeposit(deal.getDeposit());
            showNote(baseBooking.note);
            // Contact fields come from the logged-in user first, then the booking's own phone
            // overrides the phone. Swapping these two steps would let the user's phone win.
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                edtFullName.setText(loginUser.getDisplayName());
                edtPhone.setText(loginUser.getPhone());
                edtEmail.setText(loginUser.getEmail());
            }
            if (baseBooking.phoneBooking != null) {
                edtPhone.setText(baseBooking.phoneBooking);
            }

        }
    }

    /**
     * Fills the tag, offer text and title; the date button comes from showWeekDay.
     */
    private void showDeal(Deal deal) {
        if (deal != null) {
            Tag tag = deal.getTag();
            if (tag != null) {
                String tagStr;
                // With offer text present the tag gets a " - " suffix, so the two views read as
                // "tag - offer"; without it the tag stands alone.
                if (TextUtils.isEmpty(deal.getStrOffer()))
                    tagStr = tag.getValue();
                else
                    tagStr = tag.getValue() + " - ";

                txtTag.setText(tagStr);
            }
            txtOffer.setText(deal.getStrOffer());
            txtDesc.setText(deal.getTitle());
            showWeekDay(deal.getWeekDay());
        }
    }

    /**
     * The date button and the shared calendar come from the deal's week day when there is one,
     * else from the offer's date. A null calendar keeps the previous one.
     */
    private void showWeekDay(WeekDay weekDay) {
        if (weekDay != null) {
            btnPickDate.setText(weekDay.getStrDateDeal());
            if (weekDay.getCalendar() != null)
                calendar = weekDay.getCalendar();
        } else if (baseBooking.offer != null) {
            btnPickDate.setText(baseBooking.offer.getStrDate());
            if (baseBooking.offer.getCalOffer() != null)
                calendar = baseBooking.offer.getCalOffer();
        }
    }

    /**
     * Shows the count followed by the adults label, for example "2 " plus that label.
     */
    private void showNumberAdult(int numberAdult) {
        String strAdult = numberAdult + " " + FUtils.getString(R.string.text_adults);
        btnChooseNumberAdult.setText(strAdult);
    }

    private void showNumberChild(int numberChild) {
        String strAdult = numberChild + " " + FUtils.getString(R.string.text_children);
        btnChooseNumberChild.setText(strAdult);
    }

    /**
     * A deal without deposit leaves the total text untouched.
     */
    private void showTotalDeposit(Deposit deposit, int numberPerson) {
        if (deposit != null) {
            String strDeposit = deposit.getStrDeposit(numberPerson);
            txtTotalDeposit.setText(strDeposit);
        }
    }

    /**
     * Shows the deposit for one person followed by "/1 " and the adult label, colored green inside
     * the requirement sentence.
     */
    private void showDescDeposit(Deposit deposit) {
        if (deposit != null) {
            String strDeposit = deposit.getStrDeposit(1);
            String strDepositPerson = strDeposit + "/1 " + FUtils.getString(R.string.text_adult);
            UIUtil.setTextColorInside(txtDesDepositRequirement, FUtils.getString(R.string.txt_des_deposit_requirement),
                    strDepositPerson, "#028d03");
        }
    }

    /**
     * A null note keeps whatever the note field already holds.
     */
    private void showNote(String note) {
        if (note != null) {
            edtNote.setText(note);
        }
    }

    /**
     * The deal description is loaded as web content in a titled dialog.
     */
    private void showMoreDescription(String content) {
        DescriptionOfferDialog dialog = new DescriptionOfferDialog((FragmentActivity) getContext());
        dialog.setTitle(FUtils.getString(R.string.tn_txt_title_offer_desc));
        dialog.setContentWebView(content);
        dialog.show();
    }

    /**
     * Sets up the date picker. The lowest day comes from getWeekDayNoCache, unavailable days are
     * greyed, the deal's valid week days are passed in, and the deal's end date caps the range
     * when present. The tag "DatePickerDialog" is the one resume looks up.
     */
    private void showDialogPickDate(Calendar calWeekDayPicked, Calendar calEndDeal, ArrayList<WeekDay> weekDays) {
        if (calWeekDayPicked != null) {
            Calendar calMin = baseBooking.deal.getWeekDayNoCache().getCalendar();
            CustomDatePickerDialog datePickerDialog = CustomDatePickerDialog.newInstance(this,
                    calWeekDayPicked.get(Calendar.YEAR), calWeekDayPicked.get(Calendar.MONTH), calWeekDayPicked.get(Calendar.DAY_OF_MONTH)
            );

            // The disabled days are computed from the same lowest day the picker uses.
            ArrayList<Calendar> listCalDisabled = getListCalDisabled(calMin);
            if (!ValidUtil.isListEmpty(listCalDisabled)) {
                datePickerDialog.setDisabledDays(listCalDisabled.toArray(new Calendar[listCalDisabled.size()]));
            }

            datePickerDialog.setMinDate(calMin);
            datePickerDialog.setWeekDays(weekDays);
            if (calEndDeal != null)
                datePickerDialog.setMaxDate(calEndDeal);
            datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
        }
    }

    // Collects the fixed unavailable days and the unavailable date ranges, without duplicate days
    private ArrayList<Calendar> getListCalDisabled(Calendar calMin) {
        // Fixed unavailable days are added as they come, with no duplicate check among them; days
        // from unavailable ranges are then added only if no day already in the list is the same
        // calendar day.
        ArrayList<Calendar> calendars = new ArrayList<>();
        if (baseBooking != null && baseBooking.deal != null && baseBooking.deal.getConstraint() != null) {
            ArrayList<Calendar> listFixDayNotAvail = baseBooking.deal.getConstraint().getCalOfListFixDayNotAvail();
            if (!ValidUtil.isListEmpty(listFixDayNotAvail)) {
                calendars.addAll(listFixDayNotAvail);
            }
            // Range days are expanded starting from the picker's lowest day.
            ArrayList<Calendar> lstDateRangeNotVail = baseBooking.deal.getConstraint().getListDateRangeNotAvail(calMin);
            mergeLstCalendar2ToLstCalendar1(calendars, lstDateRangeNotVail);
        }
        return calendars;
    }

    /**
     * Compares by calendar day, not by exact time, so two calendars on the same day at different
     * hours count as duplicates. Each call scans the whole list.
     */
    private void addCalendarToListCalendar(Calendar calendar, ArrayList<Calendar> calendars) {
        if (!ValidUtil.isListEmpty(calendars)) {
            for (int i = 0; i < calendars.size(); i++) {
                Calendar cal = calendars.get(i);
                if (CalendarUtils.isSameDay(calendar, cal))
                    return;
            }
            calendars.add(calendar);  //nếu ko tìm thấy thì add vào
        } else
            calendars.add(calendar); //ban đầu chưa có Date Off
    }

    /**
     * Adds each unavailable range day in order through the same-day check above.
     */
    private void mergeLstCalendar2ToLstCalendar1(ArrayList<Calendar> calendars, ArrayList<Calendar> listDateNotAvail) {
        for (Calendar calendar : listDateNotAvail) {
            addCalendarToListCalendar(calendar, calendars);
        }
    }

    /**
     * Without offers no dialog opens. Picking a row stores that offer in the booking and updates
     * only the time button.
     */
    private void showDialogPickTime(ArrayList<Offer> offers) {
        if (!ValidUtil.isListEmpty(offers)) {
            ChooseTimeDialog dialog = new ChooseTimeDialog();
            dialog.setOffers(offers);
            dialog.setOnItemRvClickedListener((view, position, object) -> {
                baseBooking.offer = object;
                showTime(baseBooking.offer);
            });
            dialog.show(getActivity().getSupportFragmentManager(), "ChooseTimeDialog");
            dialog.setPositive(FUtils.getString(R.string.tn_action_close), (dialogInterface, which) -> dialogInterface.dismiss());
        }

    }

    /**
     * A null offer clears both the date and the time button, so validate stops the next submit at
     * the date.
     */
    private void showTime(Offer offer) {
        if (offer != null) {
            btnPickTime.setText(offer.getStrHHmm());
        }
        else {
            btnPickDate.setText("");
            btnPickTime.setText("");
        }
    }

    /**
     * The picked row value is cast to int and stored as the adult count, and the deposit total is
     * recomputed with the new sum.
     */
    private void chooseNumberAdult(int minValue, int maxValue) {
        ChooseNumberDialog dialog = new ChooseNumberDialog();
        dialog.setMinValue(minValue);
        dialog.setMaxValue(maxValue);
        dialog.setOnItemRvClickedListener((view, position, object) -> {
            baseBooking.numberAdult = (int) object;
            showNumberAdult(baseBooking.numberAdult);
            showTotalDeposit(baseBooking.deal.getDeposit(), baseBooking.numberAdult + baseBooking.numberChild);
        });
        dialog.show(getActivity().getSupportFragmentManager(), "ChooseNumberAdult");
        dialog.setTitle(FUtils.getString(R.string.text_adults));
        dialog.setPositive(FUtils.getString(R.string.tn_action_close), (dialogInterface, which) -> dialogInterface.dismiss());
    }

    /**
     * Same flow as the adult picker, but it stores the child count; the deposit total still uses
     * adults plus children.
     */
    private void chooseNumberChild(int minValue, int maxValue) {
        ChooseNumberDialog dialog = new ChooseNumberDialog();
        dialog.setMinValue(minValue);
        dialog.setMaxValue(maxValue);
        dialog.setOnItemRvClickedListener((view, position, object) -> {
            baseBooking.numberChild = (int) object;
            showNumberChild(baseBooking.numberChild);
            showTotalDeposit(baseBooking.deal.getDeposit(), baseBooking.numberAdult + baseBooking.numberChild);
        });
        dialog.show(getActivity().getSupportFragmentManager(), "ChooseNumberChild");
        dialog.setTitle(FUtils.getString(R.string.text_children));
        dialog.setPositive(FUtils.getString(R.string.tn_action_close), (dialogInterface, which) -> dialogInterface.dismiss());
    }

    /**
     * Sends only the booking id, note and counts. Its reply comes through this callback, not
     * through onDataReceived. On success a BookingEditedEvent is published before the confirmation
     * dialog, whose button closes the screen.
     */
    private void editBooking() {
        hideSoftKeyboard();
        ParamEditBooking paramEditBooking = new ParamEditBooking();
        paramEditBooking.bookingId = baseBooking.bookingId;

        String note = edtNote.getText().toString().trim();
        paramEditBooking.note = note;
        paramEditBooking.audultCount = baseBooking.numberAdult;
        paramEditBooking.childCount = baseBooking.numberChild;

        getDataInteractor().editBooking(paramEditBooking, new OnAsyncTaskCallBack<BookingResponse>() {
            @Override
            public void onPostExecute(BookingResponse cloudResponse) {
                if (TNUtilFunctions.isValidResponse(cloudResponse)) {
                    DefaultEventManager.getInstance().publishEvent(new BookingEditedEvent(cloudResponse.getBooking()));
                    showDialogReserveOK();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
    }

    private void bookingTable() {
        hideSoftKeyboard();
        // When no date was picked in this session, the date shown on the button is used
        // instead, for example a preset offer date. The time is always read from its button.
        if (TextUtils.isEmpty(dateChoose)) {
            dateChoose = btnPickDate.getText().toString().trim();
        }

        // The time always comes from the button text, so a time set by onDateSet or by the time
        // picker is used alike.
        timeChoose = btnPickTime.getText().toString().trim();
        // Either check stores the matching range's name in msgRangeDateOff before returning true,
        // and that name becomes the alert text. An empty name falls back to the generic error.
        if (isRangeDateOff(dateChoose)
                || isTimeResOff(timeChoose)) {
            if (TextUtils.isEmpty(msgRangeDateOff))
                msgRangeDateOff = FUtils.getString(R.string.L_ERROR);
            AlertDialogUtils.showAlert(getActivity(), msgRangeDateOff);
            return;
        }

        // Field validation runs only after the range checks pass, and the end-time check only
        // after validation.
        if (validate()) {
            calculateLimitTime();
        }
    }

    /**
     * isLimitTime is true while the current country time is still before the service end time. A
     * same-day booking is sent before that time and turns into a call prompt after it. A booking
     * for another day first asks for confirmation, showing the shared calendar's date.
     */
    private void calculateLimitTime() {
        String limitCountryTime = TNGlobalData.getInstance().getTableNowServiceEndTime();
        boolean isLimitTime = CalendarUtils.isBeforeCurrentCountryTime(limitCountryTime);
        if (CalendarUtils.isSameDay(Calendar.getInstance(), calendar)) {
            if (isLimitTime) {
                getDataInteractor().bookingTask(getParamBooking());
            } else {
                requiredCall(limitCountryTime);
            }
        } else {
            AlertDialogUtils.showAlert(activity,
                    FUtils.getString(R.string.TEXT_NOTICE),
                    FUtils.getString(R.string.DIFF_DAY_BOOK_ALERT,
                            CalendarUtils.convertDateToString(calendar.getTime(), false)),
                    FUtils.getString(R.string.L_ACTION_CLOSE), FUtils.getString(R.string.CONFIRM),
                    (dialog, which) -> dialog.dismiss(),
                    (dialog, which) -> bookDiffDay(isLimitTime));
        }
    }

    /**
     * Confirming a booking for another day after the end time marks the reply so onDataReceived
     * shows the next-day notice first.
     */
    private void bookDiffDay(boolean isLimitTime) {
        if (!isLimitTime) {
            isLetConfirmTomorow = true;
        }
        getDataInteractor().bookingTask(getParamBooking());
    }

    /**
     * Checks the date, time, name, phone and email in that order. Only the first empty one is
     * shaken and scrolled to, and validation stops there.
     */
    protected boolean validate() {
        boolean validate = true;
        if (ValidUtil.isTextViewEmpty(btnPickDate)) {
            UIUtil.shakeView(getContext(), btnPickDate);
            scrollToView(btnPickDate);
            validate = false;
        } else if (ValidUtil.isTextViewEmpty(btnPickTime)) {
            UIUtil.shakeView(getContext(), btnPickTime);
            scrollToView(btnPickTime);
            validate = false;
        } else if (ValidUtil.isEditTextEmpty(edtFullName)) {
            UIUtil.shakeView(getContext(), edtFullName);
            scrollToView(edtFullName);
            validate = false;
        } else if (ValidUtil.isEditTextEmpty(edtPhone)) {
            UIUtil.shakeView(getContext(), edtPhone);
            scrollToView(edtPhone);
            validate = false;
        } else if (ValidUtil.isEditTextEmpty(edtEmail)) {
            UIUtil.shakeView(getContext(), edtEmail);
            scrollToView(edtEmail);
            validate = false;
        }
        return validate;
    }

    /**
     * The cancel button has no handler, so it only closes the alert. The call button offers the
     * restaurant's phone numbers.
     */
    private void requiredCall(String time) {
        AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.table_required_call, time),
                FUtils.getString(R.string.L_ACTION_CANCEL),
                FUtils.getString(R.string.txt_call),
                null,
                (dialogInterface, which) -> {
                    TNUtilFunctions.openListPhone(getActivity(), baseBooking.resPhones);
                    dialogInterface.dismiss();
                });
    }

    /**
     * Position 0 maps to "call" and any other position to "sms", the reverse of the mapping in
     * setupViewEdit.
     */
    private String getConfirmType() {
        return btnCallAndSMS.getCurrentPosition() == 0 ? "call" : "sms";
    }

    /**
     * Both handlers passed in here call showReservationStatus, so the status screen follows this
     * notice.
     */
    private void reserveTomorowConfirm() {
        AlertDialogUtils.showAlert(getActivity(),
                FUtils.getString(R.string.table_reserve_tomorow),
                FUtils.getString(R.string.L_ACTION_OK),
                (dialogInterface, which) -> {
                    showReservationStatus();
                },
                (dialogInterface) -> {
                    showReservationStatus();
                });
    }

    /**
     * For a new booking the button opens the reservation status screen. For an edit it only sets
     * the refresh flag and closes, since no resultBooking was stored for an edit.
     */
    private void showDialogReserveOK() {
        AlertDialogUtils.showAlert(getActivity(),
                FUtils.getString(R.string.reserve_request_sent),
                FUtils.getString(R.string.reserve_request_msg),
                FUtils.getString(R.string.reserve_request_ok),
                null,
                (dialogInterface, which) -> {
                    if (!baseBooking.isEdit) {
                        showReservationStatus();
                    } else {
                        SingletonUtil.isRefreshStatusBooking = true;
                        getActivity().finish();
                    }
                }, null, false);
    }

    /**
     * Sets the refresh flag, opens the status screen with the returned booking, and closes this
     * screen.
     */
    private void showReservationStatus() {
        SingletonUtil.isRefreshStatusBooking = true;
        TNFoodyAction.openReservationStatus(getActivity(), resultBooking);
        getActivity().finish();
    }

    /**
     * Compares only the date part of each off range, the text before the first space. A day
     * matches only strictly between the start and end days, so the boundary days are left to
     * isTimeResOff. Ranges whose dates do not convert to a positive value are skipped.
     */
    private boolean isRangeDateOff(String dateChoose) {
        if (baseBooking.deal != null) {
            List<TimeRange> lstDateRange = baseBooking.deal.getLstDateRangeOff();
            if (lstDateRange != null && lstDateRange.size() > 0) {
                for (TimeRange dateRange : lstDateRange) {
                    String from = dateRange.getFrom().trim();
                    String to = dateRange.getTo().trim();
                    String DateFrom = from.split(" ")[0];
                    String dateTo = to.split(" ")[0];

                    long timeFromMilliseconds = CalendarUtils.convertDateToMilliseconds(DateFrom);
                    long timeToMilliseconds = CalendarUtils.convertDateToMilliseconds(dateTo);
                    long timeCalendarMilliseconds = CalendarUtils.convertDateToMilliseconds(dateChoose);
                    if (timeFromMilliseconds > 0 && timeToMilliseconds > 0) {
                        if (timeCalendarMilliseconds > timeFromMilliseconds && timeCalendarMilliseconds < timeToMilliseconds) {
                            msgRangeDateOff = dateRange.getName();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks the boundary days of each off range. It expects each from and to value as a date, a
     * space, then a time. The date it compares is the field dateChoose, the same value
     * bookingTable passes to isRangeDateOff.
     */
    private boolean isTimeResOff(String chooseTime) {
        if (baseBooking.deal != null) {
            List<TimeRange> lstDateRange = baseBooking.deal.getLstDateRangeOff();
            if (lstDateRange != null && lstDateRange.size() > 0) {
                for (TimeRange dateRange : lstDateRange) {
                    String from = dateRange.getFrom().trim();
                    String to = dateRange.getTo().trim();
                    String dateFrom = from.split(" ")[0];
                    String timeFrom = from.split(" ")[1];
                    String dateTo = to.split(" ")[0];
                    String timeTo = to.split(" ")[1];

                    long dateFromMilliseconds = CalendarUtils.convertDateToMilliseconds(dateFrom);
                    long dateToMilliseconds = CalendarUtils.convertDateToMilliseconds(dateTo);
                    long dateCalendarMilliseconds = CalendarUtils.convertDateToMilliseconds(dateChoose);

                    long timeFromMilliseconds = CalendarUtils.convertTimeStringToMilliseconds(timeFrom);
                    long timeToMilliseconds = CalendarUtils.convertTimeStringToMilliseconds(timeTo);
                    long timeChooseMilliseconds = CalendarUtils.convertTimeStringToMilliseconds(chooseTime);

                    // Only ranges whose end day is after their start day are checked here. With a
                    // range from day D1 18:00 to day D3 10:00, D1 19:00 and D3 09:00 match, D1
                    // 17:00 and D3 11:00 do not, and D2 is caught by isRangeDateOff.
                    if (dateFromMilliseconds > 0 && dateToMilliseconds > 0 && dateToMilliseconds > dateFromMilliseconds) {
                        if (dateCalendarMilliseconds == dateFromMilliseconds) {
                            if (timeChooseMilliseconds >= timeFromMilliseconds) {
                                msgRangeDateOff = dateRange.getName();
                                return true;
                            }
                        } else if (dateCalendarMilliseconds == dateToMilliseconds) {
                            if (timeChooseMilliseconds <= timeToMilliseconds) {
                                msgRangeDateOff = dateRange.getName();
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the booking request from the button and field texts, not from dateChoose or the
     * shared calendar. dateTime becomes the date text, a space, then the time text.
     */
    protected ParamBooking getParamBooking() {
        ParamBooking param = new ParamBooking();
        if (baseBooking.resId != null) {
            param.resId = baseBooking.resId;
        }

        if (baseBooking.deal != null) {
            param.dealId = baseBooking.deal.getId();
        }

        String strDate = btnPickDate.getText().toString().trim();
        if (!TextUtils.isEmpty(strDate)) {
            param.dateTime = strDate;
        }
        String strTime = btnPickTime.getText().toString().trim();
        if (!TextUtils.isEmpty(strTime)) {
            param.dateTime += " " + strTime;
        }

        // Counts are sent as decimal strings, for example 2 adults as "2".
        param.person = baseBooking.numberAdult + "";
        param.child = baseBooking.numberChild + "";
        // The trimmed note is also stored back into the booking.
        baseBooking.note = edtNote.getText().toString().trim();
        param.note = baseBooking.note;

        param.name = edtFullName.getText().toString().trim();
        param.phone = edtPhone.getText().toString().trim();
        param.email = edtEmail.getText().toString().trim();
        // The confirmation type is read from the tab bar when the request is built, not when a tab
        // is clicked.
        param.confirmation = getConfirmType();
        return param;
    }

    /**
     * Tab clicks need no handling here because getConfirmType reads the current position when the
     * request is built.
     */
    @Override
    public void onTabClicked(int i) {

    }

    @Override
    public void onHomeBackClicked() {

    }

    @Override
    public void onMoreClicked() {

    }
}
