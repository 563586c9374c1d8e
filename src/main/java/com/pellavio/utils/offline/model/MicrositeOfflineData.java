package com.pellavio.utils.offline.model;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;

/**
 * The three server answers that make up a place's page (microsite) for offline use: the place,
 * its facilities and its secondary data. Each screen fills it as the answers arrive.
 */
public class MicrositeOfflineData {

    private SecondaryDataMicrositeRespone secondaryDataMicrositeRespone;
    private RestaurantFacilitiesResponse restaurantFacilitiesResponse;
    private PlaceReponse placeReponse;

    public MicrositeOfflineData() {
    }

    public MicrositeOfflineData(SecondaryDataMicrositeRespone secondaryDataMicrositeRespone,
                                RestaurantFacilitiesResponse restaurantFacilitiesResponse, PlaceReponse placeReponse) {
        this.secondaryDataMicrositeRespone = secondaryDataMicrositeRespone;
        this.restaurantFacilitiesResponse = restaurantFacilitiesResponse;
        this.placeReponse = placeReponse;
    }

    private static boolean isOk(CloudResponse response) {
        return response != null && response.isHttpStatusOK();
    }

    /**
     * All three answers are there and successful, so the page can be saved.
     */
    public boolean isVaild() {
        return isOk(secondaryDataMicrositeRespone) && isOk(restaurantFacilitiesResponse) && isOk(placeReponse);
    }

    /**
     * True while an answer is still missing or failed.
     */
    public boolean checkNeedAddMoreData() {
        return !isVaild();
    }

    public void clear() {
        secondaryDataMicrositeRespone = null;
        restaurantFacilitiesResponse = null;
        placeReponse = null;
    }

    public SecondaryDataMicrositeRespone getSecondaryDataMicrositeRespone() {
        return secondaryDataMicrositeRespone;
    }

    public void setSecondaryDataMicrositeRespone(SecondaryDataMicrositeRespone secondaryDataMicrositeRespone) {
        this.secondaryDataMicrositeRespone = secondaryDataMicrositeRespone;
    }

    public RestaurantFacilitiesResponse getRestaurantFacilitiesResponse() {
        return restaurantFacilitiesResponse;
    }

    public void setRestaurantFacilitiesResponse(RestaurantFacilitiesResponse restaurantFacilitiesResponse) {
        this.restaurantFacilitiesResponse = restaurantFacilitiesResponse;
    }

    public PlaceReponse getPlaceReponse() {
        return placeReponse;
    }

    public void setPlaceReponse(PlaceReponse placeReponse) {
        this.placeReponse = placeReponse;
    }
}
