/*
 * Drives the related-app list: a single-column list that cannot be refreshed, on a white
 * background, whose rows are built locally rather than from the CloudResponse data the base class
 * is typed for. Each resume clears the list and checks which apps are installed. It then adds a
 * delivery entry for the current server region, adds a TableNow entry on the Vietnam server only,
 * and notifies the adapter.
 */
package com.pellavio.ui.functions.relatedapp;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.R;
import com.pellavio.utils.UtilFuntions;

public class RelatedAppPresenter extends BaseHFLVRefreshPresenter<CloudResponse, RelatedAppFactory, BaseDataInteractor<CloudResponse>> {

    public RelatedAppPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public boolean getEnabledRefresh() {
        // Pull-to-refresh is off; the list changes only when resume rebuilds it.
        return false;
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        setBackgroundResource(R.color.white);
    }

    @Override
    @NonNull
    protected RelatedAppFactory createHolderFactory() {
        return new RelatedAppFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void handleSuccessDataReceived(CloudResponse data) {

    }

    @Override
    public void resume() {
        // Rebuilt on every resume, so install state is checked again each time the user comes back
        // to this screen.
        setUpListApp();
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {

    }

    private void setUpListApp() {
        // Clearing first keeps repeated resumes from appending duplicate rows.
        getViewDataPresenter().getData().clear();
        boolean isAppDeliveryInstalled;
        // The Thai server checks the .th package; every other server checks the base delivery
        // package.
        if (FoodySettings.getInstance().isThaiServer()) {
            isAppDeliveryInstalled = UtilFuntions.isAppInstalled(getActivity(), ItemApp.ID_APP_DELIVERY_NOW_TH);
        } else {
            isAppDeliveryInstalled = UtilFuntions.isAppInstalled(getActivity(), ItemApp.ID_APP_DELIVERY_NOW);
        }
        // isNew is the inverse of installed: an app that is not on the device is flagged new.
        ItemApp appDeliveryNow = new ItemApp(FoodySettings.getInstance().isThaiServer() ? ItemApp.ID_APP_DELIVERY_NOW_TH : ItemApp.ID_APP_DELIVERY_NOW, FUtils.getString(com.pellavio.id.activity.R.string.delivery_app_name), com.pellavio.id.activity.R.drawable.ic_app_delivery_now, !isAppDeliveryInstalled, isAppDeliveryInstalled);

        boolean isAppTableInstalled = UtilFuntions.isAppInstalled(getActivity(), ItemApp.ID_APP_TABLE_NOW);
        ItemApp appTableNow = new ItemApp(ItemApp.ID_APP_TABLE_NOW, FUtils.getString(com.pellavio.id.activity.R.string.text_tablenow), com.pellavio.id.activity.R.drawable.ic_app_table_now, !isAppTableInstalled, isAppTableInstalled);

        addData(appDeliveryNow);

        // TableNow is listed only on the Vietnam server, though its install state is checked above
        // on every server.
        if (FoodySettings.getInstance().isVietNamServer()) {
            addData(appTableNow);
        }

        // A single notify after all the adds, so the list redraws once with the final rows.
        getViewDataPresenter().notifyDataSetChanged();
    }
}
