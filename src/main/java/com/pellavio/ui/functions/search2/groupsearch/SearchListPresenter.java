/*
 * Base list presenter for search results that also sends ad show and click analytics for
 * restaurant rows. trackAds by position unwraps the row at that position when it is one of two
 * restaurant model types and passes the restaurant on. The restaurant overload ignores restaurants
 * that are not ads, sends a show event at most once per position and restaurant id, and sends a
 * click event every time. reset clears that record so show events fire again once the list
 * reloads.
 */
package com.pellavio.ui.functions.search2.groupsearch;

import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class SearchListPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends BaseDataInteractor<Response>, T extends ISearchEvent> extends BaseListViewPresenter<Response, VF, DI> {
    protected T searchEvent;

    public SearchListPresenter(FragmentActivity activity, T searchEvent) {
        super(activity);
        this.searchEvent = searchEvent;
    }

    public void setSearchEvent(T searchEvent) {
        this.searchEvent = searchEvent;
    }

    public void clearDataUI() {
        setData(new ArrayList());
    }

    @Override
    public void reset() {
        super.reset();
        adsTracked.clear();
    }

    /**
     * Maps a row position to the last ad restaurant recorded there, by a show or a click.
     */
    protected Map<Integer, Restaurant> adsTracked = new HashMap<>();

    protected void trackAds(int pos, boolean isClick) {
        // Positions past the end of the list and rows of other model types are ignored.
        if (data.size() > pos) {
            if (data.get(pos) instanceof RestaurantModel) {
                RestaurantModel item = (RestaurantModel) data.get(pos);
                trackAds(item.getData(), pos, isClick);
            } else if (data.get(pos) instanceof RestaurantModel2) {
                RestaurantModel2 item = (RestaurantModel2) data.get(pos);
                trackAds(item.getData(), pos, isClick);
            }
        }
    }

    /**
     * Synchronized so calls on the same presenter update adsTracked one at a time.
     */
    protected synchronized void trackAds(Restaurant model, int pos, boolean isClick) {
        if (model == null || !model.isAds()) {
            return;
        }
        // Example: ad X shown at position 3 twice sends one show event. If position 3 later holds
        // ad Y, Y's show is sent and replaces X. A click also records the restaurant, so a later
        // show of it at that position sends nothing.
        if (!isClick) {
            Restaurant trackedRes = adsTracked.get(pos);
            if (trackedRes != null) {
                if (model.getId().equals(trackedRes.getId())) {
                    return;
                }
            }
            CustomApplication.getInstance().sendEventGoogleAnalytics("Search_Keyword_Show", "Adword", model.getId(), TrackingConstants.getSearchScreenName());
        } else {
            CustomApplication.getInstance().sendEventGoogleAnalytics("Search_Keyword_Click", "Adword", model.getId(), TrackingConstants.getSearchScreenName());
        }
        adsTracked.put(pos, model);
    }
}
