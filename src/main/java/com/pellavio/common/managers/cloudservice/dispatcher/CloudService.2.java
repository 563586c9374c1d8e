package com.pellavio.common.managers.cloudservice.dispatcher;

import android.location.Location;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudPagingRequest;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.CollectionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.managers.cloudservice.response.HomeCategoryResponse;
import com.pellavio.common.managers.cloudservice.response.ListLatestReviewResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.common.managers.cloudservice.response.MetaLatestUpdateResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumsResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.UserAlbumResponse;
import com.pellavio.common.managers.cloudservice.response.UserPhotoInGroupResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Property;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.mainscreen.saved.photosaved.place.PhotoSavedReponse;
import com.pellavio.ui.functions.microsite.loader.RestaurantNearByGaleryResponse;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.userprofile.fragment.activity.TypeOfData;

// Static helpers that build cloud requests for restaurant, photo, review, collection and
// nearby-search endpoints, dispatch each one, and return the matching response object.
public class CloudService {

    public static RestaurantAlbumPhotoResponse getRestaurntAllPhoto(String restaurantId, String nextitemid, boolean includeVideo) {
        // Defaults to a page of 10 items.
        return getRestaurntAllPhoto(restaurantId, nextitemid, includeVideo, "10");
    }

    public static RestaurantAlbumPhotoResponse getRestaurntAllPhoto(String restaurantId, String nextitemid, boolean includeVideo, String requestCount) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.50");
        request.setURL(String.format("%s/restaurant/%s/photos", AppConfigs.getApiUrl(), restaurantId));

        // Without "type" the server's default type applies; "photo_video" is sent only when videos
        // are wanted.
        if (includeVideo) {
            request.addRequestParameter("type", "photo_video");
        }
        request.addRequestParameter("requestCount", requestCount);
        request.addRequestParameter("nextitemid", nextitemid);
        request.setMethod("GET");

