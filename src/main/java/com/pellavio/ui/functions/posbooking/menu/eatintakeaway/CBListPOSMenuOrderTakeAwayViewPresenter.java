/*
 * Shows a take-away menu as a flat list and keeps a local order's dishes in step with it until
 * they are sent. onMenuAndNewOrderData stores the order and passes the menu on to onDataReceived.
 * handleSuccessDataReceived keeps the top-level dish groups, and updateMenuAndOrderDish turns them
 * into header rows (type 8) and dish rows (type 1) while summing the cart's item count and price.
 * Dialog results from CBItemView2TakeAwayListenerImpl come back through onAddToppingResult and
 * onEditToppingResult, which change the order's dish list, clear the rows and rebuild them through
 * updateUI. finishOrder posts the dishes with POSAddOrderDishesTask and leaves the screen on
 * success.
 */
package com.pellavio.ui.functions.posbooking.menu.eatintakeaway;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.posbooking.dialog.toppping.choose.POSToppingDialog;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.menu.IMainViewResult;
import com.pellavio.ui.functions.posbooking.menu.ItemView1;
import com.pellavio.ui.functions.posbooking.menu.ItemView2;
import com.pellavio.ui.functions.posbooking.menu.ItemView2Listener;
import com.pellavio.ui.functions.posbooking.menu.ListPOSMenuOrderDI;
import com.pellavio.ui.functions.posbooking.menu.MenuItemModel;
import com.pellavio.ui.functions.posbooking.menu.OrderFilter;
import com.pellavio.ui.functions.posbooking.menu.eatein.loader.POSAddOrderDishesTask;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class CBListPOSMenuOrderTakeAwayViewPresenter
        extends BaseListViewPresenter<RestaurantPOSMenuResponse, CBListPOSMenuOrderTakeAwayViewPresenter.Factory, ListPOSMenuOrderDI>
        implements BaseViewListener, ListPOSMenuOrderDI.ListPOSMenuOrderDIListener, POSToppingDialog.IPOSToppingDialogResult, CBPOSEditEatinTakeAwayShoppingCardDialog.IEatinTakeAwayGeneralOrderdish, IPosition {

    /**
     * Top-level dish groups from the last menu response. Each has a child list whose entries
     * become the orderable dish rows.
     */
    private List<DishGroup>     dishGroupsLevel1;
    private IMainViewResult     iMainViewResult;
    private ItemView2Listener   itemView2Listener;
    private Order               order;
    private POSAddOrderDishesTask posAddOrderDishesTask;
    /**
     * The view last pressed on a row's add button. It is set through onClickPosition and used as
     * the start point of the add animation.
     */
    private View latestClickPosition;
    public CBListPOSMenuOrderTakeAwayViewPresenter(FragmentActivity activity, IMainViewResult iMainViewResult) {
        super(activity);
        this.iMainViewResult = iMainViewResult;
    }

    public List<DishGroup> getDishGroups() {
        return dishGroupsLevel1;
    }

    public Order getOrder() {
        return order;
    }

    @NonNull
    @Override
    protected Factory createHolderFactory() {
        // The row listener is created before the factory is returned because
        // Factory.createViewHolder hands it to every dish row. This presenter serves as the
        // topping result, the edit result and the position sink.
        itemView2Listener = new CBItemView2TakeAwayListenerImpl(getActivity(),this,this,this);
        return new Factory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * Keeps the top-level groups, rebuilds the rows against the current order, then gives the
     * groups to the main view.
     */
    @Override
    protected void handleSuccessDataReceived(RestaurantPOSMenuResponse responseData) {
        dishGroupsLevel1 = responseData.getDishGroupsLevel1();
        updateMenuAndOrderDish();
        if (iMainViewResult != null) {
            iMainViewResult.showMenuOrder(dishGroupsLevel1);
        }
    }

    /**
     * Running totals, reset at the start of each rebuild and filled by updateTotalPrice.
     */
    private int totalPrice;
    private int totalItemOrder;
    /**
     * Appends rows to data without clearing it, so every caller that rebuilds must clear data
     * first or rows would appear twice. When no order is set it returns with zero totals and no
     * rows, and neither the totals nor the submit title are pushed to the main view.
     */
    private void updateMenuAndOrderDish() {
        totalPrice = 0;
        totalItemOrder = 0;
        if (order == null) {
            return;
        }
        if (!ValidUtil.isListEmpty(dishGroupsLevel1)) {
            List<POSPair<DishGroup, MenuItemModel.RightModel>> pairs = TransformUtil.transformList(dishGroupsLevel1, new TransformUtil.Transform<DishGroup, POSPair<DishGroup, MenuItemModel.RightModel>>() {
                @Override
                public POSPair<DishGroup, MenuItemModel.RightModel> transform(DishGroup obj) {
                    return new POSPair<DishGroup, MenuItemModel.RightModel>(obj, null);
                }
            });
            OrderDishes orderDishs = order.getOrderDishs();
            // Runs on the live order list before matching, so the counts below see the dishes
            // after any merge it makes.
            ToppingFilter.mergeOrderDishSameToppping(orderDishs);

            for (POSPair<DishGroup, MenuItemModel.RightModel> pair : pairs) {
                // Each top group yields one header row followed directly by its child dish rows.
                // scrollToDishGroup relies on those header rows being in data.
                MenuItemModel menuItemModel = new MenuItemModel();
                // 8: group header row
                menuItemModel.setViewType(8);
                menuItemModel.setData(pair);
                data.add(menuItemModel);
                List<DishGroup> dishGroupChildList = pair.first.getDishGroupChildList();
                if(!ValidUtil.isListEmpty(dishGroupChildList)) {
                    List<POSPair<DishGroup, MenuItemModel.RightModel>> pairs2 = TransformUtil.transformList(dishGroupChildList, new TransformUtil.Transform<DishGroup, POSPair<DishGroup, MenuItemModel.RightModel>>() {
                        @Override
                        public POSPair<DishGroup, MenuItemModel.RightModel> transform(DishGroup obj) {
                            // Sums the quantities of order dishes whose dish id matches this child
                            // group, ignoring case. For example, entries for the same id with
                            // quantities 2 and 1 give a RightModel with quantity 3 that holds both
                            // entries. No match gives quantity 0 and an empty list, and an empty
                            // order leaves rightModel null.
                            MenuItemModel.RightModel rightModel = null;
                            if (!ValidUtil.isListEmpty(orderDishs)) {
                                int count = 0;
                                OrderDishes subOrderDishes  = new OrderDishes();
                                for (int i = 0; i < orderDishs.size(); i++) {
                                    OrderDish orderDish = orderDishs.get(i);
                                    String id = orderDish.getDish().getId();
                                    String idmenu = obj.getId();
                                    if (idmenu.equalsIgnoreCase(id)) {
                                        count += orderDish.getQuantity();
                                        subOrderDishes.add(orderDish);
                                    }
                                }
                                rightModel = new MenuItemModel.RightModel();
                                rightModel.setOrderDishes(subOrderDishes);
                                rightModel.setQuantity(count);
                            }
                            return new POSPair<DishGroup, MenuItemModel.RightModel>(obj, rightModel);
                        }
                    });

                    if(!ValidUtil.isListEmpty(pairs2)) {
                        // transformList is used only for its side effects here. Each child pair is
                        // appended to data and added to the totals, and the returned list is
                        // dropped.
                        TransformUtil.transformList(pairs2, new TransformUtil.Transform<POSPair<DishGroup, MenuItemModel.RightModel>, MenuItemModel>() {
                            @Override
                            public MenuItemModel transform(POSPair<DishGroup, MenuItemModel.RightModel> obj) {
                                MenuItemModel menuItemModel = new MenuItemModel();
                                // 1: dish row
                                menuItemModel.setViewType(1);
                                menuItemModel.setData(obj);
                                data.add(menuItemModel);
                                updateTotalPrice(obj);
                                return menuItemModel;
                            }
                        });
                    }
                }
            }
        }
        iMainViewResult.onTotalResult(totalItemOrder, totalPrice);
        // The submit title depends on whether the order already has grouped dishes: GOI_MON when
        // there are none, GOI_THEM_MON otherwise.
        int size = order.getGroupOrderDishes().size();
        String goimon = UtilFuntions.getString(R.string.GOI_MON);
        String gointhem = UtilFuntions.getString(R.string.GOI_THEM_MON);
        String GOIMON = size <= 0 ? goimon : gointhem;
        iMainViewResult.updateSubmitTitle(GOIMON);
    }

    /**
     * Adds each matched dish's price from ToppingFilter.calculateTotalPrice, and its quantity, to
     * the totals. The += onto an int narrows each float and drops its fraction, so a price of 12.7
     * adds 12.
     */
    private void updateTotalPrice(POSPair<DishGroup, MenuItemModel.RightModel> data1) {
        if (data1.second != null) {
            OrderDishes orderDishes = data1.second.getOrderDishes();
            if (orderDishes != null) {
                for (int i = 0; i < orderDishes.size(); i++) {
                    OrderDish item = orderDishes.get(i);
                    float templePrice = ToppingFilter.calculateTotalPrice(item, data1.first);
                    totalPrice += templePrice;
                    totalItemOrder += item.getQuantity();
                }
            }
        }
    }



    @Override
    public void onItemClicked(View view, int position, Object data) {

    }

    @Override
    public void initData() {

    }

    /**
     * The order is replaced only by a valid response, so an invalid one keeps any earlier order. A
     * non-200 order code is copied onto the menu response before onDataReceived, so the menu is
     * handled with the order's status code.
     */
    @Override
    public void onMenuAndNewOrderData(POSPair<RestaurantPOSMenuResponse, OrderNewResponse> posPairResponses) {
        OrderNewResponse newOrderResponse = posPairResponses.second;
        if (UtilFuntions.isValidResponse(newOrderResponse)) {
            order = newOrderResponse.getOrder();
        }
        if(posPairResponses.second.getHttpCode() != 200){
            posPairResponses.first.setHttpCode(posPairResponses.second.getHttpCode());
        }
        onDataReceived(posPairResponses.first);
        if (order != null) {
            iMainViewResult.onRestaurant(order.getRestaurant());
        }
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    protected boolean isShowHeaderFakeView() {
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    @Override
    public int getCurrentHeaderHeight() {
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    /**
     * Waits 100 ms, animates the dish's quantity from the last pressed row to the cart view, then
     * adds the dish to the order and rebuilds. If no order is set, only the animation runs.
     */
    @Override
    public void onAddToppingResult(final OrderDish orderDish) {
        final FrameLayout mainLayout = iMainViewResult.getMainLayout();
        final View viewTo = iMainViewResult.getShoppingCartView();
        mainLayout.postDelayed(() -> {
            OrderFilter.animationAddOrderDish(activity, mainLayout, latestClickPosition, viewTo, orderDish.getQuantity(), null);
            if (order != null) {
                data.clear();
                order.addOrderDish(orderDish);
                updateUI();
            }
        },100);

    }

    /**
     * The edited entries are removed from the order, then re-added only if their quantity is above
     * zero, so a quantity of zero means delete. For example, an edit returning quantities 0 and 3
     * drops the first and keeps the second. A null result changes nothing.
     */
    @Override
    public void onEditToppingResult(OrderDishes modifyOrderDishes) {
        if (order != null) {
            if (modifyOrderDishes != null) {
                data.clear();
                OrderDishes orderDishs = order.getOrderDishs();
                ToppingFilter.removeOrderdishes(modifyOrderDishes, orderDishs);
                for (int i = 0; i < modifyOrderDishes.size(); i++) {
                    OrderDish orderDish = modifyOrderDishes.get(i);
                    if (orderDish.getQuantity() > 0) {
                        orderDishs.add(orderDish);
                    }
                }
                updateUI();
            }

        }
    }

    /**
     * Rebuilds the rows first, then re-adds the header and footer spacer views, then refreshes the
     * adapter.
     */
    private void updateUI() {
        updateMenuAndOrderDish();
        showFooterFakeView();
        showHeaderFakeView();
        notifyDataSetChanged();
    }

    /**
     * Finds header rows (type 8) with the group's id and scrolls each match to sit below the
     * action bar height. The loop does not stop at the first match, so with repeated ids the last
     * match decides where the list ends up.
     */
    public void scrollToDishGroup(DishGroup dishGroup) {
        if (!ValidUtil.isListEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                BaseRvViewModel baseRvViewModel = data.get(i);
                if(baseRvViewModel.getViewType() == 8){
                    if(MenuItemModel.class.isInstance(baseRvViewModel)){
                        MenuItemModel menuItemModel = (MenuItemModel) baseRvViewModel;
                        POSPair<DishGroup,MenuItemModel.RightModel> posPair = menuItemModel.getData();
                        if(posPair.first.getId().equals(dishGroup.getId())){
                            int dimen = FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.actionbarSize);
                            scrollToPositionWithOffset(i,dimen);
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs an order to be set. Empties both the rows and the order's dish list, and the rebuild
     * then reports zero totals.
     */
    public void resetCart() {
        data.clear();
        order.getOrderDishs().clear();
        updateUI();
    }

    /**
     * Sends the order's current dish list; an order must be set.
     */
    @Override
    public void finishOrder() {
        OrderDishes orderDishs = order.getOrderDishs();
        addOrderDishToServer(orderDishs);
    }

    /**
     * Does nothing for an empty list. Any earlier add task is cancelled first so only one is in
     * flight. On a valid response the activity finishes, first opening the returned order's detail
     * when the response carries one. Otherwise a cloud error dialog is shown and the screen stays.
     */
    private void addOrderDishToServer(List<OrderDish> orderDishs) {
        if (!ValidUtil.isListEmpty(orderDishs)) {
            UtilFuntions.checkAndCancelTasks(posAddOrderDishesTask);
            posAddOrderDishesTask = new POSAddOrderDishesTask(activity, orderDishs,order.getId());
            posAddOrderDishesTask.setCallBack(new OnAsyncTaskCallBack<OrderNewResponse>() {
                @Override
                public void onPostExecute(OrderNewResponse response) {
                    if(UtilFuntions.isValidResponse(response)){
                        Order order1 = response.getOrder();
                        if(order1 != null){
                            FoodyAction.openPOSOrderDetail(CBListPOSMenuOrderTakeAwayViewPresenter.this.activity,order1.getId());
                        }
                        CBListPOSMenuOrderTakeAwayViewPresenter.this.activity.finish();
                    }else{
                        QuickDialogs.checkAndShowCloudErrorDialog(CBListPOSMenuOrderTakeAwayViewPresenter.this.activity,response);
                    }
                }
            });

            getTaskManager().executeTaskMultiMode(posAddOrderDishesTask);
        }
    }

    /**
     * Pairs each ordered dish with every child group whose id equals the dish id. The match is
     * case-sensitive here, unlike the case-insensitive match used for rows, and a dish listed
     * under two groups appears twice. The cart dialog is shown only if at least one pair was
     * found.
     */
    public void previewCart() {
        if(order != null){
            CBPOSEditEatinTakeAwayShoppingCardDialog dialog = new CBPOSEditEatinTakeAwayShoppingCardDialog(activity,this);
            List<DishGroup> dishGroups = getDishGroups();
            OrderDishes orderDishs = order.getOrderDishs();
            List<POSPair<DishGroup,OrderDish>> pairs = new ArrayList<>();
            if(!ValidUtil.isListEmpty(orderDishs) && !ValidUtil.isListEmpty(dishGroups)){
                for (int j = 0; j < orderDishs.size(); j++) {
                    OrderDish orderDish = orderDishs.get(j);
                    for (int i = 0; i< dishGroups.size();i++){
                        List<DishGroup> dishGroupChildList = dishGroups.get(i).getDishGroupChildList();
                        if(!ValidUtil.isListEmpty(dishGroupChildList)){
                            for (int k = 0; k<dishGroupChildList.size();k++){
                                DishGroup dishGroup = dishGroupChildList.get(k);
                                String dishId = dishGroup.getId();
                                Dish dish = orderDish.getDish();
                                if(!TextUtils.isEmpty(dishId) && dish != null && dishId.equals(dish.getId())){
                                    pairs.add(new POSPair<>(dishGroup,orderDish));
                                }
                            }
                        }
                    }
                }
            }
            if(!ValidUtil.isListEmpty(pairs)){
                dialog.setPairsDishOrderDishes(pairs);
                dialog.setOrder(order);
                dialog.show();
            }
        }
    }

    /**
     * Returns true, consuming the back press, and asks for confirmation when the order has grouped
     * dishes or pending ones. Otherwise it returns false.
     */
    public boolean handleBackPressed() {
        boolean result = false;
        if (order != null) {
            int size = order.getGroupOrderDishes().size();
            if (size != 0 || !order.getOrderDishs().isEmpty()) {
                backConfirm(size);
                result = true;
            }
        }
        return result;
    }

    /**
     * With earlier grouped dishes, the texts name the next round through getTime(size + 1). For
     * example, size 1 gives the SECOND string and size 2 gives N_TH with 3.
     */
    private void backConfirm(int size) {
        String title;
        String msg;
        String p;
        String n;
        if (size >= 1) {
            title = UtilFuntions.getString(R.string.YOUR_ORDER_TIME, getTime(size + 1));
            msg = UtilFuntions.getString(R.string.MSG_CONFIRM_ORDER_CANCEL_TIME, getTime(size + 1));
            p = UtilFuntions.getString(R.string.CANCLE_ORDER_TIME, getTime(size + 1));
            n = UtilFuntions.getString(R.string.CONTINUTE_ORDER_TIME, getTime(size + 1));
        } else {
            title = UtilFuntions.getString(R.string.YOUR_ORDER);
            msg = UtilFuntions.getString(R.string.MSG_CONFIRM_ORDER_CANCEL);
            p = UtilFuntions.getString(R.string.CANCLE_ORDER);
            n = UtilFuntions.getString(R.string.CONTINUTE_ORDER);
        }

        // Confirming leaves the screen, first opening the order detail only when dishes were
        // already grouped. Cancelling just closes the dialog.
        AlertDialogUtils.showAlert(activity, title
                , msg
                , p, ""
                , n
                , (dialog, which) -> {
                    if (size > 0) {
                        FoodyAction.openPOSOrderDetail(activity, order.getId());
                    }
                    activity.finish();
                    dialog.dismiss();
                },null
                , (dialog, which) -> {
                    dialog.dismiss();
                }, 3, 1);

    }

    /**
     * Uses a dedicated string for round 2 and the numbered N_TH string for any other value.
     */
    private String getTime(int size) {
        String time;
        switch (size) {
            case 2:
                time = UtilFuntions.getString(R.string.SECOND);
                break;
            default:
                time = UtilFuntions.getString(R.string.N_TH, size);
                break;
        }
        return time;
    }

    @Override
    public void onClickPosition(View latestClickPosition) {
        this.latestClickPosition = latestClickPosition;
    }

    public class Factory extends DefaultViewHolderFactory {

        public Factory(FragmentActivity context) {
            super(context);
        }

        /**
         * Type 1 builds a dish row wired to itemView2Listener, type 8 builds a group header, and
         * any other type returns null.
         */
        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            BaseRvViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    ItemView2 viewHolder1 = new ItemView2(parent, R.layout.menu_pos_item);
                    viewHolder1.setHolderFactory(this);
                    viewHolder1.setEvent(itemView2Listener);
                    viewHolder = viewHolder1;
                    break;
                case 8:
                    viewHolder = new ItemView1(parent, R.layout.menu_pos_group);
                    break;
            }
            return viewHolder;
        }
    }

}
