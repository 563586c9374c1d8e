/*
 * Shows a modal alert whose message is HTML rendered in a WebView, with an optional HTML title, a
 * subtitle, up to three HTML-labelled buttons and an optional close icon. The constructors only
 * store texts, listeners and the highlighted-button index; createViewPresenter builds the view
 * later, binding widgets, hiding each part whose text is empty and wiring the clicks. Page script
 * can call a bridge object that sizes the WebView to the reported content height, clamped against
 * screen-based limits. Subclasses pick the layout through getLayoutType and show the close icon
 * through showCancelIcon.
 */
package com.pellavio.common.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseAlertDialog;
import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class CustomWebviewAlertDialog extends BaseAlertDialog {
    TextView txtTitle, txtSubTitle, btn1, btn2, btn3;
    WebView txtMsg;
    LinearLayout llBtn1, llBtn2, llBtn3;
    String title, msg, txt_1, txt_2, txt_3;
    /**
     * Index 1 to 3 of the button drawn with the orange selector; -1, or any other value,
     * highlights no button.
     */
    int negativePos = -1;
    DialogInterface.OnClickListener listener1, listener2, listener3;
    View vDelete;

    /**
     * Short constructors pass null for the unused title, buttons and listeners, so initUI hides
     * those parts.
     */
    public CustomWebviewAlertDialog(FragmentActivity context, String message, String btn1, DialogInterface.OnClickListener listener1) {
        this(context, null, message, btn1, null, null, listener1, null, null, -1);
    }

    public CustomWebviewAlertDialog(FragmentActivity context, String title, String message, String btn1, DialogInterface.OnClickListener listener1) {
        this(context, title, message, btn1, null, null, listener1, null, null, -1);
    }

    public CustomWebviewAlertDialog(FragmentActivity context, String title, String message, String btn1, String btn2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2, int negativePos) {
        this(context, title, message, btn1, btn2, null, listener1, listener2, null, negativePos);
    }

    public CustomWebviewAlertDialog(FragmentActivity context, String title, String msg, String txt_1, String txt_2, String txt_3, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2, DialogInterface.OnClickListener listener3, int negativePos) {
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
        // Uses 90% of the smaller screen side, so the width fits in either orientation; for
        // example, 1080x1920 gives 972.
        return DeviceUtils.getInstance().getScreenSize().screenWidth < DeviceUtils.getInstance().getScreenSize().screenHeight ? (int) (DeviceUtils.getInstance().getScreenSize().screenWidth * 0.9) : (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.9);
    }


    /**
     * Works only after initUI has bound txtSubTitle; an earlier call finds null and is ignored,
     * and an empty or null subtitle hides the view.
     */
    public void setSubTitle(String subTitle) {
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
        // The anonymous presenter reads this dialog's fields directly, so its initUI and
        // initEvents see the values set in the constructor.
        return new BaseViewPresenter(getActivity()) {

            @Override
            protected int layoutId() {
                // Layout 1 only when a subclass overrides getLayoutType to return 1; every other
                // value picks layout 2.
                return getLayoutType() == 1 ? R.layout.custom_webview_alert_dialog_layout_1 : R.layout.custom_webview_alert_dialog_layout_2;
            }

            @Override
            protected void initUI(View viewRoot) {
                txtTitle = findViewById(viewRoot, R.id.txtTitle);
                txtSubTitle = findViewById(viewRoot, R.id.txtSubTitle);
                txtMsg = findViewById(viewRoot, R.id.txtMsg);
                btn1 = findViewById(viewRoot, R.id.btn_1);
                btn2 = findViewById(viewRoot, R.id.btn_2);
                btn3 = findViewById(viewRoot, R.id.btn_3);
                llBtn1 = findViewById(viewRoot, R.id.llBtn1);
                llBtn2 = findViewById(viewRoot, R.id.llBtn2);
                llBtn3 = findViewById(viewRoot, R.id.llBtn3);
                vDelete = findViewById(viewRoot, R.id.vDelete);

                //webview resize height
                txtMsg.getSettings().setJavaScriptEnabled(true);
                // JavaScript must be on for page script to reach this bridge, which is exposed
                // under the name ResizeWebviewInterface.
                txtMsg.addJavascriptInterface(new ResizeWebviewInterface(), "ResizeWebviewInterface");

                if (!TextUtils.isEmpty(title)) {
                    Spanned str = Html.fromHtml(title);
                    txtTitle.setText(str, TextView.BufferType.SPANNABLE);
                } else {
                    txtTitle.setVisibility(View.GONE);
                }

                //webview font size
                txtMsg.getSettings().setDefaultFontSize(FUtils.pxToDp(FUtils.getDimensionPixelOffset(R.dimen.text_size_content_1)));

                if (!TextUtils.isEmpty(msg)) {
                    // A null base URL loads the markup with no origin for relative links, and the
                    // content is decoded as UTF-8.
                    txtMsg.loadDataWithBaseURL(null, msg, "text/html; charset=UTF-8", "UTF-8", null);
                } else {
                    txtMsg.setVisibility(View.GONE);
                }

                // An empty label hides the whole button container, not only the text, so the other
                // buttons take up the space.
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

                if (negativePos == 1)
                    btn1.setTextColor(FUtils.getColorStateList(R.color.text_color_selector_orange));
                else if (negativePos == 2)
                    btn2.setTextColor(FUtils.getColorStateList(R.color.text_color_selector_orange));
                else if (negativePos == 3)
                    btn3.setTextColor(FUtils.getColorStateList(R.color.text_color_selector_orange));

                vDelete.setVisibility(showCancelIcon() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void initEvents() {
                // With a listener, the click passes this dialog and the button number 1 to 3, and
                // the listener must dismiss the dialog itself; with no listener, the click just
                // dismisses it.
                btn1.setOnClickListener(view -> {
                            if (listener1 != null)
                                listener1.onClick(CustomWebviewAlertDialog.this, 1);
                            else
                                dismiss();
                        }
                );
                btn2.setOnClickListener(view -> {
                            if (listener2 != null)
                                listener2.onClick(CustomWebviewAlertDialog.this, 2);
                            else
                                dismiss();
                        }
                );
                btn3.setOnClickListener(view -> {
                            if (listener3 != null)
                                listener3.onClick(CustomWebviewAlertDialog.this, 3);
                            else
                                dismiss();
                        }
                );
                vDelete.setOnClickListener(view -> dismiss());
            }

            @Override
            public void initData() {

            }
        };
    }

    /**
     * Subclasses override this to return 1 for the other layout.
     */
    protected int getLayoutType() {
        return 2;
    }

    /**
     * Subclasses return true to show the vDelete view, which dismisses the dialog on click.
     */
    protected boolean showCancelIcon() {
        return false;
    }

    final class ResizeWebviewInterface {
        @JavascriptInterface
        public void resize(float height) {
            // WebView calls bridge methods on a background thread, so the layout change is posted
            // to the UI thread.
            getActivity().runOnUiThread(() -> {
                int realHeight = (int) height;
                // A reported height of 0 falls back to 45% of screen height; with a 2000-pixel
                // screen, that is 900.
                int minHeight = (int)(DeviceUtils.getInstance().getScreenSize().screenHeight * 0.45);
                // The cap is the larger of getHeight() and 90% of screen height; with a 2000-pixel
                // screen, a report of 2500 becomes 1800.
                int maxHeight = Math.max(getHeight(), (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.9));
                // Only heights within the cap get the item_offset4 padding added, and a small
                // nonzero height is kept with no lower bound.
                if (height == 0) realHeight = minHeight;
                else if (height > maxHeight) realHeight = maxHeight;
                else
                    realHeight += FUtils.getDimensionPixelOffset(R.dimen.item_offset4);

                // Width is the full screen width, and the dialog's own width limit from getWidth
                // bounds it in layout.
                txtMsg.setLayoutParams(new LinearLayout.LayoutParams(FUtils.getScreenWidth() , realHeight));
            });
        }
    }
}
