package com.pellavio.common.managers.cloudservice.dispatcher;

import android.location.Location;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.CollectionEntryResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoFeedResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoDetailRespone;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.common.utils.From;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadTask;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.photoedit.loader.TagAndRatingDishLoader;
import com.pellavio.ui.functions.post.review.DAO.PushlishResponse;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.utils.UtilFuntions;
import java.util.ArrayList;
import java.util.List;

public class CloudService {

    /**
     * Builds the discover query from the global location, city and domain plus the optional
     * filter, and blocks on the dispatcher until the response is filled.
     */
    public static DiscoverEntryResponse loadHome(Property sort, SearchFilterPlaceModel filter, String nextItemId, int requestCount) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.35");
        request.setURL(AppConfigs.getApiUrl() + "/directory/discover");
        // The token header is optional; anonymous users still get results without it.
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // A missing, empty or "0" sort id is treated as no choice; the comparison ignores case but
        // only matters for the literal "0".
        if (sort != null && !TextUtils.isEmpty(sort.getId()) && !"0".equalsIgnoreCase(sort.getId())) {
            request.addRequestParameter("SortType", sort.getId());
        } else {
            // no special sort: use the default one
            request.addRequestParameter("SortType", "1");
        }

        Location myloc = GlobalData.getInstance().getMyLocation();
        if (myloc != null) {
            request.add2AttributeRequestParameter("Position", "Lat", myloc.getLatitude() + "", "Long", myloc.getLongitude() + "");
        }

        City currentCity = GlobalData.getInstance().getCurrentCity();
        if (currentCity != null)
            request.add1AttributeRequestParameter("City", "Id", currentCity.getId());

        Domain domain = GlobalData.getInstance().getCurrentDomain();
        if (domain != null)
            request.add1AttributeRequestParameter("CategoryGroup", "Id", domain.getId());

        // An empty but non-null nextItemId is still sent; only null means the first page.
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        // A zero or negative requestCount falls back to 10 items per page, e.g. 0 sends
        // RequestCount=10.
        request.addRequestParameter("RequestCount", String.valueOf(requestCount > 0 ? requestCount : 10));

        if (filter != null) {
            if (!TextUtils.isEmpty(filter.districtIds))
                request.add1AttributeRequestParameter("District", "Id", filter.districtIds);

            if (!TextUtils.isEmpty(filter.streetIds))
                request.add1AttributeRequestParameter("Street", "Id", filter.streetIds);

            if (!TextUtils.isEmpty(filter.restypeIds))
                request.add1AttributeRequestParameter("Type", "Id", filter.restypeIds);

            if (!TextUtils.isEmpty(filter.cuisineIds))
                request.add1AttributeRequestParameter("ResStyle", "Id", filter.cuisineIds);

            if (!TextUtils.isEmpty(filter.purposeIds))
                request.add1AttributeRequestParameter("Purposes", "Id", filter.purposeIds);

            if (!TextUtils.isEmpty(filter.facilities))
                request.add1AttributeRequestParameter("Facilities", "Id", filter.facilities);

            if (!TextUtils.isEmpty(filter.dishtypeIds))
                request.add1AttributeRequestParameter("Kinds", "Id", filter.dishtypeIds);

            if (!TextUtils.isEmpty(filter.activityTimeIds)) {
                request.add1AttributeRequestParameter("Dinings", "Id", filter.activityTimeIds);
            }

            // Boolean filters become empty parameters that are only present when true; false sends
            // nothing rather than a false value.
            if (filter.hasEcard)
                request.addEmptyRequestParameter("CardOnly");

            if (filter.hasTableBooking)
                request.addEmptyRequestParameter("BookingOnly");

            if (filter.hasDelivery)
                request.addEmptyRequestParameter("DeliveryOnly");

            if (filter.hasBankCard)
                request.addEmptyRequestParameter("BankCard");

            if (filter.hasCoupon)
                request.addEmptyRequestParameter("Coupon");

            // The price range is sent only when both ends are set; a pair with one null end is
            // dropped entirely.
            if (filter.minMaxPrice != null) {
                Integer min = filter.minMaxPrice.first;
                Integer max = filter.minMaxPrice.second;
                if (min != null && max != null)
                    request.add2AttributeRequestParameter("Prices", "Min", String.valueOf(min), "Max", String.valueOf(max));
            }
        }

