/*
 * Builds a header with text buttons for cancel and done on either side of a title and subtitle.
 * The constructor loads default labels for both buttons from string resources. The setters store
 * overrides, and initUI copies them onto the views. Empty values are skipped, so the layout's text
 * shows instead. Both buttons report to the two OnHeaderLeftRightButtonListener callbacks, and the
 * view that was clicked is not passed on.
 */
package com.pellavio.common.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.FUtils;

public class HeaderLeftRightButtonPresenter extends BaseViewPresenter {

    /**
     * Called without a null check from both click lambdas.
     */
    private OnHeaderLeftRightButtonListener onClickListener;

    private TextView btnCancel;
    private TextView btnRight;
    private TextView txtTitle;
    private TextView txtSubTitle;

    private String textTitle;
    private String textSubTitle;
    private String textBtnCancel;
    private String textBtnDone;
    private int backgroundColor = FUtils.getColor(R.color.colorPrimaryDialog);
    private int titleTextColor = FUtils.getColor(R.color.textColorPrimaryDialog);
    private int subTitleTextColor = FUtils.getColor(R.color.textColorPrimaryDialog);


    public HeaderLeftRightButtonPresenter(@NonNull FragmentActivity activity, View viewRoot, @NonNull OnHeaderLeftRightButtonListener onClickListener) {
        super(activity, viewRoot);
        this.onClickListener = onClickListener;
        // Default labels are resolved once here; the text setters replace them before initUI
        // applies them.
        textBtnCancel = FUtils.getString(R.string.L_ACTION_CANCEL);
        textBtnDone = FUtils.getString(R.string.L_ACTION_DONE);
    }

    @Override
    protected int layoutId() {
        return R.layout.header_positive_negative_button_layout;
    }

    @Override
    protected void initUI(View view) {
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnRight = (TextView) view.findViewById(R.id.btn_right);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);

        // Each text is applied only if it is non-empty, so a null or empty override falls back to
        // the text in the XML rather than clearing it.
        if (!TextUtils.isEmpty(textTitle)) {
            txtTitle.setText(textTitle);
        }

        if (!TextUtils.isEmpty(textSubTitle)) {
            txtSubTitle.setText(textSubTitle);
        }

        if (!TextUtils.isEmpty(textBtnCancel)) {
            btnCancel.setText(textBtnCancel);
        }
        if (!TextUtils.isEmpty(textBtnDone)) {
            btnRight.setText(textBtnDone);
        }

        // Both buttons take the title color, so setTitleTextColor restyles the title and the two
        // buttons together, while the subtitle has its own color.
        view.setBackgroundColor(backgroundColor);
        txtTitle.setTextColor(titleTextColor);
        txtSubTitle.setTextColor(subTitleTextColor);
        btnCancel.setTextColor(titleTextColor);
        btnRight.setTextColor(titleTextColor);
    }

    @Override
    protected void initEvents() {
        // The left button always maps to cancel and the right button to done, whatever labels they
        // show.
        btnCancel.setOnClickListener(view -> onClickListener.onCancelClicked());
        btnRight.setOnClickListener(view -> onClickListener.onDoneClicked());
    }

    @Override
    public void initData() {
    }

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

    /**
     * Overrides the cancel label that the constructor loaded; this has an effect only before
     * initUI runs.
     */
    public void setTextBtnCancel(String textBtnCancel) {
        this.textBtnCancel = textBtnCancel;
    }

    /**
     * Preset for a transparent background with white text on the title and both buttons, leaving
     * the subtitle color unchanged.
     */
    public void setStyle2() {
        backgroundColor = FUtils.getColor(R.color.transparent);
        titleTextColor = FUtils.getColor(R.color.white);

        backgroundColor = FUtils.getColor(R.color.transparent);
        titleTextColor = FUtils.getColor(R.color.white);
    }

}
