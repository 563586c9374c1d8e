/*
 * Adds a standard title header above the date-filter sub-header of the history list and supplies
 * the empty-list message. It reuses the parent's onClick for the back and menu buttons.
 */
package com.pellavio.tablenow.functions.history;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.dialogs.CalendarDialog;
import com.pellavio.utils.FUtils;

public class TNListBookingHistoryPresenter extends ListBookingHistoryPresenter implements FoodyEventHandler, View.OnClickListener, CalendarDialog.CalendarDialogListener, OnItemClickBookingHistory {

    // header
    private ImageView btnBack;
    private TextView tvTitle;
    private TextView btnAction;
    private ImageView btnMenu;

    public TNListBookingHistoryPresenter(FragmentActivity activity, String resId) {
        super(activity, resId);
    }

    @Override
    protected void addHeaderFooter() {
        // The title header is added before calling super, so it sits above the sub-header with the
        // date filter.
        addHeaderView(R.layout.tn_header_normal, this::initHeaderUI);
        super.addHeaderFooter();
    }

    @Override
    protected void initHeaderUI(View view) {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        btnAction = (TextView) findViewById(R.id.btn_action);
        btnMenu = (ImageView) findViewById(R.id.btn_menu);

        tvTitle.setText(getContext().getString(R.string.txt_booking_history));
        btnAction.setVisibility(View.GONE);
        // The menu button is first made visible and given the plus icon. The final setVisibility
        // leaves it GONE, so the parent's btn_menu branch cannot be reached from this header.
        btnMenu.setVisibility(View.VISIBLE);

        // Both clicks go to the parent onClick: back finishes the activity and menu opens the
        // delivery interaction's place list when one is configured.
        btnBack.setOnClickListener(this);
        btnMenu.setOnClickListener(this);

        btnMenu.setImageResource(R.drawable.ic_plus_action);
        btnMenu.setVisibility(View.GONE);
    }

    @Override
    protected String getNotFoundContentMsg() {
        // Shown in place of the list when a load returns no bookings.
        return FUtils.getString(R.string.tn_booking_is_empty);
    }

}
