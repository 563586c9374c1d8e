/*
 * Shows a modal dialog, titled with the add-card string, that offers to link a new payment card.
 * Its inner presenter inflates the add-more-card layout and wires two buttons in initUI. The add
 * button opens the card-linking screen for the cybersource option and then dismisses the dialog,
 * while close only dismisses it. The other overrides give the base dialog a wrap-content height, a
 * white rounded background and a parent flag.
 */
package com.pellavio.payment.cardmanager;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;

public class AddCCardDialog extends BaseDialog<BaseViewPresenter> {

    private PaymentCardItemListener cardItemListener;

    /**
     * The title is resolved once, when the dialog is built, and the listener is kept on the
     * instance.
     */
    public AddCCardDialog(FragmentActivity activity, PaymentCardItemListener cardItemListener) {
        super(activity, FUtils.getString(R.string.txt_title_add_card_dialog));
        this.cardItemListener = cardItemListener;
    }

    @Override
    protected int getLayoutStyle() {
        return 2;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return FUtils.getDrawable(R.drawable.bg_white_border_radius_5);
    }

    @Override
    protected boolean hasParent() {
        return true;
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        // The presenter is an anonymous inner class, so its click handlers can reach the enclosing
        // dialog through AddCCardDialog.this to dismiss it.
        return new BaseViewPresenter(getActivity()) {
            private TextView btnClose;
            private LinearLayout llAddNewPayment;
            private LinearLayout btnAddNewPayment;

            @Override
            protected int layoutId() {
                return R.layout.add_more_card_dialog_layout;
            }

            @Override
            protected void initUI(View view) {
                // The views are looked up in initUI because only then is the layout inflated;
                // looking them up earlier would give nothing to attach listeners to.
                llAddNewPayment = (LinearLayout) findViewById(R.id.llAddNewPayment);
                btnAddNewPayment = (LinearLayout) findViewById(R.id.btnAddNewPayment);
                btnClose = (TextView) findViewById(R.id.btnClose);

                btnAddNewPayment.setOnClickListener(v -> {
                    // Passing the cybersource option's type makes the linking screen start for
                    // that payment option.
                    PaymentUtils.openLinkCCardActivity(getActivity(), PaymentRequest.PaidOptionEnum.cybersource.getType());
                    AddCCardDialog.this.dismiss();
                });

                btnClose.setOnClickListener(v -> AddCCardDialog.this.dismiss());
            }

            // Both hooks stay empty because every listener is set in initUI and the dialog loads
            // no data.
            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {

            }
        };
    }
}
