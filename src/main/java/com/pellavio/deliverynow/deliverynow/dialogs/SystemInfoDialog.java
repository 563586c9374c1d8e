/*
 * Plain alert dialog showing a title, a message and a close button on a dimmed, transparent-backed
 * window. Callers set the title and message through the setters before the dialog is shown,
 * because the anonymous presenter's initUI copies them into the TextViews once, when the view is
 * built.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;

public class SystemInfoDialog extends BaseDialog<BaseViewPresenter> {

    /**
     * Read only in initUI, so changing them after the view is built does not update what is
     * displayed.
     */
    String mTitle;
    String mMessage;

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }


    public SystemInfoDialog(FragmentActivity context) {
        super(context);
    }


    @Override
    protected float getDim() {
        // Dims the content behind the dialog to 0.8.
        return 0.8f;
    }


    @Override
    protected Drawable getBackgroundDrawable() {
        return super.getBackgroundDrawable();
    }


    @Override
    protected int getViewBackgroundResource() {
        // Resolves the transparent colour through FUtils so the layout supplies the visible card.
        return FUtils.getColor(R.color.transparent);

    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(activity) {

            private TextView tvTitle;
            private TextView tvMessage;
            private TextView btnClose;

            @Override
            protected int layoutId() {
                return R.layout.dn_system_info_alert_dialog_layout;
            }

            @Override
            protected void initUI(View view) {

                tvTitle = (TextView) findViewById(R.id.tvTitle);
                tvMessage = (TextView) findViewById(R.id.tvMessage);
                btnClose = (TextView) findViewById(R.id.btnClose);

                // Closes the outer dialog, not just the presenter's view.
                btnClose.setOnClickListener(v -> {SystemInfoDialog.this.dismiss();});
                // A null title or message is shown as empty text.
                tvTitle.setText(mTitle);
                tvMessage.setText(mMessage);
            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {

            }


        };
    }



}
