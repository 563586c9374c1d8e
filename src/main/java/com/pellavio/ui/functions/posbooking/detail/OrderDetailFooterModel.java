/*
 * Footer row model for the order detail list. It holds the whole Order as its data, plus each
 * group header model added while the list is built, in insertion order.
 */
package com.pellavio.ui.functions.posbooking.detail;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.posbooking.model.Order;

import java.util.ArrayList;

public class OrderDetailFooterModel extends BaseRvViewModel<Order>{
    private ArrayList<ItemGroupOrderDishModel> modelList = new ArrayList<>();

    public ArrayList<ItemGroupOrderDishModel> getModelList() {
        return modelList;
    }

    public void addGroupOrderDishModel(ItemGroupOrderDishModel itemGroupOrderDishModel) {
        this.modelList.add(itemGroupOrderDishModel);
    }

}
