/*
 * Wraps one response per source, a delivery order list and an express order list, either of which
 * may be null. It turns them into a single list of MergeHistoryOrder view models. Delivery entries
 * get view type 12 and express entries get view type 13. The history view sorts newest pick time
 * first, and the incoming view sorts earliest delivery time first.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.models.ISortDate;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MergeOrderResponse extends CloudResponse {

    /**
     * Either part may be absent; the getters below then pass null, and the merge step skips it.
     */
    private ListOrderResponse listOrderResponse;
    private ListExpressNowOrderResponse listExpressNowOrderResponse;

    public ListOrderResponse getListOrderResponse() {
        return listOrderResponse;
    }

    public void setListOrderResponse(ListOrderResponse listOrderResponse) {
        this.listOrderResponse = listOrderResponse;
    }

    public ListExpressNowOrderResponse getListExpressNowOrderResponse() {
        return listExpressNowOrderResponse;
    }

    public void setListExpressNowOrderResponse(ListExpressNowOrderResponse listExpressNowOrderResponse) {
        this.listExpressNowOrderResponse = listExpressNowOrderResponse;
    }

    /**
     * Builds the combined list for the history screen, ordered by pick time descending.
     */
    public List<? extends BaseRvViewModel> getMergeHistoryOrders() {
        ArrayList<Order> delivery = null;
        ArrayList<ExpressNowOrder> express = null;
        if (this.listOrderResponse != null) {
            delivery = this.listOrderResponse.getOrders();
        }

        if (this.listExpressNowOrderResponse != null) {
            express = this.listExpressNowOrderResponse.getExpressNowOrders();
        }
        return mergeHistoryOrder(delivery, express);
    }

    /**
     * Builds the same combined list for incoming orders, ordered by delivery time ascending.
     */
    public List<? extends BaseRvViewModel> getMergeInComingOrders() {
        ArrayList<Order> delivery = null;
        ArrayList<ExpressNowOrder> express = null;
        if (this.listOrderResponse != null) {
            delivery = this.listOrderResponse.getOrders();
        }
        if (this.listExpressNowOrderResponse != null) {
            express = this.listExpressNowOrderResponse.getExpressNowOrders();
        }
        return mergeInComingOrder(delivery, express);
    }

    /**
     * Lists that ValidUtil.isListEmpty reports as empty are skipped. The delivery entries are
     * added before the express ones, and Collections.sort is stable, so on equal times delivery
     * orders stay ahead.
     */
    private ArrayList<MergeHistoryOrder> mergeHistoryOrder(ArrayList<Order> dnOrders, ArrayList<ExpressNowOrder> tnOrders) {
        ArrayList<MergeHistoryOrder> ret = new ArrayList<>();
        if (!ValidUtil.isListEmpty(dnOrders)) {
            ret.addAll(TransformUtil.transformList(dnOrders, pojo -> {
                MergeHistoryOrder itemOrder = new MergeHistoryOrder();
                itemOrder.setData(pojo);
                itemOrder.setViewType(12);
                return itemOrder;
            }));
        }
        if (!ValidUtil.isListEmpty(tnOrders)) {
            ret.addAll(TransformUtil.transformList(tnOrders, pojo -> {
                MergeHistoryOrder itemOrder = new MergeHistoryOrder();
                itemOrder.setData(pojo);
                itemOrder.setViewType(13);
                return itemOrder;
            }));
        }
        // most recently picked first
        Collections.sort(ret, (t1, t2) -> {
            // Every wrapped Order and ExpressNowOrder must implement ISortDate with a non-null
            // pick calendar, or the cast or compareTo throws during the sort.
            ISortDate time =  (ISortDate)t1.getData();
            ISortDate time2 = (ISortDate) t2.getData();
            return time2.getCalPicked().compareTo(time.getCalPicked());
        });
        return ret;
    }

    private ArrayList<MergeHistoryOrder> mergeInComingOrder(ArrayList<Order> dnOrders, ArrayList<ExpressNowOrder> tnOrders) {
        ArrayList<MergeHistoryOrder> ret = new ArrayList<>();

        if (!ValidUtil.isListEmpty(dnOrders)) {
            ret.addAll(TransformUtil.transformList(dnOrders, pojo -> {
                MergeHistoryOrder itemOrder = new MergeHistoryOrder();
                itemOrder.setData(pojo);
                itemOrder.setViewType(12);
                return itemOrder;
            }));
        }
        if (!ValidUtil.isListEmpty(tnOrders)) {
            ret.addAll(TransformUtil.transformList(tnOrders, pojo -> {
                MergeHistoryOrder itemOrder = new MergeHistoryOrder();
                itemOrder.setData(pojo);
                itemOrder.setViewType(13);
                return itemOrder;
            }));
        }
        // earliest delivery first
        Collections.sort(ret, (t1, t2) -> {
            ISortDate time =  (ISortDate)t1.getData();
            ISortDate time2 = (ISortDate) t2.getData();
            // The delivery calendar of every entry must be non-null here, or compareTo throws
            // during the sort.
            return  time.getCalDelivery().compareTo(time2.getCalDelivery());
        });
        return ret;
    }
}
