/*
 * Shows an e-coupon program's condition text with three actions: open the program's policy, open
 * the merchant's microsite, or start a review of that merchant. The host calls setProgram and
 * setChooseReviewAction before showing. onCreateDialog then inflates the layout once, through
 * init, and wires every button to onClick. Every handled tap dismisses the dialog.
 */
package com.pellavio.ui.functions.microsite.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.Program;

public class PrivateConditionDialog extends DialogFragment implements View.OnClickListener {

    View dialogView;

    TextView tvContent;

    View btn_more_action;

    View tvViewPlace;

    View tvReviewPlace;

    private Program program;

    /**
     * Optional. It runs after the review action and after the dismiss, whether or not a program is
     * set.
     */
    private ChooseReviewAction chooseReviewAction;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        init(alertDialog);
        return alertDialog.create();
    }

    public void setChooseReviewAction(ChooseReviewAction chooseReviewAction) {
        this.chooseReviewAction = chooseReviewAction;
    }

    public interface ChooseReviewAction {
        void onChooseReviewAction();
    }


    /**
     * Must be set before showing; if the fragment is recreated without it, init leaves the content
     * empty and onClick skips the program actions.
     */
    public void setProgram(Program program) {
        this.program = program;
    }

    private void init(AlertDialog.Builder alertDialog) {
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.ecp_condition_dialog, null);
        alertDialog.setView(dialogView);
        tvContent = findId(R.id.tvContent);
        // Without a program, the content view keeps whatever the layout defines.
        if (program != null)
            tvContent.setText(program.getCondition().getReason());

        btn_more_action = findId(R.id.btn_more_action);
        btn_more_action.setOnClickListener(this);

        tvViewPlace = findId(R.id.tvViewPlace);
        tvViewPlace.setOnClickListener(this);


        tvReviewPlace = findId(R.id.tvReviewPlace);
        tvReviewPlace.setOnClickListener(this);
    }

    private <V> V findId(int id) {
        return (V) dialogView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        // Each branch checks for a program before using it, but the dismiss still runs either way.
        switch (view.getId()) {
            case R.id.btn_more_action:
                if (program != null)
                    FoodyAction.openEcouponPolicy(program, getActivity());
                dismiss();
                break;
            case R.id.tvViewPlace:
                if (program != null)
                    FoodyAction.openMicrosite(program.getMerchant().getId(), getActivity());
                dismiss();
                break;
            case R.id.tvReviewPlace:
                if (program != null) {
                    // Builds a minimal Restaurant from the merchant's id, name and address, which
                    // is all this review call receives here.
                    Restaurant restaurant = new Restaurant();
                    restaurant.setId(program.getMerchant().getId());
                    restaurant.setName(program.getMerchant().getName());
                    restaurant.setAddress(program.getMerchant().getAddr());
                    FoodyAction.actionPostReview(getActivity(), restaurant);
                }
                dismiss();
                // This runs even when no program was set, so the host is notified of the review
                // choice regardless.
                if (chooseReviewAction != null)
                    chooseReviewAction.onChooseReviewAction();
                break;
            default:
                // Any other view wired to this listener just closes the dialog.
                dismiss();
                break;
        }
    }

}
