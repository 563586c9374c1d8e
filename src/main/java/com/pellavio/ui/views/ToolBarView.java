package com.pellavio.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseView;

/**
 * Toolbar of the full-screen dialogs: back button, title and an optional "more" action (the menu
 * slot of the shared toolbar layout).
 */
public class ToolBarView extends BaseView {
    private TextView txtTitle;
    private AppCompatImageView btnBack;
    private View btnDone;
    private View btnActionMore;
    private OnToolBarListener onToolBarListener;

    public ToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        return R.layout.dn_partial_tool_bar;
    }

    @Override
    public void setupView() {
        txtTitle = (TextView) findViewId(R.id.txt_title);
        btnBack = (AppCompatImageView) findViewId(R.id.btn_back);
        btnDone = (View) findViewId(R.id.btn_done);
        btnActionMore = (View) findViewId(R.id.btn_menu);
        View subtitle = (View) findViewId(R.id.txt_subtitle);
        if (subtitle != null) {
            subtitle.setVisibility(GONE);
        }
        if (btnDone != null) {
            btnDone.setVisibility(GONE);
        }
        btnBack.setOnClickListener(v -> {
            if (onToolBarListener != null) {
                onToolBarListener.onClickBack();
            }
        });
        btnActionMore.setOnClickListener(v -> {
            if (onToolBarListener != null) {
                onToolBarListener.onClickMoreAction();
            }
        });
        showBtnActionMore(false);
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void showBtnActionMore(boolean show) {
        btnActionMore.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnToolBarListener(OnToolBarListener onToolBarListener) {
        this.onToolBarListener = onToolBarListener;
    }

    public interface OnToolBarListener {
        void onClickBack();

        void onClickMoreAction();
    }
}
