/*
 * Presenter base that puts a primary-colored toolbar header above the content, with a close
 * button, a title, a subtitle and a done button. addHeaderFooter registers the header layout with
 * initHeaderUI as its callback. That callback binds the four text views, fills the title from the
 * subclass's getTitle, and routes the two buttons to onClickCancel and onClickDone. Both do
 * nothing until a subclass overrides them.
 */
package com.pellavio.tablenow.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.tablenow.R;
import com.pellavio.utils.FUtils;

public abstract class BaseToolbarDialogPresenter<V extends BaseViewPresenter> extends BaseHFCommonPresenter<V> {

    /**
     * These views stay null until initHeaderUI has run.
     */
    private TextView btnCancel;
    private TextView btnDone;
    private TextView txtTitle;
    private TextView txtSubTitle;

    public BaseToolbarDialogPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void addHeaderFooter() {
        addHeaderView(R.layout.header_positive_negative_button_layout, this::initHeaderUI);
    }

    @Override
    protected void initHeaderUI(View headerView) {
        headerView.setBackgroundColor(FUtils.getColor(R.color.colorPrimary));
        btnCancel = (TextView) findViewById(headerView, R.id.btn_cancel);
        txtTitle = (TextView) findViewById(headerView, R.id.txtTitle);
        txtSubTitle = (TextView) findViewById(headerView, R.id.txtSubTitle);
        btnDone = (TextView) findViewById(headerView, R.id.btn_right);
        txtTitle.setText(getTitle());
        btnCancel.setText(R.string.L_ACTION_CLOSE);
        btnCancel.setOnClickListener(v -> onClickCancel());
        btnDone.setText(R.string.tn_action_done);
        btnDone.setOnClickListener(v -> onClickDone());
    }

    protected abstract String getTitle();

    protected void onClickCancel() {
    }

    protected void onClickDone() {
    }


    /**
     * INVISIBLE keeps the button's space in the header. Calling this before the header is built
     * does nothing.
     */
    public void hideBtDone(){
        if(btnDone!=null){
            btnDone.setVisibility(View.INVISIBLE);
        }
    }
}
