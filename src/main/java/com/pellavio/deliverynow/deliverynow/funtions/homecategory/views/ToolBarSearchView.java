/*
 * Toolbar widget with a title, an optional subtitle, and back and search buttons whose clicks go
 * to one registered listener. setupView binds the four child views from the layout named by
 * getLayoutResource and attaches the click handlers. The visibility, title and subtitle methods
 * all use those bound views, so they must not be called before setupView has run.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.utils.TextUtils;

public class ToolBarSearchView extends BaseView {

    public ToolBarSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ToolBarSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolBarSearchView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Read on each click rather than captured by the handlers, so replacing or clearing it later
     * takes effect for the next click. While it is null, both buttons do nothing.
     */
    private OnToolBarSearchClickListener onToolBarClickListener;

    private TextView txtTitle;
    private TextView txtSubtitle;
    private View btnBack;
    private View btnSearch;

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_tool_bar_search;
    }

    @Override
    public void setupView() {
        txtTitle = (TextView) findViewId(R.id.txt_title);
        txtSubtitle = (TextView) findViewId(R.id.txt_subtitle);
        btnBack = (View) findViewId(R.id.btn_back);
        btnSearch = (View) findViewId(R.id.btn_search);


        btnBack.setOnClickListener(v -> {
            if (onToolBarClickListener != null) onToolBarClickListener.onClickBack();
        });

        btnSearch.setOnClickListener(v -> {
            if (onToolBarClickListener != null) onToolBarClickListener.onClickSearch();
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
     */
    public void enableBtnBack(boolean isShow) {
        btnBack.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void enableBtnSearch(boolean isShow) {
        btnSearch.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * Returns the shown text with leading and trailing whitespace trimmed, so a title set as "
     * Menu " reads back as "Menu".
     */
    public String getTitle() {
        return txtTitle.getText().toString().trim();
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public String getSubtitle() {
        return txtSubtitle.getText().toString().trim();
    }

    /**
     * Text that TextUtils.isEmpty reports as empty clears the subtitle and hides it with GONE. Any
     * other value is shown and made visible.
     */
    public void setSubtitle(String subtitle) {

        if (!TextUtils.isEmpty(subtitle)) {
            txtSubtitle.setText(subtitle);
        } else {
            // Clearing the text as well means getSubtitle returns an empty string after a blank
            // subtitle is set, not the earlier text.
            txtSubtitle.setText("");
        }

        txtSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setOnToolBarSearchClickListener(OnToolBarSearchClickListener onToolBarClickListener) {
        this.onToolBarClickListener = onToolBarClickListener;
    }

    /**
     * Callback for the two toolbar buttons; each method runs when its button is clicked.
     */
    public interface OnToolBarSearchClickListener {
        void onClickBack();

        void onClickSearch();
    }
}
