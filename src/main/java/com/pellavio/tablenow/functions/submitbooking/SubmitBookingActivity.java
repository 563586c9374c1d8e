/*
 * Booking confirmation screen. setUpData reads a BaseBooking from the launching Intent, and
 * createViewPresenter wraps it in an anonymous SubmitBookingPresenter that inflates the toolbar
 * header and submit footer. The toolbar Done button and the footer button both call
 * viewPresenter.handleSubmitBooking. baseBooking must already be set when createViewPresenter
 * runs, or the presenter receives null. When the booking is an edit, back asks for confirmation
 * before the screen closes.
 */
package com.pellavio.tablenow.functions.submitbooking;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.tablenow.R;
import com.pellavio.utils.FUtils;

public class SubmitBookingActivity extends BaseActivity<SubmitBookingPresenter> {
    AppCompatImageView btnBack;
    TextView txtTitle;
    TextView btnRight;
    LinearLayout btnEditReservation;
    TextView txtReservation;

    BaseBooking baseBooking;

    @Override
    protected String getScreenName() {
        return "Submit Booking Screen";
    }

    @Override
    protected void setUpData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The key must match the one the launching code used with putExtra; if the intent has
            // no extras, baseBooking stays null.
            baseBooking = (BaseBooking) intent.getSerializableExtra("extra_base_booking");
        }
    }


    @Override
    public boolean handleBackPressed() {
        // In edit mode the dialog replaces normal back handling, and returning true keeps the base
        // class from also closing the screen. The first listener only dismisses and leaves the
        // user here; the second finishes the activity.
        if (baseBooking.isEdit) {
            AlertDialogUtils.showAlert(this, FUtils.getString(R.string.L_ACTION_CANCEL_RESERVE),
                    FUtils.getString(R.string.MSG_CANCEL_RESERVE),
                    FUtils.getString(R.string.L_ACTION_NO), FUtils.getString(R.string.L_ACTION_YES),
                    (dialog, which) -> {
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        // Inside the lambda, super refers to the activity's base class, so this
                        // closes the screen directly without going through handleBackPressed and
                        // prompting again.
                        super.finish();
                        dialog.dismiss();
                    });
            return true;
        }
        return super.handleBackPressed();
    }

    @NonNull
    @Override
    public SubmitBookingPresenter createViewPresenter() {
        // An anonymous subclass lets the header and footer callbacks assign this activity's view
        // fields and read baseBooking.
        return new SubmitBookingPresenter(this, baseBooking) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.tn_header_toolbar_btn_back, this::initHeaderUI);
                addFooterView(R.layout.tn_footer_submit_booking_layout, this::initFooterUI);
            }

            @Override
            protected void initHeaderUI(View view) {
                btnBack = (AppCompatImageView) findViewById(R.id.btn_back);
                txtTitle = (TextView) findViewById(R.id.txt_title);
                btnRight = (TextView) findViewById(R.id.btn_right);
                txtTitle.setText(R.string.tn_txt_reservation);
                btnRight.setText(R.string.tn_action_done);
                // The back arrow goes through handleBackPressed so the edit-mode confirmation also
                // applies to it, not just to the system back key.
                btnBack.setOnClickListener(v -> SubmitBookingActivity.this.handleBackPressed());
                btnRight.setOnClickListener(v -> viewPresenter.handleSubmitBooking());
                setTvDone(btnRight);
            }

            @Override
            protected void initFooterUI(View view) {
                btnEditReservation = (LinearLayout) findViewById(view, R.id.btn_reservation);
                txtReservation = (TextView) view.findViewById(R.id.txt_reservation);
                // Without this branch the label keeps whatever text the footer layout defines.
                if (baseBooking.isEdit) {
                    txtReservation.setText(R.string.tn_edit_reservation);
                }
                // Performs the same submit as the toolbar Done button.
                btnEditReservation.setOnClickListener(v -> viewPresenter.handleSubmitBooking());
            }

            @Override
            protected int getLayoutStyle() {
                return 2;
            }
        };
    }
}
