/*
 * Shows a single-column list of recent restaurants. The presenter created here supplies responses,
 * and handleDataReceived wraps each restaurant in a RestaurantModel, appends the rows to the
 * inherited data list and then adds one spacer row. When no restaurants arrive it shows the empty
 * view instead. Row clicks come back through the holder factory to onClickItem, which either
 * forwards them to an external listener or opens the restaurant microsite. refresh runs on every
 * resume.
 */
package com.pellavio.ui.functions.search2.recentorder;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.viewmodel.FakeViewModel;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.login.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;

import java.util.List;

//xac dinh ListView -- CLASS
public class RecentOrderFragment extends BaseCommonListFragment implements OnClickItemListener<Restaurant> {
    /**
     * Optional external click handler; while it is null, onClickItem opens the microsite itself.
     */
    private OnClickItemListener<Restaurant> onClickItemListener;

    @Override
    @NonNull
    protected BaseFragmentPresenter createPresenter() {
        // The fragment is passed twice: once as the list view that receives results and once as
        // the task manager that runs the loader.
        return new RecentOrderFragmentPresenter(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, not only when the fragment is first created.
        refresh();
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    /**
     * Left empty because row clicks are delivered through the OnClickItemListener given to each
     * view holder.
     */
    @Override
    protected void onItemClicked(View view, int position) {

    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        // Passes this fragment as the click listener, so each restaurant row calls back into
        // onClickItem.
        return new RecentOrderViewHolderFactory(getActivity(), this);
    }

    @Override
    public void onClickItem(Restaurant res) {
        // A null restaurant is ignored; otherwise an external listener, when set, takes precedence
        // over opening the microsite.
        if (res != null)
            if (onClickItemListener == null)
                FoodyAction.openMicrosite(res.getId(), getActivity());
            else
                onClickItemListener.onClickItem(res);
    }

    //duong dan REFRESH DATA
    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        if (response instanceof ListRestaurantResponse) {
            List<RestaurantRecent> listRestaurant = ((ListRestaurantResponse) response).getListRestaurant();
            // A missing or empty list falls through to the empty view with the TEXT_EMPTY text.
            if (!ValidUtil.isListEmpty(listRestaurant)) {
                //Transforn chuyen Lt Restaurant to RestaurantModel
                List<RestaurantModel> wrapperResults = TransformUtil.transformList(listRestaurant,
                    data -> {
                        RestaurantModel restaurantModel = new RestaurantModel();
                        restaurantModel.setData(data);
                        return restaurantModel;
                    });
                //Them ItemResModel
                data.addAll(wrapperResults);
                //Them FakeViewModel
                FakeViewModel baseRvViewModel = new FakeViewModel();
                // Trailing spacer whose data is 45 dp converted to pixels; it is added after all
                // restaurant rows.
                baseRvViewModel.setData(FUtils.convertDipToPixels(45.0F));
                data.add(baseRvViewModel);
            } else
                showEmptyView(FUtils.getString(R.string.TEXT_EMPTY), null);
        }
    }

    public void setOnClickItemListener(OnClickItemListener<Restaurant> onClickItemListener) {
        // Replaces the click behaviour of onClickItem; passing null restores opening the
        // microsite.
        this.onClickItemListener = onClickItemListener;
    }
}
