/*
 * Shows a floating alert with an optional title and message and up to three buttons, whose texts
 * are parsed as HTML. The constructors only store texts, listeners and the highlight index. The
 * presenter's initUI later looks up the views, fills them and hides whatever has empty text.
 * initEvents wires clicks on the views that initUI stored in fields, so it depends on initUI
 * having run first. Subclasses pick the layout through getLayoutType and the close icon through
 * showCancelIcon.
 */
package com.pellavio.common.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseAlertDialog;
import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

/**
 * Alert dialog form foody floating dialog
 *
 */
public class CustomAlertDialog extends BaseAlertDialog {

    /**
     * Title and message are read only in initUI, so changing them after the views are built has no
     * effect.
     */
    private String title;
    private String msg;

    /**
     * Button labels; a null or empty label hides that button's whole row.
     */
    private String txt_1;
    private String txt_2;
    private String txt_3;

    /**
     * Click handlers for the matching buttons; a null handler makes its button just dismiss the
     * dialog.
     */
    private DialogInterface.OnClickListener listener1;
    private DialogInterface.OnClickListener listener2;
    private DialogInterface.OnClickListener listener3;

    private TextView btn1;
    private TextView btn2;
    private TextView btn3;

    /**
     * Row containers hidden for empty labels, so no blank button space remains.
     */
    private LinearLayout llBtn1;
    private LinearLayout llBtn2;
    private LinearLayout llBtn3;

    private TextView txtTitle;
    private TextView txtSubTitle;
    private TextView txtMsg;

    private View vDelete;
    private int gravityMsg = Gravity.CENTER;

    // 1-based index of the button drawn in the highlight color, -1 for none
    private int negativePos = -1;

    public CustomAlertDialog(FragmentActivity context, String msg, String txt_1, DialogInterface.OnClickListener listener1) {
        // Single-button dialog with no title; -1 means no button is highlighted.
        this(context, null, msg, txt_1, null, null, listener1, null, null, -1);
    }

    public CustomAlertDialog(FragmentActivity context, String title, String msg, String txt_1, DialogInterface.OnClickListener listener1) {
        this(context, title, msg, txt_1, null, null, listener1, null, null, -1);
    }

    /**
     * Two-button form; negativePos 1 or 2 highlights that button.
     */
    public CustomAlertDialog(FragmentActivity context, String title, String msg, String txt_1, String txt_2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2, int negativePos) {
        this(context, title, msg, txt_1, txt_2, null, listener1, listener2, null, negativePos);
    }

    public CustomAlertDialog(FragmentActivity context, String title, String msg
            , String txt_1, String txt_2, String txt_3
            , DialogInterface.OnClickListener listener1
            , DialogInterface.OnClickListener listener2
            , DialogInterface.OnClickListener listener3, int negativePos) {
        super(context);
        this.listener1 = listener1;
        this.listener2 = listener2;
        this.listener3 = listener3;

        this.title = title;
        this.msg = msg;
        this.txt_1 = txt_1;
        this.txt_2 = txt_2;
        this.txt_3 = txt_3;
        this.negativePos = negativePos;
    }

    @Override
    protected int getWidth() {
        // Uses 90% of the shorter screen side, truncated by the int cast, so the width fits in
        // both orientations. Example: 1080x1920 gives 1080 * 0.9 = 972, and 1920x1080 also gives
        // 972.
        return DeviceUtils.getInstance().getScreenSize().screenWidth < DeviceUtils.getInstance().getScreenSize().screenHeight ?
                (int) (DeviceUtils.getInstance().getScreenSize().screenWidth * 0.9)
                : (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.9);
    }

