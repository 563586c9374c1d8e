/*
 * Sorts history view models of mixed kinds by one timestamp each, parsed to milliseconds. Delivery
 * orders use their order date, bookings their submit time, POS orders their create time and coupon
 * programs their buy date. The constructor flag picks ascending or descending order.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.text.TextUtils;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;
import com.pellavio.utils.DateUtils;

import java.util.Comparator;

public class TimeComparator implements Comparator<BaseRvViewModel>{
    private final boolean isASC;

    public TimeComparator(boolean isASC){
        this.isASC = isASC;
    }

    private long getTimeInMillis(BaseRvViewModel baseRvViewModel){
        String time = "";
        Object object = baseRvViewModel.getData();
        if(object instanceof Order){
            time = ((Order) object).getOrderDate();
        }else if(object instanceof Booking){
            time = ((Booking) object).getSubmitTime();
        }else if(object instanceof POSHistoryOrder){
            time = ((POSHistoryOrder) object).getCreateTime();
        }else if(object instanceof Program){
            time = ((Program) object).getMyCoupon().getBuyDate();
        }
        // Unknown data types and empty strings map to 0, so they sort first when ascending and
        // last when descending.
        return TextUtils.isEmpty(time) ? 0 : DateUtils.pareStrDateFromServerByTimeZone(time, null);
    }

    @Override
    public int compare(BaseRvViewModel baseRvViewModel, BaseRvViewModel t1) {
        long time = 0, time1 = 0;
        time = getTimeInMillis(baseRvViewModel);
        time1 = getTimeInMillis(t1);
        int result = time > time1 ? 1 : (time < time1 ? -1 : 0);
        // With times 100 and 200, the result is -1 when ascending and is negated to 1 when isASC
        // is false.
        return !isASC ? result * -1 : result;
    }
}
