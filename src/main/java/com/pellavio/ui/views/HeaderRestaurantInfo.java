/*
 * Shows a restaurant's name and address in an inflated header, with table and delivery icons whose
 * taps are passed to a listener by view id. Both constructors inflate header_post_restaurant into
 * this view and find the children before any setter runs. setEnabled and setOnClickListener are
 * redirected to the llCommentDetailTitle child, so enabling or clicking the header as a whole
 * affects only that row, not the icons.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.DoubleTouchPrevent;

public class HeaderRestaurantInfo extends LinearLayout {


    private TextView mResName;
    private TextView mResAddress;
    private View icTable;
    private View icDelivery;
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    private boolean displayTableNow;
    private boolean displayDeliveryNow;
    HeaderServiceEvent headerServiceEvent;

    public HeaderRestaurantInfo(Context context) {
        super(context);
        init(context);
    }

    public HeaderRestaurantInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * super is not called, so this view's own enabled state is left unchanged.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        findViewById(R.id.llCommentDetailTitle).setEnabled(isEnabled);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.llCommentDetailTitle).setOnClickListener(listener);
    }

    /**
     * A null name is ignored, keeping the previous text; an empty string is still written.
     */
    public void setResName(String resName) {
        if (resName != null) {
            mResName.setText(resName);
        }
    }

    /**
     * A null or empty address hides the row with GONE, so no blank line is left.
     */
    public void setResAddress(String resAddress) {
        if (resAddress != null && resAddress.length() > 0){
            mResAddress.setText(resAddress);
            mResAddress.setVisibility(VISIBLE);
        }
        else{
            mResAddress.setVisibility(GONE);
        }
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.header_post_restaurant, this);
        mResName = (TextView) findViewById(R.id.txtRestaurantName);
        mResAddress = (TextView) findViewById(R.id.txtRestaurantAddress);
        icTable = findViewById(R.id.icTable);
        icDelivery = findViewById(R.id.icDelivery);
    }

    public void setHeaderServiceEvent(HeaderServiceEvent headerServiceEvent) {
        this.headerServiceEvent = headerServiceEvent;
        // One listener serves both icons and forwards the tapped view's id, so the receiver tells
        // table from delivery by id. It reads the field at tap time, and a tap passes only when
        // doubleTouchPrevent.check() returns true; that single instance, built with 1000L, is
        // shared by both icons.
        View.OnClickListener onClickListener = v -> {
            if (this.headerServiceEvent != null) {
                if (doubleTouchPrevent.check()) {
                    this.headerServiceEvent.onHeaderServiceBoxClick(v.getId());
                }
            }
        };
        icTable.setOnClickListener(onClickListener);
        icDelivery.setOnClickListener(onClickListener);
    }

    public void setDisplayTableNow(boolean displayTableNow) {
        this.displayTableNow = displayTableNow;
        icTable.setVisibility(this.displayTableNow ? View.VISIBLE : View.GONE);
    }

    public boolean isDisplayTableNow() {
        return displayTableNow;
    }

    public void setDisplayDeliveryNow(boolean displayDeliveryNow) {
        this.displayDeliveryNow = displayDeliveryNow;
        icDelivery.setVisibility(this.displayDeliveryNow ? View.VISIBLE : View.GONE);
    }

    public boolean isDisplayDeliveryNow() {
        return displayDeliveryNow;
    }

    public interface HeaderServiceEvent {
        void onHeaderServiceBoxClick(int id);
    }
}
