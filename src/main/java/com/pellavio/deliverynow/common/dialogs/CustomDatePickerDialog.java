package com.pellavio.deliverynow.common.dialogs;

import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * Date picker that also greys out the days on which the restaurant does not deliver.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    private ResDeliveryInfo resDeliveryInfo;

    public static CustomDatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog();
        customDatePickerDialog.initialize(callBack, year, monthOfYear, dayOfMonth);
        return customDatePickerDialog;
    }

    public void setResDeliveryInfo(ResDeliveryInfo resDeliveryInfo) {
        this.resDeliveryInfo = resDeliveryInfo;
    }

    /**
     * The base range check runs first; a day within it is still out when the restaurant has it
     * off.
     */
    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        boolean isOutOfRange = super.isOutOfRange(year, month, day);
        if (!isOutOfRange && resDeliveryInfo != null) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            isOutOfRange = resDeliveryInfo.getDeliveryWeekday(cal).isDayOff();
        }
        return isOutOfRange;
    }
}
