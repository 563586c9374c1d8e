/*
 * Shows a title-less, wrap-content options menu for one restaurant and passes each tapped item,
 * with the restaurant and its list position, to a PlaceMoreOptionListener. The constructor
 * inflates the layout, wires every item to onClickItem and hides the notification item straight
 * away. Callers can also hide the hide-place item through hideAction_HidePlace once the dialog is
 * built. Every tap ends with the dialog dismissed, whether or not a listener was given.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.PlaceMoreOptionListener;

public class PlaceMoreOptionDialog extends Dialog {

    /**
     * May be null; then every tap only dismisses the dialog.
     */
    private PlaceMoreOptionListener moreOptionListener;
    private Restaurant restaurant;
    /**
     * Handed back unchanged with every callback, so the caller can find the row the menu was
     * opened for.
     */
    private int position;

    public PlaceMoreOptionDialog(Context context, Restaurant restaurant, int position, PlaceMoreOptionListener moreOptionListener) {
        super(context);

        this.restaurant = restaurant;
        this.position = position;
        this.moreOptionListener = moreOptionListener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_popup_save_review_res);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }


        // The id is taken from com.facebook.R; tapping that panel dismisses the dialog without
        // calling the listener.
        View parentPanel = findViewById(com.facebook.R.id.parentPanel);
        parentPanel.setOnClickListener(v -> dismiss());
        setUpUI();
    }

    private void setUpUI() {
        View itSave = findViewById(R.id.itSave);
        View itWriteReview = findViewById(R.id.itWriteReview);
        View itShare = findViewById(R.id.itShare);
        View itReportProblem = findViewById(R.id.itReportProblem);
        View itTurnOnNotification = findViewById(R.id.itTurnOnNotification);
        View itHidePlace = findViewById(R.id.itHidePlace);
        View btnCancel = findViewById(R.id.itCancel);

        itSave.setOnClickListener(this::onClickItem);
        itWriteReview.setOnClickListener(this::onClickItem);
        itShare.setOnClickListener(this::onClickItem);
        itReportProblem.setOnClickListener(this::onClickItem);
        itTurnOnNotification.setOnClickListener(this::onClickItem);
        itHidePlace.setOnClickListener(this::onClickItem);
        btnCancel.setOnClickListener(this::onClickItem);

        // Runs after the click listeners are set, so the notification item and its divider are
        // always gone when the dialog first shows.
        hideAction_TurnOnOffNotification();
    }

    /**
     * Picks the listener method from the view id. Ids not in the switch fall to default and do
     * nothing. The final dismiss runs for every tap, including when the listener is null.
     */
    void onClickItem(final View v) {

        if (moreOptionListener != null) {
            switch (v.getId()) {
                case R.id.itSave:
                    moreOptionListener.onClickSave(restaurant, position);
                    break;
                case R.id.itWriteReview:
                    moreOptionListener.onClickWriteReview(restaurant, position);
                    break;
                case R.id.itShare:
                    moreOptionListener.onClickShare(restaurant, position);
                    break;
                case R.id.itReportProblem:
                    moreOptionListener.onClickReportProblem(restaurant, position);
                    break;
                case R.id.itTurnOnNotification:
                    moreOptionListener.onClickTurnOnNotification(restaurant, position);
                    break;
                case R.id.itHidePlace:
                    moreOptionListener.onClickHidePlace(restaurant, position);
                    break;
                case R.id.itCancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
        dismiss();
    }

    private void hideAction_TurnOnOffNotification() {
        findViewById(R.id.itTurnOnNotification).setVisibility(View.GONE);
        findViewById(R.id.notificationLine).setVisibility(View.GONE);
    }

    /**
     * Hides the hide-place item together with its divider line. The views exist from construction
     * on, so this can be called before or after show.
     */
    public void hideAction_HidePlace() {
        findViewById(R.id.itHidePlace).setVisibility(View.GONE);
        findViewById(R.id.hideLine).setVisibility(View.GONE);
    }

}
