/*
 * Asks the user to confirm redeeming a reward group's pending points, then runs the redemption.
 * setData must be called before the dialog is shown, and setRedeemReward before redeem is tapped.
 * The message is built from the group's pending point and amount display strings. The positive
 * button starts a RedeemLoader for the group's date. On an HTTP OK response the listener's
 * onRedeemSuccess runs; otherwise a cloud error alert is shown.
 */
package com.pellavio.ui.functions.accountbalance.rewards.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.accountbalance.rewards.model.UserActivityGroup;
import com.pellavio.utils.UtilFuntions;

public class RedeemRewardDialog extends DialogFragment implements View.OnClickListener {
    private UserActivityGroup data;
    /**
     * Most recent redemption task, kept so a new tap can hand it to checkAndCancelTasks first.
     */
    RedeemLoader redeemLoader;
    private String message;

    public void setRedeemReward(IRedeemReward iRedeemReward) {
        this.iRedeemReward = iRedeemReward;
    }

    IRedeemReward iRedeemReward;

    public RedeemRewardDialog() {

    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // data is read only on the logged-in branch; otherwise message stays null and dismiss is
        // requested, though a dialog is still built and returned.
        if (FoodyAction.checkLogin(getActivity())) {
            String point = data.getPendingPointDisplay();
            String amount = data.getPendingAmountDisplay();
            message = UtilFuntions.getString(R.string.redeem_msg_confirm, point, amount);
        } else {
            dismiss();
        }
        alertDialog.setTitle(R.string.redeem_repoint);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.REDEEM, (dialog, which) -> {
            onRedeem();
        });
        alertDialog.setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, (dialog, which) -> {

        });

        buildData();

        return alertDialog.create();
    }

    private void onRedeem() {
        // The previous loader is passed to checkAndCancelTasks before this field is replaced with
        // a new one.
        UtilFuntions.checkAndCancelTasks(redeemLoader);
        redeemLoader = new RedeemLoader(getActivity(), data.getDate()) {
            @Override
            protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                // A null response takes the error branch as well; the success branch calls
                // iRedeemReward without a null check.
                if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                    iRedeemReward.onRedeemSuccess();
                } else {
                    QuickDialogs.showAlertCloudDialog(activity, cloudResponse);
                }
            }
        };
        redeemLoader.execute();

    }

    private void buildData() {

    }

    @Override
    public void onClick(View v) {

    }

    public void setData(UserActivityGroup data) {
        this.data = data;
    }

    public UserActivityGroup getData() {
        return data;
    }

    /**
     * Callback through which the host learns that a redemption succeeded.
     */
    public interface IRedeemReward {
        void onRedeemSuccess();
    }


}
