/*
 * Renders one deal row on a restaurant booking screen: tag, offer and title text, an optional
 * reward block, and a scrollable strip of offer times for one day. initUI binds the views, applies
 * the divider flags and then calls initData. initData fills the text and builds the time tabs for
 * the deal's current weekday, unless the alert is of closed type. Tapping the date row opens a
 * date picker, and a picked day either rebuilds the time tabs or shows the deal's warning dialog.
 * Clicks on the tag, the row or a time tab go to the listener with the deal and the chosen offer.
 */
package com.pellavio.tablenow.functions.detailresbooking;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.configs.AppConfigs;
import com.pellavio.tablenow.dialogs.CustomDatePickerDialog;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Offer;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.tablenow.models.WeekDay;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class ItemDealViewPresenter extends BaseViewPresenter implements DatePickerDialog.OnDateSetListener {
    private Deal deal;
    private TextView txtTag, txtOffer, txtDesc;
    /**
     * Read only in initUI, so setShowDivider has an effect only when called before the view is
     * built.
     */
    private boolean isShowDivider = true;
    private View divider;
    private LinearLayout llItemDeal;
    private TextView btnPickDate;
    private LinearLayout llPickDate;
    private TabLayout tabListOffer;
    private TextView txtResOffMsg;
    private TextView txtNote;
    private OnClickDealListener onClickDealListener;
    private View bottomDivider;
    /**
     * Like isShowDivider, this is read once in initUI and defaults to hiding the bottom divider.
     */
    private boolean isShowBottomDivider = false;
    private LinearLayout llLstOffer;
    /**
     * May be null, which counts as not closed; a closed-type alert hides the whole offer area.
     */
    private TableNowAlert tableNowAlert;
    private View lineDivider;

    private LinearLayout infoMoreOffer;
    private TextView tvContentMore;
    private ImageView ivMoreInfo;
    private LinearLayout vgInfoReward;

    public ItemDealViewPresenter(@NonNull FragmentActivity activity, TableNowAlert tableNowAlert, Deal deal, OnClickDealListener listener) {
        super(activity);
        this.deal = deal;
        this.onClickDealListener = listener;
        this.tableNowAlert = tableNowAlert;
    }

    public void setShowDivider(boolean isShow) {
        isShowDivider = isShow;
    }

    public void setShowBottomDivider(boolean isShow) {
        isShowBottomDivider = isShow;
    }

    @Override
    protected int layoutId() {
        return R.layout.tn_item_deal_view;
    }

    @Override
    protected void initUI(View view) {
        llItemDeal = (LinearLayout) findViewById(R.id.ll_item_deal);
        txtTag = (TextView) findViewById(R.id.txt_tag);
        txtOffer = (TextView) findViewById(R.id.txt_offer);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        btnPickDate = (TextView) findViewById(R.id.btn_pick_date);
        llPickDate = (LinearLayout) findViewById(R.id.ll_pick_date);
        tabListOffer = (TabLayout) findViewById(R.id.tab_list_offer);
        txtResOffMsg = (TextView) findViewById(R.id.txt_res_off_msg);
        txtNote = (TextView) findViewById(R.id.txt_note);
        divider = findViewById(R.id.divider);
        bottomDivider = findViewById(R.id.bottom_divider);

        llLstOffer = (LinearLayout) findViewById(R.id.ll_lst_offer);
        lineDivider = findViewById(R.id.line_divider);

        infoMoreOffer = (LinearLayout) findViewById(R.id.info_more_offer);
        tvContentMore = (TextView) findViewById(R.id.tv_content_more);
        ivMoreInfo = (ImageView) findViewById(R.id.iv_more_info);

        vgInfoReward = (LinearLayout) findViewById(R.id.vgInfoReward);
        // Exactly one of the two dividers is visible: the spaced divider when the flag is set, the
        // thin line otherwise.
        if (isShowDivider) {
            divider.setVisibility(View.VISIBLE);
            lineDivider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.GONE);
            lineDivider.setVisibility(View.VISIBLE);
        }
        if (isShowBottomDivider) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }
        // initData writes into the views found above, so it has to run after every findViewById
        // here.
        initData();
    }

    @Override
    protected void initEvents() {
        // Tag and row clicks pass a null offer, which tells the listener no time was picked; time
        // tabs pass their Offer instead.
        txtTag.setOnClickListener(view -> {
            if (onClickDealListener != null) {
                onClickDealListener.onClickDeal(deal, null);
            }
        });
        llItemDeal.setOnClickListener(v -> {
            if (onClickDealListener != null) {
                onClickDealListener.onClickDeal(deal, null);
            }
        });
    }


    @Override
    public void initData() {
        if (deal != null) {
            Tag tag = deal.getTag();
            if (tag != null) {
                String value = tag.getValue();
                // The " - " suffix is added only when offer text follows, so tag "X" with an empty
                // offer shows just "X".
                if (TextUtils.isEmpty(deal.getStrOffer())) {
                    txtTag.setText(value);
                } else {
                    txtTag.setText(value + " - ");
                }
            }
            // The offer view is made visible even when getStrOffer is empty.
            txtOffer.setVisibility(View.VISIBLE);
            txtOffer.setText(deal.getStrOffer());
            txtDesc.setText(deal.getTitle());
            txtResOffMsg.setVisibility(View.GONE);

            // reward
            if (!TextUtils.isEmpty(deal.getReward())) {
                vgInfoReward.setVisibility(View.VISIBLE);
                tvContentMore.setText(deal.getReward());
            } else {
                vgInfoReward.setVisibility(View.GONE);
            }
            // A closed alert skips building the time tabs and leaves the date row without a click
            // handler.
            if (tableNowAlert != null && tableNowAlert.isType(TableNowAlert.TableNowAlertType.closed)) {
                llLstOffer.setVisibility(View.GONE);
            } else {
                llLstOffer.setVisibility(View.VISIBLE);
                ivMoreInfo.setOnClickListener(v -> {
                    // The reward page opens only if the deal still has reward text when the icon
                    // is tapped.
                    if (!TextUtils.isEmpty(deal.getReward())) {
                        CommonFoodyAction.openSimpleWebView(activity,
                                AppConfigs.getUrlRewardInfo(),
                                FUtils.getString(R.string.reward),
                                false,
                                true,
                                false);
                    }
                });

                setUpViewOffer(deal.getWeekDay());
            }
        }
    }

    /**
     * re-attach the date set listener to a date picker dialog that is still showing
     */
    @Override
    public void resume() {
        // The tag must match the one used in showDialogPickDate, or a picker kept across
        // recreation would lose its callback.
        DatePickerDialog dpd = (DatePickerDialog) getActivity().getFragmentManager().findFragmentByTag("DatePickerDialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields are replaced, so the time of day stays at the current time.
        // monthOfYear is zero-based, like Calendar.MONTH.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // If the picked day has no hours, the warning dialog is shown and the current tabs stay as
        // they are.
        WeekDay tmpWeekDay = deal.getWeekDay(cal);
        if (tmpWeekDay.getHours().size() > 0) {
            // The tabs are rebuilt only when the deal already has a current weekday. Its calendar
            // then gets the picked year, month and day before the tabs are rebuilt from
            // deal.getWeekDay(cal).
            if (deal.getWeekDay() != null) {
                deal.getWeekDay(cal);
                if (deal.getWeekDay().getCalendar() != null) {
                    deal.getWeekDay().getCalendar().set(Calendar.YEAR, year);
                    deal.getWeekDay().getCalendar().set(Calendar.MONTH, monthOfYear);
                    deal.getWeekDay().getCalendar().set(Calendar.DAY_OF_MONTH, dayOfMonth);
                }
                setUpViewOffer(deal.getWeekDay(cal));
            }
        } else {
            deal.getWarningDialog(getContext()).show();
        }
    }

    /**
     * show date picker dialog
     */
    private void showDialogPickDate(Calendar calWeekDayPicked, final Calendar calStartDeal, final Calendar calEndDeal, final ArrayList<WeekDay> weekDays) {
        // If any of the three calendars is null, the picker does not open and the tap does
        // nothing.
        if (calWeekDayPicked != null && calStartDeal != null && calEndDeal != null) {
            // The earliest selectable date comes from getWeekDayNoCache, not from calStartDeal.
            // The latest is the deal's end date.
            Calendar calMin = deal.getWeekDayNoCache().getCalendar();
            CustomDatePickerDialog datePickerDialog = CustomDatePickerDialog.newInstance(
                    this,
                    calWeekDayPicked.get(Calendar.YEAR),
                    calWeekDayPicked.get(Calendar.MONTH),
                    calWeekDayPicked.get(Calendar.DAY_OF_MONTH)
            );
            datePickerDialog.setWeekDays(weekDays);
            datePickerDialog.setMinDate(calMin);
            datePickerDialog.setMaxDate(calEndDeal);
            // Fixed days from the deal constraint are greyed out in the picker; an empty list
            // skips setDisabledDays.
            ArrayList<Calendar> listFixDayNotAvail = getListFixDayNotAvail();
            if (!ValidUtil.isListEmpty(listFixDayNotAvail)) {
                datePickerDialog.setDisabledDays(
                        listFixDayNotAvail.toArray(new Calendar[listFixDayNotAvail.size()])
                );
            }
            datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
        }
    }


    /**
     * Starts from an empty list, so a null deal or constraint yields no disabled days.
     */
    private ArrayList<Calendar> getListFixDayNotAvail() {
        ArrayList<Calendar> calendars = new ArrayList<>();
        if (deal != null) {
            if (deal.getConstraint() != null) {
                calendars = deal.getConstraint().getCalOfListFixDayNotAvail();
            }
        }
        return calendars;
    }

    /**
     * update list time base on choice day
     */
    private void setUpViewOffer(WeekDay weekDay) {
        // A null weekday removes the date row's click handler, so the picker cannot open, and
        // leaves the tabs untouched.
        if (weekDay != null) {
            updateListOffer(weekDay);
        } else {
            llPickDate.setOnClickListener(null);
        }
    }

    private void updateListOffer(WeekDay weekDay) {
        Calendar calendarWeekday = weekDay.getCalendar();
        // The button shows the day label, and the note is hidden each time a day is applied.
        btnPickDate.setText(weekDay.getDayOfWeek(getContext()));
        setUpListOffer(calendarWeekday);
        txtNote.setVisibility(View.GONE);

        // The lambda captures this weekday's calendar, so the picker opens on the last day that
        // was shown.
        llPickDate.setOnClickListener(view -> {
            showDialogPickDate(calendarWeekday, deal.getStartDateOfDeal(), deal.getEndDateOfDeal(), deal.getListWeekAndFixDayVail());
        });
    }

    private void setUpListOffer(Calendar cal) {
        // When the day has no offers, the tabs are hidden and the date range's deny message is
        // shown instead. An empty message falls back to the generic error string.
        ArrayList<Offer> offers = deal.mergeListOfferWithDateRange(cal);
        if (ValidUtil.isListEmpty(offers)) {
            String msgRangeDateOff = deal.getDateRange(cal).getDenyMsg();
            if (com.pellavio.utils.TextUtils.isEmpty(msgRangeDateOff)) {
                msgRangeDateOff = FUtils.getString(R.string.L_ERROR);
            }
            tabListOffer.setVisibility(View.GONE);
            txtResOffMsg.setVisibility(View.VISIBLE);
            txtResOffMsg.setText(msgRangeDateOff);
        } else {
            txtResOffMsg.setText("");
            tabListOffer.setVisibility(View.VISIBLE);
            txtResOffMsg.setVisibility(View.GONE);
            // Old tabs are cleared first so that picking another day replaces the times instead of
            // appending to them.
            tabListOffer.removeAllTabs();
            if (!ValidUtil.isListEmpty(offers)) {
                for (Offer offer : offers) {
                    // Each offer becomes one tab whose custom view shows its HH:mm text. The click
                    // listener sits on that view and reports the offer.
                    TextView timeItem = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tn_item_offer_view, null);
                    timeItem.setText(offer.getStrHHmm());
                    TabLayout.Tab tab = tabListOffer.newTab();
                    tab.setCustomView(timeItem);
                    tabListOffer.addTab(tab);
                    timeItem.setOnClickListener(v -> {
                        if (onClickDealListener != null) {
                            onClickDealListener.onClickDeal(deal, offer);
                        }
                    });
                }
                // After 500 ms the strip scrolls back to the first tab, so a rebuilt list starts
                // at its earliest time.
                new Handler().postDelayed(() -> {
                    tabListOffer.setScrollPosition(0, 0, false);
                }, 500);
            }
        }
    }


}
