/*
 * Binds an ItemDishViewModel's OrderDish into a dish row: photo, name, description, price, order
 * count and a MinusAddView quantity stepper. initView looks up the views once per holder, and
 * renderData runs on every bind. Each bind replaces the stepper and row-click listeners, so
 * callbacks carry the dish just bound. Stepper presses go to OnClickMinusAddListener and row taps
 * to OnClickItemDishListener, each gated by the dish state and the two config flags.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MinusAddView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ItemDishViewHolder extends BaseRvViewHolder
        <ItemDishViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    /**
     * Only gates the row-tap callback; the stepper's visibility ignores it. The constructor
     * overwrites the default.
     */
    protected boolean showBtnMinusAddDish = true;

    protected ImageView imgRes;
    protected TextView txtDishName;
    protected TextView txtDishOption;
    protected HtmlTextView txtCostQuantity;
    protected TextView txtTotalCost;
    protected TextView txtNote;
    protected View llOrderCount;
    protected TextView txtOrderCount;
    protected MinusAddView minusAddView;
    /**
     * May be null; both stepper callbacks check it before calling.
     */
    protected OnClickMinusAddListener onClickMinusAddListener;
    protected OnClickItemDishListener onClickItemDishListener;
    /**
     * When true, it hides the stepper and blocks the row-tap callback.
     */
    protected boolean configCityOrPlaceClose;

    /**
     * Reports the dish and the number given by the stepper for a decrease or an increase.
     */
    public interface OnClickMinusAddListener {
        void onMinusDish(View view, OrderDish dish, int quantity);

        void onAddDish(View view, OrderDish dish, int quantity);
    }

    /**
     * Reports a row tap with the stepper's add view, the dish and its current quantity.
     */
    public interface OnClickItemDishListener {
        void onClickItemDish(View view, OrderDish dish, int quantity);
    }

    public ItemDishViewHolder(ViewGroup parentView,
                              BaseRvViewHolderFactory factory,
                              boolean showBtnMinusAddDish,
                              boolean configCityOrPlaceClose,
                              OnClickMinusAddListener onClickMinusAddListener,
                              OnClickItemDishListener onClickItemDishListener) {
        super(parentView, R.layout.dn_item_order_dish_presenter,
                factory);
        this.showBtnMinusAddDish = showBtnMinusAddDish;
        this.configCityOrPlaceClose = configCityOrPlaceClose;
        this.onClickMinusAddListener = onClickMinusAddListener;
        this.onClickItemDishListener = onClickItemDishListener;
    }

    @Override
    protected void initView() {
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtDishName = (TextView) findViewById(R.id.txt_dish_name);
        txtDishOption = (TextView) findViewById(R.id.txt_dish_option);
        txtCostQuantity = (HtmlTextView) findViewById(R.id.txt_cost_quantity);
        txtTotalCost = (TextView) findViewById(R.id.txt_total_price);
        txtNote = (TextView) findViewById(R.id.txt_note);
        llOrderCount = findViewById(R.id.ll_order_count);
        txtOrderCount = (TextView) findViewById(R.id.txt_order_count);
        // The stepper wraps views inside itemView; createView must run before renderData calls its
        // setters.
        minusAddView = new MinusAddView(getActivity(), itemView);
        minusAddView.createView();
    }

    @Override
    protected void renderData(@NonNull ItemDishViewModel item, int position) {
        OrderDish dish = item.getData();
        // A dish without a photo passes a null URL to the loader; otherwise the URL is chosen for
        // a size of 80.
        String preSignedOutUrl = dish.getPhoto() != null ? dish.getPhoto().getBestResourceURLForSize(80) : null;
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, preSignedOutUrl);
        txtDishName.setText(dish.getName());
        // A null or empty description hides the note row.
        txtNote.setVisibility(!TextUtils.isEmpty(dish.getDescription()) ? View.VISIBLE : View.GONE);
        txtNote.setText(dish.getDescription());
        showCostOfDish(txtCostQuantity,
                dish.getCost(), dish.getDiscountPrice());
        llOrderCount.setVisibility(View.VISIBLE);
        txtOrderCount.setText(dish.getStrOrderCount());
        // The stepper shows only for dishes without options while the place is open; dishes with
        // options rely on the row tap instead.
        minusAddView.setVisibility(!dish.hasOptions() && !configCityOrPlaceClose);
        // Same as !dish.hasOptions(): automatic count changes are enabled only for dishes without
        // options.
        minusAddView.setAutoMinusAddQuantity(dish.hasOptions() ? false : true);
        minusAddView.setCurrentCount(dish.getQuantity());
        minusAddView.setOutOfStock(dish.isOutOfStock());
        // A new anonymous listener is set on each bind, so a recycled holder never reports the
        // dish it showed before.
        minusAddView.setOnMinusAddListener(new MinusAddView.OnMinusAddListener() {
            @Override
            public void onMinusDish(View view, int number) {
                if (onClickMinusAddListener != null)
                    onClickMinusAddListener.onMinusDish(view, dish, number);
            }

            @Override
            public void onAddDish(View view, int number) {
                if (onClickMinusAddListener != null)
                    onClickMinusAddListener.onAddDish(view, dish, number);
            }
        });
        // The add view is passed as the view argument. Taps are dropped for out-of-stock dishes,
        // when showBtnMinusAddDish is false, or when configCityOrPlaceClose is set.
        itemView.setOnClickListener(view -> {
            if (onClickItemDishListener != null && !dish.isOutOfStock() && showBtnMinusAddDish && !configCityOrPlaceClose)
                onClickItemDishListener.onClickItemDish(minusAddView.getAddView(), dish, dish.getQuantity());
        });
    }

    /**
     * Three cases: cost and discount both present show both; cost alone goes through the
     * zero-check helper with 0; no cost clears the text, even if a discount exists.
     */
    private void showCostOfDish(HtmlTextView txtCost, Cost cost, Cost discountPrice) {
        if (cost != null && discountPrice != null)
            UIUtil.showCostAndDiscountPrice(txtCost,
                    cost.getCost(),
                    discountPrice.getCost(),
                    cost.getUnit());
        else if (cost != null) {
            UIUtil.showCostQuantityCheckZero(txtCost,
                    cost.getCost(),
                    cost.getUnit(),
                    0);
        } else
            txtCost.setText("");
    }
}
