/*
 * Loads pages of POS places and feeds them into a one-column list. initData starts the first load.
 * The data interactor routes both the first load and load-more through loadListResPos, which
 * builds a GetListResPosTask with the current nextItemId and hands the response to onDataReceived.
 * Each restaurant in a page is tagged view type 1 and added for ListResPosFactory to render. A
 * click on a row opens that place's microsite and logs an event.
 */
package com.pellavio.ui.functions.posbooking.browse;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.common.managers.cloudservice.BaseFoodyRequestParams;
import com.pellavio.common.model.Restaurant;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.R;
import com.pellavio.vn.activity.TrackingConstants;

public class ListResPosPresenter extends BaseHFLVRefreshPresenter<ListResPosResponse, ListResPosFactory, BaseDataInteractor<ListResPosResponse>> implements OnClickItemListener<Restaurant> {

    private GetListResPosTask getListResPosTask;

    public ListResPosPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        loadData();
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @NonNull
    @Override
    protected ListResPosFactory createHolderFactory() {
        return new ListResPosFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListResPosResponse data) {
        // Rows are appended in response order, and an empty restaurant list adds nothing.
        for (Restaurant res : data.getRestaurants()) {
            // the row type that ListResPosFactory makes a place row for
            res.setViewType(1);
            addData(res);
        }
    }

    @Override
    public void onItemClicked(View view, int pos, Object item) {

    }

    @Override
    public void onClickItem(final Restaurant item) {
        // The click event uses the place name as its label under the self order browse screen
        // name.
        FoodyAction.openMicrosite(item.getId(), getActivity());
        ApplicationConfigs.getInstance().getBaseApplication()
                .sendEventGoogleAnalytics(TrackingConstants.getSelfOrderBrowseScreenName(), "ViewSelfOrderPlace", item.getName(), false);

    }

    @Override
    public BaseDataInteractor<ListResPosResponse> createDataInteractor() {
        return new BaseDataInteractor<ListResPosResponse>(getViewDataPresenter(), getTaskManager()) {
            @Override
            public void onRequestData() {
                loadListResPos();
            }

            @Override
            public void onRequestLoadMore() {
                loadListResPos();
            }

            private void loadListResPos(){
                // The earlier task, if any, goes to checkAndCancelTasks before the field is
                // replaced, since this field holds the only reference to it.
                FUtils.checkAndCancelTasks(getListResPosTask);
                getListResPosTask = new GetListResPosTask(getActivity(), getRequestParams()) {
                    @Override
                    protected void onPostExecuteOverride(ListResPosResponse response) {
                        ListResPosPresenter.this.onDataReceived(response);
                    }
                };
                getListResPosTask.executeTaskMultiMode();
            }

            private BaseFoodyRequestParams getRequestParams(){
                BaseFoodyRequestParams requestParams = new BaseFoodyRequestParams();
                // nextItemId from the interactor is copied into each request, and both
                // onRequestData and onRequestLoadMore use this builder, so which page comes back
                // depends only on that value; sortType is always 3.
                requestParams.nextItemId = nextItemId;
                requestParams.sortType = "3";
                return requestParams;
            }
        };
    }
}
