/*
 * Shows a list of promotions inside a parent that scrolls, and copies a promotion's discount code
 * to the clipboard when its row is tapped. setupView builds the RecyclerView and an adapter over
 * the shared data list, and setPromotions refills that list and redraws it. Each row's title is
 * HTML loaded into a web view. A custom touch listener detects short taps on that web view and
 * copies the code, while taps elsewhere in the row go through an ordinary click listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapterOld;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.deliverynow.deliverynow.views.NoScrollLinearLayoutManager;
import com.pellavio.deliverynow.deliverynow.views.PromotionHolder;

import java.util.ArrayList;

@Deprecated
public class ListPromotionView extends BaseView {

    /**
     * This same list object is handed to the adapter in setupView and is only ever cleared and
     * refilled, never reassigned.
     */
    protected ArrayList<Promotion> data = new ArrayList<>();
    protected RecyclerView recyclerView;
    private AdapterOldPromotion adapter;

    public ListPromotionView(Context context) {
        super(context);
        initView(context);
    }

    public ListPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListPromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_list_promotion;
    }

    @Override
    public void setupView() {

        // Runs after the layout from getLayoutResource is in place, since findViewById needs the
        // inflated recycler view.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_promotion);
        adapter = new AdapterOldPromotion(mContext, data);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, this list does not scroll on its own and moves with the
        // parent scroll container instead.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Depends on setupView having already created the adapter. A null argument leaves the list
     * empty instead of failing.
     */
    public void setPromotions(ArrayList<Promotion> promotions) {
        data.clear();
        if (promotions != null) {
            data.addAll(promotions);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Protected so a subclass can supply a different layout manager. setupView calls it once.
     */
    protected LinearLayoutManager getLayoutManager() {
        return new NoScrollLinearLayoutManager(getContext());
    }

    static class AdapterOldPromotion extends BaseAdapterOld<Promotion> {

        private Context context;

        public AdapterOldPromotion(Context context, ArrayList<Promotion> data) {
            super(data);
            this.context = context;
        }


        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dn_item_promotion,
                    parent, false);
            return new PromotionHolder(view);
        }

        @Override
        protected void onBindNormalViewHolder(BaseViewHolder baseViewHolder, final  int position) {
            Promotion promotion = mData.get(position);
            PromotionHolder viewHolder = (PromotionHolder) baseViewHolder;

            // Hides the divider on the first row only, so dividers appear only between promotions.
            viewHolder.divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);

            // The title is HTML, so it is rendered in a web view. The background is then made
            // transparent so the row's own background shows behind it.
            viewHolder.txtTitle.loadDataWithBaseURL(null, promotion.getTitle(), "text/html; charset=UTF-8", null, null);
            viewHolder.txtTitle.setBackgroundColor(Color.TRANSPARENT);
            // A web view takes its own touches, so the row click listener below would not fire for
            // taps on the title. This listener copies the code for those taps.
            viewHolder.txtTitle.setOnTouchListener(new OnClickWebViewListener() {
                @Override
                void onClickWebView() {
                    // Reads the promotion at the position captured when this row was bound.
                    DNUtilFuntions.copyDiscountCodeToClipboard(context, mData.get(position).getCode());
                }
            });

            baseViewHolder.itemView.setOnClickListener(view -> DNUtilFuntions.copyDiscountCodeToClipboard(context, mData.get(position).getCode()));
        }
    }

    /**
     * Tells a tap apart from a press or drag by timing. ACTION_DOWN records the event time, and
     * ACTION_UP fires onClickWebView only when at most 100 ms have passed. For example, a down at
     * 5000 and an up at 5080 is a click, but an up at 5150 is not. onTouch returns false, so the
     * web view still handles every touch itself.
     */
    private static abstract class OnClickWebViewListener implements View.OnTouchListener {
        private static final long MAX_TOUCH_DURATION = 100;

        private long actionDownTime = 0;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDownTime = motionEvent.getEventTime();
                    break;
                case MotionEvent.ACTION_UP:
                    //COPY CODE KHI CLICK
                    if (motionEvent.getEventTime() - actionDownTime <= MAX_TOUCH_DURATION)
                        onClickWebView();
                    break;
                default:
                    break;
            }
            return false;
        }

        abstract void onClickWebView();
    }
}
