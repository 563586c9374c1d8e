/*
 * Shows a restaurant's table-booking deals as one list row, plus a notice about the user's next
 * open reservation. The item holds the table booking, the user's bookings and a reservation
 * record, all filled through setters. getMainData returns the item itself, so the holder reads
 * those fields directly. On each bind the holder rebuilds one deal view per accepted deal. If no
 * deal view is added, it hides the row and reports that to the microsite listener. Otherwise it
 * sets up the floating "table now" button and the reservation notice. Deal clicks and the button
 * both pass through the listener's alert before a booking screen opens.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.dialogs.web.DescriptionOfferDialog;
import com.pellavio.tablenow.functions.detailresbooking.ItemDealViewPresenter;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.floating.FloatingViewModel;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TableReservationItem extends SeparaterHolder implements ISeparaterItem<TableReservationItem.ViewHolder, TableReservationItem, IMicrosite> {

    /**
     * Read on every bind via getTableBooking().getDeals(), so this and its deal list must be set
     * before the row is bound.
     */
    private TableBooking tableBooking;
    /**
     * The user's bookings; notifyMybooking searches them for the nearest upcoming reservation that
     * is still open.
     */
    private List<Booking> myBooking;
    /**
     * Only stored and returned by getResBooking; the holder here never reads it.
     */
    private ResBooking resBooking;

    public void setResBooking(ResBooking resBooking) {
        this.resBooking = resBooking;
    }

    public void setMyBooking(List<Booking> bookings) {
        this.myBooking = bookings;
    }

    public void setTableBooking(TableBooking tableBooking) {
        this.tableBooking = tableBooking;
    }

    public List<Booking> getMyBooking() {
        return myBooking;
    }

    public TableBooking getTableBooking() {
        return tableBooking;
    }

    public ResBooking getResBooking() {
        return resBooking;
    }

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.tablenowitem;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {
        View view = getViewInstance(R.layout.mc_table_item, parent, inflater);
        return new TableReservationItem.ViewHolder(view, event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    /**
     * The item is its own payload: the holder receives this object and reads the setter-filled
     * fields, which is why setMainData ignores its argument.
     */
    @Override
    public TableReservationItem getMainData() {
        return this;
    }

    @Override
    public void setMainData(TableReservationItem data) {

    }

    @Override
    public void onItemEvent(int viewId, IMicrosite iMicroImplEvent) {

    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<TableReservationItem> {
        LinearLayout llTableItem;
        TextView tvTableNotify;

        private View llMenu;
        private View vTableNow;

        /**
         * Accepts a click only if 1000 ms have passed since the last accepted one, so a double tap
         * opens the booking flow once.
         */
        private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

        private FragmentActivity activity;
        /**
         * Refreshed from the listener at the start of each bind; the deal callbacks and
         * openTableBooking read the latest value when clicked.
         */
        private TableNowAlert tableNowAlert;

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);

            llTableItem = (LinearLayout) itemView.findViewById(R.id.llTableItem);
            tvTableNotify = (TextView) findId(R.id.tvTableNotify);
            llMenu = findId(com.pellavio.base.R.id.llMenu);
            vTableNow = findId(com.pellavio.tablenow.R.id.vTableNow);
            activity = iMicroAdapterListener.getActivity();
        }

        @Override
        public void onBindViewHolder(TableReservationItem data) {
            // Must be fetched before createListDeal, because both the deal filter and each
            // presenter use the alert.
            tableNowAlert = iMicroAdapterListener.getTableNowAlert();
            TableBooking tableBooking = data.getTableBooking();
            createListDeal(tableBooking.getDeals());
            // No child views means no deal passed the filter, so the whole row is hidden and the
            // global booking entry is turned off.
            if (llTableItem.getChildCount() == 0) {
                itemView.setVisibility(View.GONE);
                iMicroAdapterListener.showBookingGlobal(false);
            } else {
                itemView.setVisibility(View.VISIBLE);
                boolean bookTableEnable;
                // The button depends on the listener's table booking, not on this item's
                // tableBooking field.
                if (iMicroAdapterListener.getTableBooking() != null) {
                    bookTableEnable = true;
                } else {
                    bookTableEnable = false;
                }
                vTableNow.setBackgroundResource(R.drawable.bg_orange_table_radius_3);
                if (bookTableEnable) {
                    vTableNow.setVisibility(View.VISIBLE);
                    // Registers the button with the floating controller under the name
                    // "vTableNow"; this happens again on every bind that shows it.
                    FloatingViewModel floatingViewModel = new FloatingViewModel();
                    floatingViewModel.name = "vTableNow";
                    floatingViewModel.view = vTableNow;
                    iMicroAdapterListener.getFloating().pushFloatButton(floatingViewModel);
                    vTableNow.setOnClickListener(v -> {
                        if (doubleTouchPrevent.check()) {
                            openTableBooking();
                        }
                    });
                } else {
                    vTableNow.setVisibility(View.GONE);
                }
                iMicroAdapterListener.showBookingGlobal(true);
                notifyMybooking(data.getMyBooking());
            }
        }

        /**
         * Clears the container first, so rebinding replaces the deal views instead of adding to
         * them.
         */
        private void createListDeal(ArrayList<Deal> lstDeal) {
            llTableItem.removeAllViews();
            for (Deal deal : lstDeal) {
                // The && binds tighter than ||, so a deal is added when it is non-null with a
                // weekday, or whenever an alert exists, even for a null deal.
                if (deal != null && deal.getWeekDay() != null || tableNowAlert != null) {
                    ItemDealViewPresenter itemDealViewPresenter = new ItemDealViewPresenter(activity, tableNowAlert, deal, (deal1, offer) -> {
                        // A null offer opens the description of the loop's deal; any other offer
                        // goes into the booking flow with the deal passed to the callback.
                        if (offer == null) {
                            openDialogMoreDescriptionDeal(deal);
                        } else {
                            if (tableNowAlert != null) {
                                iMicroAdapterListener.showTableNowAlert();
                                // Any alert is shown first; only the closed type stops the
                                // booking, other types continue to the submit screen.
                                if (tableNowAlert.isType(TableNowAlert.TableNowAlertType.closed)) {
                                    return;
                                }
                            }
                            String resName = iMicroAdapterListener.getRestaurant().getName();
                            String resAddress = iMicroAdapterListener.getRestaurant().getAddress();
                            String resId = iMicroAdapterListener.getRestaurant().getId();
                            // The booking request takes the restaurant's name, address and id, the
                            // clicked deal and offer, and then the phone list.
                            BaseBooking baseBooking = new BaseBooking(resName, resAddress, resId, deal1, offer);
                            baseBooking.resPhones = iMicroAdapterListener.getRestaurant().getPhones();
                            TNFoodyAction.openSubmitBooking(activity, baseBooking);
                        }
                    });
                    itemDealViewPresenter.setShowDivider(false);
                    itemDealViewPresenter.setShowBottomDivider(false);
                    llTableItem.addView(itemDealViewPresenter.createView(activity, LayoutInflater.from(activity), llTableItem));
                }
            }
        }

        private void openDialogMoreDescriptionDeal(Deal deal) {
            if (deal != null) {
                // Does nothing for a null deal or an empty description; otherwise the description
                // is loaded as web content in a dialog.
                if (!TextUtils.isEmpty(deal.getDesc())) {
                    String content = deal.getDesc();
                    DescriptionOfferDialog descriptionOfferDialog = new DescriptionOfferDialog(activity);
                    descriptionOfferDialog.setTitle(FUtils.getString(R.string.tn_txt_title_offer_desc));
                    descriptionOfferDialog.setContentWebView(content);
                    descriptionOfferDialog.show();
                }
            }
        }

        /**
         * Hides the notice first, so it stays hidden when the list is empty or no booking
         * qualifies. Example: at 10:00 with bookings at 11:00 "cancelled", 11:30 "confirmed" and
         * 12:00 "pending", the 11:00 one is excluded, 11:30 beats 12:00 with 90 minutes left, and
         * the notice shows 11:30 and its date.
         */
        private void notifyMybooking(List<Booking> bookings) {
            llMenu.setVisibility(View.GONE);
            if (!ValidUtil.isListEmpty(bookings)) {
                Date dateResX = null;
                long timeX = 0;
                int index = -1;
                // Status codes are lowercased before being checked against these closed states;
                // bookings with a null status or code are skipped.
                List<String> cpList = Arrays.asList("completed", "absent", "cancelled");
                // pick the nearest upcoming booking that is still open
                for (int i = 0; i < bookings.size(); i++) {
                    String code;
                    Booking.Status status = bookings.get(i).getStatus();
                    if (status != null && status.getCode() != null) {
                        code = status.getCode().toLowerCase();
                    } else {
                        continue;
                    }
                    Date dateRes = TNUtilFunctions.convertStrToDateTime(bookings.get(i).getDate());
                    Calendar calendar = Calendar.getInstance();
                    // Milliseconds until the booking starts; only positive values, meaning future
                    // bookings, can be chosen.
                    long time = dateRes.getTime() - calendar.getTime().getTime();
                    if (dateResX == null) {
                        if (time > 0 && !cpList.contains(code)) {
                            dateResX = dateRes;
                            timeX = time;
                            index = i;
                        }
                    } else {
                        // A later candidate replaces the current one only if it starts sooner, so
                        // ties keep the first booking in the list.
                        if (time > 0 && time < timeX && !cpList.contains(code)) {
                            dateResX = dateRes;
                            timeX = time;
                            index = i;
                        }
                    }
                }
                if (dateResX != null) {
                    SpannableStringBuilder2 spBuilder2 = new SpannableStringBuilder2();
                    spBuilder2.append(activity.getString(R.string.youhavemadereservationat));
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(dateResX);
                    // The time and then the date are appended in bold green between the two fixed
                    // text pieces.
                    spBuilder2.appendMultil(DateUtils.formatLongTime(calendar2.getTimeInMillis(), "HH:mm"), ContextCompat.getColor(activity, com.pellavio.login.R.color.green_rating), Typeface.BOLD);
                    spBuilder2.appendNormal(activity.getString(R.string.youhadreservationat));
                    spBuilder2.appendMultil(DateUtils.formatLongTime(calendar2.getTimeInMillis(), "dd/MM/yyyy"), ContextCompat.getColor(activity, com.pellavio.login.R.color.green_rating), Typeface.BOLD);
                    tvTableNotify.setText(spBuilder2.build());
                    llMenu.setVisibility(View.VISIBLE);
                    // index is set together with dateResX, so it points at the chosen booking
                    // here; tapping the notice opens that booking's status screen.
                    final Booking booking = bookings.get(index);

                    llMenu.setOnClickListener(v -> {
                        if (booking != null) {
                            TNFoodyAction.openReservationStatus(activity, booking);
                        }
                    });
                }
            }
        }

        /**
         * Uses the same alert gate as the deal callback: show it, and stop only for the closed
         * type, before the listener opens the booking.
         */
        private void openTableBooking() {
            if (tableNowAlert != null) {
                iMicroAdapterListener.showTableNowAlert();
                if (tableNowAlert.isType(TableNowAlert.TableNowAlertType.closed)) {
                    return;
                }
            }
            iMicroAdapterListener.openTable();
        }
    }
}
