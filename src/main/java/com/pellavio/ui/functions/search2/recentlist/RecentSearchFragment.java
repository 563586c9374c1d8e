/*
 * Shows the user's recently opened restaurants as a one-column swipeable list. The fragment builds
 * a presenter that runs LoadRecentSearchTask and a factory that creates swipe row holders, and
 * passes itself as the item-click and swipe-menu listener to both. Each load result is wrapped as
 * swipe-type RestaurantModel rows plus a trailing spacer item. Removing a row also deletes that
 * restaurant from offline recent storage.
 */
package com.pellavio.ui.functions.search2.recentlist;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.base.viewmodel.FakeViewModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.login.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.collection.detailcollection.BaseSwipeListFragment;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickSwipeMenuListener;
import com.pellavio.ui.tasks.LoadRecentSearchTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.offline.MicrositeOfflineManager;

import java.util.List;

public class RecentSearchFragment extends BaseSwipeListFragment
        implements OnClickItemListener<Restaurant> , OnClickSwipeMenuListener {

    /**
     * Optional override for item taps; when it is null, a tap opens the restaurant's microsite.
     */
    private OnClickItemListener<Restaurant> onClickItemListener;

    /**
     * Reloads on every resume, so restaurants opened elsewhere appear when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected void onItemClicked(View v, int position) {

    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        // The fragment is passed as both the item-click listener and the swipe-menu listener.
        return new RecentSearchViewHolderFactory(getActivity(), this, this);
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        // The fragment is passed as both the list view and the task manager that the presenter
        // uses to run its load task.
        return new RecentSearchFragmentPresenter(this, this);
    }

    @Override
    public void onClickItem(Restaurant res) {
        // A null restaurant is ignored.
        if (res != null) {
            if(onClickItemListener == null)
                FoodyAction.openMicrosite(res.getId(), getActivity());
            else
                onClickItemListener.onClickItem(res);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void initData() {
    }


    @Override
    public void handleDataReceived(CloudResponse response) {
        if(response instanceof LoadRecentSearchTask.ListRestaurantResponse2){
            List<Restaurant> listResRecentOffline = ((LoadRecentSearchTask.ListRestaurantResponse2) response).getListResRecentOffline();
            if (!ValidUtil.isListEmpty(listResRecentOffline)) {
                List<RestaurantModel> wrapperResults = TransformUtil.transformList(listResRecentOffline, res -> {
                    RestaurantModel viewModel = new RestaurantModel();
                    viewModel.setData(res);
                    // swipeable restaurant item view type
                    viewModel.setViewType(FoodyRvViewHolderType.TYPE_ITEM_RES);
                    return viewModel;
                });
                data.addAll(wrapperResults);
                // Spacer row 45dp tall, converted to pixels, added after the restaurants; it is
                // added only when the list is not empty.
                FakeViewModel fakeViewModel = new FakeViewModel();
                fakeViewModel.setData(FUtils.convertDipToPixels(45.0F));
                data.add(fakeViewModel);
            }else{
                // An empty or null offline list shows the empty view and adds no rows.
                showEmptyView(FUtils.getString(R.string.TEXT_EMPTY), null);
            }
        }
    }

    public void setOnClickItemListener(OnClickItemListener<Restaurant> onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Called from the swipe menu's "add" button, which the factory labels as save; it saves the
     * place and then closes the open swipe menus.
     */
    @Override
    public void onClickSwipeMenuMore(RestaurantModel item, int position) {
        FoodyAction.actionSavePlace(getActivity(), item.getData(), null);
        closeAllItems();
    }

    @Override
    public void onClickSwipeMenuSave(RestaurantModel item, int position) {

    }

    @Override
    public void onClickSwipeMenuRemove(RestaurantModel item, int position) {
        // The position is the one captured when the row was bound; notifyDataSetChanged rebinds
        // every row, so the positions captured in later rows' buttons are refreshed after each
        // removal.
        data.remove(position);
        String idRes = item.getData().getId();
        // Deletes the restaurant from persisted recent storage as well, so it does not come back
        // on the next reload in onResume.
        MicrositeOfflineManager.getInstance().deleteRecentOfflineStorageById(idRes);
        notifyDataSetChanged();
        closeAllItems();
    }
}
