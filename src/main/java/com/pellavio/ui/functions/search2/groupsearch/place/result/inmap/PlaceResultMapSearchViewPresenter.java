/*
 * Turns map search responses into list rows and shows a not-found footer once every result is
 * loaded. When the current radius is used up and a larger step exists, it prompts the user to
 * widen the search. When a refresh returns nothing, it offers to clear filters. It also reports
 * each valid response to the map listener and builds a holder factory for the map. The prompts
 * depend on counts kept by PlaceResultMapSearchDI and on the radius ladder in MapRadiusUtils.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.inmap;

import android.content.DialogInterface;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.groupsearch.place.result.Factory;
import com.pellavio.ui.functions.search2.groupsearch.place.result.PlaceResultSearchViewPresenterBase;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.SuggestIfNotFoundHolder;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.uinversal.GoogleUniversal;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class PlaceResultMapSearchViewPresenter extends PlaceResultSearchViewPresenterBase<IPlaceMapListener,PlaceResultMapSearchDI> implements RestaurantItemOnMapListener {

    /**
     * Set once any restaurant arrives; PlaceResultMapSearchPresenter reads it to choose between
     * paging and a refresh.
     */
    private boolean hasRestaurant;
    /**
     * Single footer row, removed and re-added so that it sits after the newest restaurants.
     */
    private SuggestIfNotFoundHolder.Model notExistModel = new SuggestIfNotFoundHolder.Model();
    /**
     * Set when the user cancels the expand prompt, which suppresses the prompt until onRadius
     * clears it.
     */
    private boolean dontShowExpandAgain;
    /**
     * Non-null while the expand prompt is open, which keeps a second prompt from stacking on top
     * of it.
     */
    private CustomAlertDialog customAlertDialog;

    public PlaceResultMapSearchViewPresenter(FragmentActivity activity, IPlaceMapListener event) {
        super(activity, event);
    }

    @Override
    public boolean isHasRestaurant() {
        return hasRestaurant;
    }

    public void setDontShowExpandAgain(boolean dontShowExpandAgain) {
        this.dontShowExpandAgain = dontShowExpandAgain;
    }

    @Override
    public void setHasRestaurant(boolean hasRestaurant) {
        this.hasRestaurant = hasRestaurant;
    }

    @Override
    protected void handleSuccessDataReceived(SearchResultRestaurantResponse response) {
        if (UtilFuntions.isValidResponse(response)) {
            List<Restaurant> restaurants = response.getRestaurants();
            boolean isListEmpty = ValidUtil.isListEmpty(restaurants);
            if (!isListEmpty) {
                for (Restaurant item : restaurants) {
                    RestaurantModel2 model = new RestaurantModel2();
                    model.setData(item);
                    data.add(model);
                }

                // Removing the footer before a possible re-add keeps only one footer, placed after
                // rows appended by a later page.
                if (data.contains(notExistModel)) {
                    data.remove(notExistModel);
                }
                // With 20 loaded of a current total of 20, the footer is added; with 20 of 45,
                // more pages remain and the footer is left out.
                if (dataInteractor.getResultCount() >= dataInteractor.getCurrentTotalCount()) {
                    data.add(notExistModel);
                }

                hasRestaurant = true;

                // 1031 is the view type checked as the last displayed item
                if (refreshStateBeforeReceive
                        && CommonFUtils.isLastItemDisplaying(recyclerView, 2, 1031)
                        && validExpandRadius()) {
                    // Only on a refresh, when the last displayed row has that view type and a
                    // larger radius is available.
                    showAlertExpandRadius();
                }

            } else {
                // With no restaurants, the expand prompt takes priority; the clear-filter dialog
                // appears only on a refresh, only when some non-district filter is set, and only
                // while isShowDialogClearFilter is still false.
                if (validExpandRadius()){
                    showAlertExpandRadius();
                } else if (refreshStateBeforeReceive){
                    SearchFilterPlaceModel filter = dataInteractor.getFilter();
                    if (filter!=null){
                        // Counts active filters excluding district ids, so filtering by district
                        // alone does not trigger the dialog.
                        int count = filter.getCountWithout(filter.districtIds);
                        if (count>0&&!isShowDialogClearFilter){
                            isShowDialogClearFilter=true;
                            clearFilterComfirm(count);
                        }
                    }
                }
            }

            // This also runs for an empty list and passes the radius the results came from.
            if (searchEvent != null) {
                searchEvent.onPlaceResponse(restaurants, refreshStateBeforeReceive,dataInteractor.getRadius());
            }
            GoogleUniversal.indexPlace(restaurants);
            getDeliveryDiscount(restaurants);
        }
        // Reset even when the response is invalid.
        getDataInteractor().setExpandCity(false);
    }

    private boolean validExpandRadius() {
        // True when the loaded results have reached the current total. For example, radius 2000
        // with 30 of 30 loaded gives a next step of 3000 and returns true, while at 5000
        // getNextRadius returns -1 and the result is false.
        boolean doesHaveToLoadMore = dataInteractor.getResultCount()>=dataInteractor.getCurrentTotalCount();
        int currentRadius = getDataInteractor().getRadius();
        int nextRadius = MapRadiusUtils.getNextRadius(currentRadius);
        return nextRadius > -1 && doesHaveToLoadMore;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void onEndList() {
        super.onEndList();
        // Reaching the end of the list checks expansion again, so scrolling past the last page can
        // raise the prompt.
        if (validExpandRadius()) {
            showAlertExpandRadius();
        }
    }

    private void showAlertExpandRadius() {
        // Lets the scroll listener fire the end-of-list event again, so the check reruns later
        // even if no dialog is shown now.
        endlessScrollListener.needFireEndListEventAgain();
        boolean isDoYouSeeMe = searchEvent.doYouSeeMe();
        // The prompt is shown only when the listener reports the map as visible, no prompt is
        // open, no radius change is pending in the interactor and the user has not declined.
        if (isDoYouSeeMe && customAlertDialog == null && !getDataInteractor().isExpandRadius() && !dontShowExpandAgain) {
            // Cancel closes the prompt, stops further prompts and resets the endless listener.
            DialogInterface.OnClickListener actionListener = (dialog, which) -> {
                dialog.dismiss();
                customAlertDialog = null;
                dontShowExpandAgain = true;
                resetEndlessListener();
            };
            // Expand passes the next radius index to the listener's radius bar; at the top step
            // the index is -1 and nothing is sent.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                int radiusIndex = MapRadiusUtils.getNextRadiusIndex(getDataInteractor().getRadius());
                if (radiusIndex != -1) {
                    (searchEvent).updateRadiusViewBar(radiusIndex);
                }
                dialog.dismiss();
                customAlertDialog = null;
                endlessScrollListener.needFireEndListEventAgain();
            };

            customAlertDialog = AlertDialogUtils.showAlert(getActivity()
                    , FUtils.getString(R.string.txt_no_place_found)
                    , FUtils.getString(R.string.txt_msg_expand_radius_no_place_found)
                    , FUtils.getString(com.pellavio.login.R.string.L_ACTION_CANCEL)
                    , FUtils.getString(R.string.txt_expand)
                    , actionListener, listener, false);
        }
    }

    /**
     * Builds a Location from the latitude and longitude held by the interactor, so the result is
     * the map search centre set through setLatLng.
     */
    @Override
    public Location getCurrentLocate() {
        double lat = getDataInteractor().getLat();
        double lng = getDataInteractor().getLng();

        Location currentLocation = new Location("currentLoc");
        currentLocation.setLatitude(lat);
        currentLocation.setLongitude(lng);

        return currentLocation;
    }

    @NonNull
    @Override
    protected Factory createHolderFactory() {
        // This presenter is passed as the not-found listener, the item listener and the
        // city-expand listener.
        return new FactoryMap(activity, this,this,this);
    }

    @Override
    public void onItemLongPress(Restaurant item) {
        // A long press opens a pin popup for the restaurant through the map listener.
        searchEvent.showPinPopup(item);
    }
}
