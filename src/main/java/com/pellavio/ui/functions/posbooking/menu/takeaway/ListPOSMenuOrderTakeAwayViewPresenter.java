/*
 * Builds the flat row list for a take-away menu and keeps the item count and price totals in step
 * with the current order. Menu and order data arrive together in onMenuAndNewOrderData, which
 * stores the order and hands the menu response to onDataReceived. handleSuccessDataReceived then
 * builds the rows: a header row for each top-level group, followed by a dish row for each of its
 * child groups. Each dish row is paired with the order lines for that child. Topping and edit
 * dialog results change the order's dish list, clear and rebuild every row, and push the new
 * totals to the view through IMainViewResult.
 */
package com.pellavio.ui.functions.posbooking.menu.takeaway;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.posbooking.dialog.toppping.choose.POSToppingDialog;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.menu.IMainViewResult;
import com.pellavio.ui.functions.posbooking.menu.ItemView1;
import com.pellavio.ui.functions.posbooking.menu.ItemView2;
import com.pellavio.ui.functions.posbooking.menu.ItemView2Listener;
import com.pellavio.ui.functions.posbooking.menu.ListPOSMenuOrderDI;
import com.pellavio.ui.functions.posbooking.menu.MenuItemModel;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

/**
 * Acts as the result callback for both dialogs, so one presenter owns every change to the order's
 * dish list.
 */
