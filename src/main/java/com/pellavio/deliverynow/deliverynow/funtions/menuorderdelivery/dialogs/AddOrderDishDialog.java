/*
 * Dialog that shows one dish with its photo, name, description, price, monthly order count, a note
 * field and a quantity stepper, then hands the edited OrderDish to a listener when add to cart is
 * pressed. The outer dialog keeps the dish, the listener and an optional clicked view, and builds
 * the inner presenter in createViewPresenter. The presenter edits the same OrderDish object in
 * place as the stepper changes quantity, recomputing the total price each time. Add to cart hides
 * the keyboard, then after 300 ms stores the trimmed note, notifies the listener and dismisses.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.listeners.OnClickAddToCartListener;
import com.pellavio.deliverynow.deliverynow.views.MinusAddOrderDishView;
import com.pellavio.utils.FUtils;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AddOrderDishDialog extends BaseDialog<AddOrderDishDialog.AddOrderDishPresenter> {

    /**
     * Inner, not static, so it reads the dialog's onClickAddToCartListener and viewClicked when
     * the button is pressed; setters called after the dialog is built still take effect.
     */
    class AddOrderDishPresenter extends BaseViewPresenter implements MinusAddOrderDishView.OnMinusAddOrderDishListener, View.OnClickListener {
        private ImageView imgDish;
        private TextView txtDishName;
        private TextView txtDescriptionDish;
        private MinusAddOrderDishView minusAddOrderDishView;
        private HtmlTextView txtPrice;
        private TextView txtTotalOrderInMonth;
        private EditText edtNoteOrder;
        private OrderDish orderDish;
        private TextView txtTotalPrice;
        private View btnAddToCart;
        private int screenWidth;
        private Handler handler;

        /**
         * Keeps the caller's OrderDish reference, so quantity changes made by the stepper stay on
         * that object even if the dialog is closed without adding.
         */
        public AddOrderDishPresenter(@NonNull FragmentActivity activity, OrderDish dish) {
            super(activity);
            orderDish = dish;
            screenWidth = FUtils.getScreenWidth();
            handler = new Handler();
        }

        @Override
        protected int layoutId() {
            return R.layout.dn_dialog_add_order_dish;
        }

        @Override
        protected void initUI(View view) {
            imgDish = (ImageView) findViewById(view, R.id.img_dish);
            txtDishName = (TextView) findViewById(view, R.id.txt_dish_name);
            txtDescriptionDish = (TextView) findViewById(view, R.id.txt_description_dish);
            minusAddOrderDishView = (MinusAddOrderDishView) findViewById(view, R.id.minus_add_order_dish_view);
            txtPrice = (HtmlTextView) findViewById(view, R.id.txt_price);
            txtTotalOrderInMonth = (TextView) findViewById(view, R.id.txt_total_order_in_month);
            edtNoteOrder = (EditText) findViewById(view, R.id.edt_note_order);
            txtTotalPrice = (TextView) findViewById(view, R.id.txt_total_price);
            btnAddToCart = findViewById(view, R.id.btn_add_to_cart);
            if (orderDish != null) {
                // Image height is 70% of screen width, e.g. 756 px on a 1080 px wide screen.
                imgDish.getLayoutParams().height = (int) (screenWidth * 0.7);
                String url = orderDish.getPhoto().getBestResourceURLForSize(screenWidth);
                ImageLoader.getInstance().load(getContext(), imgDish, url);
                txtDishName.setText(orderDish.getName());
                txtDescriptionDish.setText(orderDish.getDescription());
                txtDescriptionDish.setVisibility(!TextUtils.isEmpty(orderDish.getDescription()) ? View.VISIBLE : View.GONE);
                String strTotalOrderOnMonth = UIUtil.convertThousandToK(orderDish.getMonthOrders());
                txtTotalOrderInMonth.setText(strTotalOrderOnMonth);
                edtNoteOrder.setText(orderDish.getNote());
                int quantity = orderDish.getQuantity();
                // A zero quantity is raised to 1 and written back, so the stepper, whose minimum
                // is 1, and the total price start from the same value.
                if (quantity == 0) {
                    quantity = 1;
                    orderDish.setQuantity(quantity);
                }
                // The total price is shown before the stepper is set up, using the quantity fixed
                // just above.
                updateTotalPrice(orderDish);
                minusAddOrderDishView.setCurrentCount(quantity);
                minusAddOrderDishView.setMin(1);
                minusAddOrderDishView.setMinusAddDishListener(this);
                showCostOfDish(txtPrice, orderDish.getCost(), orderDish.getDiscountPrice());
            }
            btnAddToCart.setOnClickListener(this);
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {

        }

        @Override
        public void onClick(final View view) {
            if (view.getId() == R.id.btn_add_to_cart) {
                DeviceUtil.getInstance(getContext()).hideKeyboard(edtNoteOrder);
                // The add runs 300 ms later on the handler; destroy removes pending callbacks, so
                // a presenter destroyed within that time never notifies the listener.
                handler.postDelayed(() -> {
                    orderDish.setNote(edtNoteOrder.getText().toString().trim());
                    if (onClickAddToCartListener != null) {
                        // A view given through setViewClicked is passed to the listener; otherwise
                        // the pressed button is used and stored for later clicks.
                        viewClicked = viewClicked != null ? viewClicked : view;
                        onClickAddToCartListener.onClickAddToCart(viewClicked, orderDish);
                    }
                    dismiss();
                }, 300);
            }
        }

        @Override
        public void destroy() {
            super.destroy();
            if (handler != null) {
                // A null token removes every pending callback and message posted to this handler.
                handler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * The stepper reports the new absolute quantity, which replaces the dish's quantity before
         * the total is recomputed.
         */
        @Override
        public void onMinusDish(View dishView, int quantity) {
            orderDish.setQuantity(quantity);
            updateTotalPrice(orderDish);
        }

        @Override
        public void onAddDish(View dishView, int quantity) {
            orderDish.setQuantity(quantity);
            updateTotalPrice(orderDish);
        }

        /**
         * The total comes from getTotalPriceWithOptions, and the currency unit from the discounted
         * cost.
         */
        private void updateTotalPrice(DishDelivery dish) {
            UIUtil.showTotalPriceOfDish(getActivity(), txtTotalPrice, dish.getTotalPriceWithOptions(), dish.getCostWithDiscountPrice().getUnit());
        }

        /**
         * Three cases: with both cost and discount, both prices are shown; with only cost, the
         * plain price is shown; with no cost, the text is cleared, even when a discount exists.
         */
        private void showCostOfDish(HtmlTextView txtCostOfDish, Cost cost, Cost costDiscount) {
            if (cost != null && costDiscount != null) {
                UIUtil.showCostAndDiscountPrice(txtCostOfDish, cost.getCost(), costDiscount.getCost(), cost.getUnit());
            } else if (cost != null) {
                UIUtil.showCostQuantityCheckZero(txtCostOfDish, cost.getCost(), cost.getUnit(), 0);
            } else {
                txtCostOfDish.setText("");
            }
        }
    }

    private OnClickAddToCartListener onClickAddToCartListener;
    private OrderDish dish;
    /**
     * When set, this view is handed to the listener instead of the add-to-cart button.
     */
    private View viewClicked;

    public AddOrderDishDialog(FragmentActivity context, OrderDish dish) {
        super(context);
        this.dish = dish;
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    @NonNull
    public AddOrderDishPresenter createViewPresenter() {
        // Passes the dish given to the constructor, so the presenter and the caller share one
        // OrderDish object.
        return new AddOrderDishPresenter(getActivity(), dish);
    }

    @Override
    protected int getWidth() {
        // The dialog is 80% of screen width, e.g. 864 px on a 1080 px wide screen.
        return (int) (FUtils.getScreenWidth() * 0.8);
    }

    public void setOnClickAddToCartListener(OnClickAddToCartListener listener) {
        onClickAddToCartListener = listener;
    }

    public void setViewClicked(View view) {
        viewClicked = view;
    }
}