        request.setMethod("POST");

        DiscoverEntryResponse response = new DiscoverEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same parameters as loadHome plus Qualified, sent to the photo discover endpoint.
     */
    public static PhotoFeedResponse getPhotoFeed(Property sort, SearchFilterPlaceModel filter, String nextItemId, String resultCount, boolean isHasQualified) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.14");
        request.setURL(AppConfigs.getApiUrl() + "/photos/discover");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        if (sort != null && !TextUtils.isEmpty(sort.getId()) && !"0".equalsIgnoreCase(sort.getId())) {
            request.addRequestParameter("SortType", sort.getId());
        } else {
            // no special sort: use the default one
            request.addRequestParameter("SortType", "1");
        }

        Location myloc = GlobalData.getInstance().getMyLocation();
        if (myloc != null)
            request.add2AttributeRequestParameter("Position", "Lat", myloc.getLatitude() + "", "Long", myloc.getLongitude() + "");

        City currentCity = GlobalData.getInstance().getCurrentCity();
        if (currentCity != null)
            request.add1AttributeRequestParameter("City", "Id", currentCity.getId());

        Domain domain = GlobalData.getInstance().getCurrentDomain();
        if (domain != null)
            request.add1AttributeRequestParameter("CategoryGroup", "Id", domain.getId());

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        // Unlike loadHome, the count arrives as text and is passed through unchecked; only null or
        // empty falls back to "10".
        if (!TextUtils.isEmpty(resultCount))
            request.addRequestParameter("RequestCount", resultCount);
        else
            request.addRequestParameter("RequestCount", "10");

        // Asks the photo feed for qualified photos only; when false the parameter is left out.
        if (isHasQualified) {
            request.addEmptyRequestParameter("Qualified");
        }

        if (filter != null) {
            if (!TextUtils.isEmpty(filter.districtIds))
                request.add1AttributeRequestParameter("District", "Id", filter.districtIds);

            if (!TextUtils.isEmpty(filter.streetIds))
                request.add1AttributeRequestParameter("Street", "Id", filter.streetIds);

            if (!TextUtils.isEmpty(filter.restypeIds))
                request.add1AttributeRequestParameter("Type", "Id", filter.restypeIds);

            if (!TextUtils.isEmpty(filter.cuisineIds))
                request.add1AttributeRequestParameter("ResStyle", "Id", filter.cuisineIds);

            if (!TextUtils.isEmpty(filter.purposeIds))
                request.add1AttributeRequestParameter("Purposes", "Id", filter.purposeIds);

            if (!TextUtils.isEmpty(filter.facilities))
                request.add1AttributeRequestParameter("Facilities", "Id", filter.facilities);

            if (!TextUtils.isEmpty(filter.dishtypeIds))
                request.add1AttributeRequestParameter("Kinds", "Id", filter.dishtypeIds);

            if (!TextUtils.isEmpty(filter.activityTimeIds)) {
                request.add1AttributeRequestParameter("Dinings", "Id", filter.activityTimeIds);
            }

            if (filter.hasEcard)
                request.addEmptyRequestParameter("CardOnly");

            if (filter.hasTableBooking)
                request.addEmptyRequestParameter("BookingOnly");

            if (filter.hasDelivery)
                request.addEmptyRequestParameter("DeliveryOnly");

            if (filter.hasBankCard)
                request.addEmptyRequestParameter("BankCard");

            if (filter.hasCoupon)
                request.addEmptyRequestParameter("Coupon");

            if (filter.minMaxPrice != null) {
                Integer min = filter.minMaxPrice.first;
                Integer max = filter.minMaxPrice.second;
                if (min != null && max != null)
                    request.add2AttributeRequestParameter("Prices", "Min", String.valueOf(min), "Max", String.valueOf(max));
            }
        }

