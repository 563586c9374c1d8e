/*
 * Builds the button footer of a dialog owned elsewhere: up to three buttons with HTML labels, each
 * hidden when its text is empty. The owner passes its DialogInterface, which every click hands to
 * the matching listener, or which is dismissed when that button has no listener. layoutStyle picks
 * one of two footer layouts, and negativePos picks at most one button to draw in the orange
 * selector.
 */
package com.pellavio.common.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.FUtils;

public class FooterAlertDialogPresenter extends BaseViewPresenter {
    private TextView btn1, btn2, btn3;
    private LinearLayout llBtn1, llBtn2, llBtn3;
    private DialogInterface.OnClickListener listener1, listener2, listener3;
    private String txt_1, txt_2, txt_3;
    /**
     * Every click reports to this dialog or dismisses it, so it must not be null.
     */
    private DialogInterface dialogInterface;
    private int negativePos;
    /**
     * The default of 2 is always overwritten by the constructor; 1 selects layout 1 and any other
     * value selects layout 2.
     */
    private int layoutStyle = 2;

    public FooterAlertDialogPresenter(FragmentActivity context, @NonNull DialogInterface dialogInterface, String btn1, String btn2, String btn3,
                                      DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2,
                                      DialogInterface.OnClickListener listener3, int negativePos, int layoutStyle) {
        super(context);
        this.dialogInterface = dialogInterface;
        this.listener1 = listener1;
        this.listener2 = listener2;
        this.listener3 = listener3;
        this.txt_1 = btn1;
        this.txt_2 = btn2;
        this.txt_3 = btn3;
        this.negativePos = negativePos;
        this.layoutStyle = layoutStyle;
    }

    @Override
    protected int layoutId() {
        return layoutStyle == 1 ? R.layout.footer_alert_dialog_layout_1 : R.layout.footer_alert_dialog_layout_2;
    }

    @Override
    protected void initUI(View viewRoot) {
        btn1 = findViewById(viewRoot, R.id.btn_1);
        btn2 = findViewById(viewRoot, R.id.btn_2);
        btn3 = findViewById(viewRoot, R.id.btn_3);
        llBtn1 = findViewById(viewRoot, R.id.llBtn1);
        llBtn2 = findViewById(viewRoot, R.id.llBtn2);
        llBtn3 = findViewById(viewRoot, R.id.llBtn3);

        // Labels are parsed as HTML; an empty or null label hides the button container, so only
        // the labelled buttons appear.
        if (!TextUtils.isEmpty(txt_1)) {
            Spanned str = Html.fromHtml(txt_1);
            btn1.setText(str, TextView.BufferType.SPANNABLE);
        } else {
            llBtn1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(txt_2)) {
            Spanned str = Html.fromHtml(txt_2);
            btn2.setText(str, TextView.BufferType.SPANNABLE);
        } else {
            llBtn2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(txt_3)) {
            Spanned str = Html.fromHtml(txt_3);
            btn3.setText(str, TextView.BufferType.SPANNABLE);
        } else {
            llBtn3.setVisibility(View.GONE);
        }

        // Values outside 1 to 3 leave every button at its layout colour.
        if (negativePos == 1)
            btn1.setTextColor(FUtils.getColorStateList(R.color.text_color_selector_orange));
        else if (negativePos == 2)
            btn2.setTextColor(FUtils.getColorStateList(R.color.text_color_selector_orange));
        else if (negativePos == 3)
            btn3.setTextColor(FUtils.getColorStateList(R.color.text_color_selector_orange));

    }

    @Override
    protected void initEvents() {
        // The listener receives button number 1, 2 or 3 and must close the dialog itself if it
        // wants to, because the dialog is dismissed only when that button has no listener.
        btn1.setOnClickListener(view -> {
                    if (listener1 != null)
                        listener1.onClick(dialogInterface, 1);
                    else
                        dialogInterface.dismiss();
                }
        );

        btn2.setOnClickListener(view -> {
                    if (listener2 != null)
                        listener2.onClick(dialogInterface, 2);
                    else
                        dialogInterface.dismiss();
                }
        );

        btn3.setOnClickListener(view -> {
                    if (listener3 != null)
                        listener3.onClick(dialogInterface, 3);
                    else
                        dialogInterface.dismiss();
                }
        );
    }

    @Override
    public void initData() {

    }
}
