/*
 * Dialog that shows HTML content in a custom web view, with a Later button, an order button and a
 * close control. Callers set the content, the order button's label and a listener on the dialog.
 * ViewPT.initUI reads these outer fields once, so setters called after it runs change nothing on
 * screen. The order button calls the listener's onBuyCoupon when one is set, then dismisses; Later
 * and close only dismiss.
 */
package com.pellavio.ui.functions.ecoupon.dialogs;

import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.view.webview.CustomWebview;
import com.pellavio.id.activity.R;
import com.pellavio.utils.TextUtils;

/*
 * Dialog description for first buy coupon and later buy coupon
 * */
public class DescriptionAndBuyECouponDialog extends BaseDialog<DescriptionAndBuyECouponDialog.ViewPT> {

    /**
     * Optional; when it is null, the order button just dismisses.
     */
    private IDescriptionECouponDialog descriptionECouponDialogListener;
    private String content;

    public void setDescriptionECouponDialogListener(IDescriptionECouponDialog descriptionECouponDialogListener) {
        this.descriptionECouponDialogListener = descriptionECouponDialogListener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Label for the order button, applied only when ViewPT.initUI runs.
     */
    public void setBtnActionName(String btnActionName) {
        this.btnActionName = btnActionName;
    }

    @Override
    protected int getViewBackgroundResource() {
        return R.drawable.transparant;
    }

    public interface IDescriptionECouponDialog {
        void onBuyCoupon();
    }

    private String btnActionName;

    public DescriptionAndBuyECouponDialog(FragmentActivity context) {
        super(context);
    }

    public DescriptionAndBuyECouponDialog(@NonNull FragmentActivity activity, @StyleRes int themeResId, CharSequence title) {
        super(activity, themeResId, title);
    }

    @Override
    protected float getDim() {
        return 0.8f;
    }

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(activity);
    }


    /**
     * Inner class, so it reads the dialog's content, btnActionName and listener directly and calls
     * the dialog's dismiss.
     */
    public class ViewPT extends BaseViewPresenter implements View.OnClickListener {
        private TextView tvTitle;
        private CustomWebview tvContent;
        private TextView tvLater;
        private TextView tvOrderNow;
        private View btnClose;
        private View line;

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.decription_ecoupon_dialog_layout;
        }

        @Override
        protected void initUI(View view) {
            // The title id comes from the payment module's R, unlike the ids of the other views.
            tvTitle = findViewById(com.pellavio.payment.R.id.tvTitle);
            tvContent = findViewById(R.id.tvContent);
            line = findViewById(R.id.line);
            tvLater = findViewById(R.id.tvLater);
            tvOrderNow = findViewById(R.id.tvOrderNow);
            btnClose = findViewById(R.id.btnClose);

            String strHtml = content;
            // When TextUtils.isEmpty reports the content empty, nothing is loaded and the web view
            // keeps its initial state.
            if (!TextUtils.isEmpty(strHtml)) {
                tvContent.loadDataWithBaseURL(null, strHtml, "text/html; charset=UTF-8", "UTF-8", null);
            }
            tvLater.setOnClickListener(this);
            tvOrderNow.setOnClickListener(this);
            btnClose.setOnClickListener(this);
            // A null btnActionName at this point gives the order button no text.
            tvOrderNow.setText(btnActionName);
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {

        }

        @Override
        public void onClick(View v) {
            // Views are matched by identity, so a click from any other view falls through and does
            // nothing.
            if (v == tvLater) {
                dismiss();
            } else if (v == tvOrderNow) {
                // The listener runs before dismiss, so whatever it starts begins while the dialog
                // is still showing.
                if (descriptionECouponDialogListener != null) {
                    descriptionECouponDialogListener.onBuyCoupon();
                }
                dismiss();
            } else if (v == btnClose) {
                dismiss();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
