/*
 * Loads a restaurant's menu in the background and shows it as an expandable list in which each
 * group holds its dishes. MenuLoader picks an endpoint, hands the response to the base list logic
 * and then passes it to the optional result listener. handleSuccessDataReceived turns the groups
 * into group items with one child per dish. Loading starts in initData only when a text menu
 * exists, and otherwise the fragment calls refresh later. A tap on a dish image opens the dish
 * photo screen.
 */
package com.pellavio.ui.functions.microsite.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.data.interactor.DataResult;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.base.listview.expandable.ChildrenItem;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.presenter.BaseHFExpandableLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantMenuResponse;
import com.pellavio.common.model.Dish;
import com.pellavio.common.model.RestaurantMenuGroup;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.ui.functions.microsite.album.RestaurantPhotoDishActivity;
import com.pellavio.ui.functions.microsite.menu.viewholder.MenuItemNormalViewHolder;
import com.pellavio.utils.FUtils;

import java.util.List;

public class RestaurantMenuPresenter extends BaseHFExpandableLVRefreshPresenter<RestaurantMenuResponse, RestaurantMenuFactory,
        BaseDataInteractor<RestaurantMenuResponse>> implements MenuItemNormalViewHolder.OnViewImageDishListener {
    /**
     * It is called after every loader result, and a null response is wrapped as well.
     */
    private OnDataResultListener<RestaurantMenuResponse> dataResultListener;
    /**
     * Only the latest loader is kept: a new request replaces it, and destroy cancels it if it is
     * still running.
     */
    private MenuLoader menuLoader;
    private TextView txtResTitle;
    private String resId;
    private boolean hasTextMenu;


    public RestaurantMenuPresenter(FragmentActivity activity, String resId, boolean hasTextMenu,
                                   OnDataResultListener dataResultListener) {
        super(activity);
        this.resId = resId;
        this.hasTextMenu = hasTextMenu;
        this.dataResultListener = dataResultListener;
    }

    @Override
    @NonNull
    protected RestaurantMenuFactory createHolderFactory() {
        // The presenter passes itself as the image listener, so dish image taps arrive in onClick
        // below.
        return new RestaurantMenuFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    protected void handleSuccessDataReceived(RestaurantMenuResponse data) {
        // The loop needs a non-null group list. Every group is added, and a group with no dishes
        // appears as a header with no children.
        for (com.pellavio.common.model.RestaurantMenuGroup group : data.getRestaurantMenuGroup()) {
            GroupItem<RestaurantMenuGroup> groupItem = new GroupItem<>(group);
            final List<DishModel> listDish = group.getDishes();
            if (listDish != null && !listDish.isEmpty()) {
                for (int j = 0; j < listDish.size(); j++) {
                    ChildrenItem<DishModel> child = new ChildrenItem<>(listDish.get(j));
                    // Odd positions are bold: for dishes at indexes 0, 1 and 2 the bold values are
                    // false, true and false.
                    child.setBold(j % 2 != 0);
                    groupItem.addChildrenItems(child);
                }
            }
            addData(groupItem);
        }
    }

    @Override
    public void onExpand(int position, boolean isSelect) {
    }

    @Override
    public void destroy() {
        super.destroy();
        // The loader is cancelled only when the check reports it as still running.
        if (FUtils.checkTaskRunning(menuLoader))
            menuLoader.cancel(true);
    }

    @Override
    public BaseDataInteractor<RestaurantMenuResponse> createDataInteractor() {
        return new BaseDataInteractor<RestaurantMenuResponse>((BaseCommonViewDIPresenter) mainViewPresenter, getTaskManager()) {
            @Override
            public void onRequestData() {
                // With an empty restaurant id, no request is sent at all.
                if (!TextUtils.isEmpty(resId)) {
                    // Any earlier loader is cancelled before a new one starts, so only one runs at
                    // a time.
                    FUtils.checkAndCancelTasks(menuLoader);
                    // nextItemId is the paging cursor taken from the base class and passed with
                    // each request.
                    menuLoader = new MenuLoader(getActivity(), resId, nextItemId);
                    menuLoader.executeTaskMultiMode();
                }
            }

            @Override
            public void onRequestLoadMore() {
                // Loading more sends the same request, and the current cursor picks the next page.
                onRequestData();
            }
        };
    }

    @Override
    public void initData() {
        // Without a text menu, loading waits until the fragment calls refresh when its tab first
        // becomes visible.
        if (hasTextMenu) {
            loadData();
        }
    }

    class MenuLoader extends BaseAsyncTask<Void, Void, RestaurantMenuResponse> {
        private String resId, nextItemId;

        public MenuLoader(Activity activity, String resId, String nextItemId) {
            super(activity);
            this.resId = resId;
            this.nextItemId = nextItemId;
        }

        @Override
        protected RestaurantMenuResponse doInBackgroundOverride(Void... params) {
            // The POS endpoint is used only when the POS service is present and its URL is not
            // empty. Every other case uses the other endpoint, and both ask for pages of 10 items.
            CountryService serviceInfo = GlobalData.getInstance().getSecondServiceInfo(POSService.SERVICENAME);
            String url = null;
            if (serviceInfo instanceof POSService) {
                POSService posService = (POSService) serviceInfo;
                url = posService.getUrl();
            }
            if (GlobalData.getInstance().hasPOSService()
                    && !TextUtils.isEmpty(url)) {
                return CloudService.getRestaurantMenu30_14(resId, 10, nextItemId);
            } else {
                return CloudService.getRestaurantMenu_2_85(resId, 10, nextItemId);
            }
        }

        @Override
        protected void onPostExecuteOverride(RestaurantMenuResponse result) {
            super.onPostExecuteOverride(result);
            // The list is updated before the listener is told about the result.
            onDataReceived(result);
            if (dataResultListener != null) {
                dataResultListener.handeCallBackDataResult(new DataResult<RestaurantMenuResponse>(result));
            }
        }

    }


    @Override
    public void onClick(Dish dish) {

        // The restaurant id, dish id and dish name are passed to the photo screen as extras.
        Intent intent = new Intent(getActivity(), RestaurantPhotoDishActivity.class);
        intent.putExtra("resId", resId);
        intent.putExtra("resDishId", dish.getId());
        intent.putExtra("resDishName", dish.getName());
        getActivity().startActivity(intent);
    }
}