        RestaurantAlbumPhotoResponse response = new RestaurantAlbumPhotoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static GroupAdsBannerResponse getSearchAdsBanner(String categorygroup, String cityId) {
        String apiNumber = "1.16";
        CloudRequest request = new CloudRequest();
        request.setApiNumber(apiNumber);
        // Both values go into the query string as given, with no encoding; a null one comes out as
        // the text "null".
        request.setURL(String.format("%s/home/ad/banner?Groupkey=ANDROID_TIMKIEM&CategoryGroup=%s&Location=%s", AppConfigs.getApiUrl(), categorygroup, cityId));
        request.setMethod("GET");
        GroupAdsBannerResponse response = new GroupAdsBannerResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Kept for existing callers. It only builds the discover request for one city.
     */
    @Deprecated
    public static HomeCategoryResponse getHomeCategory(String cityId) {
        CloudRequest request = new CloudRequest();
        String apiNumber = "2.30";
        request.setApiNumber(apiNumber);
        request.setURL(String.format("%s/restaurant/discover?city=%s", AppConfigs.getApiUrl(), cityId));
        request.setMethod("GET");
        HomeCategoryResponse response = new HomeCategoryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }


    public static ListLatestReviewResponse getLatestReview(String cityId, String categoryGroupId, String nextItemId, String scope) {
        CloudRequest request = new CloudRequest();
        String api = "4.3";
        request.setApiNumber(api);
        // Sort type 1 and a page size of 15 are fixed. A null nextItemId becomes the text "null"
        // in the URL.
        request.setURL(String.format("%s/latest_review?cityId=%s&CategoryGroup=%s&sortType=1&requestCount=15&nextItemId=%s&scope=%s"
                , AppConfigs.getApiUrl(), cityId, categoryGroupId, nextItemId, scope));
        request.setMethod("GET");
        // The user token header is added only when someone is logged in; otherwise the request
        // goes out without it.
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        ListLatestReviewResponse response = new ListLatestReviewResponse();
        CloudDispatcher instance = CloudDispatcher.getInstance();
        instance.dispatch(request, response);
        return response;
    }

    public static MetaLatestUpdateResponse getLatestUpdateMeta() {
        // No API number is set for this request, unlike every other call in this class.
        CloudRequest request = new CloudRequest();
        request.setURL(String.format("%s/meta/v3/update", AppConfigs.getApiUrl()));
        request.setMethod("GET");
        MetaLatestUpdateResponse response = new MetaLatestUpdateResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }


    public static CollectionDetailResponse getCollectionDetailResponse(String collectionId, String cityId, int sortType, int requestCount,Location userLocation) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.41");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/collection/%s/v34?cityId=%s&sortType=%s&requestCount=%s", AppConfigs.getApiUrl(), collectionId, cityId, sortType, requestCount);
        // sort type 2 sorts by distance and needs the user's position
        if (2 == sortType && userLocation!=null){
            url+=String.format("&Lat=%s&Long=%s",String.valueOf(userLocation.getLatitude()),String.valueOf(userLocation.getLongitude()));
        }
        request.setURL(url);
        request.setMethod("GET");
        CollectionDetailResponse response = new CollectionDetailResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static DiscoverEntryResponse getMoreRestaurantCollection(String collectionId, String cityId, int requestCount, String nextItemId, int sortType, Location userLocation) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.38");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/collection/%s/restaurant", AppConfigs.getApiUrl(), collectionId);
        // Non-positive counts and sort types fall back to 5 and 1, so callers may pass 0 to mean
        // "use the default". Because sortType becomes 1 here, a 0 never reaches the distance
        // branch below.
        if (requestCount <= 0)
            requestCount = 5;
        if (sortType <= 0)
            sortType = 1;
        if (!TextUtils.isEmpty(cityId))
            request.addRequestParameter("city", cityId);
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);

        request.addRequestParameter("requestCount", String.valueOf(requestCount));
        if (2 == sortType) {
            // Coordinates are sent only when both are non-zero, so a location exactly on the
            // equator or the prime meridian is dropped along with an unset one.
            if (userLocation != null && userLocation.getLongitude() != 0 && userLocation.getLatitude() != 0) {
                request.addRequestParameter("Lat", String.valueOf(userLocation.getLatitude()));
                request.addRequestParameter("Long", String.valueOf(userLocation.getLongitude()));
            }
        }
        request.addRequestParameter("sortType", String.valueOf(sortType));


        request.setURL(url);
        request.setMethod("GET");
        DiscoverEntryResponse response = new DiscoverEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;

    }

    public static UserPhotoInGroupResponse getListPhotoInGroup(String userId, String albumId, String requestcount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.14");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Values are formatted straight into the path and query, so a null nextItemId is sent as
        // "null" instead of being left out.
        request.setURL(String.format("%s/user/%s/photogroup/%s/photo?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), userId, albumId, requestcount, nextItemId));
        request.setMethod("GET");
        UserPhotoInGroupResponse response = new UserPhotoInGroupResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListRestaurantResponse getListRestaurant(String cityId, String districtId, String resTypeId, String sortType, String resquestCount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.1");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setURL(String.format("%s/directory/browse", AppConfigs.getApiUrl()));
        request.setMethod("POST");
        // Each filter is added only when non-null. An empty string is still sent, unlike the
        // TextUtils checks used elsewhere.
        if (cityId != null)
            request.add1AttributeRequestParameter("City", "Id", cityId);
        if (districtId != null)
            request.add1AttributeRequestParameter("District", "Id", districtId);
        if (resTypeId != null)
            request.add1AttributeRequestParameter("Type", "Id", resTypeId);
        if (resquestCount != null)
            request.addRequestParameter("RequestCount", resquestCount);
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);
        if (sortType != null)
            request.addRequestParameter("SortType", sortType);

        ListRestaurantResponse response = new ListRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static UserAlbumResponse getListUserPhotoGroup(String userId, String requestcount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.14");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // Same URL formatting as getListPhotoInGroup, with the same handling of a null nextItemId.
        request.setURL(String.format("%s/user/%s/photogroup?requestCount=%s&nextItemId=%s", AppConfigs.getApiUrl(), userId, requestcount, nextItemId));
        request.setMethod("GET");
        UserAlbumResponse response = new UserAlbumResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static PhotoSavedReponse getListUserSaved_23_17(String requestcount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("23.17");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setURL(String.format("%s/user/saved/photos", AppConfigs.getApiUrl()));
        request.setMethod("GET");
        // Empty or null paging values are left out, so the server's own defaults apply to the
        // first page.
        if (!TextUtils.isEmpty(requestcount))
            request.addRequestParameter("requestCount", requestcount);
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);

        PhotoSavedReponse response = new PhotoSavedReponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListUserReviewResponse getListUserReviewCheckInUpload(String userId, String nextItemId,String cityId,TypeOfData dataType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.40");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        String type="all_activity";
        // ALL maps to "all_activity", REVIEW and CHECKIN to their own names, and every other
        // TypeOfData value falls through to "photo".
        if (dataType !=TypeOfData.ALL){
            if (dataType== TypeOfData.REVIEW){
                type ="review";
            }else if (dataType== TypeOfData.CHECKIN){
                type ="checkin";
            }else {
                type ="photo";
            }
        }
        
        request.addRequestParameter("type",type);
        // Page size is fixed at 10 here and cannot be set by the caller.
        request.addRequestParameter("requestCount","10");
        request.addRequestParameter("nextItemId", nextItemId);
        // "all" means every city, so it is left off the same as an empty id.
        if (!TextUtils.isEmpty(cityId) && !"all".equals(cityId))
            request.addRequestParameter("cityId",cityId);

        request.setURL(String.format("%s/user/%s/activity", AppConfigs.getApiUrl(), userId));
        request.setMethod("GET");
        ListUserReviewResponse response = new ListUserReviewResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static SearchResultRestaurantResponse getNearbyRestaurantList(String categorygroup, String resStyle, String lat, String lon, double radius, String unitstr, String sortType, String cardOnly,String nextItemId) {
        // Swaps the argument order for getNearbyRestaurantList2 and fixes the page size at 20.
        return getNearbyRestaurantList2(sortType, categorygroup, resStyle, lat, lon, radius, unitstr,cardOnly, nextItemId, "20");
    }

    public static SearchResultRestaurantResponse getNearbyRestaurantList2(String sortType, String categoryId, String resTypeId,
                                                                          String lat, String lon, double radius, String unitstr, String cardOnly, String nextItemId, String requestCount) {
        CloudPagingRequest request = new CloudPagingRequest();
        String apiNumber = "2.5";
        request.setApiNumber(apiNumber);

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/directory/map", AppConfigs.getApiUrl());
        request.setMethod("POST");
        request.setURL(url);
        // The radius is sent as its double text, so 1 becomes "1.0". The range is always sent,
        // even when no position is given below.
        request.add1AttributeRequestParameter("Range", "Unit", unitstr, "" + radius);
        if (lat != null && lon != null)
            request.add2AttributeRequestParameter("Position", "Lat", lat, "Long", lon);
        if (categoryId != null)
            request.add1AttributeRequestParameter("CategoryGroup", "Id", categoryId);
        // The city comes from the global current city, not from a parameter, so results follow
        // whatever city the app has selected when the request is built.
        City city = GlobalData.getInstance().getCurrentCity();
        if (null != city) {
            request.add1AttributeRequestParameter("City", "Id", city.getId());
        }

        if (sortType != null)
            request.addRequestParameter("SortType", sortType);
        // Any non-null cardOnly, even "false" or "", adds the empty CardOnly flag; only null
        // leaves it out.
        if (cardOnly != null)
            request.addEmptyRequestParameter("CardOnly");

        // "-1" means no type filter, so it is skipped just like null.
        if (resTypeId != null && !"-1".equals(resTypeId))
            request.add1AttributeRequestParameter("Type", "Id", resTypeId);

        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);

        // RequestCount is always added, even when requestCount is null.
        request.addRequestParameter("RequestCount", requestCount);

        SearchResultRestaurantResponse response = new SearchResultRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Nearby search driven by the filter model. The sortType and meter-less range rules differ
     * from getNearbyRestaurantList2, as noted below.
     */
    public static SearchResultRestaurantResponse getNearbyRestaurantList(Property sortType, SearchFilterPlaceModel filterPlaceModel, double lat, double lng, String nextItemId, String requestCount, int meter) {
        CloudPagingRequest request = new CloudPagingRequest();
        String apiNumber = "2.5";
        request.setApiNumber(apiNumber);

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/directory/map", AppConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("POST");
        // The category group comes from the global current domain and is sent only when both the
        // domain and its id are non-null.
        if (GlobalData.getInstance().getCurrentDomain() != null && GlobalData.getInstance().getCurrentDomain().getId() != null)
            request.add1AttributeRequestParameter("CategoryGroup", "Id", GlobalData.getInstance().getCurrentDomain().getId());

        // Sort type 7 is always sent here; the sortType argument is never read in this overload.
        request.addRequestParameter("SortType", "7");
        City city = GlobalData.getInstance().getCurrentCity();
        if (null != city)
            request.add1AttributeRequestParameter("City", "Id", city.getId());
        request.add2AttributeRequestParameter("Position", "Lat", String.valueOf(lat), "Long", String.valueOf(lng));
        // A range is sent only for a positive meter value and is always in metres; 0 or less
        // leaves the search unbounded by radius.
        if (meter > 0) {
            CloudRequestParam range = new CloudRequestParam("Range", String.valueOf(meter));
            range.addAttribute(new CloudRequestParam("Unit", "m"));
            request.addRequestParameter(range);
        }

        if (filterPlaceModel != null) {
            if (!TextUtils.isEmpty(filterPlaceModel.restypeIds))
                request.add1AttributeRequestParameter("Type", "Id", filterPlaceModel.restypeIds);
            if (!TextUtils.isEmpty(filterPlaceModel.cuisineIds))
                request.add1AttributeRequestParameter("ResStyle", "Id", filterPlaceModel.cuisineIds);
            if (!TextUtils.isEmpty(filterPlaceModel.purposeIds))
                request.add1AttributeRequestParameter("Purposes", "Id", filterPlaceModel.purposeIds);
            if (!TextUtils.isEmpty(filterPlaceModel.facilities))
                request.add1AttributeRequestParameter("Facilities", "Id", filterPlaceModel.facilities);
            if (!TextUtils.isEmpty(filterPlaceModel.dishtypeIds)) {
                request.add1AttributeRequestParameter("Kinds", "Id", filterPlaceModel.dishtypeIds);
            }
            if (!TextUtils.isEmpty(filterPlaceModel.activityTimeIds)) {
                request.add1AttributeRequestParameter("Dinings", "Id", filterPlaceModel.activityTimeIds);
            }
            if (filterPlaceModel.hasEcard)
                request.addEmptyRequestParameter("CardOnly");

            if (filterPlaceModel.hasTableBooking)
                request.addEmptyRequestParameter("BookingOnly");

            if (filterPlaceModel.hasDelivery)
                request.addEmptyRequestParameter("DeliveryOnly");
            if (filterPlaceModel.hasBankCard)
                request.addEmptyRequestParameter("BankCard");

            // Both price bounds must be present; a pair with just one side set sends no price
            // filter at all.
            if (filterPlaceModel.minMaxPrice != null) {
                final Integer min = filterPlaceModel.minMaxPrice.first;
                final Integer max = filterPlaceModel.minMaxPrice.second;
                if (min != null && max != null)
                    request.add2AttributeRequestParameter("Prices", "Min", String.valueOf(min), "Max", String.valueOf(max));
            }
        }
        // Active is added on every call, whatever the filter holds.
        request.addEmptyRequestParameter("Active");

        request.addRequestParameter("RequestCount", requestCount);
        // Unlike getNearbyRestaurantList2, an empty non-null next id is still sent here; only null
        // is left out.
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);


        SearchResultRestaurantResponse response = new SearchResultRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }


    /**
     * Page size is fixed at 15. nextItemId is passed through unchecked.
     */
    public static RestaurantAlbumPhotoResponse getRestaurantAlbumPhoto(String restaurantId, String albumId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        String apiNumber = "2.8";
        request.setApiNumber(apiNumber);
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/restaurant/%s/album/%s", AppConfigs.getApiUrl(), restaurantId, albumId);
        request.setURL(url);
        request.addRequestParameter("requestCount", "15");
        request.addRequestParameter("nextItemId", nextItemId);
        request.setMethod("GET");
        RestaurantAlbumPhotoResponse response = new RestaurantAlbumPhotoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * No user token is attached, so the result does not depend on who is logged in.
     */
    public static RestaurantAlbumsResponse getRestaurantAlbums(String restaurantId) {
        CloudRequest request = new CloudRequest();
        String apiNumber = "2.7";
        request.setApiNumber(apiNumber);
        String url = String.format("%s/restaurant/%s/mediaAlbum", AppConfigs.getApiUrl(), restaurantId);
        request.setURL(url);
        request.setMethod("GET");

        RestaurantAlbumsResponse response = new RestaurantAlbumsResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static RestaurantAroundResponse getRestaurantAround(String categorygroup, String restypeId, String lat, String lon, String nextItemId, String resId) {
        CloudRequest request = new CloudRequest();
        String apiNumber = "2.32";
        request.setApiNumber(apiNumber);
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/directory/nearby", AppConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("POST");

        if (!TextUtils.isEmpty(categorygroup))
            request.add1AttributeRequestParameter("CategoryGroup", "Id", categorygroup);
        if (!TextUtils.isEmpty(restypeId))
            request.add1AttributeRequestParameter("Type", "Id", restypeId);
        // Page size is fixed at 20 for this endpoint.
        request.addRequestParameter("RequestCount", "20");
        // A next id of "0" is treated like an empty one and left off, so the first page can be
        // asked for with either.
        if (!TextUtils.isEmpty(nextItemId) && !"0".equalsIgnoreCase(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);
        if (!TextUtils.isEmpty(resId))
            request.addRequestParameter("IgnoredList", resId);
        request.add2AttributeRequestParameter("Position", "Lat", lat, "Long", lon);

        RestaurantAroundResponse response = new RestaurantAroundResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static RestaurantNearByGaleryResponse getRestaurantNearByGallery(double lat, double lng, String resId, String categoryId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.32");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        String url = String.format("%s/directory/nearby", AppConfigs.getApiUrl());
        request.setURL(url);
        request.setMethod("POST");

        // resId is added even when null or empty, unlike the TextUtils guard in
        // getRestaurantAround.
        request.addRequestParameter("IgnoredList", resId);
        request.addRequestParameter("RequestCount", "4");
        // This single fixed page of 4 always starts at "0"; there is no paging past it.
        request.addRequestParameter("NextItemId", "0");
        request.add1AttributeRequestParameter("CategoryGroup", "Id", categoryId);
        request.add2AttributeRequestParameter("Position", "Lat", String.valueOf(lat), "Long", String.valueOf(lng));
        RestaurantNearByGaleryResponse response = new RestaurantNearByGaleryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

}
