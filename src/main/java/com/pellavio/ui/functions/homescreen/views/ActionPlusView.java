/*
 * Shows the "plus" action menu as a self-contained LinearLayout and routes its taps to an
 * OnActionPlusItemClickListener. The listener constructor inflates the menu layout into this view,
 * binds the child layouts, and then makes this view the click handler for each of them. initEvents
 * relies on initViews having run first, because it uses the fields that initViews fills. onClick
 * sends a tap on the outer area to onClose, and a tap on any menu item to onClick with the tapped
 * view, so the caller acts on the view's id.
 */
package com.pellavio.ui.functions.homescreen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.UIUtil;

public class ActionPlusView extends LinearLayout implements View.OnClickListener {
    OnActionPlusItemClickListener mOnActionPlusItemClickListener;
    View view;
    RelativeLayout home_new_ui_relative_layout_plus_out;
    LinearLayout home_new_ui_linear_layout_upload_photo;
    LinearLayout home_new_ui_linear_layout_checkin;
    LinearLayout home_new_ui_linear_layout_write_review;
    LinearLayout home_new_ui_linear_layout_add_new_place;
    LinearLayout home_new_ui_linear_layout_add_promotion;
    LinearLayout home_new_ui_linear_layout_setting;
    LinearLayout home_new_ui_linear_layout_scan_coupon;

    /**
     * Inflating with attachToRoot true makes this view the parent, so findViewById in initViews
     * finds the menu's children.
     */
    public ActionPlusView(Context context, OnActionPlusItemClickListener onActionPlusItemClickListener) {
        super(context);
        this.mOnActionPlusItemClickListener = onActionPlusItemClickListener;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.home_new_ui_plus_action_menu, this, true);
        initViews();
        initDefaults();
        initEvents();
    }

    /**
     * Used when the view is inflated from XML. This path inflates nothing and binds neither
     * children nor a listener, so the menu and its click routing exist only through the other
     * constructor.
     */
    public ActionPlusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        home_new_ui_relative_layout_plus_out = (RelativeLayout) findViewById(R.id.home_new_ui_relative_layout_plus_out);
        home_new_ui_linear_layout_upload_photo = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_upload_photo);
        home_new_ui_linear_layout_checkin = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_checkin);
        home_new_ui_linear_layout_write_review = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_write_review);
        home_new_ui_linear_layout_add_new_place = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_add_new_place);
        home_new_ui_linear_layout_add_promotion = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_add_promotion);
        home_new_ui_linear_layout_setting = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_setting);
        home_new_ui_linear_layout_scan_coupon = (LinearLayout) findViewById(R.id.home_new_ui_linear_layout_scan_coupon);
        TextView tvScanEcoupon = (TextView) findViewById(R.id.tvScanEcoupon);
        // UIUtil.isIndoServer() picks which of two string resources labels the scan item, and it
        // is checked only at construction.
        tvScanEcoupon.setText(UIUtil.isIndoServer() ? R.string.TEXT_SCAN_E_COUPON2 : R.string.TEXT_SCAN_E_COUPON);
    }

    private void initDefaults() {

    }

    private void initEvents() {
        home_new_ui_relative_layout_plus_out.setOnClickListener(this);
        home_new_ui_linear_layout_upload_photo.setOnClickListener(this);
        home_new_ui_linear_layout_checkin.setOnClickListener(this);
        home_new_ui_linear_layout_write_review.setOnClickListener(this);
        home_new_ui_linear_layout_add_new_place.setOnClickListener(this);
        home_new_ui_linear_layout_add_promotion.setOnClickListener(this);
        home_new_ui_linear_layout_setting.setOnClickListener(this);
        home_new_ui_linear_layout_scan_coupon.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Ids without a case fall to default and are ignored. The grouped item cases fall through
        // to one shared call.
        switch (view.getId()) {
            case R.id.home_new_ui_relative_layout_plus_out:
                mOnActionPlusItemClickListener.onClose();
                break;
            case R.id.home_new_ui_linear_layout_scan_coupon:
            case R.id.home_new_ui_linear_layout_upload_photo:

            case R.id.home_new_ui_linear_layout_checkin:

            case R.id.home_new_ui_linear_layout_write_review:

            case R.id.home_new_ui_linear_layout_add_new_place:

            case R.id.home_new_ui_linear_layout_add_promotion:
                mOnActionPlusItemClickListener.onClick(view);
                break;
            // The settings item is forwarded the same way as the other items, through the same
            // listener method.
            case R.id.home_new_ui_linear_layout_setting:
                mOnActionPlusItemClickListener.onClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host: onClose handles dismissal, and onClick handles any item, with the
     * view used to identify it.
     */
    public interface OnActionPlusItemClickListener {
        void onClose();

        void onClick(View view);

    }

}
