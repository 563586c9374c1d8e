/*
 * Shows one booking's details, read as a serialized BaseBooking from the launching intent. The
 * presenter is an anonymous DetailBookingPresenter subclass that adds a header bar whose back
 * button closes the activity and whose menu button shares the booking.
 */
package com.pellavio.tablenow.functions.detailbooking;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNShareManager;
import com.pellavio.tablenow.constants.Constants;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;

public class DetailBookingActivity extends BaseActivity {
    @Override
    protected String getScreenName() {
        return "Booking Detail Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.text_title_detail_booking);
    }

    @Override
    @NonNull
    public BaseViewPresenter createViewPresenter() {
        // The booking is captured by the presenter below and reused by the share button.
        BaseBooking booking = (BaseBooking) getIntent().getSerializableExtra(Constants.EXTRA_BOOKING);
        // With no booking extra, no presenter is created and null is returned despite the NonNull
        // annotation.
        return booking != null ? new DetailBookingPresenter(this, booking) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The header's views are set up in initHeaderUI once the header layout is
                // inflated.
                addHeaderView(R.layout.tn_header_normal, view -> initHeaderUI(view));
            }

            @Override
            protected void initHeaderUI(View view) {
                super.initHeaderUI(view);
                View btnBack = findViewById(view, R.id.btn_back);
                TextView tvTitle = (TextView) findViewById(view, R.id.txt_title);
                View btnMenu = findViewById(view, R.id.btn_menu);

                // The menu button is made visible here because it serves as this screen's share
                // action.
                btnMenu.setVisibility(View.VISIBLE);
                tvTitle.setText(DetailBookingActivity.this.getActivityTitle());

                btnBack.setOnClickListener(v -> DetailBookingActivity.this.finish());
                btnMenu.setOnClickListener(v -> TNShareManager.shareBookingDetail(getActivity(), booking));
            }
        } : null;
    }
}
