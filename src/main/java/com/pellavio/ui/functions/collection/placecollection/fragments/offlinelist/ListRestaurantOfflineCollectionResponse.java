package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.offline.model.OfflineCollectionStatus;

import java.util.List;

/**
 * The places of the user's collections that are kept on the device, and how their download went,
 * in the form of a server answer.
 */
public class ListRestaurantOfflineCollectionResponse extends CloudResponse {

    private List<Restaurant> listRestaurant;
    private OfflineCollectionStatus offlineCollectionStatus;

    public List<Restaurant> getListRestaurant() {
        return listRestaurant;
    }

    public void setListRestaurant(List<Restaurant> listRestaurant) {
        this.listRestaurant = listRestaurant;
    }

    public OfflineCollectionStatus getOfflineCollectionStatus() {
        return offlineCollectionStatus;
    }

    public void setOfflineCollectionStatus(OfflineCollectionStatus offlineCollectionStatus) {
        this.offlineCollectionStatus = offlineCollectionStatus;
    }
}
