/*
 * Loads the table-reservation browse list and its side data. getParams builds list requests from
 * filter fields set through the setters and the inherited nextItemId cursor, and each result goes
 * to viewDataPresenter. The upcoming booking, fetched only when logged in, and the booking summary
 * go to IViewTableReservation or to a caller's callback. Each request kind keeps a single task
 * field and passes the previous task to FUtils.checkAndCancelTasks before starting a new one.
 * After a list response, a global system alert is fetched until one has been shown.
 */
package com.pellavio.tablenow.functions.browse;

import android.location.Location;
import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Property;
import com.pellavio.login.LoginUtils;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.models.TableBookingSummary;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.TableBookingSummaryResponse;
import com.pellavio.tablenow.responses.TableNowAlertResponse;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tablenow.services.requestparam.TableReservationParams;
import com.pellavio.tablenow.tasks.BrowPlacesTableReservationTask;
import com.pellavio.tablenow.tasks.GetTableBookingSummaryTask;
import com.pellavio.tablenow.tasks.GetUpComingBookingTask;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class TableReservationDataInteractor extends BaseDataInteractor<TableReservationResponse> {
    protected String cityId;
    private BrowPlacesTableReservationTask browPlacesTableReservationTask;
    /**
     * Only the second constructor sets this to true; with the first constructor, onRequestLoadMore
     * does nothing.
     */
    private boolean isRequestLoadMore;
    private GetUpComingBookingTask getUpComingBookingTask;
    /**
     * Set only by the first constructor. getBookingComing and the no-argument
     * getTableBookingSummary call it in their callbacks, so they need an instance built with that
     * constructor.
     */
    private IViewTableReservation viewTableReservation;
    private Property sortType, category;
    private Location location;
    private GetTableBookingSummaryTask getTableBookingSummaryTask;
    /**
     * Set to true once an alert has been shown, so the dialog appears at most once per interactor.
     */
    boolean isShowGlobalDeliverySystemAlert;


    public TableReservationDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, IViewTableReservation viewTableReservation, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
        this.viewTableReservation = viewTableReservation;
        this.isLoadMore = false;
    }


    public TableReservationDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
        this.isRequestLoadMore = true;
    }

    @Override
    public void onRequestData() {
        if (isRefresh()) {
            // A refresh clears the cursor, so getParams requests the first page.
            nextItemId = null;
        }
        browPlacesTableReservation(getParams());
    }

    @Override
    public void onRequestLoadMore() {
        if (isRequestLoadMore) {
            browPlacesTableReservation(getParams());
        }
    }

    public void getBookingComing() {
        if (LoginUtils.isLogin()) {
            FUtils.checkAndCancelTasks(getUpComingBookingTask);
            // The response goes to the view without a validity check, so the view must handle
            // invalid or empty responses.
            getUpComingBookingTask = new GetUpComingBookingTask(getActivity(), new OnAsyncTaskCallBack<BookingResponse>() {
                @Override
                public void onPostExecute(BookingResponse bookingResponse) {
                    viewTableReservation.handleOrderCommingResponse(bookingResponse);
                }
            });
            getUpComingBookingTask.executeTaskMultiMode();
        }
    }

    public void getTableBookingSummary() {
        FUtils.checkAndCancelTasks(getTableBookingSummaryTask);
        getTableBookingSummaryTask = new GetTableBookingSummaryTask(getActivity(), new OnAsyncTaskCallBack<TableBookingSummaryResponse>() {
            @Override
            public void onPostExecute(TableBookingSummaryResponse bookingResponse) {
                if (CloudUtils.isResponseValid(bookingResponse)) {
                    viewTableReservation.showTableBookingSummary(bookingResponse.getTableBookingSummary());
                }
            }
        });
        // Runs without a loading indicator, and invalid responses are dropped without telling the
        // view.
        getTableBookingSummaryTask.setShowLoading(false);
        getTableBookingSummaryTask.executeTaskMultiMode();
    }


    public void getTableBookingSummary(OnAsyncTaskCallBack<TableBookingSummary> callBack) {
        FUtils.checkAndCancelTasks(getTableBookingSummaryTask);
        getTableBookingSummaryTask = new GetTableBookingSummaryTask(getActivity(), new OnAsyncTaskCallBack<TableBookingSummaryResponse>() {
            @Override
            public void onPostExecute(TableBookingSummaryResponse bookingResponse) {
                // A null callback is allowed; the result is then discarded.
                if (CloudUtils.isResponseValid(bookingResponse) && callBack != null) {
                    callBack.onPostExecute(bookingResponse.getTableBookingSummary());
                }
            }
        });
        getTableBookingSummaryTask.setShowLoading(false);
        getTableBookingSummaryTask.executeTaskMultiMode();
    }

    private void getGlobalTableNowSystemAlert() {
        // Checked before requesting and again in the callback, because several list responses can
        // start alert requests before the first one returns.
        if(!isShowGlobalDeliverySystemAlert) {
            TNUtilFunctions.getGlobalTableNowSystemAlert(getActivity(), false, new OnAsyncTaskCallBack<TableNowAlertResponse>() {
                @Override
                public void onPostExecute(TableNowAlertResponse response) {
                    if (CloudUtils.isResponseValid(response) && response.getTableNowAlert() != null) {
                        TableNowAlert tableNowAlert = response.getTableNowAlert();
                        if (!isShowGlobalDeliverySystemAlert) {
                            isShowGlobalDeliverySystemAlert = true;
                            // A "busy" alert gets a try-again style button label; every other type
                            // gets a plain OK.
                            String s = tableNowAlert.isType(TableNowAlert.TableNowAlertType.busy) ? FUtils.getString(R.string.txt_ok_i_will_try) : FUtils.getString(R.string.L_ACTION_OK);
                            AlertDialogUtils.showAlert(getActivity(), tableNowAlert.getMsg(), s, (dialog, which) ->
                                    dialog.dismiss(), false);

                        }
                    }
                }
            });
        }
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setSortType(Property sortType) {
        this.sortType = sortType;
    }

    public void setCategory(Property category) {
        this.category = category;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    private void browPlacesTableReservation(TableReservationParams params) {
        FUtils.checkAndCancelTasks(browPlacesTableReservationTask);
        browPlacesTableReservationTask = new BrowPlacesTableReservationTask(getActivity(), params, new OnAsyncTaskCallBack<TableReservationResponse>() {
            @Override
            public void onPostExecute(TableReservationResponse response) {
                // Data is delivered before the alert check, so the alert request runs after every
                // page, including load-more pages, until an alert has been shown.
                viewDataPresenter.onDataReceived(response);
                getGlobalTableNowSystemAlert();
            }
        });

        browPlacesTableReservationTask.executeTaskMultiMode();
    }

    private TableReservationParams getParams() {
        TableReservationParams params = new TableReservationParams();
        params.cityId = cityId;

        if (sortType != null) {
            params.sortType = sortType.getId();
            // Coordinates are only sent when the sort id equals "3" and a location is known; other
            // sort ids leave lat and lng at the params defaults.
            if (  ("3").equalsIgnoreCase(params.sortType)) {
                if (location != null) {
                    params.lat = location.getLatitude();
                    params.lng = location.getLongitude();
                }
            }

        } else {
            // With no sort selected, the coordinates are set explicitly to zero.
            params.lat = 0;
            params.lng = 0;
        }

        if (category != null) {
            // The request carries at most one category, wrapped in a new list.
            params.categories = new ArrayList<>();
            params.categories.add(category);
        }

        // A null cursor, as left by a refresh, asks for the first page.
        params.nextItemId = nextItemId;
        return params;
    }
}
