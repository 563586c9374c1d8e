/*
 * Item row whose payload is a cancel option held as a Property.
 */
package com.pellavio.deliverynow.deliverynow.models;

import com.pellavio.common.model.Property;

public class WrapperDeliveryCancelOption extends ItemViewType<Property>{

    public WrapperDeliveryCancelOption() {
    }
}
