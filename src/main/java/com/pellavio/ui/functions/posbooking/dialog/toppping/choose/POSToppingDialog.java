/*
 * Shows a POS menu dish in a dialog where the user picks a quantity, toppings and a note. When the
 * add-to-cart area is tapped, it returns the built OrderDish through IPOSToppingDialogResult.
 * setDishGroup must be called before the view data loads, because getOrderDish, updateTotalPrice
 * and the header all read dishGroup. The inner ViewPT binds the layout and embeds a
 * POSToppingDialogViewPT list, passing the dialog as both ITPItemView and IUpdateTotalPrice. As a
 * result, topping rows, the quantity counter and the note all write into one shared OrderDish, and
 * every change re-renders the total through updateTotalPrice.
 */
package com.pellavio.ui.functions.posbooking.dialog.toppping.choose;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.TextWatcher2;
import com.pellavio.ui.views.MinusPLusPOSView;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.UtilFuntions;

public class POSToppingDialog extends BaseDialog<POSToppingDialog.ViewPT> implements ITPItemView, IUpdateTotalPrice {
    /**
     * Receives the finished order in closeToppingView.
     */
    IPOSToppingDialogResult dialogResult;
    /**
     * Built lazily by getOrderDish or replaced through setOrderDish; the topping list and its
     * listeners mutate this same object in place.
     */
    private OrderDish orderDish;
    private DishGroup dishGroup;

    /**
     * Total price label, bound in ViewPT.initUI, so updateTotalPrice can only run after the view
     * has been built.
     */
    private TextView tvPrice;

