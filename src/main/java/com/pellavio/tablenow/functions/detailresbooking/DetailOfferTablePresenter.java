/*
 * Drives the restaurant booking offer screen: a refreshable single-column list under a toolbar
 * header. initDefault gives resId to the interactor. initData registers for app events, fetches
 * the table alert and calls loadData from the alert callback, so by the time that load runs the
 * alert is already stored. handleSuccessDataReceived fills the header, shows the stored alert and
 * appends rows for restaurant info, table booking and a divider. A login-request event tagged
 * open_table_offer that carries a BaseBooking opens the submit-booking screen, and destroy
 * unregisters from the event manager that initData registered with.
 */
package com.pellavio.tablenow.functions.detailresbooking;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.configs.ActionLoginRequired;
import com.pellavio.tablenow.functions.detailresbooking.holder.MicrositeHolderFactory;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.BaseResInfoRvViewModel;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.DividerRvViewModel;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.TableBookingRvViewModel;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.models.BaseResBooking;
import com.pellavio.tablenow.models.BaseTableBooking;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.responses.ResBookingResponse;
import com.pellavio.tablenow.responses.TableNowAlertResponse;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.utils.FUtils;

public class DetailOfferTablePresenter extends BaseHFLVRefreshPresenter<ResBookingResponse, MicrositeHolderFactory,
        DetailOfferTableInteractor> implements FoodyEventHandler {

    protected AppCompatImageView btnBack;
    protected TextView tvTitle;
    protected TextView tvSubTitle;
    private String resId;
    /**
     * Set in the alert callback and read when booking data arrives; while it is null no dialog is
     * shown.
     */
    private TableNowAlert tableNowAlert;

    public DetailOfferTablePresenter(final FragmentActivity activity, final String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected void addHeaderFooter() {
        // The inflated header view is handed to initHeaderUI, which binds the back button and the
        // title views.
        addHeaderView(R.layout.tn_header_toolbar_reservation_offer, view -> initHeaderUI(view));
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Runs after super.initDefault so that the interactor exists before the id is set on it.
        getDataInteractor().setResId(resId);
    }

    @Override
    public void initData() {
        super.initData();
        // Paired with the unregister call in destroy; without it, onFoodyEvent would receive no
        // events.
        DefaultEventManager.getInstance().register(this);
        if (getDataInteractor() != null) {
            getDataInteractor().getTableNowAlert(new OnAsyncTaskCallBack<TableNowAlertResponse>() {
                @Override
                public void onPostExecute(TableNowAlertResponse tableNowAlertResponse) {
                    // The stored alert may be null; loadData is called in either case.
                    tableNowAlert = tableNowAlertResponse.getTableNowAlert();
                    loadData();
                }
            });
        }
    }

    /**
     * Appends up to three rows in a fixed order: restaurant info, table booking, then a divider.
     * The divider is added even when both models are null, so a response with both sections gives
     * three rows and one with neither gives only the divider.
     */
    private void setup(BaseResBooking baseResBooking, BaseTableBooking baseTableBooking) {
        if (baseResBooking != null) {
            BaseResInfoRvViewModel baseResInfoRvViewModel = new BaseResInfoRvViewModel(baseResBooking);
            addData(baseResInfoRvViewModel);
        }
        if (baseTableBooking != null) {
            TableBookingRvViewModel tableBookingRvViewModel = new TableBookingRvViewModel(baseTableBooking);
            addData(tableBookingRvViewModel);
        }
        DividerRvViewModel dividerRvViewModel = new DividerRvViewModel();
        addData(dividerRvViewModel);
    }

    private void setupHeader(String nameRes) {
        // The header views are null until initHeaderUI runs, and then the title is not set. If no
        // current city is known, the subtitle keeps its previous text.
        if (tvTitle != null && tvSubTitle != null) {
            tvTitle.setText(nameRes);
            if (TNGlobalData.getInstance().getCurrentCity() != null)
                tvSubTitle.setText(TNGlobalData.getInstance().getCurrentCity().getName());
        }
    }

    @Override
    protected void initHeaderUI(View view) {
        btnBack = (AppCompatImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);

        // Back closes the hosting activity.
        btnBack.setOnClickListener(view1 -> {
            getActivity().finish();
        });
    }

    @Override
    @NonNull
    protected MicrositeHolderFactory createHolderFactory() {
        return new MicrositeHolderFactory(getActivity(), this);
    }

    @Override
    public DetailOfferTableInteractor createDataInteractor() {
        // The cast requires mainViewPresenter to be a BaseCommonViewDIPresenter, which the
        // interactor's constructor needs.
        DetailOfferTableInteractor interactor = new DetailOfferTableInteractor((BaseCommonViewDIPresenter) mainViewPresenter,
                getTaskManager());
        return interactor;
    }

    @Override
    protected int getDefaultNumberColumn() {
        // A single column makes each row span the full width.
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ResBookingResponse response) {
        // A null response, a status that is not OK or a missing ResBooking leaves the list and
        // header unchanged.
        if (response != null) {
            if (response.isHttpStatusOK()) {
                ResBooking resBooking = response.getResBooking();
                if (resBooking != null) {
                    setupHeader(resBooking.getName());
                    // tableNowAlert is never cleared, so every successful response shows the
                    // dialog again, including ones from a refresh.
                    if (tableNowAlert != null) showTableNowAlert(tableNowAlert);

                    BaseResBooking baseResBooking = resBooking.getBaseResBooking();
                    BaseTableBooking baseTableBooking = resBooking.getBaseTableBooking();
                    if (baseTableBooking != null) {
                        // Copies the user's bookings from the response into the table booking
                        // before its row model is built.
                        baseTableBooking.myBooking = response.getMyBookings();
                    }
                    setup(baseResBooking, baseTableBooking);
                }
            }
        }
    }

    @Override
    public void onItemClicked(View view, int area, Object dataObject) {
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        // Acts only when the event's what equals the open_table_offer name and its data is a
        // BaseBooking; every other event is ignored.
        if (ActionLoginRequestEvent.class.isInstance(foodyEvent)) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) foodyEvent;
            if (ActionLoginRequired.open_table_offer.name().equals(event.getWhat()) && (event.getData() instanceof BaseBooking)) {
                BaseBooking baseBooking = (BaseBooking) event.getData();
                TNFoodyAction.openSubmitBooking(getActivity(), baseBooking);
            }
        }
    }

    private void showTableNowAlert(TableNowAlert tableNowAlert) {
        if (tableNowAlert != null) {
            String s = tableNowAlert.isType(TableNowAlert.TableNowAlertType.busy) ? FUtils.getString(R.string.txt_ok_i_will_try) : FUtils.getString(R.string.L_ACTION_OK);
            // The single button only dismisses the dialog.
            AlertDialogUtils.showAlert(activity, tableNowAlert.getMsg(), s, (dialog, which) -> dialog.dismiss(), false);
        }
    }

    @Override
    public void destroy() {
        // Unregisters before the base teardown so the event manager no longer holds this
        // presenter.
        DefaultEventManager.getInstance().unregister(this);
        super.destroy();
    }
}
