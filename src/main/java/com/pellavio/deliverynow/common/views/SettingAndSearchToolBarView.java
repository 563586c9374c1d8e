/*
 * Toolbar with a title, an optional subtitle, and setting and search buttons. setupView binds the
 * views and routes each button click to the single OnToolBarClickListener, if one is set. The
 * click lambdas read the listener field at click time rather than capturing it, so the listener
 * can be set or replaced after setup.
 */
package com.pellavio.deliverynow.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;

public class SettingAndSearchToolBarView extends BaseView {
    private TextView txtTitle;
    private TextView txtSubtitle;
    private View btnSetting;
    private View btnSearch;

    private OnToolBarClickListener onToolBarClickListener;

    public SettingAndSearchToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SettingAndSearchToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingAndSearchToolBarView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_tool_bar_more;
    }

    @Override
    public void setupView() {
        txtTitle = (TextView) findViewId(R.id.txt_title);
        txtSubtitle = (TextView) findViewId(R.id.txt_subtitle);
        // The two buttons are kept as plain View, so any clickable view type in the layout works
        // without a cast.
        btnSetting = findViewById(R.id.btn_setting);
        btnSearch = findViewById(R.id.btn_search);
        btnSetting.setOnClickListener(v-> {
            if (onToolBarClickListener != null) {
                onToolBarClickListener.onClickSetting();
            }
        });
        btnSearch.setOnClickListener(v-> {
            if (onToolBarClickListener != null) {
                onToolBarClickListener.onClickSearch();
            }
        });
    }

    /**
     * Hiding uses GONE, so the button gives up its space in the toolbar.
     */
    public void enableBtnSearch(boolean enable) {
        btnSearch.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void enableBtnSetting(boolean enable) {
        btnSetting.setVisibility(enable ? View.VISIBLE : View.GONE);
    }


    /**
     * Trims the displayed text, so a title set as " Orders " reads back as "Orders".
     */
    public String getTitle() {
        return txtTitle.getText().toString().trim();
    }

    public void setTitle(String txtTitle) {
        this.txtTitle.setText(txtTitle);
    }

    public String getSubtitle() {
        return txtSubtitle.getText().toString().trim();
    }

    /**
     * Any call, even with an empty string, leaves the subtitle visible; nothing in this class
     * hides it again.
     */
    public void setSubtitle(String txtSubtitle) {
        this.txtSubtitle.setText(txtSubtitle);
        this.txtSubtitle.setVisibility(View.VISIBLE);
    }

    public void setOnToolBarClickListener(OnToolBarClickListener listener) {
        this.onToolBarClickListener = listener;
    }

    public interface OnToolBarClickListener {
        void onClickSetting();
        void onClickSearch();
    }
}