    public POSToppingDialog(FragmentActivity context, IPOSToppingDialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
    }

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(activity);
    }

    @Override
    public OrderDish getOrderDish() {
        // On first use, builds an order line from dishGroup: a group with id "x" and name "Soup"
        // gives a Dish with that id and name and quantity 1, which matches the counter's starting
        // value of 1 in initData. dishGroup must already be set.
        if (orderDish == null) {
            orderDish = new OrderDish();
            Dish dish = new Dish();
            dish.setId(dishGroup.getId());
            dish.setName(dishGroup.getName());
            orderDish.setDish(dish);
            orderDish.setQuantity(1);
        }
        return orderDish;
    }

    @Override
    public void setOrderDish(OrderDish orderDish) {
        this.orderDish = orderDish;
    }

    @Override
    public DishGroup getDishGroup() {
        return dishGroup;
    }

    @Override
    public void updateTotalPrice() {
        // The total comes from ToppingFilter over the order and the menu group. The text is the
        // formatted number followed directly by the group's price unit, or by "VND" when the group
        // has no price.
        float total = ToppingFilter.calculateTotalPrice(getOrderDish(), dishGroup);
        SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
        builder2.appendNormal(DecimalUtils.decimalFormatDefault(total));
        Price price = dishGroup.getPrice();
        if (price != null) {
            String unit = price.getUnit();
            builder2.appendNormal(unit);
        } else {
            builder2.appendNormal("VND");
        }
        tvPrice.setText(builder2.build());
    }

    public void setDishGroup(DishGroup dishGroup) {
        this.dishGroup = dishGroup;
    }

    private void closeToppingView() {
        // Passes the orderDish field as it stands, without calling getOrderDish.
        dialogResult.onAddToppingResult(orderDish);
        dismiss();
    }

    /**
     * Builds the dialog body: dish header, price lines, quantity counter, note field and the
     * embedded topping list.
     */
    public class ViewPT extends BaseViewPresenter implements View.OnClickListener {
        private ImageView imgRes;
        private TextView txtDishName;
        private TextView txtCostQuantity;
        private LinearLayout bottomSheetLayout;
        private MinusPLusPOSView minusAddOrderDishView;
        private AppCompatEditText edtNote;
        private LinearLayout llAddToCart;
        private TextView tvDescription;
        private POSToppingDialogViewPT resultEvent;
        private View divider;

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.pos_topping_dialog_layout;
        }

        @Override
        protected void initUI(View view) {
            // llEdit is matched by id in onClick because it is not kept in a field.
            View llEdit = findViewById(R.id.llEdit);
            llEdit.setOnClickListener(this);
            bottomSheetLayout = (LinearLayout) findViewById(R.id.bottomSheetLayout);
            imgRes = (ImageView) findViewById(R.id.img_res);
            txtDishName = (TextView) findViewById(R.id.txt_dish_name);

            tvDescription = (TextView) findViewById(R.id.tv_description);
            txtCostQuantity = (TextView) findViewById(R.id.txt_cost_quantity);
            minusAddOrderDishView = (MinusPLusPOSView) findViewById(R.id.minus_add_order_dish_view);
            edtNote = (AppCompatEditText) findViewById(R.id.edtNote);
            divider = findViewById(R.id.divider);
            llAddToCart = (LinearLayout) findViewById(R.id.llAddToCart);
            tvPrice = (TextView) findViewById(R.id.tvPrice);
            // The dialog is passed both as the order source and as the total updater, so topping
            // changes land in this dialog's OrderDish and refresh tvPrice.
            resultEvent = new POSToppingDialogViewPT(getActivity(), POSToppingDialog.this, POSToppingDialog.this);
            // The topping list's view is appended inside the bottom sheet layout.
            View placeResultSearchView = resultEvent.createView(getContext(), null, bottomSheetLayout);
            bottomSheetLayout.addView(placeResultSearchView);
            llAddToCart.setOnClickListener(this);

            edtNote.addTextChangedListener(new TextWatcher2() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the note removes it from the order.
                    if (!TextUtils.isEmpty(s)) {
                        getOrderDish().setNote(s.toString());
                    } else {
                        getOrderDish().setNote(null);
                    }
                }
            });
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void destroy() {
            super.destroy();
            // Also tears down the embedded topping list presenter.
            resultEvent.destroy();
        }

        @Override
        public void initData() {
            String name = dishGroup.getName();
            String description = dishGroup.getDescription();
            txtDishName.setText(name);
            tvDescription.setText(description);

            SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
            Price discountPrice = dishGroup.getDiscountPrice();
            Price price = dishGroup.getPrice();
            // With a discount the line reads: the struck-through regular amount, an arrow, then
            // the discount amount. In both cases the regular price's unit follows.
            if (discountPrice != null) {
                builder2.appendStrikethrough(price.getAmountDisplay());
                String s = Character.toString('\u279E');
                builder2.appendNormal(" " + s + " ");
                builder2.appendNormal(discountPrice.getAmountDisplay());
            } else {
                builder2.appendNormal(price.getAmountDisplay());
            }
            builder2.append(price.getUnit());


            // The counter starts at 1 and stays within 1 to 1000; each count change sets the order
            // quantity and recomputes the total.
            minusAddOrderDishView.setCurrentCount(1);
            minusAddOrderDishView.setMaxItem(1000);
            minusAddOrderDishView.setMinItem(1);

            txtCostQuantity.setText(builder2.build());
            // First render of the total; this call to getOrderDish creates the order line if
            // nothing created it earlier.
            updateTotalPrice();
            minusAddOrderDishView.setMinusAddECouponListener(new MinusPLusPOSView.OnMinusAddECouponListener() {
                @Override
                public boolean onAdd(View view) {
                    return false;
                }

                @Override
                public boolean onMinus(View view) {
                    return false;
                }

                @Override
                public void onCountChange(int currentECoupon) {
                    getOrderDish().setQuantity(currentECoupon);
                    updateTotalPrice();
                }
            });
            // Builds the topping rows after the counter is set up; default toppings applied there
            // also call updateTotalPrice.
            resultEvent.initData();
            ImageLoader.getInstance().load(activity, imgRes, dishGroup.getPhoto(), 200);
        }

        @Override
        public void onClick(View view) {
            // llAddToCart is compared by reference because it is a field; the keyboard is hidden
            // before the dialog closes.
            if (view == llAddToCart) {
                UtilFuntions.hideKeyboard(getActivity(), llAddToCart);
                closeToppingView();
            } else if (view.getId() == R.id.llEdit) {
                edtNote.requestFocus();
            }
        }
    }

    /**
     * Implemented by the caller to receive the order line the dialog built.
     */
    public interface IPOSToppingDialogResult {
        void onAddToppingResult(OrderDish orderDish);
    }
}
