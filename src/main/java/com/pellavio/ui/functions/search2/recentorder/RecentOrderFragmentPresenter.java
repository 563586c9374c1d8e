package com.pellavio.ui.functions.search2.recentorder;

import android.support.annotation.NonNull;
import android.util.Log;

import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.fragment.IBaseListFragmentView;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

//lop xu ly REQUEST DATA
public class RecentOrderFragmentPresenter extends BaseFragmentPresenter {

    private RecentOrderMultilLoader recentSearchTask;//loader2 requestAPI
    private IBaseListFragmentView<ListRestaurantResponse> baseFragmentView;
    private ITaskManager taskManager;

    public RecentOrderFragmentPresenter(@NonNull IBaseListFragmentView baseFragmentView, @NonNull ITaskManager taskManager) {
        this.baseFragmentView = baseFragmentView;
        this.taskManager = taskManager;
    }

    //duong dan request Api
    @Override
    public void onRequestData() {

        // Cancels any loader still running, so an older callback cannot deliver stale data after a
        // refresh.
        UtilFuntions.checkAndCancelTasks(recentSearchTask);
        //Khoi tao Loader
        recentSearchTask = new RecentOrderMultilLoader(getActivity());
        //su dung call back lắng nghe ( Load Muken vs MultiThread)
        recentSearchTask.setCallBack(new OnAsyncTaskCallBack<POSPair<ListRestaurantResponse, ListRestaurantResponse>>() {
            @Override
            public void onPostExecute(POSPair<ListRestaurantResponse, ListRestaurantResponse> responsePOSPair) {

                //Khoi tao responseChung
                ListRestaurantResponse listRestaurantResponse = new ListRestaurantResponse();
                List<RestaurantRecent> listRestaurantOrder = null;
                List<RestaurantRecent> listRestaurantBooking = null;
                // Khoi tao mac dinh
                boolean isOK = false;
                // One valid response is enough to mark the merge OK. Either source alone can fill
                // the list.
                if (UtilFuntions.isValidResponse(responsePOSPair.first)) {
                    isOK = true;
                    listRestaurantOrder = responsePOSPair.first.getListRestaurant();
                }
                if (UtilFuntions.isValidResponse(responsePOSPair.second)) {
                    isOK = true;
                    listRestaurantBooking = responsePOSPair.second.getListRestaurant();
                }
                List<RestaurantRecent> list = new ArrayList<>();
                // Booking entries are added before order entries, so for equal dates the first one
                // stored in the map stays.
                if (!ValidUtil.isListEmpty(listRestaurantBooking)) {
                    list.addAll(listRestaurantBooking);

                }
                if (!ValidUtil.isListEmpty(listRestaurantOrder)) {
                    list.addAll(listRestaurantOrder);
                }
                //Loaij bo cacs ket qua bi lap (cac ket qua cung id nha hang loai trung)
                //Tao doi tuong so sanh ngay
                RetaurantCompareDate retaurantCompareDate = new RetaurantCompareDate();
                //Tao map
                HashMap<String,RestaurantRecent> map= new HashMap<>();
                //Loai bo phan tu lap
                for (int i=0; i<list.size(); i++){
                    RestaurantRecent restaurantRecent = list.get(i);
                    String id= restaurantRecent.getId();
                    boolean hasContain =    map.containsKey(id);
                    if(!hasContain){
                        map.put(id,restaurantRecent);
                    }else {
                        // The map keeps the entry that compares as later. compare returns a
                        // negative value when the stored entry's date is before the new one, so
                        // the later-dated entry replaces it. Keep this in mind before
                        // changing which entry survives.
                        if(retaurantCompareDate.compare(map.get(id), restaurantRecent)<0)
                        map.put(id,restaurantRecent);
                    }
                }
                // Caps the result at 20 entries. With 3 distinct ids min is 3, so subList(0, 3)
                // never runs past the end.
                int min= Math.min(20,map.size());//chi lay 20 ket qua
                Collection<RestaurantRecent> values =map.values();
                list.clear();
                list.addAll(values);
                // Sorting ascending by date and then reversing puts the latest date first. For
                // dates 1, 5 and 3, the sort gives 1, 3, 5 and the reverse gives 5, 3, 1.
                Collections.sort(list, retaurantCompareDate);// Sap sep theo thu tu giam dan
                Collections.reverse(list);
                // The cap is applied after sorting, so only the 20 most recent restaurants are
                // kept.
                listRestaurantResponse.addListRestaurant(list.subList(0,min));
                //Return  kwts qua
                if (isOK) {
                    // The HTTP code is made up here. It is 200 if either call succeeded and 500
                    // only when both failed, even though the list may still be empty.
                    listRestaurantResponse.setHttpCode(200);
                } else {
                    listRestaurantResponse.setHttpCode(500);
                }
                // The second argument is passed as 1.
                baseFragmentView.onDataReceived(listRestaurantResponse, 1);
            }
        });
        //Gọi task mode Multithread
        taskManager.executeTaskMultiMode(recentSearchTask);
    }

    private void test(List<RestaurantRecent> list) {

        for (int i = 0; i< list.size(); i++){
            RestaurantRecent restaurantRecent= list.get(i);
            Log.d("test" ,"Nha hang" + restaurantRecent.getResBooking().getName()+"order"+ restaurantRecent.getName()+ "  " + restaurantRecent.getDate());
    }

    }

    @Override
    public void onRequestLoadMore() {
    }
}
