/*
 * Shows the user's offline restaurant collection grouped by city. The presenter delivers a
 * ListRestaurantOfflineCollectionResponse, and handleDataReceived first sets the header count. It
 * then appends an optional sync-error row, followed by each city in first-seen order with a header
 * row, up to ten restaurant rows and, if more remain, a load-more row. Tapping load-more replaces
 * that row with up to ten further restaurants. Tapping the error row reruns the offline download
 * when online and refreshes afterwards. Restaurant taps open the microsite in offline mode.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.login.UserManager;
import com.pellavio.services.offline.DownloadListOfflineRestaurantLoadingTask;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.offline.model.OfflineCollectionStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfflineCollectionFragment extends BaseCommonListFragment implements LoadMoreRestaurantViewHolder.OnViewMoreClick, OnClickItemListener<Restaurant>{

    /**
     * Inflated in initUI and read in handleDataReceived, so initUI has to run before any response
     * is handled.
     */
    View headerView;
    public static OfflineCollectionFragment newInstance() {
        return new OfflineCollectionFragment();
    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        // The fragment is passed twice: once as the load-more listener and once as the restaurant
        // click listener.
        return new OfflineViewHolderFactory(getActivity(), this, this);
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        return new OfflineCollectionFragmentPresenter(this, this);
    }

    /**
     * Holds the most recent retry task. Each retry tap replaces it with a new task.
     */
    DownloadListOfflineRestaurantLoadingTask retryOfflineRestaurantTask = null;
    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        Object model = this.data.get(position);
        if (model != null) {
            if (model instanceof RestaurantModel) {
                Restaurant res = ((RestaurantModel)model).getData();
                if (res != null) {
                    FoodyAction.openMicrositeWithOfflineFlag(res.getId(), getActivity(), true);
                }
            } else if (model instanceof OfflineCollectionErrorSyncModel) {
                // When offline, only an alert is shown and no task is started.
                boolean isOnline = new InternetOptions(getActivity()).isConnected();
                if (!isOnline) {
                    QuickDialogs.showAlert(getActivity(), R.string.text_try_again_on_have_connection);
                } else {
                    // Without a logged-in user, a tap on the error row does nothing.
                    if (UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null) {
                        String idUserLogin = UserManager.getInstance().getLoginUser().getId();
                        retryOfflineRestaurantTask = new DownloadListOfflineRestaurantLoadingTask(getActivity(), idUserLogin);
                        retryOfflineRestaurantTask.setCallBack(new OnAsyncTaskCallBack<Void>() {
                            @Override
                            public void onPostExecute(Void data) {
                                // Reloads the list once the download finishes, so the error row
                                // reflects the new status.
                                refresh();
                            }
                        });
                        executeTaskMultiMode(retryOfflineRestaurantTask);
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        hiddenButtonRetry();
        loadData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_offline_list, null);
        addHeaderView(headerView, null);
    }

    /**
     * Collects the distinct cities by id in the order they first appear. Each kept City has its
     * totalRes reset to "0" so that getRestaurantCityHashMap can count up from zero. The reset is
     * applied to the City object returned by the first restaurant of that city.
     */
    private List<City> getCityListFromRestaurantList(List<Restaurant> restaurantList) {
        List<City> cityList = new ArrayList<>();
        for (Restaurant restaurant : restaurantList) {
            City tempCity = restaurant.getCity();
            if (!contains(tempCity, cityList)) {
                tempCity.setTotalRes("0");
                cityList.add(tempCity);
            }
        }
        return cityList;
    }

    /**
     * Two City objects with equal getId() values count as the same city, whatever their object
     * identity.
     */
    private boolean contains (City city, List<City> cityList) {
        boolean found = false;
        for (City city1 : cityList) {
            if (city.getId().equals(city1.getId())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Builds an insertion-ordered map from city to its restaurants and increments the key's
     * totalRes once per restaurant. Example: restaurants in cities A, B, A give A with r1 and r3
     * ("2") followed by B with r2 ("1"). Each restaurant's city is found by a linear id scan over
     * the entries, not a map lookup, so grouping relies on ids alone.
     */
    private LinkedHashMap<City, List<Restaurant>> getRestaurantCityHashMap(List<Restaurant> totalList) {
        LinkedHashMap<City, List<Restaurant>> newTotalList = new LinkedHashMap<>();

        List<City> cityList = getCityListFromRestaurantList(totalList);
        for (City city : cityList) {
            newTotalList.put(city, new ArrayList<>());
        }

        for (Restaurant restaurant : totalList) {
            for (Map.Entry<City, List<Restaurant>> entry : newTotalList.entrySet()) {
                if (restaurant.getCity().getId().equals(entry.getKey().getId())) {
                    // The count is kept as a string: it is parsed, incremented and written back,
                    // so "0" becomes "1", then "2".
                    int newCityTotalRes = NumberParseUtils.newInstance().parseInt(entry.getKey().getTotalRes()) + 1;
                    entry.getKey().setTotalRes(String.valueOf(newCityTotalRes));
                    entry.getValue().add(restaurant);
                    break;
                }
            }
        }

        return newTotalList;
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        if (response instanceof ListRestaurantOfflineCollectionResponse) {
            ListRestaurantOfflineCollectionResponse offlineCollectionResponse = (ListRestaurantOfflineCollectionResponse) response;
            //init header
            List<Restaurant> listRestaurant = offlineCollectionResponse.getListRestaurant();
            // The header count is set only for a non-empty list.
            if (!ValidUtil.isListEmpty(listRestaurant)) {
                String countString = String.format(getString(R.string.txt_count_offline_collection), listRestaurant.size());
                ((TextView)headerView.findViewById(R.id.txt_count_offline_collection)).setText(countString);
            }

            //init list view
            LinkedHashMap<City, List<Restaurant>> newRestaurantList = getRestaurantCityHashMap(listRestaurant);
            // The error row is added before any city rows, so it appears first in the list.
            initErrorSyncModel(offlineCollectionResponse);
            // The LinkedHashMap keeps cities in first-seen order, and each city adds its header
            // row before its restaurant rows.
            for (Map.Entry<City, List<Restaurant>> entry : newRestaurantList.entrySet()) {
                initCityHeaderModel(entry);
                initRestaurantModel(entry);
            }
        }
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    public void onViewMoreClick(LoadMoreRestaurantModel loadMoreRestaurantModel) {
        // Reveals the next batch of at most ten restaurants. Example: with 25 restaurants and
        // startIndex 10, endIndex is 19 and lastIndex is 24, so ten rows are inserted and a new
        // load-more row with startIndex 20 takes the old one's place. On the next tap, endIndex 29
        // is clamped to 24, five rows are added, and no load-more row follows.
        int startIndex = loadMoreRestaurantModel.getStartIndex();
        // endIndex is inclusive, so startIndex through startIndex + 9 covers ten items.
        int endIndex = startIndex + 9;
        List<Restaurant> restaurantList = loadMoreRestaurantModel.getData();
        int lastIndex = restaurantList.size() - 1;
        if (lastIndex < endIndex) {
            endIndex = lastIndex;
        }
        // The load-more row is looked up in data, since rows inserted earlier in data can leave
        // its stored position out of date.
        int pos = this.data.indexOf(loadMoreRestaurantModel);
        // Each insert at pos pushes the load-more row down one place, so after the loop it sits
        // exactly at pos.
        for (int i = startIndex; i <= endIndex; i++, pos++) {
            RestaurantModel restaurantModel = new RestaurantModel();
            restaurantModel.setData(restaurantList.get(i));
            this.data.add(pos, restaurantModel);
        }

        // the clicked load-more item has been shifted to pos
        this.data.remove(pos);

        // A new model carries the remaining range. The same list is shared, and only startIndex
        // and position advance.
        if (lastIndex > endIndex) {
            LoadMoreRestaurantModel model = new LoadMoreRestaurantModel();
            model.setData(restaurantList);
            model.setStartIndex(endIndex + 1);
            model.setPosition(pos);
            this.data.add(pos, model);
        }

        // Rows were both inserted and removed, so the whole adapter is told that its data changed.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(Restaurant res) {
        FoodyAction.openMicrositeWithOfflineFlag(res.getId(), getActivity(), true);
    }

    /**
     * The header row's City is the map key whose totalRes was counted in getRestaurantCityHashMap.
     */
    private void initCityHeaderModel(Map.Entry<City, List<Restaurant>> entry) {
        CityHeaderModel cityHeaderModel = new CityHeaderModel();
        cityHeaderModel.setData(entry.getKey());
        this.data.add(cityHeaderModel);
    }

    /**
     * The error row is added only when a status is present and reports not ok.
     */
    private void initErrorSyncModel(ListRestaurantOfflineCollectionResponse offlineCollectionResponse) {
        OfflineCollectionStatus offlineCollectionStatus = offlineCollectionResponse.getOfflineCollectionStatus();
        if (offlineCollectionStatus != null && !offlineCollectionStatus.isOk()) {
            OfflineCollectionErrorSyncModel errorSyncModel = new OfflineCollectionErrorSyncModel();
            errorSyncModel.setData(offlineCollectionStatus);
            this.data.add(errorSyncModel);
        }
    }

    /**
     * Adds at most the first ten restaurants of a city. Example: 12 restaurants give 10 rows plus
     * a load-more row with startIndex 10. Exactly 10 give 10 rows and no load-more row, because
     * the size is not above 10.
     */
    private void initRestaurantModel(Map.Entry<City, List<Restaurant>> entry) {
        List<RestaurantModel> restaurantModelList = TransformUtil.transformRestaurantModel(entry.getValue());
        int maxCount = 0;
        if (restaurantModelList.size() < 10) {
            maxCount = restaurantModelList.size();
        } else {
            maxCount = 10;
        }
        for (int i = 0; i < maxCount; i++) {
            this.data.add(restaurantModelList.get(i));
        }
        if (maxCount == 10 && restaurantModelList.size() > maxCount) {
            //add load more model
            LoadMoreRestaurantModel loadMoreRestaurantModel = new LoadMoreRestaurantModel();
            loadMoreRestaurantModel.setStartIndex(maxCount);
            // The load-more row keeps the raw Restaurant list, not the RestaurantModel wrappers,
            // and onViewMoreClick wraps each restaurant again when inserting it.
            loadMoreRestaurantModel.setData(entry.getValue());
            // Set to data.size() because that is the index the row takes when appended on the next
            // line.
            loadMoreRestaurantModel.setPosition(this.data.size());
            this.data.add(loadMoreRestaurantModel);
        }
    }
}