public class ListPOSMenuOrderTakeAwayViewPresenter extends BaseListViewPresenter<RestaurantPOSMenuResponse,
        ListPOSMenuOrderTakeAwayViewPresenter.Factory, ListPOSMenuOrderDI>
        implements BaseViewListener, ListPOSMenuOrderDI.ListPOSMenuOrderDIListener, POSToppingDialog.IPOSToppingDialogResult, POSEditTakeAwayOrderdishDialog.IPOSEditToppingDialogResult {
    private List<DishGroup> dishGroupsLevel1;
    /**
     * totalItemOrder and totalPrice are zeroed and re-summed on every rebuild, and zeroed again by
     * resetCart.
     */
    private int totalItemOrder;
    /**
     * Set only from a valid new-order response; while it is null no rows are built and dialog
     * results are ignored.
     */
    private Order order;
    private int totalPrice;
    private IMainViewResult iMainViewResult;
    private ItemView2Listener itemView2Listener;

    public Order getOrder() {
        return order;
    }

    public ListPOSMenuOrderTakeAwayViewPresenter(FragmentActivity activity, IMainViewResult iMainViewResult) {
        super(activity);
        this.iMainViewResult = iMainViewResult;
    }

    @Override
    @NonNull
    protected Factory createHolderFactory() {
        // The row listener is created here, before the Factory is returned, because
        // Factory.createViewHolder hands this field to every dish row. This presenter is passed as
        // both the add and the edit callback.
        itemView2Listener = new ItemView2TakeAwayListenerImpl(getActivity(), this, this);
        return new Factory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(RestaurantPOSMenuResponse response) {
        // The groups are kept for later rebuilds. Rows are only added if an order is already set,
        // but the view still gets the group list for its tabs.
        dishGroupsLevel1 = response.getDishGroupsLevel1();
        updateMenuAndOrderDish();
        if (iMainViewResult != null) {
            iMainViewResult.showMenuOrder(dishGroupsLevel1);
        }

    }

    /**
     * Appends rows to data and recomputes both totals from zero. It does not clear data itself,
     * which is why the dialog handlers clear it before calling here.
     */
    private void updateMenuAndOrderDish() {
        totalPrice = 0;
        totalItemOrder = 0;
        // With no order the totals stay zero, no rows are added, and the view is not sent any
        // totals.
        if (order == null) {
            return;
        }
        if (!ValidUtil.isListEmpty(dishGroupsLevel1)) {
            List<POSPair<DishGroup, MenuItemModel.RightModel>> pairs = TransformUtil.transformList(dishGroupsLevel1, dishGroup -> new POSPair<>(dishGroup, null));
            // The list this returns is discarded. The lambda runs for its appends to data, which
            // place each header row just before its own dish rows.
            TransformUtil.transformList(pairs, pair -> {
                MenuItemModel itemModel = new MenuItemModel();
                // 8: group header row
                itemModel.setViewType(8);
                itemModel.setData(pair);
                data.add(itemModel);
                List<DishGroup> dishGroupChildList = pair.first.getDishGroupChildList();
                if (!ValidUtil.isListEmpty(dishGroupChildList)) {
                    List<POSPair<DishGroup, MenuItemModel.RightModel>> pairs2 = TransformUtil.transformList(dishGroupChildList, dishGroupChild -> {
                        // For each child group, scans every order line and keeps those whose dish
                        // id matches the child's id, ignoring case, summing their quantities. For
                        // example, two matching lines with quantities 2 and 1 give a right model
                        // holding both lines and quantity 3.
                        OrderDishes orderDishs = order.getOrderDishs();
                        MenuItemModel.RightModel rightModel = null;
                        if (!ValidUtil.isListEmpty(orderDishs)) {
                            int count = 0;
                            OrderDishes subOrderDishes = new OrderDishes();
                            for (int i = 0; i < orderDishs.size(); i++) {
                                OrderDish orderDish = orderDishs.get(i);
                                String id = orderDish.getDish().getId();
                                if (dishGroupChild.getId().equalsIgnoreCase(id)) {
                                    count += orderDish.getQuantity();
                                    subOrderDishes.add(orderDish);
                                }
                            }
                            // A right model is created even when no line matches, with quantity 0
                            // and an empty list. It stays null only when the order has no dishes
                            // at all.
                            rightModel = new MenuItemModel.RightModel();
                            rightModel.setOrderDishes(subOrderDishes);
                            rightModel.setQuantity(count);
                        }

                        return new POSPair<>(dishGroupChild, rightModel);
                    });
                    if (!ValidUtil.isListEmpty(pairs2)) {
                        TransformUtil.transformList(pairs2, child -> {
                            MenuItemModel itemModelChild = new MenuItemModel();
                            // 1: dish row
                            itemModelChild.setViewType(1);
                            itemModelChild.setData(child);
                            data.add(itemModelChild);
                            // Totals are summed row by row as each dish row is added.
                            updateTotalPrice(child);
                            return itemModelChild;
                        });
                    }
                }

                return itemModel;
            });
        }
        // Runs after every group is processed, so the view receives the sum over all dish rows at
        // once.
        iMainViewResult.onTotalResult(totalItemOrder, totalPrice);
    }

    /**
     * Adds each order line of one dish row to the totals, pricing it with
     * ToppingFilter.calculateTotalPrice against the row's dish group. Rows with no right model or
     * no line list add nothing.
     */
    private void updateTotalPrice(POSPair<DishGroup, MenuItemModel.RightModel> data) {
        if (data.second != null) {
            OrderDishes orderDishes = data.second.getOrderDishes();
            if (orderDishes != null) {
                for (int i = 0; i < orderDishes.size(); i++) {
                    OrderDish item = orderDishes.get(i);
                    float templePrice = ToppingFilter.calculateTotalPrice(item, data.first);
                    totalPrice += templePrice;
                    // A line adds to the item count only if its computed price is above zero. For
                    // example, lines priced 30000 and 0 with quantities 2 and 1 add 30000 to the
                    // price and 2 to the count.
                    totalItemOrder += templePrice > 0 ? item.getQuantity() : 0;
                }
            }
        }
    }

    /**
     * Maps the view types set during the rebuild to holders: 1 becomes a dish row wired to
     * itemView2Listener, 8 becomes a group header, and any other type yields null. As an inner
     * class it reads the presenter's listener field directly.
     */
    public class Factory extends BaseRvViewHolderFactory {

        public Factory(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
            BaseRvViewHolder itemView = null;
            switch (viewType) {
                case 1:
                    itemView = new ItemView2(viewGroup, R.layout.menu_pos_item);
                    ((ItemView2) itemView).setHolderFactory(this);
                    ((ItemView2) itemView).setEvent(itemView2Listener);
                    break;
                case 8:
                    itemView = new ItemView1(viewGroup, R.layout.menu_pos_group);
                    break;
            }
            return itemView;
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onMenuAndNewOrderData(POSPair<RestaurantPOSMenuResponse, OrderNewResponse> posPair) {
        // The order is replaced only by a valid response; otherwise any earlier order is kept.
        OrderNewResponse second = posPair.second;
        if (UtilFuntions.isValidResponse(second)) {
            order = second.getOrder();
        }
        // A non-200 code on the order response is copied onto the menu response, so onDataReceived
        // receives the order's error code even if the menu loaded.
        if (posPair.second.getHttpCode() != 200) {
            posPair.first.setHttpCode(posPair.second.getHttpCode());
        }
        onDataReceived(posPair.first);
        // The restaurant title is set only once an order exists.
        if (order != null) {
            iMainViewResult.onRestaurant(order.getRestaurant());
        }
    }

    @Override
    public void onAddToppingResult(OrderDish orderDish) {
        // A result with no order is dropped. Otherwise the new line is appended to the order, then
        // every row and both totals are rebuilt from the updated order before the list is
        // refreshed.
        if (order != null) {
            data.clear();
            OrderDishes orderDishs = order.getOrderDishs();
            orderDishs.add(orderDish);
            updateMenuAndOrderDish();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onEditToppingResult(OrderDishes modifyOrderDishes) {
        // After ToppingFilter.removeOrderdishes is applied to the order's list, only edited lines
        // with a quantity above zero are appended back. A line edited down to 0 is therefore not
        // re-added.
        if (order != null && modifyOrderDishes != null) {
            data.clear();
            OrderDishes orderDishs = order.getOrderDishs();
            ToppingFilter.removeOrderdishes(modifyOrderDishes, orderDishs);
            for (int i = 0; i < modifyOrderDishes.size(); i++) {
                OrderDish modifyOrderDish = modifyOrderDishes.get(i);
                if (modifyOrderDish.getQuantity() > 0) {
                    orderDishs.add(modifyOrderDish);
                }
            }
            updateMenuAndOrderDish();
            notifyDataSetChanged();
        }
    }

    /**
     * Scrolls so that the header row whose group id equals the given group's id sits at the top.
     * The id match is case-sensitive. The loop does not stop at a match, so with duplicate ids the
     * last matching header wins.
     */
    public void scrollToDishGroup(DishGroup dishGroup) {
        if (!ValidUtil.isListEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                BaseRvViewModel item = data.get(i);
                if (item.getViewType() == 8) {
                    if (MenuItemModel.class.isInstance(item)) {
                        MenuItemModel menuItemModel = (MenuItemModel) item;
                        if (((DishGroup) ((POSPair) menuItemModel.getData()).first).getId().equals(dishGroup.getId())) {
                            scrollToPositionWithOffset(i, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Zeroes the quantity on every dish row's right model and reports zero totals to the view.
     * With no rows it does nothing at all, not even a totals update.
     */
    public void resetCart() {
        if (!ValidUtil.isListEmpty(data)) {
            for (BaseRvViewModel item : data) {
                if (item.getViewType() == 1) {
                    if (MenuItemModel.class.isInstance(item)) {
                        MenuItemModel menuItemModel = (MenuItemModel) item;
                        MenuItemModel.RightModel rightModel = (MenuItemModel.RightModel) ((POSPair) menuItemModel.getData()).second;
                        if (rightModel != null) {
                            rightModel.setQuantity(0);
                        }
                    }
                }
            }
            notifyDataSetChanged();
            totalItemOrder = 0;
            totalPrice = 0;
            iMainViewResult.onTotalResult(totalItemOrder, totalPrice);
        }
    }
}
