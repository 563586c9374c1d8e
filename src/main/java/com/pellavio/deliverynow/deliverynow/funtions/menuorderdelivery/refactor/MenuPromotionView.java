/*
 * Fills a vertical container with one inflated item per promotion or campaign, rendering each
 * title as HTML inside a WebView. showListPromotion clears the container first and makes each item
 * copy that promotion's code to the clipboard. showListCampaign only appends and sets no click
 * handler, so calling it after showListPromotion places the campaigns below the promotions. A
 * divider appears on every item except the first in the container.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class MenuPromotionView extends BaseViewPresenter {
    private LinearLayout llListPromotion;
    public MenuPromotionView(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_menu_promotion_view;
    }

    @Override
    protected void initUI(View view) {
        llListPromotion=(LinearLayout)findViewById(R.id.list_promotion);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }
    public void showListPromotion(ArrayList<Promotion> listPromotion) {
        llListPromotion.removeAllViews();
        if(!ValidUtil.isListEmpty(listPromotion)){
            for(int i = 0; i< listPromotion.size(); i++){
                final Promotion promotion= listPromotion.get(i);
                // Inflated against the root view for layout parameters but not attached to it; the
                // item is added to llListPromotion explicitly at the end of the loop.
                View itemView= LayoutInflater.from(getContext()).inflate(R.layout.dn_item_promotion,(ViewGroup) getViewRoot(),false);
                View divider= itemView.findViewById(R.id.divider);
                WebView txtTitle= (WebView) itemView.findViewById(R.id.txt_title);
                // The divider shows only when the container already has children, so the first
                // item has none; this check uses the live child count, so it also covers items
                // that were already present.
                divider.setVisibility(llListPromotion.getChildCount()>0?View.VISIBLE:View.GONE);
                // The title string is loaded as HTML data with no base URL and no history URL.
                txtTitle.loadDataWithBaseURL(null, promotion.getTitle(), "text/html; charset=UTF-8", null, null);
                // A background colour of 0 is fully transparent, so the item's own background
                // shows through the WebView.
                txtTitle.setBackgroundColor(0);
                itemView.findViewById(R.id.item_view).
                        setOnClickListener(v->copyCode(promotion.getCode()));
                llListPromotion.addView(itemView);
            }
        }
    }
    public void showListCampaign(ArrayList<Campaign> listPromotion) {
        if(!ValidUtil.isListEmpty(listPromotion)){
            for(int i = 0; i<listPromotion.size(); i++){
                Campaign promotion= listPromotion.get(i);
                View itemView= LayoutInflater.from(getContext()).inflate(R.layout.dn_item_promotion,(ViewGroup) getViewRoot(),false);
                View divider= itemView.findViewById(R.id.divider);
                WebView txtTitle= (WebView) itemView.findViewById(R.id.txt_title);
                // Because this method does not clear the container, its first campaign gets a
                // divider when promotions are already listed.
                divider.setVisibility(llListPromotion.getChildCount()>0?View.VISIBLE:View.GONE);
                txtTitle.loadDataWithBaseURL(null, promotion.getFormattedTitle(), "text/html; charset=UTF-8", null, null);
                txtTitle.setBackgroundColor(0);
                llListPromotion.addView(itemView);
            }
        }
    }
    private void copyCode(String strCode) {
        DNUtilFuntions.copyDiscountCodeToClipboard(getActivity(), strCode);
    }
    private  static abstract class  OnClickWebViewListener implements View.OnTouchListener {
        private static final long MAX_TOUCH_DURATION = 100L;
        private long actionDownTime = 0;
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    actionDownTime = event.getEventTime();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (event.getEventTime() - actionDownTime <= MAX_TOUCH_DURATION){
                        onClickWebView();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            return false;
        }
        abstract void onClickWebView();
    }

}