        request.setMethod("POST");

        PhotoFeedResponse response = new PhotoFeedResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static UploadPhotoDetailRespone getUploadPhotoDetail(String uploadId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.70");

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        // uploadId is put into the path as given, with no escaping.
        request.setURL(String.format("%s/upload/%s", AppConfigs.getApiUrl(), uploadId));
        request.setMethod("GET");

        UploadPhotoDetailRespone response = new UploadPhotoDetailRespone();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * file and type must not be null: file is read for its type and id, and type.name() is called
     * whenever type_id is non-empty.
     */
    public static UploadPhotoResponse getUploadPhotoFromUniqueId(String res_id, UploadFile file, String type_id, UploadRequest.RequestType type) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.75");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // Images and videos use different upload endpoints under the same restaurant; any file
        // that is not an image type goes to the video path.
        if (file.isImageType()) {
            request.setURL(String.format("%s/restaurant/%s/photo/upload", AppConfigs.getApiUrl(), res_id));
        }else{
            request.setURL(String.format("%s/restaurant/%s/video/upload", AppConfigs.getApiUrl(), res_id));
        }
        // The upload id is XML-escaped before it is sent as UniqueId, so ids holding characters
        // like < or & reach the server escaped.
        request.addRequestParameter("UniqueId", UtilFuntions.encodeXmlSpecialCharacter(file.getUploadId()));

        // A non-empty type_id is sent under the enum constant's name as the parameter key, e.g. a
        // sticker type with id 7 gives sticker=7. Only when type_id is empty does a sticker
        // request fall back to type=sticker; other types then send nothing.
        if (!TextUtils.isEmpty(type_id)) {
            request.addRequestParameter(type.name(), type_id);
        } else if (UploadRequest.RequestType.sticker.equals(type)) {
            request.addRequestParameter("type", UploadRequest.RequestType.sticker.name());
        }
        request.setMethod("GET");
        UploadPhotoResponse response = new UploadPhotoResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CollectionEntryResponse loadCollections() {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.34");
        request.setURL(AppConfigs.getApiUrl() + "/discover/collection");

        // Collections and featured restaurants always ask for a fixed 5 items and send no paging
        // id.
        request.addRequestParameter("requestCount", "5");

        if (GlobalData.getInstance().getCurrentCity() != null)
            request.addRequestParameter("city", GlobalData.getInstance().getCurrentCity().getId());

        Domain domain = GlobalData.getInstance().getCurrentDomain();
        // The domain is read again here instead of using the local variable; both reads come from
        // the same global.
        if (domain != null)
            request.addRequestParameter("CategoryGroup", GlobalData.getInstance().getCurrentDomain().getId());

        request.setMethod("GET");

        CollectionEntryResponse response = new CollectionEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }

    public static RestaurantEntryResponse loadRestaurantFeatured() {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.67");
        request.setURL(AppConfigs.getApiUrl() + "/restaurant/featured");

        request.addRequestParameter("requestCount", "5");

        if (GlobalData.getInstance().getCurrentCity() != null)
            request.addRequestParameter("city", GlobalData.getInstance().getCurrentCity().getId());

        Domain domain = GlobalData.getInstance().getCurrentDomain();
        if (domain != null)
            request.addRequestParameter("CategoryGroup", GlobalData.getInstance().getCurrentDomain().getId());

        request.setMethod("GET");

        RestaurantEntryResponse response = new RestaurantEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        return response;
    }


    public static RestaurantEntryResponse getRestaurantSaved(String nextItemId, String requestCount, boolean byCurrentCity) {
        // Shortcut with no sort: -1 matches no case in the switch below, so the 0,0 position is
        // never sent.
        return getRestaurantSaved(nextItemId, requestCount, byCurrentCity, -1, 0, 0);
    }

    public static RestaurantEntryResponse getRestaurantSaved(String nextItemId, String requestCount, boolean byCurrentCity, int sort, double lat, double lon) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.36");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/user/restaurant/saved", AppConfigs.getApiUrl()));
        // requestCount is passed through as given, with no default here, unlike the other list
        // calls.
        request.addRequestParameter("requestCount", requestCount);

        // sort is sent only for the values 1, 2 and 3; -1 (the short overload's value) or any
        // other value falls to default and omits the sort parameter, letting the server choose.
        switch (sort) {
            case 1:
            case 3:
                request.addRequestParameter("sort", String.valueOf(sort));
                break;
            // Only sort 2 sends Lat and Long, so callers picking it must pass a real position; 0,0
            // would be sent as is.
            case 2:
                // this sort needs the position
                request.addRequestParameter("sort", String.valueOf(sort));
                request.addRequestParameter("Lat", String.valueOf(lat));
                request.addRequestParameter("Long", String.valueOf(lon));
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);

        // The city filter is applied only when asked for and a current city exists; otherwise
        // saved places from all cities are returned.
        if (byCurrentCity && GlobalData.getInstance().getCurrentCity() != null)
            request.addRequestParameter("cityId", GlobalData.getInstance().getCurrentCity().getId());

        request.setMethod("GET");

        RestaurantEntryResponse response = new RestaurantEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Variant with a fixed page size of 15 that always sends sort, even when a position is not
     * available; Lat and Long are added only for a non-null location.
     */
    public static RestaurantEntryResponse getRestaurantSaved(int sortType, Location loc, String cityId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.36");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/user/restaurant/saved", AppConfigs.getApiUrl()));
        request.addRequestParameter("requestCount", "15");
        request.addRequestParameter("sort", String.valueOf(sortType));
        if (loc != null) {
            request.addRequestParameter("Lat", String.valueOf(loc.getLatitude()));
            request.addRequestParameter("Long", String.valueOf(loc.getLongitude()));
        }

        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);

        // An empty cityId means no city filter.
        if (!TextUtils.isEmpty(cityId)) {
            request.addRequestParameter("cityId", cityId);
        }

        request.setMethod("GET");

        RestaurantEntryResponse response = new RestaurantEntryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static PushlishResponse publishDraftReview(String draftId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("4.9");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        // draftId goes straight into the path; publishing is a POST with no body parameters.
        request.setURL(String.format("%s/review/%s/publish", AppConfigs.getApiUrl(), draftId));
        request.setMethod("POST");

        PushlishResponse response = new PushlishResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListRestaurantReviewResponse getTopReviewForRestaurant(String resId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.68");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/restaurant/%s/top_reviews", AppConfigs.getApiUrl(), resId));
        request.setMethod("GET");

        ListRestaurantReviewResponse response = new ListRestaurantReviewResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static void editPhoto(List<PhotoContent> reviewPhotoPosts) {
        // One task collects every edit request; files are added to it in the loop.
        UploadTask task = new UploadTask(null);
        List<PhotoContent> photosForTagDish = new ArrayList<>();
        for (PhotoContent post : reviewPhotoPosts) {
            // only already uploaded photos are edited, videos are skipped
            if(post.getImageFromType().equals(From.INTERNET) && !post.isVideo()){
                final String requestURL = UploadConfigs.urlEditPhoto(post.getPhotoId());
                UploadFile uploadFile = new UploadFile(null, requestURL, post.getUrl(), false);
                uploadFile.setDescription(new UploadDescription(post.getCategory(), post.getDescription(), null, null, 0));
                task.addUploadFile(uploadFile, UploadConfigs.getHeaderConfigs(), UploadConfigs.getParameterConfigs());
                photosForTagDish.add(post);
            }
        }

        // Gets exactly the photos that were queued for editing above, in the same order; an empty
        // input list still builds the loader with an empty list.
        TagAndRatingDishLoader ratingDishLoader = new TagAndRatingDishLoader(null, photosForTagDish);
        ratingDishLoader.executeTaskMultiMode();
    }
}
