/*
 * Shows a full-screen cart editor for an eat-in or take-away order as a list of dish-group and
 * ordered-dish pairs, where each row's quantity and note can be changed in place. setOrder and
 * setPairsDishOrderDishes must be called before the view is built, because the header callbacks
 * read the order without a null check and initData reads the pairs. The inner MainView builds the
 * header, sub-header, list and footer, and receives row events from its view holders. It edits the
 * OrderDish objects directly and refreshes the whole list after each change. Submit, reset and
 * dismissal convert the pairs with OrderFilter.getOrderdishes and pass them back through the
 * callback interface.
 */
package com.pellavio.ui.functions.posbooking.menu.eatintakeaway;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.menu.OrderFilter;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.views.MinusPLusPOSView;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class CBPOSEditEatinTakeAwayShoppingCardDialog extends BaseDialog<CBPOSEditEatinTakeAwayShoppingCardDialog.MainView> {
    /**
     * Package-private and set from outside. initData, the dismiss listener and the reset handler
     * each read it. When ValidUtil.isListEmpty reports it empty, no rows are added and the reset
     * step is skipped.
     */
    List<POSPair<DishGroup, OrderDish>> pairsDishOrderDishes;
    /**
     * Read in initUI for the restaurant name, order type and group count, and again after each
     * quantity change to recompute the item total.
     */
    private Order order;
    /**
     * Receives the rebuilt OrderDishes on dismiss and on submit. On submit it is also told to
     * finish the order.
     */
    private IEatinTakeAwayGeneralOrderdish iposEditToppingDialogResult;

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setPairsDishOrderDishes(List<POSPair<DishGroup, OrderDish>> pairsDishOrderDishes) {
        this.pairsDishOrderDishes = pairsDishOrderDishes;
    }

    public CBPOSEditEatinTakeAwayShoppingCardDialog(FragmentActivity context, IEatinTakeAwayGeneralOrderdish iposEditToppingDialogResult) {
        super(context);
        this.iposEditToppingDialogResult = iposEditToppingDialogResult;
    }

    @NonNull
    @Override
    public MainView createViewPresenter() {
        return new MainView(getActivity());
    }

    @Override
    protected int getWidth() {
        // The dialog is as wide as the whole screen, taken from DeviceUtils' cached screen size.
        return DeviceUtils.getInstance().getScreenSize().screenWidth;
    }

    /**
     * Row actions that each view holder forwards to MainView, always with the pair bound to that
     * row, so quantity and note edits reach the right OrderDish.
     */
    public interface Event extends BaseViewListener {
        void addQTY(POSPair<DishGroup, OrderDish> data);

        void minusQTY(POSPair<DishGroup, OrderDish> data);


        void showNoteInput(POSPair<DishGroup, OrderDish> data);
    }

    /**
     * Acts as presenter, row event sink and click handler for the back, reset and submit views.
     * totalItemCount is kept in step with the order after every quantity change.
     */
    class MainView extends BaseHFLVRefreshPresenter implements Event, View.OnClickListener {
        private LinearLayout llAddToCart;
        private TextView txtDone;
        private TextView tvSubmitTitle;
        private RoundedVerified avatar;
        private TextView tvUserName;
        private TextView tvItemCount;
        private TextView tvSubTitle;
        private TextView navTitle;
        private LinearLayout llBack;
        /**
         * Cached result of OrderFilter.getTotalItemCount(order). It is refreshed by
         * updateTotalItemCount and drives the guard in minusQTY.
         */
        private int totalItemCount;

        MainView(FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        protected BaseRvViewHolderFactory createHolderFactory() {
            // The factory receives this presenter as its Event, which is how rows call addQTY,
            // minusQTY and showNoteInput here.
            return new POSEditOrderdishFactory(getActivity(), this);
        }

        @Override
        protected int getDefaultNumberColumn() {
            // One column, so each ordered dish takes a full-width row.
            return 1;
        }

        @Override
        protected void handleSuccessDataReceived(CloudResponse data) {

        }

        @Override
        public boolean getEnabledRefresh() {
            // Pull-to-refresh is turned off. The list comes only from the pairs given to the
            // dialog, not from a load.
            return false;
        }

        @Override
        public void initUI(View v) {
            super.initUI(v);
            // The header takes the restaurant name as title, skipped when the order has no
            // restaurant, and the order type as subtitle.
            addHeaderView(R.layout.pos_preview_cart_header_view, view -> {
                llBack = view.findViewById(com.pellavio.base.R.id.llBack);
                navTitle = view.findViewById(R.id.nav_title);
                tvSubTitle = view.findViewById(R.id.tv_sub_title);
                txtDone = view.findViewById(R.id.txtDone);
                // The done view is relabelled as reset, and onClick treats a tap on it as a reset
                // request.
                txtDone.setText(R.string.txt_reset);
                Restaurant restaurant = order.getRestaurant();
                if (restaurant != null) {
                    String name = restaurant.getName();
                    navTitle.setText(name);
                }
                tvSubTitle.setText(order.getStrType());
                llBack.setOnClickListener(this);
                txtDone.setOnClickListener(this);
            });
            addSubHeaderView(R.layout.pos_order_shopping_cart_header, view -> {
                avatar = view.findViewById(R.id.imgProfile);
                tvUserName = view.findViewById(R.id.tvUserName);
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null) {
                    ImageLoader.getInstance().load(activity, avatar.getRoundImage(), loginUser.getPhoto(), 200);
                    tvUserName.setText(loginUser.getDisplayName());
                }
                tvItemCount = view.findViewById(R.id.tvItemCount);
                // Must run after tvItemCount is found, because updateTotalItemCount writes
                // straight into that view.
                updateTotalItemCount();
            });
            addFooterView(R.layout.preview_cart_footer, view -> {
                llAddToCart = view.findViewById(R.id.llAddToCart);
                tvSubmitTitle = findViewById(R.id.tvSubmitTitle);
                int size = order.getGroupOrderDishes().size();
                String goimon = UtilFuntions.getString(R.string.GOI_MON);
                String goThemMon = UtilFuntions.getString(R.string.GOI_THEM_MON);
                // For example, an order with zero existing group orders shows the GOI_MON label,
                // and one with two shows GOI_THEM_MON.
                tvSubmitTitle.setText(size <= 0 ? goimon : goThemMon);
                llAddToCart.setOnClickListener(this);
            });
            // Runs for every way the dialog closes (back, reset or submit), so the caller always
            // gets the current pairs converted to OrderDishes.
            setOnDismissListener(dialog -> {
                OrderDishes orderdishes = OrderFilter.getOrderdishes(pairsDishOrderDishes);
                iposEditToppingDialogResult.onEditToppingResult(orderdishes);
            });
        }

        private void updateTotalItemCount() {
            totalItemCount = OrderFilter.getTotalItemCount(order);
            // For example, a total of 3 gives "3 " followed by the plural text_item form for 3 in
            // lower case.
            String text = FUtils.getQuantityString(R.plurals.text_item, totalItemCount).toLowerCase();
            tvItemCount.setText(totalItemCount + " " + text);
        }

        @Override
        public void initData() {
            super.initData();
            if (!ValidUtil.isListEmpty(pairsDishOrderDishes)) {
                // Each pair is wrapped in its own model and appended with addData. The list is
                // redrawn once after all rows are added, not per row.
                TransformUtil.transformList(pairsDishOrderDishes, data -> {
                    POSEditOrderdishModel model = new POSEditOrderdishModel();
                    model.setData(data);
                    addData(model);
                    return model;
                });
                getViewDataPresenter().notifyDataSetChanged();
            }
        }

        @Override
        public void onItemClicked(View view, int i, Object o) {

        }

        /**
         * Holds only the pair; rows read both the dish group and the ordered dish from it.
         */
        private class POSEditOrderdishModel extends BaseRvViewModel<POSPair<DishGroup, OrderDish>> {

        }

        private class POSEditOrderdishFactory extends BaseRvViewHolderFactory {
            private Event event;

            public POSEditOrderdishFactory(FragmentActivity activity, Event event) {
                super(activity);
                this.event = event;
            }


            @Override
            public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int i) {
                // Every row uses the same layout, and the shared Event is attached so its buttons
                // and note call back into MainView.
                ViewHolder holder = new ViewHolder(viewGroup, R.layout.menu_pos_item_topping_2);
                holder.setEvent(event);
                return holder;
            }

            private class ViewHolder extends BaseRvViewHolder<POSEditOrderdishModel, Event, BaseRvViewHolderFactory> {

                private ImageView imgRes;
                private TextView txtDishName;
                private TextView txtCostQuantity;
                private MinusPLusPOSView minusAddOrderDishView;
                private TextView tvNote;
                private TextView tvDescription;

                public ViewHolder(ViewGroup parentView, @LayoutRes int resId) {
                    super(parentView, resId);
                }

                @Override
                protected void initView() {
                    imgRes = findViewById(R.id.img_res);
                    txtDishName = findViewById(R.id.txt_dish_name);
                    txtCostQuantity = findViewById(R.id.txt_cost_quantity);
                    minusAddOrderDishView = findViewById(R.id.minus_add_order_dish_view);
                    tvNote = findViewById(com.pellavio.tablenow.R.id.tvNote);
                    tvDescription = findViewById(R.id.tv_description);
                }

                @Override
                protected void renderData(@NonNull POSEditOrderdishModel posEditOrderdishModel, int i) {
                    // first is the DishGroup, used for photo and price; second is the OrderDish,
                    // used for name, note, quantity and options.
                    POSPair<DishGroup, OrderDish> data = posEditOrderdishModel.getData();
                    OrderDish orderDish = data.second;
                    DishGroup dishGroup = data.first;
                    Dish dish = orderDish.getDish();

                    ImageLoader.getInstance().load(POSEditOrderdishFactory.this.activity, imgRes, dishGroup.getPhoto(), 200);
                    String note = orderDish.getNote();
                    tvNote.setText(note);
                    // Kept visible even when the note is empty, so the row still offers a tap
                    // target for showNoteInput.
                    tvNote.setVisibility(View.VISIBLE);
                    txtDishName.setText(dish.getName());
                    Price price = dishGroup.getPrice();
                    int quantity = orderDish.getQuantity();
                    if (price != null) {
                        // The unit amount comes from ToppingFilter for this dish and group. For
                        // example, an amount of 12.5 with quantity 2 prints the formatted 12.5 and
                        // unit, " x 2 = ", then the formatted 25 and unit. With quantity 0 the
                        // line stops after " x 0".
                        float amountValue = ToppingFilter.calculateTotalPrice(orderDish, dishGroup, true);
                        SpannableStringBuilder2 priceBuilder = new SpannableStringBuilder2();
                        priceBuilder.appendNormal(DecimalUtils.decimalFormatDefault(amountValue));
                        priceBuilder.appendNormal(price.getUnit());
                        priceBuilder.appendNormal(" x ");
                        priceBuilder.appendNormal(String.valueOf(quantity));
                        if (quantity > 0) {
                            priceBuilder.appendNormal(" = ");
                            priceBuilder.appendNormal(DecimalUtils.decimalFormatDefault(quantity * amountValue));
                            priceBuilder.appendNormal(price.getUnit());
                        }
                        txtCostQuantity.setText(priceBuilder.build());
                        txtCostQuantity.setVisibility(View.VISIBLE);
                    } else {
                        // Without a group price the cost line is hidden completely.
                        txtCostQuantity.setVisibility(View.GONE);
                    }
                    Options options = orderDish.getOptions();
                    // Hidden first because holders are reused. A row with no options must not keep
                    // the previous row's topping text.
                    tvDescription.setVisibility(View.GONE);
                    if (!ValidUtil.isListEmpty(options)) {
                        int color = ContextCompat.getColor(getContext(), com.pellavio.login.R.color.green_rating);
                        // The topping text is built with the green_rating color, which the builder
                        // receives.
                        SpannableStringBuilder2 builder = OrderFilter.getToppingString(options, color);
                        tvDescription.setText(builder.build());
                        tvDescription.setVisibility(View.VISIBLE);
                    }

                    // The counter only shows the quantity. The real change happens in addQTY or
                    // minusQTY, and notifyDataSetChanged then rebinds it.
                    minusAddOrderDishView.setCurrentCount(quantity);
                    // A new listener is set on every bind, capturing this row's pair, so a reused
                    // view never acts on the pair it showed before.
                    minusAddOrderDishView.setMinusAddECouponListener(new MinusPLusPOSView.OnMinusAddECouponListener() {
                        @Override
                        public void onCountChange(int count) {
                        }

                        @Override
                        public boolean onAdd(View v) {
                            getEvent().addQTY(data);
                            return true;
                        }

                        @Override
                        public boolean onMinus(View v) {
                            getEvent().minusQTY(data);
                            return true;
                        }
                    });
                    // Like the counter listener, this is reset on each bind so the note dialog
                    // edits the pair now shown.
                    tvNote.setOnClickListener(view -> getEvent().showNoteInput(data));
                }
            }
        }

        @Override
        public void addQTY(POSPair<DishGroup, OrderDish> data) {
            // Has no upper bound. It raises the shared OrderDish quantity by one, recomputes the
            // order total and redraws every row.
            OrderDish orderDish = data.second;
            int count = orderDish.getQuantity() + 1;
            orderDish.setQuantity(count);
            updateTotalItemCount();
            getViewDataPresenter().notifyDataSetChanged();
        }

        @Override
        public void minusQTY(POSPair<DishGroup, OrderDish> data) {
            // The guard uses the order-wide count from OrderFilter, not this row's quantity, so a
            // row can still drop to zero while other rows keep the order above one, but never
            // below zero; it only stops the last single item in the whole order from being removed.
            if (totalItemCount <= 1) {
                // The snackbar is anchored to the footer's submit view and has a close action that
                // dismisses it early.
                Snackbar snackbar = Snackbar.make(llAddToCart, UtilFuntions.getString(R.string.dn_delivery_limit_quote), Snackbar.LENGTH_LONG);
                snackbar.setAction(UtilFuntions.getString(R.string.L_ACTION_CLOSE), view -> snackbar.dismiss());
                snackbar.show();
            } else if (data.second.getQuantity() > 0) {
                OrderDish orderDish = data.second;
                int count = orderDish.getQuantity() - 1;
                orderDish.setQuantity(count);
                updateTotalItemCount();
                getViewDataPresenter().notifyDataSetChanged();
            }
        }

        @Override
        public void showNoteInput(POSPair<DishGroup, OrderDish> data) {
            // The note dialog opens with the row's current note filled in.
            final MEnterNoteOrderDishDialog enterNoteOrderDishDialog = MEnterNoteOrderDishDialog.newInstance();
            enterNoteOrderDishDialog.setText(data.second.getNote());
            enterNoteOrderDishDialog.setTitle(FUtils.getString(com.pellavio.deliverynow.R.string.dn_txt_enter_note));
            // On OK, the keyboard is hidden by both helpers, the dialog closes, and the typed text
            // replaces the note before the list is redrawn.
            enterNoteOrderDishDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, which) -> {
                DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
                FUtils.hideKeyboard(enterNoteOrderDishDialog.getEdtInput());
                dialog.dismiss();
                String enterNote = enterNoteOrderDishDialog.getText();
                data.second.setNote(enterNote);
                getViewDataPresenter().notifyDataSetChanged();
            });
            // Cancel only hides the keyboard and closes the dialog, so the note stays as it was.
            enterNoteOrderDishDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO), (dialog, which) -> {
                FUtils.hideKeyboard(enterNoteOrderDishDialog.getEdtInput());
                dialog.dismiss();
            });
            enterNoteOrderDishDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterNoteOrderDishDialog");
        }

        @Override
        public void onClick(View v) {
            // Submit first hands over the rebuilt OrderDishes, then asks the caller to finish the
            // order, and only then closes this dialog.
            if (v == llAddToCart) {
                OrderDishes orderdishes = OrderFilter.getOrderdishes(pairsDishOrderDishes);
                iposEditToppingDialogResult.onEditToppingResult(orderdishes);
                iposEditToppingDialogResult.finishOrder();
                dismiss();
            } else if (txtDone == v) {
                // Reset asks for confirmation first. Only a yes answer resets the quantities and
                // closes both the alert and this dialog.
                AlertDialogUtils.showAlertYesNo(getActivity(), FUtils.getString(R.string.dn_txt_warning), FUtils.getString(R.string.txt_confirm_reset_order), (dialogInterface, i) -> {
                    if (!ValidUtil.isListEmpty(pairsDishOrderDishes)) {
                        // The converted OrderDishes and a quantity of 0 are passed to
                        // OrderFilter.resetQuantity, skipped when there are no pairs.
                        OrderFilter.resetQuantity(OrderFilter.getOrderdishes(pairsDishOrderDishes), 0);
                    }
                    dialogInterface.dismiss();
                    dismiss();

                });
            } else if (llBack == v) {
                // Back closes the dialog without any other change. The dismiss listener still
                // reports the pairs as they are.
                dismiss();

            }

        }
    }

    /**
     * Extends the edit result callback with finishOrder, which is called only from the submit path
     * after the result is delivered.
     */
    public interface IEatinTakeAwayGeneralOrderdish extends IPOSEditToppingDialogResult {
        void finishOrder();
    }

}
