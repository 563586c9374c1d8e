/*
 * Builds a header with an icon close button on the left, a text done button on the right, and a
 * title and subtitle. The constructor reads the default done label from string resources. The
 * setters only store values, and initUI copies them onto the views it looks up. The two buttons
 * are mapped to the two callbacks of OnHeaderLeftRightButtonListener in initEvents, so the view
 * that was clicked is never passed on. Both the done button and the title use titleTextColor, so
 * changing that color restyles them together.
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

public class HeaderIconLeftButtonRightPresenter extends BaseViewPresenter {

    /**
     * Must be non-null by the time a button is clicked, because the click lambdas call it without
     * a check.
     */
    private OnHeaderLeftRightButtonListener onClickListener;

    private AppCompatImageView btnCancel;
    private TextView btnRight;
    private TextView txtTitle;
    private TextView txtSubTitle;

    private String textTitle;
    private String textSubTitle;
    private String textBtnDone;
    private int backgroundColor = FUtils.getColor(R.color.colorPrimaryDialog);
    private int titleTextColor = FUtils.getColor(R.color.textColorPrimaryDialog);
    private int subTitleTextColor = FUtils.getColor(R.color.textColorPrimaryDialog);
    @DrawableRes
    private int closeIcon = R.drawable.vc_close_white;


    public HeaderIconLeftButtonRightPresenter(@NonNull FragmentActivity activity, View viewRoot, @NonNull OnHeaderLeftRightButtonListener onClickListener) {
        super(activity, viewRoot);
        this.onClickListener = onClickListener;
        // Default label for the done button; setTextBtnDone replaces it, and passing null or an
        // empty string leaves the layout's own text.
        textBtnDone = FUtils.getString(R.string.L_ACTION_DONE);
    }

    @Override
    protected int layoutId() {
        return R.layout.header_with_button_right_layout;
    }

    @Override
    protected void initUI(View view) {
        btnCancel = (AppCompatImageView) view.findViewById(R.id.btn_cancel);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);
        btnRight = (TextView) view.findViewById(R.id.btn_right);

        // The title, subtitle and done label are applied only when non-empty, so the XML text
        // stays in place otherwise.
        if (!TextUtils.isEmpty(textTitle)) {
            txtTitle.setText(textTitle);
        }

        if (!TextUtils.isEmpty(textSubTitle)) {
            txtSubTitle.setText(textSubTitle);
        }

        if (!TextUtils.isEmpty(textBtnDone)) {
            btnRight.setText(textBtnDone);
        }

        view.setBackgroundColor(backgroundColor);
        txtTitle.setTextColor(titleTextColor);
        txtSubTitle.setTextColor(subTitleTextColor);
        // The close image is a drawable resource id and is set on each initUI run, so setCloseIcon
        // must be called before that.
        btnCancel.setImageResource(closeIcon);
        // The done button reuses the title color; there is no separate color setting for the
        // button.
        btnRight.setTextColor(titleTextColor);
    }

    @Override
    protected void initEvents() {
        // The lambdas ignore the clicked view, so the left button always reports cancel and the
        // right button always reports done.
        btnCancel.setOnClickListener(view -> onClickListener.onCancelClicked());
        btnRight.setOnClickListener(view -> onClickListener.onDoneClicked());
    }

    @Override
    public void initData() {
    }

    /**
     * The value here overrides the label loaded in the constructor for the next initUI.
     */
    public void setTextBtnDone(String textBtnDone) {
        this.textBtnDone = textBtnDone;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setSubTitleTextColor(int subTitleTextColor) {
        this.subTitleTextColor = subTitleTextColor;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public void setTextSubTitle(String textSubTitle) {
        this.textSubTitle = textSubTitle;
    }

    public void setCloseIcon(@DrawableRes int closeIcon) {
        this.closeIcon = closeIcon;
    }

    /**
     * Preset for a transparent background with white title and done text; the subtitle color and
     * close icon keep their current values.
     */
    public void setStyle2() {
        backgroundColor = FUtils.getColor(R.color.transparent);
        titleTextColor = FUtils.getColor(R.color.white);

        backgroundColor = FUtils.getColor(R.color.transparent);
        titleTextColor = FUtils.getColor(R.color.white);
    }
}
