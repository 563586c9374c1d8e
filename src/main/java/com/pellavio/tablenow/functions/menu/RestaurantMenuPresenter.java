/*
 * Presenter for the expandable menu list. Loading goes from loadData through the interactor's
 * onRequestData, which starts a MenuLoader for the current resId and nextItemId. The loader's
 * result is passed to onDataReceived and then to the optional listener from the fragment.
 * handleSuccessDataReceived turns each menu group into a GroupItem whose children are its dishes.
 * The menuLoader field holds the task in flight; destroy cancels it if it is still running.
 */
package com.pellavio.tablenow.functions.menu;

import android.app.Activity;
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
import com.pellavio.common.model.Dish;
import com.pellavio.tablenow.services.TNCloudService;
import com.pellavio.utils.FUtils;

import java.util.List;

public class RestaurantMenuPresenter extends BaseHFExpandableLVRefreshPresenter<RestaurantMenuResponse,
        RestaurantMenuFactory, BaseDataInteractor<RestaurantMenuResponse>> {
    private String resId;
    private boolean hasTextMenu;
    private MenuLoader menuLoader;
    private TextView txtResTitle;
    private OnDataResultListener<RestaurantMenuResponse> dataResultListener;

    public RestaurantMenuPresenter(FragmentActivity context, String resId, boolean hasTextMenu,
                                   OnDataResultListener dataResultListener) {
        super(context);
        this.resId = resId;
        this.hasTextMenu = hasTextMenu;
        this.dataResultListener = dataResultListener;
    }

    @Override
    @NonNull
    protected RestaurantMenuFactory createHolderFactory() {
        return new RestaurantMenuFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {

    }

    @Override
    protected void handleSuccessDataReceived(RestaurantMenuResponse response) {

        // The group list is created empty in the response and never replaced, so this loop runs
        // zero times when no groups were parsed.
        for (RestaurantMenuGroup menuGroup : response.getRestaurantMenuGroup()) {
            GroupItem<RestaurantMenuGroup> groupItem = new GroupItem<>(menuGroup); // group
            List<Dish> listDish = menuGroup.getDishes(); // children

            // A group with null or empty dishes is still added, as a group with no children.
            if (listDish != null && !listDish.isEmpty()) {
                for (int i = 0; i < listDish.size(); i++) {
                    ChildrenItem<Dish> dishChildItem = new ChildrenItem<>(listDish.get(i));
                    // every other dish is shown bold
                    dishChildItem.setBold(i % 2 != 0);
                    groupItem.addChildrenItems(dishChildItem);
                }
            }
            addData(groupItem);
        }

    }

    @Override
    public void onExpand(int groupPosition, boolean isOpenFirst) {

    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels the loader only when FUtils reports it running, so its result is not delivered
        // after teardown.
        if (FUtils.checkTaskRunning(menuLoader)) {
            menuLoader.cancel(true);
        }
    }

    @Override
    public BaseDataInteractor<RestaurantMenuResponse> createDataInteractor() {
        return new BaseDataInteractor<RestaurantMenuResponse>((BaseCommonViewDIPresenter) mainViewPresenter, getTaskManager()) {

            @Override
            public void onRequestData() {
                // With an empty resId no task starts, so no result or listener call follows.
                if (!TextUtils.isEmpty(resId)) {
                    // The previous loader is passed to checkAndCancelTasks before the field is
                    // overwritten, so the old task is still reachable at that point.
                    FUtils.checkAndCancelTasks(menuLoader);
                    menuLoader = new MenuLoader(getActivity(), resId, nextItemId);
                    menuLoader.executeTaskMultiMode();
                }
            }

            @Override
            public void onRequestLoadMore() {
                // Load-more uses the same request, with nextItemId taken from the interactor when
                // the loader is built.
                onRequestData();
            }
        };
    }

    @Override
    public void initData() {
        loadData();//gọi lệnh load data
    }

    class MenuLoader extends BaseAsyncTask<Void, Void, RestaurantMenuResponse> {

        private String resId;
        private String nextItemId;


        public MenuLoader(Activity activity, String resId, String itemId) {
            super(activity);
            this.resId = resId;
            this.nextItemId = itemId;
        }

        @Override
        protected RestaurantMenuResponse doInBackgroundOverride(Void... params) {
            // Asks for a page of 10 items, starting after the given nextItemId.
            return TNCloudService.getRestaurantMenu_2_85(resId, 10, nextItemId);
        }

        @Override
        protected void onPostExecuteOverride(RestaurantMenuResponse response) {
            super.onPostExecuteOverride(response);
            // The list is fed first, and only then does the listener get the same response wrapped
            // in a DataResult.
            onDataReceived(response);
            if (dataResultListener != null) {
                dataResultListener.handeCallBackDataResult(new DataResult<>(response));
            }
        }
    }

}
