/*
 * Fills a one-column recycler list from a group order or a single order, in two layouts: per user,
 * with a header row followed by that user's dish rows, or per food, with one summary row per
 * distinct dish and options. Each show method clears the shared data list, appends items tagged
 * with a view type, then calls notifyDataSetChanged. The per-user group layout depends on
 * sortUserOrder, which reads userDeliveryId captured in initUI, so initUI must run before
 * showListDish. Host and owner flags are read from UserManager's login state when each method is
 * called.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview.ShoppingCartHostViewHeaderModel;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview.ShoppingCartHostViewModel;
import com.pellavio.login.UserManager;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ListOrderDishPresenter extends BaseCommonListViewPresenter<ListGroupOrderDishHolderFactory> {
    /**
     * Holds the login user's order found by sortUserOrder when that user is not a host; reset to
     * null at the start of each sort.
     */
    private UserOrder userOrderLogin = null;
    /**
     * Login user's delivery id, captured once in initUI; stays null when nobody is logged in, so
     * sortUserOrder then never singles out a login user.
     */
    private String userDeliveryId;

    public ListOrderDishPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        // disable nested scrolling of the list
        setNestedScrollingEnabled(false);
        userDeliveryId = UserManager.getInstance().isLoggedIn() ?
                UserManager.getInstance().getLoginUser().getUserDeliveryId() : null;
    }

    @NonNull
    @Override
    protected ListGroupOrderDishHolderFactory createHolderFactory() {
        return new ListGroupOrderDishHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View view, int pos, Object item) {

    }

    @Override
    public void initData() {

    }

    /**
     * Adds, for each user in sorted order, a header with view type 1 and then one row per dish
     * with view type 0. positionItem is not reset between users, so two users with 2 and 3 dishes
     * get rows numbered 1-2 and then 3-5.
     */
    public void showListDish(@NonNull GroupOrder groupOrder) {
        getData().clear();
        ArrayList<UserOrder> listUserOrder = sortUserOrder(groupOrder);
        if (!ValidUtil.isListEmpty(listUserOrder)) {
            int positionItem = 1;
            // isHost describes the logged-in user and is the same for every row, whereas
            // isHeaderHost below describes the user of the current header.
            boolean isHost = UserManager.getInstance().isLoggedIn() && groupOrder.isHostUser(UserManager.getInstance().getLoginUser().getUserDeliveryId());
            String userOrderId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getLoginUser().getUserDeliveryId() : null;
            for (UserOrder userOrder : listUserOrder) {
                // Compares against the login user's getUserDeliveryId, as sortUserOrder does.
                boolean isOwnUser = userOrder.getId().equals(userOrderId);
                boolean isHeaderHost = groupOrder.isHostUser(userOrder.getId());

                ShoppingCartHostViewHeaderModel itemHeader = new ShoppingCartHostViewHeaderModel();
                itemHeader.setViewType(1);
                itemHeader.setUserId(userOrder.getId());
                itemHeader.setName(userOrder.getName());
                itemHeader.setTotalItem(userOrder.getTotalItem());
                itemHeader.setTotalPrice(userOrder.getTotalPriceHadDiscount());
                itemHeader.setHeaderHost(isHeaderHost);
                itemHeader.setHostLogin(isHost);
                itemHeader.setHeaderOwner(isOwnUser);
                itemHeader.setAvatar(userOrder.getAvatar());
                itemHeader.setStatus(userOrder.getStatus());

                addData(itemHeader);

                for (OrderDish orderDish : userOrder.getOrderDishes()) {
                    ShoppingCartHostViewModel itemOrderDish = new ShoppingCartHostViewModel(userOrder, orderDish);
                    itemOrderDish.setPositionItem(positionItem++);

                    itemOrderDish.setViewType(0);
                    itemOrderDish.setHost(isHost);
                    itemOrderDish.setOwner(isOwnUser);
                    addData(itemOrderDish);
                }
            }
        }
        // Runs even when there are no users, so an empty group order leaves the list cleared.
        notifyDataSetChanged();
    }

    /**
     * Builds one header for the current login user, taking name and photo from LoginUser, followed
     * by the order's dish rows numbered from 1. The header totals come from the order itself
     * rather than from summing the dishes.
     */
    public void showListDish(@NonNull Order order) {
        getData().clear();
        ArrayList<OrderDish> listOrderDish = order.getOrderDishes();
        if (!ValidUtil.isListEmpty(listOrderDish)) {
            int positionItem = 1;
            LoginUser loginUser = UserManager.getInstance().getLoginUser();

            ShoppingCartHostViewHeaderModel itemHeader = new ShoppingCartHostViewHeaderModel();
            itemHeader.setViewType(1);
            itemHeader.setHeaderHost(false);
            itemHeader.setName(loginUser.getDisplayName());
            itemHeader.setAvatar(loginUser.getPhoto());
            itemHeader.setTotalItem(order.getTotalOrderItem());
            itemHeader.setTotalPrice(order.getOrderValue().getCost());
            addData(itemHeader);

            for (OrderDish orderDish : listOrderDish) {
                ShoppingCartHostViewModel itemOrderDish = new ShoppingCartHostViewModel(orderDish);
                itemOrderDish.setPositionItem(positionItem++);
                itemOrderDish.setViewType(0);
                addData(itemOrderDish);
            }
        }
        notifyDataSetChanged();
    }

    public void showListFood(GroupOrder groupOrder) {
        getData().clear();
        ArrayList<UserOrder> listUserOrder = groupOrder.getAllUserOrder();
        // Flattens every user's dishes into one list, skipping users whose dish list is empty.
        ArrayList<OrderDish> listAllOrderDish = Stream.of(listUserOrder).filter(item -> !ValidUtil.isListEmpty(item.getOrderDishes()))
                .flatMap(item -> Stream.of(item.getOrderDishes())).
                        collect(Collectors.toCollection(() -> new ArrayList<>()));

        // One summary row per distinct dish id plus options, matching how the counts below are
        // computed.
        ArrayList<OrderDish> listOrderDishDistinct = new ArrayList<>();
        // Keeps the first occurrence of each dish and options combination, so that entry's name,
        // photo and unit cost represent the whole group.
        for (OrderDish orderDish : listAllOrderDish) {
            if (!Stream.of(listOrderDishDistinct).anyMatch(kept -> kept.equalsDishIdAndOptions(orderDish))) {
                listOrderDishDistinct.add(orderDish);
            }
        }

        ArrayList<ItemFoodViewModel> listFoodCollect = Stream.of(listOrderDishDistinct).map(
                item -> {
                    String userOrder;
                    String unit;
                    String strPriceAndQuantity;
                    String strTotalPrice;
                    int totalUserOrderDish;
                    int totalQuantityOrderDish;
                    float cost;
                    // Counts matching dish entries, not quantities: if two users each ordered the
                    // same dish, this gives 2 whatever each quantity is.
                    totalUserOrderDish = (int) Stream.of(listAllOrderDish).filter(orderDish -> orderDish.equalsDishIdAndOptions(item)).count();

                    // Joins with ", " the names of the users for whom hasOrderDish matches this
                    // dish.
                    userOrder = Stream.of(listUserOrder).filter(userItem -> userItem.hasOrderDish(item)).map(userItem -> userItem.getName()).collect(Collectors.joining(", "));

                    unit = item.getOrderCost() != null ? item.getOrderCost().getUnit() : null;
                    // A dish without an order cost is priced at 0 with a null unit.
                    cost = item.getOrderCost() != null ? item.getOrderCost().getCost() : 0;

                    // Sums quantities over the matching entries: user A with quantity 2 and user B
                    // with quantity 3 give 5, and at a unit cost of 30000 the total shown is
                    // 150000.
                    totalQuantityOrderDish = Stream.of(listAllOrderDish).filter(orderDish -> orderDish.equalsDishIdAndOptions(item)).flatMapToInt(orderDish -> IntStream.of(orderDish.getQuantity())).sum();

                    strPriceAndQuantity = UIUtil.formatCostAndUnit(cost, unit) + " x " + totalQuantityOrderDish;
                    float totalPriceOfOrderDish = cost * totalQuantityOrderDish;
                    strTotalPrice = UIUtil.formatCostAndUnit(totalPriceOfOrderDish, unit);
                    ItemFoodViewModel itemFoodViewModel = new ItemFoodViewModel.ItemFoodViewModelBuilder().quantity(totalUserOrderDish).dishName(item.getName()).priceAndQuantity(strPriceAndQuantity)
                            .totalPrice(strTotalPrice).listUser(userOrder).photo(item.getPhoto()).build();

                    itemFoodViewModel.setViewType(DNRvViewHolderType.TYPE_GROUP_ORDER_FOOD);

                    return itemFoodViewModel;
                }
        ).collect(Collectors.toCollection(() -> new ArrayList<>()));

        // With no dishes the mapped list is empty, so the list simply ends up cleared.
        addAllData(listFoodCollect);
        notifyDataSetChanged();
    }

    /**
     * Orders users with hosts first, then the non-host login user, then the rest in their original
     * order. Each host is inserted at index 0, and the login user's order is held aside and
     * reinserted afterwards. For example, [B, Host, Me, C] becomes [Host, B, C] during the loop
     * and [Host, Me, B, C] at the end.
     */
    private ArrayList<UserOrder> sortUserOrder(GroupOrder groupOrder) {
        ArrayList<UserOrder> listUserOrder = groupOrder != null ? groupOrder.getAllUserOrder() : null;
        ArrayList<UserOrder> listUserOrderSorted = new ArrayList<>();
        userOrderLogin = null;
        if (!ValidUtil.isListEmpty(listUserOrder)) {
            Stream.of(listUserOrder).forEach(usOrder -> {
                if (groupOrder.isHostUser(usOrder.getId())) {
                    listUserOrderSorted.add(0, usOrder);
                } else {
                    // With a null userDeliveryId equalsIgnoreCase returns false, so when logged
                    // out every non-host is appended in its original order.
                    if (usOrder.getId().equalsIgnoreCase(userDeliveryId)) {
                        userOrderLogin = usOrder;
                    } else {
                        listUserOrderSorted.add(usOrder);
                    }
                }
            });
        }
        if (userOrderLogin != null) {
            // Index 1 places the login user right after the host. The else branch covers an empty
            // or one-element list; on an empty list an insert at index 1 would be out of bounds,
            // so the order is appended instead, giving [Host, Me] for input [Me, Host].
            if (listUserOrderSorted.size() > 1) {
                listUserOrderSorted.add(1, userOrderLogin);
            } else {
                listUserOrderSorted.add(userOrderLogin);
            }
        }
        return listUserOrderSorted;
    }
}
