/*
 * Shows a centered pop-up telling the user a booking is coming up, with the booking's time and a
 * button that opens its reservation status. The dialog holds the Booking and builds an inner
 * presenter through createViewPresenter. That presenter adds a close header, and its main view
 * presenter then inflates the content layout, formats the booking time into the message and wires
 * the button. Because the presenter is an inner class, it reads the dialog's booking and window
 * directly, so the booking must be set in the constructor before any views are built.
 */
package com.pellavio.tablenow.functions.detailresbooking.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.utils.UIUtil;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;

public class BookingComingDialog extends BaseDialog<BookingComingDialog.BookingComingPresenter> {

    /**
     * Read by the inner presenter for both the message text and the status link; the constructor
     * marks it non-null because neither use checks for null.
     */
    Booking booking;

    public BookingComingDialog(FragmentActivity context, @NonNull Booking booking) {
        super(context);
        this.booking = booking;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(FUtils.getColor(R.color.transparent));
    }

    @Override
    protected float getDim() {
        // Value handed to the base dialog as its dim amount.
        return 0.7f;
    }

    @Override
    @NonNull
    public BookingComingPresenter createViewPresenter() {
        return new BookingComingPresenter(getActivity());
    }


    public class BookingComingPresenter extends BaseHFCommonPresenter<BaseViewPresenter> {

        protected ImageView icComing;
        protected TextView txtContent;
        protected TextView btnViewDetail;

        public BookingComingPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void addHeaderFooter() {
            // The header's setup is delegated back to the dialog's initDialogHeaderUI, so this
            // presenter only chooses the header layout.
            addHeaderView(R.layout.tn_header_close_dialog, view -> BookingComingDialog.this.initDialogHeaderUI(view));
        }

        @Override
        public void initUI(View view) {
            super.initUI(view);
            // Drops the window title and clears the window background so only the content layout
            // shows over the dimmed screen.
            BookingComingDialog.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            BookingComingDialog.this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        @Override
        public int getViewGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected int getLayoutType() {
            return 1;
        }

        @Override
        protected BaseViewPresenter createMainViewPresenter() {
            return new BaseViewPresenter(getActivity()) {
                @Override
                protected int layoutId() {
                    return R.layout.tn_partial_coming_view;
                }

                @Override
                protected void initUI(View view) {
                    txtContent = (TextView) findViewById(view, R.id.txt_content);
                    btnViewDetail = (TextView) findViewById(view, R.id.btn_view_detail);
                    btnViewDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TNFoodyAction.openReservationStatus(getActivity(), booking);
                        }
                    });
                    // The server date is reformatted as hour:minute, a dash, then day/month/year,
                    // and is shown bold and colored after the booking-coming prefix text.
                    String comingDate = DateUtils.formatDateFromServer(booking.getDateTime(), "HH:mm - dd/MM/yyyy");
                    UIUtil.setTextColorAndBold(txtContent, FUtils.getString(R.string.txt_booking_coming), comingDate, "#1da41a");
                }

                // Empty because all binding and the click listener are set up in initUI.
                @Override
                protected void initEvents() {

                }

                @Override
                public void initData() {

                }
            };
        }
    }
}
