/*
 * Shows a dialog with three text buttons: ban, ban and delete all activity, and cancel. initUI
 * finds the buttons in the layout given by layoutId and sends all their clicks to onClick. onClick
 * passes the two ban choices to the listener set through setOnClickBanDialogListener and closes
 * the dialog for every button. The listener is optional; without one, each button just closes the
 * dialog.
 */
package com.pellavio.ui.functions.userprofile.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.BaseAlertDialogFragment;

public class BanAccountDialog extends BaseAlertDialogFragment implements View.OnClickListener {
    private TextView btnBanAccount, btnBanAndDeleteAllActivityAccount, btnCancel;
    private OnClickBanDialogListener onClickBanDialogListener;


    public static BanAccountDialog newInstance() {
        Bundle args = new Bundle();
        BanAccountDialog fragment = new BanAccountDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_ban_account;
    }

    @Override
    protected void initUI() {
        btnBanAccount = (TextView) findViewId(R.id.btn_ban_account);
        btnBanAndDeleteAllActivityAccount = (TextView) findViewId(R.id.btn_ban_and_delete_all_activity_account);
        // The cancel id comes from the login module's R class, so the matching case in onClick
        // must use that same class.
        btnCancel = (TextView) findViewId(com.pellavio.login.R.id.btn_cancel);
        btnBanAccount.setOnClickListener(this);
        btnBanAndDeleteAllActivityAccount.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pellavio.login.R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ban_account:
                // A listener set after the dialog is shown is still used, because it is read at
                // click time.
                if (onClickBanDialogListener != null) {
                    onClickBanDialogListener.onClickBan();
                }
                dismiss();
                break;
            case R.id.btn_ban_and_delete_all_activity_account:
                if (onClickBanDialogListener != null) {
                    onClickBanDialogListener.onClickBanAndDeleteAllActivity();
                }
                dismiss();
                break;
        }
    }


    public interface OnClickBanDialogListener {
        void onClickBan();

        void onClickBanAndDeleteAllActivity();
    }

    public void setOnClickBanDialogListener(OnClickBanDialogListener listener) {
        onClickBanDialogListener = listener;
    }
}
