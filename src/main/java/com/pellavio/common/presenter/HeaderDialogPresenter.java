/*
 * Builds a dialog header with a title and a close button from a fixed layout. The colors, icon and
 * title are kept in fields, and the setters only write to those fields. The fields are copied onto
 * the views when initUI runs, so changes made after that are not shown until initUI runs again. A
 * click on the close button goes straight to the listener passed to the constructor.
 */
package com.pellavio.common.presenter;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.FUtils;

public class HeaderDialogPresenter extends BaseViewPresenter {
    /**
     * Attached to the close button as is, so the View that listener receives is the close button.
     */
    private View.OnClickListener onClickListener;

    private AppCompatImageView btnClose;
    private TextView txtTitleDialog;

    private String textTitle;
    /**
     * The color defaults are resolved through FUtils when the instance is constructed, before any
     * setter can change them.
     */
    private int backgroundColor = FUtils.getColor(R.color.colorPrimaryDialog);
    private int titleTextColor = FUtils.getColor(R.color.textColorPrimaryDialog);
    @DrawableRes
    private int closeIcon = R.drawable.vc_close_white;


    public HeaderDialogPresenter(@NonNull FragmentActivity activity, View viewRoot, @NonNull View.OnClickListener onClickListener) {
        super(activity, viewRoot);
        this.onClickListener = onClickListener;
    }

    @Override
    protected int layoutId() {
        return R.layout.header_fragment_dialog_layout;
    }

    @Override
    protected void initUI(View view) {
        btnClose = (AppCompatImageView) view.findViewById(R.id.btn_close);
        txtTitleDialog = (TextView) view.findViewById(R.id.txtTitleDialog);

        // A null or empty title leaves the text that the layout already has.
        if (!TextUtils.isEmpty(textTitle)) {
            txtTitleDialog.setText(textTitle);
        }

        // The background is set on the inflated root view passed in, not on the title view.
        view.setBackgroundColor(backgroundColor);
        btnClose.setImageResource(closeIcon);

        txtTitleDialog.setTextColor(titleTextColor);
    }

    @Override
    protected void initEvents() {
        btnClose.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
    }

    /**
     * The setters store values only; call them before initUI reads the fields.
     */
    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCloseIcon(@DrawableRes int closeIcon) {
        this.closeIcon = closeIcon;
    }

    /**
     * Preset that makes the background transparent and the title white with the white close icon;
     * like the setters, it only affects views when initUI runs afterwards.
     */
    public void setStyle2() {
        backgroundColor = FUtils.getColor(R.color.transparent);
        closeIcon = R.drawable.vc_close_white;
        titleTextColor = FUtils.getColor(R.color.white);
    }
}
