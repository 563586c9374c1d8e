/*
 * Shows a restaurant menu as a one-column list of group headers and dish rows, and turns plus,
 * minus and add-to-cart taps into order totals sent to an OnOrderDishListener. Plain dishes keep
 * their quantity on their row model. Dishes with options keep each chosen option set in a
 * ManagerListOrderDishOption, and their row shows that dish's combined quantity. Each tap checks
 * the closed-config flag, the dish's order time and the login state, then updates the row and
 * recomputes totals from the plain rows plus the manager's entries. showListGroupDish must run
 * first, because the draft loaders and focusGroupDish work only on rows already in the list.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.base.widget.GridLayoutManagerWithEventLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.dialogs.ListOrderDishOptionDialog;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListOrderDishOption;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs.AddOrderDishDialog;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs.SelectAttributesOrderDishDialog;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events.MenuDeliveryLoginRequestEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.LoadDraftDishesUtils;
import com.pellavio.deliverynow.deliverynow.listeners.OnClickAddToCartListener;
import com.pellavio.deliverynow.deliverynow.listeners.OnOrderDishListener;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.login.UserManager;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Presenter for the dish list; it also receives callbacks from its own row holders, from the
 * attribute and add-dish dialogs and from the option-list dialog.
 */
public class ListDishPresenter extends BaseCommonListViewPresenter<ListDishViewHolderFactory> implements ItemDishViewHolder.OnClickItemDishListener,
        ItemDishViewHolder.OnClickMinusAddListener, OnClickAddToCartListener, ListOrderDishOptionDialog.OnListOrderDishOptionDialogListener {

    /**
     * Receives every total and quantity change; each call to it checks for null, so the presenter
     * works without a listener.
     */
    protected OnOrderDishListener onOrderDishListener;
    /**
     * Keeps repeated minus taps on a dish with options from opening the option-list dialog more
     * than once.
     */
    protected DoubleTouchPrevent touchPreventShowDialogMinus = new DoubleTouchPrevent(500L);
    /**
     * Shared by the item-click, add-dish and login paths, so a check in one of them also counts
     * against the others.
     */
    protected DoubleTouchPrevent touchPreventShowDialogPlus = new DoubleTouchPrevent(500L);
    private SelectAttributesOrderDishDialog selectAttributesOrderDishDialog;
    /**
     * When true, plus and minus taps are undone and reported through onConfigBusy instead of
     * changing the order.
     */
    protected boolean configCityOrPlaceClose;

    private ResDelivery resDelivery;
    /**
     * When true, checkValidTimeOrder skips the time check and every tap is treated as valid.
     */
    private boolean isDayOff = false;

    protected ListOrderDishOptionDialog listOrderDishOptionDialog;
    protected ManagerListOrderDishOption managerListOrderDishOption;
    /**
     * Passed unchanged into each login request event so the result can be matched to this menu.
     */
    private int hashCodeMenu;
    private HeaderScrollDecoration.OnHeaderScrollTopListener onHeaderScrollTopListener;
    private HeaderScrollDecoration headerScrollDecoration;
    private AddOrderDishDialog addOrderDishDialog;
    /**
     * Drafts merged into the groups by showListGroupDish; when null or empty, the groups are shown
     * as the server sent them.
     */
    private ArrayList<OrderDish> draftDishes;

    public ListDishPresenter(@NonNull FragmentActivity activity,
                             View viewRoot,
                             int hashCodeMenu,
                             HeaderScrollDecoration.OnHeaderScrollTopListener onHeaderScrollTopListener) {
        super(activity,viewRoot);
        this.onHeaderScrollTopListener = onHeaderScrollTopListener;
        this.hashCodeMenu = hashCodeMenu;
        // Each presenter gets its own manager, and destroy resets it.
        managerListOrderDishOption = ManagerListOrderDishOption.newInstance();
    }

    @Override
    protected GridLayoutManagerWithEventLayout createLayoutManager() {
        return super.createLayoutManager();
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @NonNull
    @Override
    protected ListDishViewHolderFactory createHolderFactory() {
        // The factory is built with the current closed flag; setConfigCityOrPlaceClose keeps it in
        // sync afterwards.
        ListDishViewHolderFactory holderFactory = new ListDishViewHolderFactory(getActivity(),this,this);
        holderFactory.setConfigCityOrPlaceClose(configCityOrPlaceClose);
        return holderFactory;
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // showListGroupDish, loadDraftDishes and focusGroupDish all use this decoration, so they
        // need createItemDecoration to have run first.
        headerScrollDecoration = new HeaderScrollDecoration(getContext(),R.drawable.line_divider,onHeaderScrollTopListener);
        return headerScrollDecoration;
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
    }

    @Override
    public void onDataReceived(CloudResponse response) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void destroy() {
        // Option entries are cleared before the base class tears down the list.
        managerListOrderDishOption.reset();
        super.destroy();
    }

    @Override
    public void onMinusDish(View view, OrderDish orderDish,int quantity) {
        // Dishes with options take their quantity from the manager's entries, so the tapped value
        // is written only to plain dishes.
        if(!orderDish.hasOptions()) {
            orderDish.setQuantity(quantity);
        }
        if (configCityOrPlaceClose) {//bai bi dong
            // The row is set to one more than its current quantity, so the tap leaves no change in
            // the order.
            rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() + 1);
            if (onOrderDishListener != null) {
                onOrderDishListener.onConfigBusy();
            }
        } else {
            // A minus on a dish with options can't know which option set to lower, so it opens a
            // list of that dish's entries, and onOrderDishChanged applies the result.
            if (orderDish.hasOptions()) {//la mon an co option
                if (touchPreventShowDialogMinus.check()) {
                    ArrayList<OrderDish> listOrderDishOptionOfDish = managerListOrderDishOption.getListOrderDishOptionOfDishClone(orderDish);
                    if (listOrderDishOptionDialog == null || !listOrderDishOptionDialog.isVisible()) {
                        // The dialog gets a clone of the manager's list, so its edits reach the
                        // manager only through onOrderDishChanged.
                        listOrderDishOptionDialog = ListOrderDishOptionDialog.newInstance((ArrayList<OrderDish>) listOrderDishOptionOfDish.clone());
                        listOrderDishOptionDialog.setListener(this);
                        listOrderDishOptionDialog.setView(view);
                        listOrderDishOptionDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "ListOrderDishOptionDialog");
                    }
                }
            } else {// la mon an khong co option
                // A copy is passed so the row keeps its own OrderDish and only takes on the copy's
                // note and quantity.
                updateOrderDishInGroup(new OrderDish(orderDish));
                calculatorOrderDish(view, orderDish, true, orderDish.getQuantity());
            }
        }
    }

    @Override
    public void onAddDish(View view, OrderDish orderDish,int quantity) {
        // Same rule as in onMinusDish: the tapped quantity is written only to dishes without
        // options.
        if(!orderDish.hasOptions()) {
            orderDish.setQuantity(quantity);
        }
        if (configCityOrPlaceClose) {//bai bi dong
            // Takes back the increment, so a plain row tapped from 2 to 3 goes back to 2.
            rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() - 1);
            if (onOrderDishListener != null) {
                onOrderDishListener.onConfigBusy();
            }
        } else {
            // When the time is valid the dish is added at once; otherwise it is added only if the
            // user presses yes in the warning, because checkValidTimeOrder returns false after
            // showing it.
            if (checkValidTimeOrder(orderDish, true, (dialogInterface, i) -> addDish(view,orderDish))) {
                addDish(view,orderDish);
            }
        }
    }

    @Override
    public void onClickItemDish(View view, OrderDish orderDish,int quantity) {
        // A tap on the row opens a dialog and doesn't change the quantity; the attribute dialog is
        // used for dishes with options and the add dialog for the rest.
        if(touchPreventShowDialogPlus.check()) {
            // The lambda repeats the branch below so the same dialog opens when the user confirms
            // ordering outside the valid time.
            if(checkValidTimeOrder(orderDish,false,(dialogInterface, i) -> {
                if (orderDish.hasOptions()) {//la mon an co option
                    showDialogSelectAttribute(view,orderDish);
                } else {//la mon an khong co option
                    showDialogAddOrderDish(view, orderDish);
                }
            }))if (orderDish.hasOptions()) {//la mon an co option
                showDialogSelectAttribute(view,orderDish);
            } else {//la mon an khong co option
                showDialogAddOrderDish(view, orderDish);
            }
        }
    }

    /**
     * Sau khi danh sach mon an co option thay doi, tinh gia va cap nhat vao don hang
     * @param listOrderDishOptionOfDish : danh sach mon an co option
     * */
    @Override
    public void onOrderDishChanged(View view, ArrayList<OrderDish> listOrderDishOptionOfDish, boolean isAdd) {
        // Each entry sent back by the option-list dialog goes through minusOrderDish, and the dish
        // row is then set to the quantity the manager still holds across all that dish's option
        // sets.
        for (OrderDish orderDishAfter : listOrderDishOptionOfDish) {
            managerListOrderDishOption.minusOrderDish(orderDishAfter);
            int quantity = managerListOrderDishOption.getAllQuantityOrderDishHasOption(orderDishAfter);
            OrderDish copyOrderDish = new OrderDish(orderDishAfter);
            copyOrderDish.setQuantity(quantity);
            updateOrderDishInGroup(copyOrderDish);
        }
        // Reports through onChangeOrderDish, with no single dish, since several option entries may
        // have changed together.
        calculatorOrderDish(view, isAdd);
    }

    @Override
    public void onClickAddToCart(View view, OrderDish orderDish) {
        clickAddToCart(view, orderDish);
    }

    /**
     * @param onOrderDishListener : su kien cai thien don hang
     **/
    public void setOnOrderDishListener(OnOrderDishListener onOrderDishListener) {
        this.onOrderDishListener = onOrderDishListener;
    }

    /**
     * @param listDraftDish : danh sach mon an draft
     */
    public void setDraftListDish(ArrayList<OrderDish> listDraftDish) {
        // Only the reference is kept; the list is read on the next showListGroupDish.
        this.draftDishes = listDraftDish;
    }


    public ResDelivery getResDelivery() {
        return resDelivery;
    }

    public void setResDelivery(ResDelivery resDelivery) {
        this.resDelivery = resDelivery;
    }

    public boolean isDayOff() {
        return isDayOff;
    }

    public void setDayOff(boolean dayOff) {
        isDayOff = dayOff;
    }

    /**
     * @param listGroupDish : danh sach nhom mon an can hien thi
     */
    public void showListGroupDish(ArrayList<GroupDish> listGroupDish) {
        // The list is rebuilt from scratch, and the manager is reset so the draft merge can fill
        // option entries again without keeping old ones.
        getData().clear();
        resetManagerListOrderDishOption();
        if(!ValidUtil.isListEmpty(draftDishes)){
            //merge draft dish
            listGroupDish = LoadDraftDishesUtils.mapListOrderDishFromServerToGroupDish(managerListOrderDishOption,listGroupDish,draftDishes);
        }
        if (!ValidUtil.isListEmpty(listGroupDish)) {
            // Each group adds a header tagged with its group index and then one row per dish;
            // groups of 2 and 3 dishes give 7 rows, with headers at positions 0 and 3.
            for(int i = 0; i < listGroupDish.size(); i++) {
               GroupDish groupDish = listGroupDish.get(i);
               ItemHeaderGroupDishViewModel header = new ItemHeaderGroupDishViewModel(groupDish);
               header.setPositionHeader(i);
               addData(header);
               addAllData(TransformUtil.transformList(groupDish.getOrderDishes(),object -> new ItemDishViewModel((OrderDish) object)));
            }
        }
        // Uses the first-time callback so the listener can tell the first load apart from later
        // changes.
        calculatorPriceOrderFirstTimes();
        if(!configCityOrPlaceClose) {
            // The bottom spacer, one tab height tall, is added only while ordering is open.
            showBottomFakeView(FUtils.getDimensionPixelOffset(R.dimen.dn_tab_height));
        }
        // The decoration gets the new row list so its headers match the rows just built.
        headerScrollDecoration.setListData(getData());
        notifyDataSetChanged();
    }

    /**
     * neu la sua don hang thi update lai mon an
     */
    public void loadDraftDishesWhenEditOrder(ArrayList<GroupDish> listGroupDish, ArrayList<OrderDish> draftDishes) {
        // Uses the regular price callback, while firstLoadDraftDishes uses the first-time one; the
        // row merge is the same.
        loadDraftDishes(listGroupDish, draftDishes);
        //tinh gia don hang
        calculatorPriceOrder();
    }

    public void firstLoadDraftDishes(ArrayList<GroupDish> listGroupDish, ArrayList<OrderDish> draftDishes){
        loadDraftDishes(listGroupDish, draftDishes);
        //tinh gia don hang lan 1
        calculatorPriceOrderFirstTimes();
    }

    private void loadDraftDishes(ArrayList<GroupDish> listGroupDish, ArrayList<OrderDish> draftDishes) {
        // Does nothing unless rows are already shown, so it must follow showListGroupDish; the
        // callers still send a price update either way.
        if (!ValidUtil.isListEmpty(draftDishes) && !ValidUtil.isListEmpty(listGroupDish) && !ValidUtil.isListEmpty(getData())) {
            ArrayList<GroupDish> graftGroupDishes = LoadDraftDishesUtils.mapListOrderDishFromServerToGroupDish(managerListOrderDishOption, listGroupDish, draftDishes);
            for (GroupDish groupDish : graftGroupDishes) {
                // The search for each draft starts at the row of the previous match in the same
                // group, so drafts are expected in row order, and one that comes before the
                // previous match is not found.
                int lastFoundIndex = 0;
                for (OrderDish draftDish : groupDish.getOrderDishes()) {
                    for (int i = lastFoundIndex; i < getData().size(); i++) {
                        if (getData().get(i) instanceof ItemDishViewModel) {
                            ItemDishViewModel dishViewModel = (ItemDishViewModel) getData().get(i);
                            OrderDish dish = dishViewModel.getData();
                            if (draftDish.getId().equals(dish.getId())) {
                                // The row model's dish is replaced by the draft object itself
                                // rather than copied into.
                                dishViewModel.setData(draftDish);
                                getData().set(i, dishViewModel);
                                lastFoundIndex = i;
                                break;
                            }
                        }
                    }
                }
            }
            headerScrollDecoration.setListData(getData());
            notifyDataSetChanged();
        }
    }

    //cac mon la mon an co so luong > 0 va khong co option
    public float getTotalPrice() {
        float totalPrice = 0;
        if (!ValidUtil.isListEmpty(getOrderedDishesHasQuantityNonOption())) {
            for (OrderDish orderDish : getOrderedDishesHasQuantityNonOption()) {
                if (orderDish.getQuantity() > 0 && !orderDish.hasOptions()) {
                    totalPrice += orderDish.getTotalPriceWithOptions();
                }
            }
        }
        return totalPrice;
    }

    public void setConfigCityOrPlaceClose(boolean configCityOrPlaceClose) {
        // Stored before the factory check so a factory created later by createHolderFactory also
        // gets the value.
        this.configCityOrPlaceClose = configCityOrPlaceClose;
        if(getHolderFactory() != null) {
            getHolderFactory().setConfigCityOrPlaceClose(configCityOrPlaceClose);
        }
        notifyDataSetChanged();
    }

    public void showAllBtnMinusAddDish(boolean show){
        // Needs the holder factory to exist, because this method does not check for null.
        getHolderFactory().setShowBtnMinusAddDish(show);
        notifyDataSetChanged();
    }

    public void focusGroupDish(GroupDish groupDish){
        // Focus mode is set on the decoration before the jump so it can react to the scroll that
        // follows.
        headerScrollDecoration.performFocus(true);
        if(!ValidUtil.isListEmpty(getData())){
            for(int i = 0; i < getData().size(); i++){
                if(getData().get(i) instanceof ItemHeaderGroupDishViewModel){
                    ItemHeaderGroupDishViewModel headerGroupDishViewModel = (ItemHeaderGroupDishViewModel) getData().get(i);
                    GroupDish header = headerGroupDishViewModel.getData();
                    if(groupDish.getId().equals(header.getId())){
                        // Scrolls so the matching group's header sits at the top; only the first
                        // match is used, and the list stays put when no header matches.
                        getLayoutManager().scrollToPositionWithOffset(i,0);
                        return;
                    }
                }
            }
        }
    }

    //dua danh sach mon an ve default
    public void resetListDishSelected() {
        // Clears every option entry and sets each plain row to quantity 0 with no note; no total
        // is sent to the listener, so callers update the order themselves.
        if(!ValidUtil.isListEmpty(getData())) {
            managerListOrderDishOption.reset();
            for(int i = 0; i < getData().size(); i++) {
                if(getData().get(i) instanceof ItemDishViewModel){
                    ItemDishViewModel dishViewModel = (ItemDishViewModel) getData().get(i);
                    OrderDish dish = dishViewModel.getData();
                    dish.setQuantity(0);
                    dish.setNote(null);
                    dishViewModel.setData(dish);
                    data.set(i, dishViewModel);
                }
            }
            notifyDataSetChanged();
        }
    }

    //update lai so luong va ghi chu cua mon an
    public void updateItemDish(OrderDish orderDish) {
        // Copies quantity and note into the first row with the same id, redraws the whole list and
        // sends a regular price update; when no row matches, nothing is redrawn or sent.
        if (orderDish != null && !ValidUtil.isListEmpty(getData())) {
           for(int i = 0; i < data.size(); i++) {
               if(getData().get(i) instanceof ItemDishViewModel){
                   ItemDishViewModel dishViewModel = (ItemDishViewModel) getData().get(i);
                   OrderDish dish = dishViewModel.getData();
                   if(orderDish.getId().equals(dish.getId())){
                       dish.setQuantity(orderDish.getQuantity());
                       dish.setNote(orderDish.getNote());
                       dishViewModel.setData(dish);
                       data.set(i, dishViewModel);
                       notifyDataSetChanged();
                       calculatorPriceOrder();//tinh lai price
                       return;
                   }
               }
           }
        }
    }

    public void resetManagerListOrderDishOption(){
        // Guarded against null, though the constructor always creates the manager.
        if(managerListOrderDishOption != null){
            managerListOrderDishOption.reset();
        }
    }

    public void showItemRelated(String deliveryId, boolean isFromRes){
        // The related-items row is appended after every dish row and the bottom spacer.
        ItemHorizontalRelateViewModel itemHorizontalRelate = new ItemHorizontalRelateViewModel(deliveryId,isFromRes);
        addData(itemHorizontalRelate);
        notifyItemChange(getData().size());
    }

    /**
     * @param orderDish : update lai mon an sau khi nhan minus hoac add
     */
    protected void updateOrderDishInGroup(OrderDish orderDish) {
        // Only the first row with the same id is changed, and only that position is redrawn; the
        // note and quantity are copied into the row's own OrderDish rather than storing the
        // argument.
        if(!ValidUtil.isListEmpty(getData())) {
            for(int i = 0; i < getData().size(); i++) {
                if(getData().get(i) instanceof ItemDishViewModel){
                    ItemDishViewModel dishViewModel = (ItemDishViewModel) getData().get(i);
                    OrderDish dish = dishViewModel.getData();
                    if(orderDish.getId().equals(dish.getId())){
                        dish.setNote(orderDish.getNote());
                        dish.setQuantity(orderDish.getQuantity());
                        dishViewModel.setData(dish);
                        getData().set(i, dishViewModel);
                        notifyItemChange(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * @param isAdd : minus se la false
     */

    private void calculatorOrderDish(View view,boolean isAdd) {
        // Merges plain rows with quantity above zero and all option entries into one list. A plain
        // row of quantity 2 plus option entries of 1 and 3 gives a total quantity of 6 and a price
        // of getTotalPrice plus the manager's option total.
        ArrayList<OrderDish> orderedDishes = new ArrayList<>();
        float totalPrice = 0F;
        //cac mon la mon an khong co option va co so luong > 0 va khong co option
        orderedDishes.addAll(getOrderedDishesHasQuantityNonOption());
        totalPrice += getTotalPrice();
        //cac mon la mon an co option
        ArrayList<OrderDish> orderDishOptions = managerListOrderDishOption.getAllListOrderDishOption();
        if (orderDishOptions != null) {
            orderedDishes.addAll(orderDishOptions);
        }
        totalPrice += managerListOrderDishOption.getTotalPriceAllOrderDishOptions();
        // Summed over the merged list, so each option entry counts by its own quantity.
        int totalQuantity = getTotalQuantity(orderedDishes);
        if (onOrderDishListener != null) {
            onOrderDishListener.onChangeOrderDish(view, orderedDishes, totalQuantity, totalPrice,0, isAdd);
        }
    }

    /**
     * tinh lai don hang sau khi minus hoac add
     */
    protected void calculatorOrderDish(View view,OrderDish orderDish,boolean isMinus,int quantity) {
        // Computes the same totals as the two-argument version but also reports which dish changed
        // and its quantity, through onMinusOrderDish or onAddOrderDish.
        ArrayList<OrderDish> orderedDishes = new ArrayList<>();
        float totalPrice = 0F;
        //cac mon la mon an khong co option va co so luong > 0 va khong co option
        orderedDishes.addAll(getOrderedDishesHasQuantityNonOption());
        totalPrice += getTotalPrice();
        //cac mon la mon an co option
        ArrayList<OrderDish> orderDishOptions = managerListOrderDishOption.getAllListOrderDishOption();
        if (orderDishOptions != null) {
            orderedDishes.addAll(orderDishOptions);
        }
        totalPrice += managerListOrderDishOption.getTotalPriceAllOrderDishOptions();
        int totalQuantity = getTotalQuantity(orderedDishes);
        if (onOrderDishListener != null) {
            if(isMinus) {
                onOrderDishListener.onMinusOrderDish(view, orderDish, orderedDishes, totalQuantity, totalPrice, quantity);
            } else {
                onOrderDishListener.onAddOrderDish(view, orderDish, orderedDishes, totalQuantity, totalPrice, quantity);
            }
        }
    }

    //lay cac mon co so luong > 0 va khong co option
    private ArrayList<OrderDish> getOrderedDishesHasQuantityNonOption() {
        ArrayList<OrderDish> orderDishes = new ArrayList<>();
        // Reads the live row models, so the result reflects every updateOrderDishInGroup and
        // rollBackQuantityDish done before the call.
        for (BaseRvViewModel item : getData()) {
            if(item instanceof ItemDishViewModel){
                ItemDishViewModel dishViewModel = (ItemDishViewModel) item;
                OrderDish orderDish = dishViewModel.getData();
                if (orderDish.getQuantity() > 0 && !orderDish.hasOptions()) {
                    orderDishes.add(orderDish);
                }
            }
        }
        return orderDishes;
    }

    private int getTotalQuantity(ArrayList<OrderDish> orderedDishes) {
        int totalQuantity = 0;
        for (OrderDish orderDish : orderedDishes) {
            totalQuantity += orderDish.getQuantity();
        }
        return totalQuantity;
    }

    /**
     * @param orderDish : check don mon an co hop le hay khong
     */
    protected boolean checkValidTimeOrder(OrderDish orderDish, boolean isAdded, DialogInterface.OnClickListener clickBtnYes) {
        boolean isValidTimeOrder = true;
        // Returns true without a check for a null dish or on a day off; otherwise it returns the
        // dish's own time check and shows a warning when that check fails.
        if (orderDish != null && !isDayOff()) {
            isValidTimeOrder = orderDish.isValidTimeOrder();
            if (!isValidTimeOrder) {
                // cityId stays null while no restaurant is set, and the dish's valid-time lookups
                // are called with null.
                String cityId = null;
                if (resDelivery != null) {
                    cityId = resDelivery.getCityId();
                }
                String title = FUtils.getString(R.string.dn_txt_warning);
                String strValidTime = orderDish.getStrValidTime(cityId);
                String msg = String.format(FUtils.getString(R.string.dn_msg_invalid_time_order_dish), strValidTime);
                // Dates are compared as yyyy-MM-dd strings, so only the calendar day counts, not
                // the time of day.
                String strCurrent = DateUtils.formatLongTime(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
                Calendar calValidTime = orderDish.getValidTimedOrder(cityId);
                if (calValidTime != null) {
                    String strCalValidTime = DateUtils.formatLongTime(calValidTime.getTimeInMillis(), "yyyy-MM-dd");
                    // When the next valid time falls on a later day, the message shows its full
                    // time and date instead of only the valid-time text.
                    if(!strCurrent.equals(strCalValidTime)){
                        String strValidNextTime = DateUtils.formatLongTime(calValidTime.getTimeInMillis(), "HH:mm dd/MM/yyyy");
                        msg = FUtils.getString(R.string.dn_msg_invalid_time_order_dish_diff_day,strValidNextTime);
                    }
                }
                QuickDialogs.showAlertYesNoConfirm(getActivity(), true, title, msg,
                        (dialogInterface, i) -> {
                            // The no button takes back the increment for a plain dish that was
                            // added, so a row tapped from 3 to 4 returns to 3; for dishes with
                            // options, and for row clicks, it only closes the dialog.
                            if (!orderDish.hasOptions()) {
                                if (isAdded) {//truong hop add
                                    rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() - 1);//giam di 1 mon
                                }
                            }
                            dialogInterface.dismiss();
                        }, clickBtnYes
                );
            }
        }
        return isValidTimeOrder;
    }

    /**
     * dua so luong ve nhu truoc khi bam +
     * @param idDish: id cua mon co so luong thay doi
     * @param quantity : so luong can thay doi
     */
    protected void rollBackQuantityDish(String idDish, int quantity) {
        // Sets the quantity to exactly the given value on the first row with a matching id and
        // redraws only that row; no total is sent to the listener.
        for (int i = 0; i < getData().size(); i++) {
            if(getData().get(i) instanceof ItemDishViewModel){
                ItemDishViewModel dishViewModel = (ItemDishViewModel) getData().get(i);
                OrderDish orderDish = dishViewModel.getData();
                if(orderDish.getId().equals(idDish)){
                    orderDish.setQuantity(quantity);
                    dishViewModel.setData(orderDish);
                    data.set(i, dishViewModel);
                    notifyItemChange(i);
                    return;
                }
            }
        }
    }

    public void performAddDish(View view,OrderDish orderDish){
        // Public entry that skips the closed-config and time checks and starts at the login check.
        addDish(view,orderDish);
    }

    protected void addDish(View view,OrderDish orderDish) {
        if (checkLogin(orderDish)) {
            if (orderDish.hasOptions()) {//la mon an co option
                // Dishes with options open the attribute dialog instead of changing a quantity;
                // the order changes only when onClickAddToCart comes back.
                if (touchPreventShowDialogPlus.check()) {
                   showDialogSelectAttribute(view,orderDish);
                }
            } else {//la mon an khong co option
                // The row already holds the quantity set in onAddDish, so this copy mainly
                // triggers the redraw before the add is reported.
                updateOrderDishInGroup(new OrderDish(orderDish));
                calculatorOrderDish(view, orderDish, false, orderDish.getQuantity());
            }
        }
    }

    private boolean checkLogin(OrderDish orderDish) {
        // Returns false at once, with no login prompt, when nobody is logged in and the shared
        // throttle check fails.
        if (UserManager.getInstance().getLoginUser() == null && !touchPreventShowDialogPlus.check()) {
            return false;
        }
        String what = ActionLoginRequired.login_to_add_item_dish.name();
        // The event carries the dish, this class name, the action name and hashCodeMenu, so the
        // add can be matched to this menu after login.
        MenuDeliveryLoginRequestEvent actionLoginRequestEvent = new MenuDeliveryLoginRequestEvent(orderDish, getClass().getName(), what,hashCodeMenu);
        return DNFoodyAction.checkLogin(getActivity(), actionLoginRequestEvent);
    }

    protected void showDialogSelectAttribute(View view,OrderDish orderDish){
        // Only one attribute dialog is shown at a time, and it gets a copy so its choices leave
        // the row unchanged until the dish is added to the cart.
        if (selectAttributesOrderDishDialog == null || !selectAttributesOrderDishDialog.isVisible()) {
            selectAttributesOrderDishDialog = SelectAttributesOrderDishDialog.newInstance(new OrderDish(orderDish));
            selectAttributesOrderDishDialog.setViewClicked(view);
            selectAttributesOrderDishDialog.setOnClickAddToCartListener(this);
            selectAttributesOrderDishDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "SelectAttributesOrderDishDialog");
        }
    }

    protected void showDialogAddOrderDish(View view,OrderDish orderDish) {
        // Works like showDialogSelectAttribute, but the add dialog is checked with isShowing
        // instead of isVisible.
        if (addOrderDishDialog == null || !addOrderDishDialog.isShowing()) {
            addOrderDishDialog = new AddOrderDishDialog(getActivity(), new OrderDish(orderDish));
            addOrderDishDialog.setViewClicked(view);
            addOrderDishDialog.setOnClickAddToCartListener(this);
            addOrderDishDialog.show();
        }
    }

    private void clickAddToCart(View view,OrderDish orderDish) {
        if (checkLogin(orderDish)) {
            OrderDish copyOrderDish = new OrderDish(orderDish);
            // A dish with options is stored as a new entry in the manager, and the row then shows
            // the manager's combined quantity for that dish.
            if (copyOrderDish.hasOptions()) {//mon an co option
                managerListOrderDishOption.addOrderDish(new OrderDish(copyOrderDish));
                int quantity = managerListOrderDishOption.getAllQuantityOrderDishHasOption(copyOrderDish);
                copyOrderDish.setQuantity(quantity);
            } else {//mon an thong thuong
                // A plain dish keeps the quantity chosen in the dialog.
                int quantity = copyOrderDish.getQuantity();
                copyOrderDish.setQuantity(quantity);
            }
            updateOrderDishInGroup(copyOrderDish);
            // Each add from a dialog is reported as an add, with the row's new quantity.
            calculatorOrderDish(view, copyOrderDish, false, copyOrderDish.getQuantity());
        }
    }

    /**
     * Same totals as calculatorOrderDish, reported through onUpdatePriceOrder with no changed
     * dish; used after edits and single-row updates.
     */
    public void calculatorPriceOrder(){
        ArrayList<OrderDish> orderedDishes = new ArrayList<>();
        float totalPrice = 0F;
        //cac mon la mon an khong co option va co so luong > 0 va khong co option
        orderedDishes.addAll(getOrderedDishesHasQuantityNonOption());
        totalPrice += getTotalPrice();
        //cac mon la mon an co option
        ArrayList<OrderDish> orderDishOptions = managerListOrderDishOption.getAllListOrderDishOption();
        if (orderDishOptions != null) {
            orderedDishes.addAll(orderDishOptions);
        }
        totalPrice += managerListOrderDishOption.getTotalPriceAllOrderDishOptions();
        int totalQuantity = getTotalQuantity(orderedDishes);
        if (onOrderDishListener != null) {
            onOrderDishListener.onUpdatePriceOrder(orderedDishes, totalQuantity, totalPrice);
        }
    }

    /**
     * Same totals again, reported through onFirstTimesUpdatePriceOrder; used when the list is
     * first built and on the first draft load.
     */
    private void calculatorPriceOrderFirstTimes(){
        ArrayList<OrderDish> orderedDishes = new ArrayList<>();
        float totalPrice = 0F;
        //cac mon la mon an khong co option va co so luong > 0 va khong co option
        orderedDishes.addAll(getOrderedDishesHasQuantityNonOption());
        totalPrice += getTotalPrice();
        //cac mon la mon an co option
        ArrayList<OrderDish> orderDishOptions = managerListOrderDishOption.getAllListOrderDishOption();
        if (orderDishOptions != null) {
            orderedDishes.addAll(orderDishOptions);
        }
        totalPrice += managerListOrderDishOption.getTotalPriceAllOrderDishOptions();
        int totalQuantity = getTotalQuantity(orderedDishes);
        if (onOrderDishListener != null) {
            onOrderDishListener.onFirstTimesUpdatePriceOrder(orderedDishes, totalQuantity, totalPrice);
        }
    }
}
