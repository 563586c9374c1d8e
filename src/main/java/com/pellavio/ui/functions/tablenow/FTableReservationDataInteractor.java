/*
 * Loads pages of table-reservation places for a list screen and passes each response to the owning
 * presenter. getParams builds each request from the current domain, city and default category, the
 * sort type, an optional location and the paging cursor. browPlacesTableReservation runs the
 * browse task, cancelling any earlier one first. Its callback may first request the user's
 * upcoming booking, then hands the response to viewDataPresenter, then asks for the global system
 * alert. onRequestData clears the inherited nextItemId on refresh so paging restarts, while
 * onRequestLoadMore keeps it so the next page follows.
 */
package com.pellavio.ui.functions.tablenow;

import android.location.Location;
import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.functions.browse.IViewTableReservation;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.TableNowAlertResponse;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tablenow.services.requestparam.TableReservationParams;
import com.pellavio.tablenow.tasks.BrowPlacesTableReservationTask;
import com.pellavio.tablenow.tasks.GetUpComingBookingTask;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class FTableReservationDataInteractor extends BaseDataInteractor<TableReservationResponse> {

    private GetUpComingBookingTask getUpComingBookingTask;
    /**
     * Set once the alert dialog has been shown, which stops any further alert requests for this
     * interactor's lifetime.
     */
    private boolean isShowGlobalDeliverySystemAlert;
    private BrowPlacesTableReservationTask browPlacesTableReservationTask;
    private Location location;
    private String sortType;

    private IViewTableReservation viewTableReservation;

    public FTableReservationDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, String sortType, IViewTableReservation viewTableReservation, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
        this.viewTableReservation = viewTableReservation;
        this.sortType = sortType;
    }

    @Override
    public void onRequestData() {
        // A refresh drops the cursor so the request starts from the first page; without this a
        // refresh would continue from the last loaded page.
        if(isRefresh()) nextItemId = null;
        browPlacesTableReservation(getParams());
    }

    @Override
    public void onRequestLoadMore() {
        browPlacesTableReservation(getParams());
    }

    public void getBookingComing() {
        // Nothing is requested for a logged-out user, so the view's handleOrderCommingResponse is
        // never called in that case.
        if (LoginUtils.isLogin()) {
            // Cancels a still-running upcoming-booking request so only the newest one reports to
            // the view.
            FUtils.checkAndCancelTasks(getUpComingBookingTask);
            getUpComingBookingTask = new GetUpComingBookingTask(getActivity(), new OnAsyncTaskCallBack<BookingResponse>() {
                @Override
                public void onPostExecute(BookingResponse response) {
                    viewTableReservation.handleOrderCommingResponse(response);
                }
            });
            getUpComingBookingTask.executeTaskMultiMode();
        }
    }

    private void getGlobalTableNowSystemAlert() {
        // Each list response calls this, so the flag is what keeps the alert from being fetched
        // again after the dialog has appeared.
        if (!isShowGlobalDeliverySystemAlert) {
            TNUtilFunctions.getGlobalTableNowSystemAlert(getActivity(), false, new OnAsyncTaskCallBack<TableNowAlertResponse>() {
                @Override
                public void onPostExecute(TableNowAlertResponse response) {
                    if (CloudUtils.isResponseValid(response) && response.getTableNowAlert() != null) {
                        TableNowAlert tableNowAlert = response.getTableNowAlert();
                        // An overlay photo takes precedence and does not set the flag, so the
                        // alert is fetched again after the next list response.
                        if (tableNowAlert.hasOverLayPhoto()) {
                            viewTableReservation.showOverlayPhoto(tableNowAlert.getWrapperOverlayPhoto());
                        }else if (!isShowGlobalDeliverySystemAlert){
                            isShowGlobalDeliverySystemAlert = true;

                            // A busy alert gets its own button wording; every other type uses the
                            // plain OK label.
                            String buttonText = tableNowAlert.isType(TableNowAlert.TableNowAlertType.busy) ? FUtils.getString(R.string.txt_ok_i_will_try) : FUtils.getString(R.string.L_ACTION_OK);
                            AlertDialogUtils.showAlert(getActivity(), tableNowAlert.getMsg(), buttonText,
                                    (dialog, which) -> dialog.dismiss(), false);
                        }
                    }
                }
            });
        }
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    private void browPlacesTableReservation(TableReservationParams params) {
        // Cancels the previous browse task so a slower, stale page cannot arrive after the new
        // one.
        FUtils.checkAndCancelTasks(browPlacesTableReservationTask);
        browPlacesTableReservationTask = new BrowPlacesTableReservationTask(getActivity(), params, new OnAsyncTaskCallBack<TableReservationResponse>() {
            @Override
            public void onPostExecute(TableReservationResponse response) {
                // totalCount is the inherited field and is read before onDataReceived handles this
                // response; while it is still 0 and the sort type is "1", the upcoming booking is
                // requested as well.
                if(totalCount == 0 && "1".equals(sortType)) {
                    getBookingComing();
                }

                viewDataPresenter.onDataReceived(response);

                // Requested only after the data has been delivered, so the overlay photo can find
                // the list rows it is inserted before.
                getGlobalTableNowSystemAlert();
            }
        });
        browPlacesTableReservationTask.executeTaskMultiMode();
    }

    private TableReservationParams getParams() {
        TableReservationParams params = new TableReservationParams();
        Property category = TNGlobalData.getInstance().getDefaultCategory();
        City currentCity = GlobalData.getInstance().getCurrentCity();
        Domain domain = CommonGlobalData.getInstance().getCurrentDomain();

        if (domain != null) {
            params.categoryGroupId = domain.getId();
        }

        if (currentCity != null) {
            params.cityId = currentCity.getId();
        }

        if(sortType != null) {
            params.sortType = sortType;

            // Only sort type "3" sends coordinates, and only when setLocation has supplied a
            // location; otherwise lat and lng keep their default values.
            if("3".equalsIgnoreCase(params.sortType)) {
                if(location != null)
                {
                    params.lat = location.getLatitude();
                    params.lng = location.getLongitude();
                }

            }
        }else {
            // With no sort type the coordinates are set to zero explicitly.
            params.lat = 0d;
            params.lng = 0d;
        }

        // Only the single default category is sent; when there is none, categories stays unset.
        if (category != null) {
            params.categories = new ArrayList<>();
            params.categories.add(category);
        }

        // null on the first page and after a refresh, otherwise the cursor the base class kept
        // from the previous page.
        params.nextItemId = this.nextItemId;

        return params;
    }
}
