package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.ISortDate;

/**
 * Row model of the merged order history: a delivery order (view type 12) or an express order (13).
 */
public class MergeHistoryOrder<D extends ISortDate> extends BaseRvViewModel<D> {
}
