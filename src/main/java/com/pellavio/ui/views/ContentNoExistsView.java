/*
 * Placeholder panel that shows a "not exists" message and hides again on request. The message is
 * either the TEXT_NOT_EXISTS template filled with a caller's text or a custom formatted string.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class ContentNoExistsView extends BaseView implements View.OnClickListener {
    private TextView txtContentNotExists;
    private View llNotExists;

    public ContentNoExistsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ContentNoExistsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContentNoExistsView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.content_not_exists;
    }

    @Override
    public void setupView() {
        llNotExists = (View) findViewId(R.id.llNotExists);
        txtContentNotExists = (TextView) findViewId(R.id.txt_content_no_exists);
        // Starts with the template filled with an empty string, so show() with no message displays
        // that default.
        txtContentNotExists.setText(String.format(getContext().getString(R.string.TEXT_NOT_EXISTS), ""));
    }

    @Override
    public void onClick(View v) {

    }

    public void show(String message) {
        llNotExists.setVisibility(VISIBLE);
        // A null or empty message leaves the current text, so show() after show("x") still shows
        // the "x" message.
        if (!TextUtils.isEmpty(message))
            txtContentNotExists.setText(FUtils.getString(R.string.TEXT_NOT_EXISTS, message));
    }

    public void showCustomMessage(String messageTemplate, String... textMessage) {
        llNotExists.setVisibility(VISIBLE);
        // With no arguments the template is shown as-is, so a literal "%" is not parsed by
        // String.format; with arguments it is formatted normally.
        txtContentNotExists.setText(textMessage.length == 0 ? messageTemplate : String.format(messageTemplate, textMessage));
    }

    public void show() {
        show(null);
    }

    public void hide() {
        llNotExists.setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Clicks go to the inner panel rather than this view; a null listener is ignored, so a
        // listener set earlier stays attached.
        if (onClickListener != null)
            llNotExists.setOnClickListener(onClickListener);
    }
}
