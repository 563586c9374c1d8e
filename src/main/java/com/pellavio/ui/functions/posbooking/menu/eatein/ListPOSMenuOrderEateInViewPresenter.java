/*
 * Presents the eat-in menu as one list and keeps it in step with a server-side order. When the
 * menu and new-order responses arrive, it keeps the order and flattens the top-level dish groups
 * into rows. Each group gets a header row followed by one row for each child dish, and each dish
 * row carries the quantities already ordered. Totals are pushed to IMainViewResult. Topping and
 * edit dialog results become add or remove tasks sent with the order id. Each successful reply
 * replaces the whole order and the list is rebuilt from it. Within one edit, removals go first,
 * and additions wait for the removal reply.
 */
package com.pellavio.ui.functions.posbooking.menu.eatein;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.posbooking.dialog.toppping.choose.POSToppingDialog;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.menu.IMainViewResult;
import com.pellavio.ui.functions.posbooking.menu.ItemView1;
import com.pellavio.ui.functions.posbooking.menu.ItemView2;
import com.pellavio.ui.functions.posbooking.menu.ItemView2Listener;
import com.pellavio.ui.functions.posbooking.menu.ListPOSMenuOrderDI;
import com.pellavio.ui.functions.posbooking.menu.MenuItemModel;
import com.pellavio.ui.functions.posbooking.menu.eatein.loader.POSAddOrderDishesTask;
import com.pellavio.ui.functions.posbooking.menu.eatein.loader.POSRemoveOrderDishesTask;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPOSMenuOrderEateInViewPresenter extends BaseListViewPresenter<RestaurantPOSMenuResponse, ListPOSMenuOrderEateInViewPresenter.Factory, ListPOSMenuOrderDI> implements BaseViewListener, ListPOSMenuOrderDI.ListPOSMenuOrderDIListener,
        POSToppingDialog.IPOSToppingDialogResult, POSEditEatInOrderdishDialog.IPOSEditEateinToppingDialogResult {

    /**
     * Top-level groups from the last menu response; the rows are rebuilt from them every time the
     * order changes.
     */
    private List<DishGroup> dishGroupsLevel1;
    private int totalItemOrder;
    /**
     * Each float price from ToppingFilter is narrowed to int by the compound += in
     * updateTotalPrice. So 0 + 10.5 stores 10, and 10 + 10.5 stores 20.
     */
    private int totalPrice;

    public Order getOrder() {
        return order;
    }

    /**
     * Null until a valid new-order response arrives; after that it is replaced by each valid add
     * or remove reply that carries an order.
     */
    private Order order;
    private ItemView2Listener itemView2Listener;

    /**
     * Maps a dish id to the summed quantity of its priced order lines. resetCart removes exactly
     * these quantities.
     */
    private SimpleArrayMap<String,Integer> orderIdItems=new SimpleArrayMap<>();
    private IMainViewResult iMainViewResult;

    public ListPOSMenuOrderEateInViewPresenter(FragmentActivity activity, IMainViewResult iMainViewResult) {
        super(activity);
        this.iMainViewResult=iMainViewResult;
    }

    @Override
    @NonNull
    protected Factory createHolderFactory() {
        // Created here so the dish rows built by the factory share one listener; this presenter
        // receives the results of both dialogs.
        itemView2Listener=new ItemView2EateInListenerImpl(getActivity(),this,this);
        return new Factory(getActivity());
    }


    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(RestaurantPOSMenuResponse result) {
        dishGroupsLevel1=result.getDishGroupsLevel1();
        // It appends to data. On the first load the list is expected to be empty, and later
        // rebuilds clear it first in modifyOrderDishResult.
        updateMenuAndOrderDish();

        if(iMainViewResult!=null){
            iMainViewResult.showMenuOrder(dishGroupsLevel1);
        }
    }

    // Rebuilds the list rows (group headers followed by their dishes) and recalculates the order totals
    private void updateMenuAndOrderDish(){
        // Totals and the id map are reset on every rebuild, so they always describe the current
        // order only.
        totalPrice=0;
        totalItemOrder=0;
        orderIdItems.clear();
        // With no groups or no order, no rows are added, and the totals are still reported as 0
        // and 0.
        if (!ValidUtil.isListEmpty(dishGroupsLevel1)&&order!=null) {
            List<POSPair<DishGroup, MenuItemModel.RightModel>> pairs = TransformUtil.transformList(dishGroupsLevel1, dishGroup -> new POSPair<>(dishGroup,null));

            // Each lambda appends its rows to data as a side effect. This keeps every header
            // directly before its own dishes.
            TransformUtil.transformList(pairs, group -> {
                MenuItemModel menuItemModel = new MenuItemModel();
                // View type 8 becomes a header row (ItemView1) and view type 1 becomes a dish row
                // (ItemView2) in Factory.createViewHolder.
                menuItemModel.setViewType(8);
                menuItemModel.setData(group);
                data.add(menuItemModel);
                List<DishGroup> dishGroupChildList = group.first.getDishGroupChildList();
                if (!ValidUtil.isListEmpty(dishGroupChildList)) {
                    List<POSPair<DishGroup, MenuItemModel.RightModel>> childPairs = getPosPairs(dishGroupChildList);
                    if (!ValidUtil.isListEmpty(childPairs)) {
                        TransformUtil.transformList(childPairs, childPair -> {
                            MenuItemModel mChiltemMenuItemModel=new MenuItemModel();
                            mChiltemMenuItemModel.setViewType(1);
                            mChiltemMenuItemModel.setData(childPair);
                            data.add(mChiltemMenuItemModel);
                            // Only child dish rows contribute to the totals; header rows never do.
                            updateTotalPrice(childPair);


                            return mChiltemMenuItemModel;
                        });
                    }

                }

                return menuItemModel;
            });

        }
        // The totals always reach the main view, even when the rows were not rebuilt.
        iMainViewResult.onTotalResult(totalItemOrder,totalPrice);
    }

    @NonNull
    private List<POSPair<DishGroup, MenuItemModel.RightModel>> getPosPairs(List<DishGroup> dishGroupChildList) {
        return TransformUtil.transformList(dishGroupChildList, dishGroup -> {
            // For each child dish it scans the whole order and sums the lines whose dish id
            // matches the group id, ignoring case. Lines of quantity 2 and 1 for the same dish
            // give quantity 3, and both lines are kept. With no order lines at all, rightModel
            // stays null, which onMinus treats as nothing to edit.
            OrderDishes orderDishs = order.getOrderDishs();
            MenuItemModel.RightModel rightModel=null;
            if(!ValidUtil.isListEmpty(orderDishs)){
                int count=0;
                OrderDishes orderDishesTemp=new OrderDishes();
                for(int i=0;i<orderDishs.size();i++){
                    OrderDish orderDish = orderDishs.get(i);
                    String id = orderDish.getDish().getId();
                    if(dishGroup.getId().equalsIgnoreCase(id)){
                        count+=orderDish.getQuantity();
                        orderDishesTemp.add(orderDish);
                    }

                }
                rightModel=new MenuItemModel.RightModel();
                rightModel.setOrderDishes(orderDishesTemp);
                rightModel.setQuantity(count);
            }

            return new POSPair<DishGroup, MenuItemModel.RightModel>(dishGroup,rightModel);
        });
    }

    private void updateTotalPrice(POSPair<DishGroup, MenuItemModel.RightModel> data1) {
        // Rows whose order holds no dishes add nothing.
        if(data1.second!=null){
            OrderDishes orderDishes = data1.second.getOrderDishes();
            if(orderDishes!=null){
                for(int i=0;i<orderDishes.size();i++){
                    OrderDish item = orderDishes.get(i);
                    float templePrice=ToppingFilter.calculateTotalPrice(item,data1.first);
                    totalPrice+=templePrice;
                    // A line only counts as items, and only enters orderIdItems, when its
                    // calculated price is above zero. Free lines add to neither.
                    totalItemOrder+=templePrice>0?item.getQuantity():0;
                    if(templePrice>0){
                        // Order dishes with the same dish id add their quantities together in the map.
                        Integer previousQty=orderIdItems.get(item.getDish().getId());
                        orderIdItems.put(item.getDish().getId(),(previousQty==null?0:previousQty)+item.getQuantity());
                    }

                }

            }


        }
    }


    @Override
    public void onItemClicked(View view, int i, Object o) {

    }

    /**
     * Kept so that starting a new task first passes the previous one of the same kind to
     * checkAndCancelTasks.
     */
    private POSAddOrderDishesTask posAddOrderDishesTask;
    private POSRemoveOrderDishesTask deleteOrderDishesTask;
    /**
     * Additions waiting for a removal reply; resetCart clears them.
     */
    private List<OrderDish> pendingAddOrderDishes;

    public class Factory extends BaseRvViewHolderFactory {

        public Factory(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup rootView, int viewType) {
            BaseRvViewHolder outView = null;
            // Any view type other than 8 or 1 yields a null holder.
            switch (viewType) {
                case 8:
                    outView = new ItemView1(rootView, R.layout.menu_pos_group);
                    break;



                case 1:
                    outView = new ItemView2(rootView, R.layout.menu_pos_item);
                    ((ItemView2)outView).setHolderFactory(this);
                    ((ItemView2) outView).setEvent(itemView2Listener);
                    break;

            }
            return outView;

        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onMenuAndNewOrderData(POSPair<RestaurantPOSMenuResponse, OrderNewResponse> result) {
        // The order is taken only from a valid response; otherwise the previous value, null at
        // first, is kept.
        OrderNewResponse newOrderResponse = result.second;
        if (UtilFuntions.isValidResponse(newOrderResponse)) {
            order=newOrderResponse.getOrder();

        }

        // Without an order, the order response is marked 400. Any non-200 code is then copied onto
        // the menu response, so a 500 from the order call reaches onDataReceived as a 500 on the
        // menu.
        if(order==null) result.second.setHttpCode(400);
        if (result.second.getHttpCode() != 200) result.first.setHttpCode(result.second.getHttpCode());
        onDataReceived(result.first);

        // The restaurant comes from the order, so it is reported only once an order exists.
        if(order!=null)
            iMainViewResult.onRestaurant(order.getRestaurant());

        if (!UtilFuntions.isValidResponse(result.first)) QuickDialogs.checkAndShowCloudResposeDialog(activity, result.first);
        if (!UtilFuntions.isValidResponse(result.second)) QuickDialogs.checkAndShowCloudResposeDialog(activity, result.second);
    }

    @Override
    public void onAddToppingResult(OrderDish orderDish) {
        // Results are dropped while there is no order, because every task needs the order id.
        if(order!=null){
            addOrderDishToServer(Arrays.asList(orderDish));
        }
    }

    @Override
    public void onEditToppingResult(SimpleArrayMap<String, POSEditEatInOrderdishDialog.HistoryOrderDishModel> orderDishesHistory) {
        if(order!=null&&orderDishesHistory!=null){
            proccessOrderChangeHistory(orderDishesHistory);
        }
    }

    /**
     * Headers are matched by id with a case-sensitive equals. The loop does not stop at a match,
     * so every matching header triggers a scroll and the last one is applied last.
     */
    public void scrollToDishGroup(DishGroup dishGroup){
        if(!ValidUtil.isListEmpty(data)){
            for(int i=0;i<data.size();i++){
                BaseRvViewModel baseRvViewModel = data.get(i);
                if(baseRvViewModel.getViewType()== 8&&MenuItemModel.class.isInstance(baseRvViewModel)){
                    MenuItemModel menuItemModel=(MenuItemModel)baseRvViewModel;
                    DishGroup group = menuItemModel.getData().first;
                    if(group.getId().equals(dishGroup.getId())){
                        scrollToPositionWithOffset(i,0);
                    }

                }
            }
        }
    }

    /**
     * Drops any waiting additions and asks the server to remove every priced quantity held in
     * orderIdItems. Free lines are not in the map and so are not removed.
     */
    public void resetCart(){
        if(orderIdItems!=null&&!orderIdItems.isEmpty()){
            pendingAddOrderDishes=null;
            deleteOrderDishes(orderIdItems);
        }
    }

    // Negative quantities are sent as removals, positive ones as additions
    private void proccessOrderChangeHistory(SimpleArrayMap<String, POSEditEatInOrderdishDialog.HistoryOrderDishModel> orderDishesHistory) {

        // A change of -2 for a key becomes a removal of 2 under that same key. A change of 0 is
        // skipped.
        SimpleArrayMap<String,Integer> orderDishesDeleteHistory=new SimpleArrayMap<>();
        ArrayList<OrderDish> addOrderDishes=new ArrayList<>();
        for(int j=0;j<orderDishesHistory.size();j++){
            POSEditEatInOrderdishDialog.HistoryOrderDishModel model = orderDishesHistory.valueAt(j);
            int qty = model.qty;
            if(qty<0){
                orderDishesDeleteHistory.put(orderDishesHistory.keyAt(j),-qty);
            }else if(qty>0){
                // The added line is a copy of the history's dish with its quantity set to the
                // change alone; a change of +3 sends a line of quantity 3.
                OrderDish orderDish = model.orderDish.cloneThis();
                orderDish.setQuantity(qty);
                addOrderDishes.add(orderDish);
            }
        }
        // Additions are sent only after the removal reply arrives, since each result replaces the
        // whole order.
        if(orderDishesDeleteHistory.size()>0){
            // This overwrites any earlier waiting additions.
            pendingAddOrderDishes=addOrderDishes;
            deleteOrderDishes(orderDishesDeleteHistory);
        }else{
            addOrderDishToServer(addOrderDishes);
        }



    }

    private void deleteOrderDishes(SimpleArrayMap<String, Integer> orderDishes) {
        if (orderDishes != null&&orderDishes.size()>0) {
            UtilFuntions.checkAndCancelTasks(deleteOrderDishesTask);

            // Needs a non-null order; each caller reaches this only after checking order or the
            // map built from it.
            deleteOrderDishesTask=new POSRemoveOrderDishesTask(activity,orderDishes,order.getId());
            deleteOrderDishesTask.setCallBack(new OnAsyncTaskCallBack<OrderNewResponse>() {
                @Override
                public void onPostExecute(OrderNewResponse result) {
                    // The reply is applied first. The waiting list is then cleared before it is
                    // sent, so it goes out at most once, whether or not the removal reply was
                    // valid.
                    modifyOrderDishResult(result);
                    List<OrderDish> pending=pendingAddOrderDishes;
                    pendingAddOrderDishes=null;
                    if(pending!=null){
                        addOrderDishToServer(pending);
                    }
                }
            });
            executeTaskMultiMode(deleteOrderDishesTask);
        }
    }



    private void addOrderDishToServer(List<OrderDish> orderDishes) {
        // An empty or null list sends no request.
        if(!ValidUtil.isListEmpty(orderDishes)){

            UtilFuntions.checkAndCancelTasks(posAddOrderDishesTask);
            posAddOrderDishesTask=new POSAddOrderDishesTask(activity, orderDishes, order.getId());
            posAddOrderDishesTask.setCallBack(new OnAsyncTaskCallBack<OrderNewResponse>() {
                @Override
                public void onPostExecute(OrderNewResponse result) {
                    modifyOrderDishResult(result);
                }
            });
            getTaskManager().executeTaskMultiMode(posAddOrderDishesTask);
        }

    }

    private void modifyOrderDishResult(OrderNewResponse result){
        // An invalid reply only shows the error dialog. A valid reply with a null order leaves the
        // order and the list unchanged.
        if (UtilFuntions.isValidResponse(result)) {
            Order order1 = result.getOrder();
            if(order1!=null){
                order=order1;
                // Cleared first because updateMenuAndOrderDish appends rows instead of replacing
                // them.
                data.clear();
                updateMenuAndOrderDish();
                notifyDataSetChanged();
            }
        } else {
            QuickDialogs.checkAndShowCloudResposeDialog(activity, result);
        }
    }
}
