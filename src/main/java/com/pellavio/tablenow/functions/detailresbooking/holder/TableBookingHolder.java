/*
 * Renders one restaurant's table-booking section in a list row: a stack of deal rows and a banner
 * for the user's nearest upcoming reservation. renderData stores the bound BaseTableBooking in a
 * field, rebuilds the deal rows through setupListDeal, then calls notifyMybooking to fill or hide
 * the banner. Each deal row's click callback reads the stored data again at click time, so it can
 * show the restaurant's alert, show a deal description dialog or open the booking-submission
 * screen. Tapping the banner opens the status screen for the chosen reservation.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.dialogs.web.DescriptionOfferDialog;
import com.pellavio.tablenow.functions.detailresbooking.ItemDealViewPresenter;
import com.pellavio.tablenow.functions.detailresbooking.OnClickDealListener;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.TableBookingRvViewModel;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.models.BaseTableBooking;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Offer;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TableBookingHolder extends BaseRvViewHolder<TableBookingRvViewModel, BaseViewListener, MicrositeHolderFactory> {
    private LinearLayout llListDeal;
    /**
     * Data from the latest renderData call. The deal click handlers read the alert, name, address,
     * id and phones from it when clicked, not when bound.
     */
    private BaseTableBooking baseTableBooking;
    /**
     * Banner row for the upcoming reservation. Every notifyMybooking call hides it first, and it
     * is shown only when a qualifying booking is found.
     */
    private View llMenu;
    private TextView tvTableNotify;

    public TableBookingHolder(ViewGroup parentView, @LayoutRes int resId,
                              MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        llListDeal = (LinearLayout) findViewById(R.id.ll_root_table_booking);
        llMenu = findViewById(R.id.ll_menu);
        tvTableNotify = (TextView) findViewById(R.id.tv_table_notify);
    }

    @Override
    protected void renderData(@NonNull TableBookingRvViewModel tableBookingRvViewModel, int position) {
        if (tableBookingRvViewModel != null && tableBookingRvViewModel.getData() != null) {
            baseTableBooking = tableBookingRvViewModel.getData();
            TableBooking tableBooking = baseTableBooking.tableBooking;
            // The container is cleared on every bind, before the deal check. A reused holder then
            // keeps no old rows, and a restaurant without deals shows none.
            llListDeal.removeAllViews();
            if (tableBooking != null) {
                List<Deal> lstDeal = tableBooking.getDeals();
                if (!ValidUtil.isListEmpty(lstDeal)) {
                    setupListDeal(lstDeal);
                }
            }
            // Runs even when tableBooking or its deals are missing, so the reservation banner does
            // not depend on there being deals.
            notifyMybooking(baseTableBooking.myBooking);
        }
    }

    private void setupListDeal(List<Deal> lstDeal) {
        TableNowAlert tableNowAlert = null;
        if (baseTableBooking != null) tableNowAlert = baseTableBooking.tableNowAlert;
        for (Deal deal : lstDeal) {
            // Because && binds tighter than ||, a row is built when the deal is non-null with a
            // week day. It is also built for every entry whenever the restaurant has an alert.
            if (deal != null && deal.getWeekDay() != null || tableNowAlert != null) {
                ItemDealViewPresenter itemDealViewPresenter = new ItemDealViewPresenter((FragmentActivity) getContext(), tableNowAlert, deal, new OnClickDealListener() {
                    @Override
                    public void onClickDeal(Deal clickedDeal, Offer offer) {
                        // A click without an offer shows the description of the deal this row was
                        // built for. A click with an offer goes on toward booking.
                        if (offer == null) {
                            openDialogMoreDescriptionDeal(deal);
                        } else {
                            TableNowAlert tableNowAlert = null;
                            if (baseTableBooking != null) tableNowAlert = baseTableBooking.tableNowAlert;

                            // The alert is shown before booking. A closed alert stops here; any
                            // other type, such as busy, is shown and the booking screen still
                            // opens.
                            if (tableNowAlert != null) {
                                showTableNowAlert(tableNowAlert);
                                if (tableNowAlert.isType(TableNowAlert.TableNowAlertType.closed))
                                    return;
                            }

                            String resName = baseTableBooking.name;
                            String resAddress = baseTableBooking.address;
                            String resId = baseTableBooking.id;
                            // Restaurant name, address and id, plus the clicked deal and offer, go
                            // into the constructor. Phones are copied separately before the submit
                            // screen opens.
                            BaseBooking baseBooking = new BaseBooking(resName, resAddress, resId, clickedDeal, offer);
                            baseBooking.resPhones = baseTableBooking.resPhones;
                            TNFoodyAction.openSubmitBooking((Activity) getContext(), baseBooking);
                        }
                    }
                });

                // Only the first row added since the container was cleared shows the top divider.
                // The bottom divider is turned off on every row.
                if (llListDeal.getChildCount() == 0) {
                    itemDealViewPresenter.setShowDivider(true);
                } else {
                    itemDealViewPresenter.setShowDivider(false);
                }
                itemDealViewPresenter.setShowBottomDivider(false);
                llListDeal.addView(itemDealViewPresenter.createView(getContext(), LayoutInflater.from(getContext()), llListDeal));
            }
        }
    }

    private void openDialogMoreDescriptionDeal(Deal deal) {
        // Nothing opens for a null deal or an empty description.
        if (deal != null && !TextUtils.isEmpty(deal.getDesc())) {
            String content = deal.getDesc();
            DescriptionOfferDialog dialog = new DescriptionOfferDialog((FragmentActivity) getContext());
            dialog.setTitle(FUtils.getString(R.string.tn_txt_title_offer_desc));
            dialog.setContentWebView(content);
            dialog.show();
        }
    }

    private void showTableNowAlert(TableNowAlert tableNowAlert) {
        if (tableNowAlert != null) {
            // A busy alert gets the try-again button text, and every other type gets the plain OK
            // text. The button's only action is to dismiss the dialog.
            String buttonText = tableNowAlert.isType(TableNowAlert.TableNowAlertType.busy) ? FUtils.getString(R.string.txt_ok_i_will_try) : FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert((FragmentActivity) getContext(), tableNowAlert.getMsg(), buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, false);

        }
    }

    private void notifyMybooking(List<Booking> bookings) {
        // Hidden first so that an empty or null list, or one with no qualifying booking, leaves
        // the banner hidden and shows no reservation from an earlier bind.
        llMenu.setVisibility(View.GONE);
        if (!ValidUtil.isListEmpty(bookings)) {
            Date dateResX = null;
            long timeX = 0;
            int index = -1;
            // Find the nearest upcoming booking that is not finished
            List<String> cpList = Arrays.asList("completed", "absent", "cancelled");
            // Keeps the booking with the smallest positive gap between its date and now. It skips
            // finished statuses and bookings without a status code. Example: at 10:00, bookings at
            // 12:00 pending, 11:00 cancelled and 10:30 confirmed give gaps of 7,200,000, 3,600,000
            // and 1,800,000 ms. The cancelled one is skipped, so 10:30 wins. Past times are
            // dropped, and on equal gaps the earlier entry stays because the comparison is strict.
            for (int i = 0; i < bookings.size(); i++) {
                Booking.Status status = bookings.get(i).getStatus();
                if (status != null && status.getCode() != null) {
                    // Lowercased so the match against the finished statuses ignores case.
                    String code = status.getCode().toLowerCase();
                    Date dateRes = TNUtilFunctions.convertStrToDateTime(bookings.get(i).getDate());
                    long time = dateRes.getTime() - Calendar.getInstance().getTime().getTime();
                    if (dateResX == null) {
                        if (time > 0 && !cpList.contains(code)) {
                            dateResX = dateRes;
                            timeX = time;
                            index = i;
                        }
                    } else {
                        if (time > 0 && time < timeX && !cpList.contains(code)) {
                            dateResX = dateRes;
                            timeX = time;
                            index = i;
                        }
                    }
                }
            }
            // dateResX and index are always set together, so here index points at the chosen
            // booking.
            if (dateResX != null) {
                // The banner text is the reservation prefix, the time as HH:mm, a second text,
                // then the date as dd/MM/yyyy. Time and date are bold and green.
                SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
                builder2.append(getContext().getString(R.string.youhavemadereservationat));

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateResX);
                builder2.appendMultil(DateUtils.formatLongTime(calendar.getTimeInMillis(), "HH:mm"), ContextCompat.getColor(getContext(), R.color.green_rating), Typeface.BOLD);
                builder2.appendNormal(getContext().getString(R.string.youhadreservationat));
                builder2.appendMultil(DateUtils.formatLongTime(calendar.getTimeInMillis(), "dd/MM/yyyy"), ContextCompat.getColor(getContext(), R.color.green_rating), Typeface.BOLD);

                tvTableNotify.setText(builder2.build());
                llMenu.setVisibility(View.VISIBLE);

                // Captured as final so that the banner click opens the status screen for the
                // booking chosen in this bind.
                final Booking booking = bookings.get(index);
                llMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (booking != null) {
                            TNFoodyAction.openReservationStatus((FragmentActivity) getContext(), booking);
                        }
                    }
                });
            }

        }
    }

}
