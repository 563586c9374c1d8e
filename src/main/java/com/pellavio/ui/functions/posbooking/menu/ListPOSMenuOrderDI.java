/*
 * Data interactor for the POS menu screen. It holds request parameters set by its owner:
 * restaurant id, table code, guest count, type and an optional existing order. onRequestData
 * starts a POSMenuMultilLoader with those values, and the loader's menu-and-order pair is passed
 * to the registered ListPOSMenuOrderDIListener when it completes. The setters must run before
 * onRequestData, because the loader copies the values when it is constructed.
 */
package com.pellavio.ui.functions.posbooking.menu;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.ui.functions.posbooking.loader.POSMenuMultilLoader;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;
import com.pellavio.utils.UtilFuntions;

public class ListPOSMenuOrderDI extends BaseDataInteractor<RestaurantPOSMenuResponse> {

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String resId;

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getTableCode() {
        return tableCode;
    }

    private String tableCode;
    private int numGuest;
    private POSMenuMultilLoader posMenuLoader;

    private String type;

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResId() {
        return resId;
    }


    public ListPOSMenuOrderDI(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    public void setNumGuest(int numGuest) {
        this.numGuest = numGuest;
    }

    public int getNumGuest() {
        return numGuest;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    private Order order;

    public void setListener(ListPOSMenuOrderDIListener listener) {
        this.listener = listener;
    }

    private ListPOSMenuOrderDIListener listener;

    @Override
    public void onRequestData() {
        // The previous loader (null on the first request) is handed to checkAndCancelTasks before
        // the field is overwritten and the reference is lost.
        UtilFuntions.checkAndCancelTasks(posMenuLoader);
        this.posMenuLoader = new POSMenuMultilLoader(getActivity(), resId, tableCode, numGuest, type);
        posMenuLoader.setCallBack(new OnAsyncTaskCallBack<POSPair<RestaurantPOSMenuResponse, OrderNewResponse>>() {
            @Override
            public void onPostExecute(POSPair<RestaurantPOSMenuResponse, OrderNewResponse> pair) {
                // With no listener registered, the result is dropped.
                if (listener != null) {
                    listener.onMenuAndNewOrderData(pair);
                }
            }
        });
        posMenuLoader.setOrder(order);
        // The preset order is consumed by this one request. Later calls to onRequestData pass
        // null, so the loader asks the cloud for a new order unless setOrder is called again.
        order = null;
        taskManager.executeTaskMultiMode(posMenuLoader);
    }


    /**
     * Receives the pair with the menu response first and the order response second.
     */
    public interface ListPOSMenuOrderDIListener {
        void onMenuAndNewOrderData(POSPair<RestaurantPOSMenuResponse, OrderNewResponse> responeses);
    }
}
