/*
 * Holds the display values for one food row, all already formatted except quantity and photo.
 * Lombok generates its builder, getters and setters.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class ItemFoodViewModel extends BaseRvViewModel {
    private int quantity;
    private String dishName;
    private String priceAndQuantity;
    private String totalPrice;
    private String listUser;
    private Photo photo;
}
