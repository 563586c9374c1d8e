package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseView;

/**
 * A deal screen toolbar with back and search buttons plus a two-button tab control. Back and
 * search taps are forwarded to the OnClickBtnDealListener from onClick, while the tab control's
 * left and right buttons are mapped to current deals and next deals by a wrapper built in
 * setOnClickBtnDealListener. setupView must have found the tab control before the listener is set,
 * or the tab callbacks are not wired.
 */
public class ToolBarDealView extends BaseView implements View.OnClickListener {

    private View btnBack, btnSearch;
    private BtnToolBarView btnToolBarView;

    private OnClickBtnDealListener onClickBtnDealListener;

    public ToolBarDealView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ToolBarDealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolBarDealView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_tool_bar_deal;
    }

    @Override
    public void setupView() {
        btnBack = (View) findViewId(R.id.btn_back);
        btnSearch = (View) findViewId(R.id.btn_search);
        btnToolBarView = (BtnToolBarView) findViewId(R.id.btn_tool_bar_deal_view);

        // The tab control's left side is labelled current deals and the right side next deals,
        // matching the callbacks chosen in setOnClickBtnDealListener.
        btnToolBarView.setLeftText(R.string.dn_txt_current_deals);
        btnToolBarView.setRightText(R.string.dn_txt_next_deals);

        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    /**
     * Each button is checked separately and a missing listener simply drops the tap.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (onClickBtnDealListener != null) {
                onClickBtnDealListener.onClickBack();
            }
        }

        if (id == R.id.btn_search) {
            if (onClickBtnDealListener != null) {
                onClickBtnDealListener.onClickSearch();
            }
        }
    }

    /**
     * Stores the listener for back and search and wraps it so left and right tab taps call
     * onClickCurrentDealButton and onClickNextDealButton; nothing is wired to the tab control when
     * it was not found.
     */
    public void setOnClickBtnDealListener(final OnClickBtnDealListener listener) {
        onClickBtnDealListener = listener;

        if (btnToolBarView != null){
            BtnToolBarView.OnClickBtnListener onClickBtnListener = new BtnToolBarView.OnClickBtnListener() {
                @Override
                public void onClickLeftButton() {
                    if (listener != null) {
                        listener.onClickCurrentDealButton();
                    }
                }

                @Override
                public void onClickRightButton() {
                    if (listener != null) {
                        listener.onClickNextDealButton();
                    }
                }
            };
            btnToolBarView.setOnClickBtnListener(onClickBtnListener);
        }
    }

    /**
     * Both perform methods trigger the tab control's own click handling, reaching the listener the
     * same way a user tap does, and do nothing when the control is absent.
     */
    public void performClickBtnLeft(){
        if (btnToolBarView != null){
            btnToolBarView.performClickBtnLeft();
        }
    }

    public void performClickBtnRight(){
        if (btnToolBarView != null){
            btnToolBarView.performClickBtnRight();
        }
    }

    public interface OnClickBtnDealListener {
        void onClickBack();

        void onClickCurrentDealButton();

        void onClickNextDealButton();

        void onClickSearch();
    }
}
