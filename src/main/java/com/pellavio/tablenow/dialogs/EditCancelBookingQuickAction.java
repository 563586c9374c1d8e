/*
 * Popup with edit and cancel buttons that forward taps to an optional listener and then close.
 */
package com.pellavio.tablenow.dialogs;

import android.app.Activity;
import android.view.View;

import com.pellavio.deliverynow.common.dialogs.BaseQuickAction;
import com.pellavio.tablenow.R;

public class EditCancelBookingQuickAction extends BaseQuickAction {

    private View btnEdit, btnCancel;
    private OnClickDeleteCreateOrderListener onClickDeleteCreateOrderListener;

    public EditCancelBookingQuickAction(final Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tn_quick_action_edit_cancel;
    }

    @Override
    protected void setUpUI() {
        // Buttons exist only after setUpUI runs, so enableBtnDelete must not be called earlier.
        btnEdit = findViewId(R.id.btn_edit);
        btnCancel = findViewId(R.id.btn_cancel);

        // The listener is read at tap time, so it may be set after setUpUI. The popup is dismissed
        // even with no listener.
        btnEdit.setOnClickListener(view -> {
            if (onClickDeleteCreateOrderListener != null) {
                onClickDeleteCreateOrderListener.onEdit();
            }
            dismiss();
        });

        btnCancel.setOnClickListener(view -> {
            if (onClickDeleteCreateOrderListener != null) {
                onClickDeleteCreateOrderListener.onCancel();
            }
            dismiss();
        });
    }

    /**
     * Shows or hides the edit button. It reads btnEdit, which setUpUI assigns.
     */
    public void enableBtnDelete(boolean enabled) {
        btnEdit.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnClickDeleteCreateOrderListener(final OnClickDeleteCreateOrderListener onClickDeleteCreateOrderListener) {
        this.onClickDeleteCreateOrderListener = onClickDeleteCreateOrderListener;
    }

    public interface OnClickDeleteCreateOrderListener {
        public void onEdit();
        public void onCancel();
    }
}
