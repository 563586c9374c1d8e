package com.pellavio.deliverynow.deliverynow.models;

import com.pellavio.common.model.DnCategory;

/**
 * A sort type of the delivery lists, as a list item.
 */
public class WrapperSortType extends ItemViewType<DnCategory> {
}
