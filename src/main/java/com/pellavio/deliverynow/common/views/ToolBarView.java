/*
 * Toolbar with a title, an optional subtitle, a back button, and a slot that shows either a done
 * text button or a menu button. setupView binds the views and forwards each of the three clicks to
 * the one OnToolBarClickListener when it is set. The lambdas read the listener field at click
 * time, so it can be set after setup.
 */
package com.pellavio.deliverynow.common.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;

public class ToolBarView extends BaseView {
    private TextView txtTitle;
    private TextView txtSubtitle;
    private AppCompatImageView btnBack;
    private TextView btnDone;
    private View btnMenu;

    private OnToolBarClickListener onToolBarClickListener;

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
        txtSubtitle = (TextView) findViewId(R.id.txt_subtitle);
        // These casts require btn_back to be an AppCompatImageView and btn_done a TextView in the
        // layout; otherwise setupView throws ClassCastException.
        btnBack = (AppCompatImageView) findViewId(R.id.btn_back);
        btnDone = (TextView) findViewId(R.id.btn_done);
        btnMenu = (View) findViewId(R.id.btn_menu);
        btnBack.setOnClickListener(v-> {
            if (onToolBarClickListener != null) {
                onToolBarClickListener.onClickBack();
            }
        });
        btnDone.setOnClickListener(v-> {
            if (onToolBarClickListener != null) {
                onToolBarClickListener.onClickDone();
            }
        });
        btnMenu.setOnClickListener(v-> {
            if (onToolBarClickListener != null) {
                onToolBarClickListener.onClickMenu();
            }
        });
    }

    public void enableBtnBack(boolean enable) {
        btnBack.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Done and menu are mutually exclusive: enabling either one hides the other first, and
     * enableBtnDone(false) leaves both hidden.
     */
    public void enableBtnDone(boolean enable) {
        btnMenu.setVisibility(View.GONE);
        btnDone.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void enableBtnMenu(boolean enable) {
        btnDone.setVisibility(View.GONE);
        btnMenu.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Trimmed like getSubtitle, so whitespace around the displayed text is dropped.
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
     * Any call, even with an empty string, leaves the subtitle visible; no method here hides it.
     */
    public void setSubtitle(String txtSubtitle) {
        this.txtSubtitle.setText(txtSubtitle);
        this.txtSubtitle.setVisibility(View.VISIBLE);
    }

    public void setOnToolBarClickListener(OnToolBarClickListener listener) {
        this.onToolBarClickListener = listener;
    }

    public void setColorBtnDone(@ColorInt int color) {
        btnDone.setTextColor(color);
    }

    public void setIconBack(@DrawableRes int icon) {
        btnBack.setImageResource(icon);
    }

    /**
     * Padding is in pixels and applied equally to all four sides, replacing any padding set
     * earlier; the one-argument overload leaves padding unchanged.
     */
    public void setIconBack(@DrawableRes int icon, int padding) {
        btnBack.setImageResource(icon);
        btnBack.setPadding(padding, padding, padding, padding);
    }

    public interface OnToolBarClickListener {
        void onClickBack();
        void onClickDone();
        void onClickMenu();
    }
}
