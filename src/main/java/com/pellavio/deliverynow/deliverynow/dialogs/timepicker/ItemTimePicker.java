package com.pellavio.deliverynow.deliverynow.dialogs.timepicker;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.SelectTime;

/**
 * Row of the time picker: one delivery time.
 */
public class ItemTimePicker extends BaseRvViewModel<SelectTime> {
}
