package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

/**
 * Toolbar of the full-screen dialogs: back button, title and an optional "more actions" button.
 */
public class ToolBarView extends BaseView implements View.OnClickListener {
    private View btnBack;
    private TextView txtTitle;
    private View btnActionMore;
    private OnToolBarListener onToolBarListener;

    public ToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolBarView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.partial_tool_bar_view;
    }

    @Override
    public void setupView() {
        btnBack = (View) findViewId(R.id.btn_tool_bar_back);
        txtTitle = (TextView) findViewId(R.id.txt_tool_bar_title);
        btnActionMore = (View) findViewId(R.id.btn_tool_bar_action_more);
        btnBack.setOnClickListener(this);
        btnActionMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onToolBarListener == null) {
            return;
        }
        if (v == btnBack) {
            onToolBarListener.onClickBack();
        } else if (v == btnActionMore) {
            onToolBarListener.onClickMoreAction();
        }
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void showBtnActionMore(boolean show) {
        btnActionMore.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnToolBarListener(OnToolBarListener listener) {
        this.onToolBarListener = listener;
    }

    public interface OnToolBarListener {
        void onClickBack();

        void onClickMoreAction();
    }
}