    public void setSubTitle(String subTitle) {
        // txtSubTitle is null until initUI runs, so a call made earlier is silently ignored.
        // initUI never sets the subtitle, so until this is called its visibility comes from the
        // layout.
        if (txtSubTitle != null) {
            if (!TextUtils.isEmpty(subTitle)) {
                txtSubTitle.setVisibility(View.VISIBLE);
                txtSubTitle.setText(subTitle);
            } else {
                txtSubTitle.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                // getLayoutType returns 2 here, so layout_2 is used unless a subclass returns 1.
                return getLayoutType() == 1 ? R.layout.custom_alert_dialog_layout_1 : R.layout.custom_alert_dialog_layout_2;
            }

            @Override
            protected void initUI(View viewRoot) {
                txtTitle = (TextView) findViewById(viewRoot, R.id.txtTitle);
                txtSubTitle = (TextView) findViewById(viewRoot, R.id.txtSubTitle);
                txtMsg = (TextView) findViewById(viewRoot, R.id.txtMsg);
                btn1 = (TextView) findViewById(viewRoot, R.id.btn_1);
                btn2 = (TextView) findViewById(viewRoot, R.id.btn_2);
                btn3 = (TextView) findViewById(viewRoot, R.id.btn_3);

                llBtn1 = (LinearLayout) findViewById(viewRoot, R.id.llBtn1);
                llBtn2 = (LinearLayout) findViewById(viewRoot, R.id.llBtn2);
                llBtn3 = (LinearLayout) findViewById(viewRoot, R.id.llBtn3);

                vDelete = findViewById(viewRoot, R.id.vDelete);

                // LinkMovementMethod makes links in the parsed HTML text respond to taps.
                txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
                txtSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
                txtMsg.setMovementMethod(LinkMovementMethod.getInstance());
                // gravityMsg is applied only here, so setGravityMsg must be called before the
                // views are built.
                txtMsg.setGravity(gravityMsg);

                // A null or empty title hides the title view instead of showing an empty line.
                if (!TextUtils.isEmpty(title)) {
                    Spanned str = Html.fromHtml(title);
                    txtTitle.setText(str, TextView.BufferType.SPANNABLE);
                } else {
                    txtTitle.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(msg)) {
                    Spanned str = Html.fromHtml(msg);
                    txtMsg.setText(str, TextView.BufferType.SPANNABLE);
                } else {
                    txtMsg.setVisibility(View.GONE);
                }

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

                // Any value other than 1, 2 or 3, including the default -1, leaves every button in
                // the layout's own color.
                if (negativePos == 1) {
                    btn1.setTextColor(FUtils.getColorStateList(R.color.text_color_selector_orange));
                } else if (negativePos == 2) {
                    btn2.setTextColor(FUtils.getColorStateList(R.color.text_color_selector_orange));
                } else if (negativePos == 3) {
                    btn3.setTextColor(FUtils.getColorStateList(R.color.text_color_selector_orange));
                }

                // The close icon is hidden unless a subclass overrides showCancelIcon to return
                // true.
                vDelete.setVisibility(showCancelIcon() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void initEvents() {
                btn1.setOnClickListener(view -> {
                    if (listener1 != null) {
                        // The listener gets the 1-based button index as "which". The dialog is not
                        // dismissed on this path, so the listener must call dismiss itself if it
                        // wants the dialog closed.
                        listener1.onClick(CustomAlertDialog.this, 1);
                    } else {
                        CustomAlertDialog.this.dismiss();
                    }
                });
                btn2.setOnClickListener(view -> {
                    if (listener2 != null) {
                        listener2.onClick(CustomAlertDialog.this, 2);
                    } else {
                        CustomAlertDialog.this.dismiss();
                    }
                });
                btn3.setOnClickListener(view -> {
                    if (listener3 != null) {
                        listener3.onClick(CustomAlertDialog.this, 3);
                    } else {
                        CustomAlertDialog.this.dismiss();
                    }
                });
                // The close icon always just dismisses and never calls any button listener.
                vDelete.setOnClickListener(v -> CustomAlertDialog.this.dismiss());
            }

            @Override
            public void initData() {

            }
        };
    }

    /**
     * Takes Gravity constants and defaults to CENTER. It only affects the message if set before
     * initUI reads it.
     */
    public void setGravityMsg(int gravity) {
        this.gravityMsg = gravity;
    }

    /**
     * Return 1 from a subclass to use layout_1 instead.
     */
    protected int getLayoutType() {
        return 2;
    }

    protected boolean showCancelIcon() {
        return false;
    }


}
