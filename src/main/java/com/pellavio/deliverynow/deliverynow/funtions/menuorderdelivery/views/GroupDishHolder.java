/*
 * Binds an OrderDish into a menu row with photo, name, description, order count, price and a
 * minus/add quantity control. The factory sets the show-control flag, the listener and the close
 * flag before renderData runs. Taps on the control change the dish's quantity only for dishes
 * without options, then go to the listener. A tap on the whole row goes to the listener's
 * onItemClick, but only when the dish is in stock and the control is shown.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.views.ListDishView;
import com.pellavio.deliverynow.deliverynow.views.MinusAddOrderDishView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class GroupDishHolder extends BaseItemViewHolder<OrderDish> {
    public ImageView imgRes;
    public TextView txtDishName;
    public TextView txtDishOption;
    public MinusAddOrderDishView minusAddOrderDishView;
    public HtmlTextView txtCostQuantity;
    public TextView txtTotalCost;
    public TextView txtNote;
    public View llOrderCount;
    public TextView txtOrderCount;
    public TextView txtLikeCount;
    public ImageView imgLike;
    public View llLikeCount;
    public View divider;
    private Activity activity;
    private boolean isLiked = false;
    private boolean showBtnMinusAddDish;
    private ListDishView.OnMinusAddDishListener onMinusAddDishListener;
    private boolean configCityOrPlaceClose;

    public GroupDishHolder(ViewGroup parentView, @LayoutRes int resId, Activity activity, boolean showBtnMinusAddDish,
                           ListDishView.OnMinusAddDishListener onMinusAddDishListener) {
        super(parentView, resId);
        this.activity = activity;
        this.showBtnMinusAddDish = showBtnMinusAddDish;
        this.onMinusAddDishListener = onMinusAddDishListener;
    }

    @Override
    protected void initView() {
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtDishName = (TextView) findViewById(R.id.txt_dish_name);
        txtDishOption = (TextView) findViewById(R.id.txt_dish_option);
        minusAddOrderDishView = (MinusAddOrderDishView) findViewById(R.id.minus_add_order_dish_view);
        txtCostQuantity = (HtmlTextView) findViewById(R.id.txt_cost_quantity);
        txtTotalCost = (TextView) findViewById(R.id.txt_total_price);
        txtNote = (TextView) findViewById(R.id.txt_note);
        llOrderCount = (View) findViewById(R.id.ll_order_count);
        llLikeCount = (View) findViewById(R.id.ll_like_count);
        txtOrderCount = (TextView) findViewById(R.id.txt_order_count);
        txtLikeCount = (TextView) findViewById(R.id.txt_like_count);
        imgLike = (ImageView) findViewById(R.id.img_like);
        divider = (View) findViewById(R.id.divider);
    }

    @Override
    protected void renderData(@NonNull OrderDish data, int position) {
        // Visibility is reset on every bind because recycled holders keep whatever state the last
        // dish left on them.
        divider.setVisibility(View.VISIBLE);
        // Asks for the photo URL best suited to size 80; a dish with no photo passes a null URL to
        // the loader.
        String photoUrl = data.getPhoto() != null ? data.getPhoto().getBestResourceURLForSize(80) : null;
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, photoUrl);
        txtDishName.setText(data.getName());
        // The note row is hidden when the description is null or empty, and shown otherwise.
        txtNote.setVisibility(TextUtils.isEmpty(data.getDescription()) ? View.GONE : View.VISIBLE);
        txtNote.setText(data.getDescription());
        llOrderCount.setVisibility(View.VISIBLE);
        txtOrderCount.setText(data.getStrOrderCount());
        // The like row stays hidden, yet the icon and count below are still filled in.
        llLikeCount.setVisibility(View.GONE);
        // Any like count above zero shows the liked icon; zero shows the unliked one.
        int likeRes = data.getLikeTotalCount() > 0 ? R.drawable.dn_ic_liked : R.drawable.dn_ic_unlike;
        imgLike.setImageResource(likeRes);
        txtLikeCount.setText(String.valueOf(data.getLikeTotalCount()));
        showCostOfDish(txtCostQuantity, data.getCost(), data.getDiscountPrice());
        minusAddOrderDishView.setOutOfStock(data.isOutOfStock());
        minusAddOrderDishView.setVisibility(showBtnMinusAddDish ? View.VISIBLE : View.GONE);
        minusAddOrderDishView.setCurrentCount(data.getQuantity());
        // Automatic quantity changes are allowed only for dishes without options and when the
        // close flag is off; otherwise the control leaves the quantity to the listener.
        minusAddOrderDishView.setAutoMinusAddQuantity(!data.hasOptions() && !configCityOrPlaceClose);
        // A new listener is set on every bind so the callbacks always act on the dish currently
        // shown, not on one from an earlier bind.
        minusAddOrderDishView.setMinusAddDishListener(new MinusAddOrderDishView.OnMinusAddOrderDishListener() {
            @Override
            public void onMinusDish(View view, int quantity) {
                // The model's quantity is only updated here for dishes without options; for dishes
                // with options the listener alone decides.
                if (!data.hasOptions())
                    data.setQuantity(quantity);
                if (onMinusAddDishListener != null)
                    onMinusAddDishListener.onMinusDish(view, data);
            }

            @Override
            public void onAddDish(View view, int quantity) {
                if (!data.hasOptions())
                    data.setQuantity(quantity);

                if (onMinusAddDishListener != null)
                    onMinusAddDishListener.onAddDish(view, data);
            }
        });
        // The row tap passes along the control's add button view, so the listener sees the same
        // view an add tap would give it.
        itemView.setOnClickListener(view -> {
            if (onMinusAddDishListener != null && !data.isOutOfStock() && showBtnMinusAddDish) {
                onMinusAddDishListener.onItemClick(minusAddOrderDishView.getViewBtnAdd(), data);
            }
        });
    }

    public void setConfigCityOrPlaceClose(boolean configCityOrPlaceClose) {
        this.configCityOrPlaceClose = configCityOrPlaceClose;
    }

    /**
     * Shows the original price and the discounted price when both costs exist, the plain cost
     * (with its zero check) when only the cost exists, and clears the text when there is no cost.
     */
    protected void showCostOfDish(HtmlTextView txtTotalCost, Cost cost, Cost discountPrice) {
        if (cost != null && discountPrice != null)
            UIUtil.showCostAndDiscountPrice(txtTotalCost, cost.getCost(), discountPrice.getCost(), cost.getUnit());
        else if (cost != null)
            UIUtil.showCostQuantityCheckZero(txtTotalCost, cost.getCost(), cost.getUnit(), 0);
        else
            txtTotalCost.setText("");
    }
}
