/*
 * Shows the details of one booking on a screen built from the tn_detail_booking_fragment layout.
 * The presenter keeps the booking passed to its constructor. The anonymous view presenter binds
 * the widgets in initUI, and its initData then hands the booking to setBooking, which fills the
 * texts and status and sets up copying of the booking code. Tapping the restaurant block asks the
 * configured delivery interaction to open that restaurant's booking detail, and tapping the time
 * shows its text in a tooltip. The widget fields are shared between the view presenter and the
 * outer methods, so setBooking and showFullTime need initUI to have run first.
 */
package com.pellavio.tablenow.functions.detailbooking;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TableNowConfigs;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.tablenow.utils.UIUtil;
import com.pellavio.utils.FUtils;

import it.sephiroth.android.library.tooltip.Tooltip;

public class DetailBookingPresenter extends BaseHFCommonPresenter<BaseViewPresenter> {

    TextView textCode;
    ImageView iconStatus;
    TextView textStatus;
    TextView textTitle;
    TextView textHour;
    TextView textTime;
    TextView textTotalPersonAndChildCount;
    TextView textResName;
    TextView textResAddress;
    TextView textNote;
    LinearLayout llRes;

    /**
     * Set only by the constructor and may be null; when it is null, initData skips setBooking and
     * the restaurant tap does nothing.
     */
    BaseBooking booking;

    public DetailBookingPresenter(FragmentActivity activity, BaseBooking booking) {
        super(activity);
        this.booking = booking;
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.tn_detail_booking_fragment;
            }

            @Override
            protected void initUI(View view) {
                textCode = (TextView) findViewById(R.id.text_code);
                iconStatus = (ImageView) findViewById(R.id.img_status);
                textStatus = (TextView) findViewById(R.id.text_status);
                textTitle = (TextView) findViewById(R.id.text_title);
                textHour = (TextView) findViewById(R.id.text_hour);
                textTime = (TextView) findViewById(R.id.text_time);
                textTotalPersonAndChildCount = (TextView) findViewById(R.id.text_total_person_child_count);
                textResName = (TextView) findViewById(R.id.text_res_name);
                textResAddress = (TextView) findViewById(R.id.text_res_address);
                textNote = (TextView) findViewById(R.id.text_note);
                llRes = (LinearLayout) findViewById(R.id.res);
                // The booking, its resId and the delivery interaction are each checked; if any of
                // them is missing the tap is ignored.
                llRes.setOnClickListener(v -> {
                    if (booking != null) {
                        String resId = booking.resId;
                        if (resId != null && TableNowConfigs.getDeliveryInteraction() != null) {
                            TableNowConfigs.getDeliveryInteraction().openDetailResBooking(getActivity(), resId);
                        }
                    }
                });
                textTime.setOnClickListener(v -> showFullTime());
            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {
                // setBooking also ignores null, so this check only avoids a call that would do
                // nothing.
                if (booking != null) {
                    setBooking(booking);
                }
            }
        };
    }

    /**
     * Uses the text already shown in textTime as the tooltip content, anchored below that view.
     */
    final void showFullTime() {
        UIUtil.showToolTip(getActivity(), textTime, textTime.getText(), Tooltip.Gravity.BOTTOM);
    }

    /**
     * Writes into the views bound by initUI, so calling it before initUI has run would find null
     * fields; a null booking leaves every view untouched.
     */
    final void setBooking(BaseBooking booking) {
        if (booking != null) {
            // The label and the code are passed to UIUtil.boldBlackText separately, with the code
            // wrapped in u tags.
            UIUtil.boldBlackText(textCode, getContext().getString(R.string.txt_booking_code) + ": ", "<u>" + booking.code + "</u>");
            Deal deal = booking.deal;
            // Without a deal the title view keeps whatever text it already had.
            if (deal != null) {
                textTitle.setText(deal.getTitle());
            }
            UIUtil.showTextBookingStatus(getActivity(), textStatus, booking.status);
            UIUtil.showIconBookingStatus(iconStatus, booking.status);
            textHour.setText(booking.hour);
            textTime.setText(booking.time);
            // With numberAdult 2 and numberChild 1 this gives "2 <adults label in lower case> + 1
            // <children label>"; only the adults label is lower-cased.
            textTotalPersonAndChildCount.setText(booking.numberAdult + " " + getContext().getString(R.string.text_adults).toLowerCase() + " + " + booking.numberChild + " " + getContext().getString(R.string.text_children));
            textResName.setText(booking.resName);
            textResAddress.setText(booking.resAddress);
            textNote.setText(booking.note);

            // The listener is replaced on every call and copies the code of the booking passed in.
            // The toast text is the copied-code label followed by that code.
            textCode.setOnClickListener((View view) -> {
                String textCopy = booking.code;
                String textToast = FUtils.getString(R.string.txt_copied_order_code) + ": " + textCopy;
                TNUtilFunctions.copyContent2Clipboard(getContext(), textCopy, textToast);
            });
        }
    }
}
