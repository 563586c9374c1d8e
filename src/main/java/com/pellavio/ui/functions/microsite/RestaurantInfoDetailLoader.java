/*
 * Loads a restaurant's facilities, location details and promotions from the cloud service in the
 * background and pushes them into an IUpdateResInfo listener. An optional cancelable loading
 * dialog is enabled with the chainable showLoader setter before execution and shown by posting a
 * message to a Handler. Cancelling that dialog cancels the task and finishes the hosting activity.
 * On a null response an alert is shown instead and the listener is not called.
 */
package com.pellavio.ui.functions.microsite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.tablenow.R;
import com.pellavio.ui.functions.merchanttool.info.FacilityViewModel;

import java.util.HashMap;
import java.util.List;

public class RestaurantInfoDetailLoader extends BaseAsyncTask<Void, RestaurantFacilitiesResponse, RestaurantFacilitiesResponse> {

	String restaurantId;
	private Context context;
	private IUpdateResInfo iUpdateResInfo;
	protected ProgressDialog progDlg;

	private Boolean showLoader = false;

    /**
     * Created with the looper of the thread that constructs the loader; the message content is
     * ignored, so any message shows the dialog.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            progDlg = ProgressDialog.show(context, "", context.getResources().getString(R.string.RESINFODETAILACTIVITY_DOWNLOADINGDETAIL), true);
            progDlg.setCancelable(true);
            progDlg.setOnCancelListener(dialog -> {
                dialog.dismiss();
                // Cancels the task with interruption allowed, then closes the screen, which relies
                // on context being the Activity given to the constructor.
                cancel(true);
                ((Activity) context).finish();
            });
            return true;
        }
    });

	public RestaurantInfoDetailLoader(Activity context, String restaurantId, IUpdateResInfo iUpdateResInfo) {
		super(context);
		this.restaurantId = restaurantId;
		this.iUpdateResInfo = iUpdateResInfo;
		this.context = context;
	}

	public RestaurantInfoDetailLoader showLoader(Boolean showLoader){
		this.showLoader = showLoader;
		return this;
	}

	@Override
	protected RestaurantFacilitiesResponse doInBackgroundOverride(Void... params) {
        return CloudService.getRestaurantFacilities(this.restaurantId);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecuteOverride(RestaurantFacilitiesResponse restaurantFacilityInfo) {
		try{
			// The dialog exists only if the handler message ran, so it is dismissed only when
			// present and showing.
			if(progDlg != null && progDlg.isShowing()){
                progDlg.dismiss();
            }
			
			if(restaurantFacilityInfo == null){
                new AlertDialog.Builder(this.context)
                        .setTitle(context.getResources().getString(R.string.RESINFODETAILACTIVITY_ANNOUNCE))
                        .setMessage(context.getResources().getString(R.string.RESINFODETAILACTIVITY_NOLOCATION))
                        .setPositiveButton("Ok", (dialog, which) -> {
                            dialog.dismiss();
                        }).setCancelable(false)
                        .show();
			}else{
                // Listener callbacks run in this order: facilities, location info, promotions; an
                // exception from any of them is caught below and skips the rest.
                iUpdateResInfo.updateFacilyties(restaurantFacilityInfo.getListFacilities());
                iUpdateResInfo.updateLocationInfo(restaurantFacilityInfo.getLocationInfo());
                iUpdateResInfo.updatePromotion(restaurantFacilityInfo.getListPros());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecuteOverride() {
		if(showLoader){
            handler.sendEmptyMessage(-1);
        }
	}

	public interface IUpdateResInfo{
		void updateFacilyties(List<FacilityViewModel> facilities);
		void updateLocationInfo(List<HashMap<String, String>> addressInfo);
		void updatePromotion(List<String> lstPro);
	}

}
