/*
 * Renders the hand-delivery fee row as a tappable check box beside a name and an amount, driven by
 * a HandDeliveredService. The caller sets the service and flags, then initData decides whether the
 * row appears, which name to show and whether the fee-info icon is visible. Each accepted tap on
 * the box flips isChecked, updates the amount text and then tells the optional check listener.
 * isShow, isChecked and isShowDetail are fields that both the public setters and initData and
 * onClick read, so the order of setter calls changes the result.
 */
package com.pellavio.deliverynow.deliverynow.funtions.handelivered;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.deliverynow.models.services.HandDeliveredService;
import com.pellavio.utils.TextUtils;

public class ButtonHandDeliveredView extends BaseViewPresenter implements View.OnClickListener {

    private RelativeLayout llHandDelivered;
    private ImageView checkBoxHandDelivered;
    private TextView txtHandDelivered;
    private TextView txtHandDeliveredValue;
    private ImageView btnHandDeliveredFeeInfo;
    private View.OnClickListener onCheckListener;
    /**
     * Read only when initEvents attaches it to the info icon, so it must be set before initEvents
     * runs; onCheckListener, by contrast, is read at tap time and can be set whenever.
     */
    private View.OnClickListener onShowInfoClickedListener;
    private boolean isChecked;
    /**
     * Stored by showBox so initData reapplies the same row visibility; it defaults to false, so
     * the row stays hidden until showBox(true) is called.
     */
    private boolean isShow;
    /**
     * While true, taps on the check box are ignored and the checked state cannot change.
     */
    private boolean isShowDetail;
    private HandDeliveredService handDelivered;

    /**
     * Gates onClick: a tap is acted on only when check() returns true.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    public void setOnCheckListener(View.OnClickListener clickListener) {
        this.onCheckListener = clickListener;
    }

    public void setOnShowInfoClickedListener(View.OnClickListener clickListener) {
        this.onShowInfoClickedListener = clickListener;
    }

    public ButtonHandDeliveredView(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public ButtonHandDeliveredView(@NonNull FragmentActivity activity, View parent) {
        super(activity, parent);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_btn_hand_delivered;
    }

    @Override
    protected void initUI(View view) {
        llHandDelivered = (RelativeLayout) view.findViewById(R.id.ll_hand_delivered);
        checkBoxHandDelivered = (ImageView) view.findViewById(R.id.check_box_hand_delivered);
        txtHandDelivered = (TextView) view.findViewById(R.id.txt_hand_delivered);
        txtHandDeliveredValue = (TextView) view.findViewById(R.id.txt_hand_delivered_value);
        btnHandDeliveredFeeInfo = (ImageView) view.findViewById(R.id.btn_hand_delivered_fee_info);
    }

    @Override
    protected void initEvents() {
        checkBoxHandDelivered.setOnClickListener(this);
        btnHandDeliveredFeeInfo.setOnClickListener(onShowInfoClickedListener);
    }

    @Override
    public void initData() {
        // A missing service or a value of zero or less hides the whole row whatever isShow says.
        if(handDelivered != null && handDelivered.getValue() > 0) {
            if (!TextUtils.isEmpty(handDelivered.getHandDeliveredName())) {
                txtHandDelivered.setText(handDelivered.getHandDeliveredName());
            }

            llHandDelivered.setVisibility(isShow ? View.VISIBLE : View.GONE);

            // The info icon appears only when there is a payment note to show.
            if (!TextUtils.isEmpty(handDelivered.getPaymentNote())) {
                btnHandDeliveredFeeInfo.setVisibility(View.VISIBLE);
            } else {
                btnHandDeliveredFeeInfo.setVisibility(View.GONE);
            }

            // Brings the amount text in line with the current checked state.
            showValue(isChecked());
        } else {
            llHandDelivered.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View view) {
        if(doubleTouchPrevent.check()) {
            // The view comparison keeps this handler from acting for any other view that uses it
            // as listener.
            if (!isShowDetail && view == checkBoxHandDelivered) {
                // Toggle first and refresh the amount second, so the listener already sees the new
                // state through isChecked().
                setCheckBox(!isChecked);
                showValue(isChecked());
                if (onCheckListener != null) {
                    onCheckListener.onClick(view);
                }
            }
        }
    }

    /**
     * Unlike showBox this does not update isShow, so a later initData with a valid service puts
     * back the isShow-based visibility.
     */
    public void setVisibility(int value) {
        llHandDelivered.setVisibility(value);
    }

    /**
     * Changes only the icon and the flag; the amount text keeps its old value until showValue is
     * called.
     */
    public void setCheckBox(boolean isCheck) {
        checkBoxHandDelivered.setImageResource(isCheck ? R.drawable.dn_ic_multi_select_checked : R.drawable.dn_ic_un_check_box_multi);
        isChecked = isCheck;
    }

    public void showCheckBox(boolean isShow) {
        checkBoxHandDelivered.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    public HandDeliveredService getHandDelivered() {
        return handDelivered;
    }

    public void setHandDelivered(HandDeliveredService handDelivered) {
        this.handDelivered = handDelivered;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void showBox(boolean isShow) {
        this.isShow = isShow;
        llHandDelivered.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showValue(boolean isShow) {
        // Example: checked with a non-empty valueDisplay shows that text; unchecked, or with no
        // service or an empty display string, shows the result of
        // CurrencyUtils.formatCurrency("0").
        if(isShow && handDelivered != null && !TextUtils.isEmpty(handDelivered.getValueDisplay())){
            txtHandDeliveredValue.setText(handDelivered.getValueDisplay());
        } else {
            txtHandDeliveredValue.setText(CurrencyUtils.formatCurrency("0"));
        }
    }
}
