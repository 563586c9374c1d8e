package com.pellavio.common.managers.cloudservice.dispatcher;

import android.location.Location;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoFeedResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoSuggestSearchResponse;
import com.pellavio.common.managers.cloudservice.response.PhotosInAlbumResponse;
import com.pellavio.common.managers.cloudservice.response.PostNewRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantUserActionResponse;
import com.pellavio.common.managers.cloudservice.response.SearchArticleResponse;
import com.pellavio.common.managers.cloudservice.response.SecondaryFoodyMetadataResponse;
import com.pellavio.common.managers.cloudservice.response.StreetofCityStatsResponse;
import com.pellavio.common.managers.cloudservice.response.TopMembersSearchResponse;
import com.pellavio.common.model.ResInfoFieldItem;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.TimeRange;
import com.pellavio.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.ecardonrestaurant.EcardOnRestaurant;
import com.pellavio.ui.functions.search2.groupsearch.photo.task.PhotoSearchResponse;
import com.pellavio.ui.functions.userprofile.fragment.activity.TypeOfData;
import com.pellavio.ui.functions.userprofile.stickermanger.StickerRespose;
import com.pellavio.utils.UtilFuntions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/*
 * Static helpers that build requests to the cloud API and dispatch them.
 */
public class CloudService {

    /**
     * Builds and dispatches the "newInfo" POST for a user-submitted restaurant and returns the
     * response object that the dispatcher filled in. The user token header is added only when
     * someone is logged in, so an anonymous call still goes out without it. Optional fields are
     * sent only when present.
     */
    public static PostNewRestaurantResponse postNewRestaurant(Restaurant res, boolean hasPhoto) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.23");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(String.format("%s/restaurant/newInfo", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        request.addRequestParameter("Name", UtilFuntions.encodeXmlSpecialCharacter(res.getName()));
        request.addRequestParameter("Address", UtilFuntions.encodeXmlSpecialCharacter(res.getAddress()));

        if (res.getCity() != null && !TextUtils.isEmpty(res.getCity().getId()))
            request.addRequestParameter("City", res.getCity().getId());

        // This check reads element 0 of the district list before testing it for null. An empty
        // list throws IndexOutOfBoundsException, and a null list throws NullPointerException. Only
        // the first district is ever sent.
        if (res.getCity() != null && res.getCity().getDistricts().get(0) != null)
            request.addRequestParameter("District", res.getCity().getDistricts().get(0).getId());

        double lat = res.getLatitude();
        double _long = res.getLongitude();
        // -1 marks a missing coordinate, so a position is sent only when both latitude and
        // longitude differ from -1. A real coordinate of exactly -1 is therefore treated as
        // missing.
        if (lat != -1 && _long != -1) {
            // The position is sent as XML fragments, for example lat 10.5 and long 106.7 give
            // "<Lat>10.5</Lat><Long>106.7</Long>".
            String valGeo = String.format("<Lat>%s</Lat><Long>%s</Long>", String.valueOf(lat), String.valueOf(_long));
            request.addRequestParameter("Pos", valGeo);
        }

        if (res.getResTypeId() != null)
            request.addRequestParameter("Type", res.getResTypeId());

        // Only the first phone number is sent, even when the list holds several.
        if (res.getPhones() != null && res.getPhones().size() > 0)
            request.addRequestParameter("Phone", UtilFuntions.encodeXmlSpecialCharacter(res.getPhones().get(0)));

        if (res.getWebSite() != null && res.getWebSite().trim().length() > 0) {
            request.addRequestParameter("Website", UtilFuntions.encodeXmlSpecialCharacter(res.getWebSite()));
        }

        // Open Hours
        if (res.getOpenHours() != null) {
            // Each range becomes one <Range from=".." to=".."/> element, concatenated in list
            // order. An empty list yields an empty string, so the OpenHour parameter is then left
            // out.
            String valOpenTime = "";
            for (TimeRange timeRange : res.getOpenHours()) {
                valOpenTime += "<Range from=\"" + timeRange.getFrom() + "\" to=\"" + timeRange.getTo() + "\"></Range>";
            }
            if (!TextUtils.isEmpty(valOpenTime)) {
                request.addRequestParameter("OpenHour", valOpenTime);
            }
        }

        // Price Range
        String minPriceVal = res.getMinPrice() != null && res.getMinPrice().trim().length() > 0 ? String.format("<%s>%s</%s>", "Min", res.getMinPrice(), "Min") : "";
        // Min and max are wrapped independently, so either one can be sent alone. For example, min
        // "50" and no max gives "<Min>50</Min>". When both are blank, AvgPrice is omitted.
        String maxPriceVal = res.getMaxPrice() != null && res.getMaxPrice().trim().length() > 0 ? String.format("<%s>%s</%s>", "Max", res.getMaxPrice(), "Max") : "";
        String valPrice = minPriceVal.concat(maxPriceVal).trim();
        if (valPrice.length() > 0) {
            request.addRequestParameter("AvgPrice", valPrice);
        }

        // Capacity
        if (res.getCapacity() != null && res.getCapacity().trim().length() > 0) {
            request.addRequestParameter("Capacity", res.getCapacity());
        }

        // Facilities
        if (res.getFacilities() != null && res.getFacilities().trim().length() > 0) {
            request.addRequestParameter("Facilities", res.getFacilities());
        }

        // Extra info fields
        ArrayList<ResInfoFieldItem> listResInfo = res.getResInfoItems();
        String strInfos = "";
        if (listResInfo != null) {
            for (ResInfoFieldItem resInfoField : listResInfo) {
                // Each info field becomes <Item><Id>id</Id><Value>value</Value></Item>. Only the
                // value is XML-escaped; the id goes in as it stands.
                strInfos += String.format("<%s><%s>%s</%s><%s>%s</%s></%s>", "Item", "Id", resInfoField.getId(), "Id", "Value",
                        UtilFuntions.encodeXmlSpecialCharacter(resInfoField.getValue()), "Value", "Item");
            }
            if (strInfos.length() > 0) {
                request.addRequestParameter("Infos", strInfos);
            }
        }

        // HasPhoto is a flag whose presence alone carries the meaning, so it is added as an empty
        // parameter only when true.
        if (hasPhoto)
            request.addEmptyRequestParameter("HasPhoto");

        PostNewRestaurantResponse response = new PostNewRestaurantResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;

    }

    /**
     * Fetches a page of the photo discovery feed. The filters, the device position and the current
     * city and category group are each added only when non-null. The page size is fixed at 10, and
     * nextItemId continues from the previous page.
     */
    public static PhotoFeedResponse getPhotoFeed(String resStyle, String district, String street, String type, String sortType, String nextItemId, boolean isNearMe) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.14");
        request.setURL(String.format("%s/photos/discover", AppConfigs.getApiUrl()));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        if (resStyle != null) {
            request.add1AttributeRequestParameter("ResStyle", "Id", resStyle);
        }

        if (district != null) {
            request.add1AttributeRequestParameter("District", "Id", district);
        }
        if (street != null) {
            request.add1AttributeRequestParameter("Street", "Id", street);
        }
        if (type != null)
            request.add1AttributeRequestParameter("Type", "Id", type);
        if (sortType != null)
            request.addRequestParameter("SortType", sortType);
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        Location myloc = GlobalData.getInstance().getMyLocation();
        if (myloc != null) {
            // Coordinates are turned into text by string concatenation, which uses Java's default
            // double formatting.
            request.add2AttributeRequestParameter("Position","Lat",""+myloc.getLatitude(),"Long",""+myloc.getLongitude());
        }

        if (GlobalData.getInstance().getCurrentCity() != null) {
            request.add1AttributeRequestParameter("City", "Id", GlobalData.getInstance().getCurrentCity().getId());
        }
        if (GlobalData.getInstance().getCurrentDomain() != null) {
            request.add1AttributeRequestParameter("CategoryGroup", "Id", GlobalData.getInstance().getCurrentDomain().getId());
        }
        request.addRequestParameter("RequestCount", "10");
        request.setMethod("POST");
        PhotoFeedResponse response = new PhotoFeedResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * resId and albumId are placed into the URL path and query without URL encoding. The page size
     * is fixed at 10.
     */
    public static PhotosInAlbumResponse getOtherPhotoAlbum(String resId, String albumId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.12");

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/restaurant/%s/latest?currentAlbumId=%s&requestCount=10", AppConfigs.getApiUrl(), resId, albumId);
        request.setURL(url);
        request.setMethod("GET");
        PhotosInAlbumResponse response = new PhotosInAlbumResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }



    public static SecondaryFoodyMetadataResponse getSecondaryFoodyMetadataResponse(String countryid) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("1.18");
        request.setURL(String.format("%s/meta/other?country=%s", AppConfigs.getApiUrl(), countryid));
        request.setMethod("GET");

        SecondaryFoodyMetadataResponse response = new SecondaryFoodyMetadataResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static StreetofCityStatsResponse getStreetStatsCity(String id) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("1.17");
        request.setMethod("GET");
        request.setURL(String.format("%s/city/%s/stats", AppConfigs.getApiUrl(), id));

        StreetofCityStatsResponse response = new StreetofCityStatsResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Uses the same API number and URL as banAccount. The two calls differ only in the body: a
     * free-text "Note" here versus an "Action" value there.
     */
    public static CloudResponse reportUser(String userId, String report) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.47");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setURL(String.format("%s/user/%s/report", AppConfigs.getApiUrl(), userId));
        // The report text is XML-escaped because request parameters are embedded as XML.
        String strReport = UtilFuntions.encodeXmlSpecialCharacter(report);
        request.addRequestParameter("Note", strReport);
        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse banAccount(String userId, String value) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.47");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setURL(String.format("%s/user/%s/report", AppConfigs.getApiUrl(), userId));
        request.addRequestParameter("Action", value);
        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * The URL is set only when the keyword is non-empty. With an empty or null keyword the request
     * is dispatched with no URL set here.
     */
    public static CollectionResponse getSuggestCollection(String keyword, String cityId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.1");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyword)) {
            // Spaces are replaced first, then the text is XML-escaped, then it is URL-encoded for
            // the query string. Changing this order changes what the server receives.
            String keywordTrim = UtilFuntions.encodeXmlSpecialCharacter(UtilFuntions.replaceSpace(keyword));
            try {
                // UTF-8 is always supported on the platform, so this catch is not expected to run.
                // If it did, the keyword would be sent un-encoded.
                keywordTrim = URLEncoder.encode(keywordTrim, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            request.setURL(String.format("%s/collection/suggest/keyword?contains=%s&city=%s", AppConfigs.getApiUrl(),
                    keywordTrim,
                    cityId));
        }
        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * A search page of 16 items. An empty keyword is sent as an empty <Item/> rather than being
     * omitted. SortType is sent only when positive, so 0 or a negative value leaves sorting to the
     * server default.
     */
    public static CollectionResponse searchCollection(String keyword, String cityId, String nextItemId, int sortType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.39");
        request.setURL(String.format("%s/collection/search", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(keyword)) {
            request.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        } else {
            request.addRequestParameter("Keywords", "<Item/>");
        }

        request.add1AttributeRequestParameter("City", "Id", cityId);
        request.addRequestParameter("RequestCount", "16");

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        if(sortType>0){
            request.addRequestParameter("SortType", String.valueOf(sortType));
        }

        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same flow as getSuggestCollection, for articles. An empty keyword leaves the URL unset.
     */
    public static SearchArticleResponse getSuggestArticles(String keyword, String cityId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.3");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyword)) {
            String keywordTrim = UtilFuntions.encodeXmlSpecialCharacter(UtilFuntions.replaceSpace(keyword));
            try {
                keywordTrim = URLEncoder.encode(keywordTrim, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            request.setURL(String.format("%s/article/suggest/keyword?contains=%s&city=%s", AppConfigs.getApiUrl(),
                    keywordTrim,
                    cityId));
        }
        SearchArticleResponse response = new SearchArticleResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same shape as searchCollection, but with a page size of 20.
     */
    public static SearchArticleResponse searchArticle(String keyword, String cityId, String nextItemId, int sortType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.4");
        request.setURL(String.format("%s/article/search", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(keyword)) {
            request.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        } else {
            request.addRequestParameter("Keywords", "<Item/>");
        }
        request.add1AttributeRequestParameter("City","Id", cityId);
        request.addRequestParameter("RequestCount", "20");

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        if(sortType>0){
            request.addRequestParameter("SortType", String.valueOf(sortType));
        }

        SearchArticleResponse response = new SearchArticleResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same flow as getSuggestCollection, for photos. An empty keyword leaves the URL unset.
     */
    public static PhotoSuggestSearchResponse photoSuggestSearch(String keyword, String cityId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.7");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyword)) {
            String keywordTrim = UtilFuntions.encodeXmlSpecialCharacter(UtilFuntions.replaceSpace(keyword));
            try {
                keywordTrim = URLEncoder.encode(keywordTrim, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            request.setURL(String.format("%s/photo/suggest/keyword?contains=%s&city=%s", AppConfigs.getApiUrl(),
                    keywordTrim,
                    cityId));
        }
        PhotoSuggestSearchResponse response = new PhotoSuggestSearchResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Same shape as searchArticle, returning photo results with a page size of 20.
     */
    public static PhotoSearchResponse searchPhoto(String keyword, String cityId, String nextItemId, int sortType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("22.8");
        request.setURL(String.format("%s/photo/search", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(keyword)) {
            request.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        } else {
            request.addRequestParameter("Keywords", "<Item/>");
        }
        request.add1AttributeRequestParameter("City","Id", cityId);
        request.addRequestParameter("RequestCount", "20");

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        if(sortType>0){
            request.addRequestParameter("SortType", String.valueOf(sortType));
        }

        PhotoSearchResponse response = new PhotoSearchResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Suggests users by keyword. This call sends no user token, unlike searchTopMember.
     */
    public static TopMembersSearchResponse getSuggestTopMember(String keyword, String cityId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.2");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyword)) {
            String keywordTrim = UtilFuntions.encodeXmlSpecialCharacter(UtilFuntions.replaceSpace(keyword));
            try {
                keywordTrim = URLEncoder.encode(keywordTrim, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            request.setURL(String.format("%s/user/suggest/keyword?contains=%s&city=%s", AppConfigs.getApiUrl(),
                    keywordTrim,
                    cityId));
        }
        TopMembersSearchResponse response = new TopMembersSearchResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * User search carries no city filter. The token header is attached when someone is logged in.
     */
    public static TopMembersSearchResponse searchTopMember(String keyword, String nextItemId, int sortType) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.2");
        request.setURL(String.format("%s/user/search", AppConfigs.getApiUrl()));
        request.setMethod("POST");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        if (!TextUtils.isEmpty(keyword)) {
            request.addRequestParameter("Keywords", "<Item>" + UtilFuntions.encodeXmlSpecialCharacter(keyword) + "</Item>");
        } else {
            request.addRequestParameter("Keywords", "<Item/>");
        }

        if(sortType>0){
            request.addRequestParameter("SortType", String.valueOf(sortType));
        }
        request.addRequestParameter("RequestCount", "20");
        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);
        TopMembersSearchResponse response = new TopMembersSearchResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static RestaurantUserActionResponse getListRestaurantReviewCheckinUploadLocation(String userId, String nextItemId, String cityId, TypeOfData typeOfData) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.50");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        // Any TypeOfData value other than ALL, REVIEW or CHECKIN, including null, maps to "photo".
        String typeData = "all";
        if (typeOfData == TypeOfData.ALL) {
            typeData = "all";
        } else if (typeOfData == TypeOfData.REVIEW) {
            typeData = "review";
        } else if (typeOfData == TypeOfData.CHECKIN) {
            typeData = "checkin";
        } else {
            typeData = "photo";
        }

        request.addRequestParameter("type", typeData);
        request.addRequestParameter("requestCount", "20");
        // nextItemId is added even when it is null. What a null value produces depends on
        // addRequestParameter.
        request.addRequestParameter("nextItemId", nextItemId);
        // "all" is a sentinel meaning no city filter, so it is never sent, just like an empty id.
        if (!TextUtils.isEmpty(cityId) && !"all".equals(cityId))
            request.addRequestParameter("city", cityId);
        request.setURL(String.format("%s/user/%s/activity/restaurant", AppConfigs.getApiUrl(), userId));
        request.setMethod("GET");
        RestaurantUserActionResponse reponse = new RestaurantUserActionResponse();

        CloudDispatcher.getInstance().dispatch(request, reponse);
        return reponse;
    }

    /**
     * Both paging and the type filter are optional and are sent only when non-empty.
     */
    public static StickerRespose getListSticker(String userId, String nextItemId, String snticker) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.78");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        request.setURL(String.format("%s/user/%s/sticker/report", AppConfigs.getApiUrl(), userId));
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);
        if (!TextUtils.isEmpty(snticker))
            request.addRequestParameter("type", snticker);
        StickerRespose stickerRespose = new StickerRespose();
        CloudDispatcher.getInstance().dispatch(request, stickerRespose);
        return stickerRespose;
    }

    /**
     * Loads the first page of an album with a fixed page size of 30.
     */
    public static PhotosInAlbumResponse getPhotosInAlbum(String albumId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.13");
        request.setMethod("GET");

        String requestUrl = String.format("%s/album/%s?requestCount=30", AppConfigs.getApiUrl(), albumId);
        request.setURL(requestUrl);
        PhotosInAlbumResponse response = new PhotosInAlbumResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Loads a later page of an album. nextItemId is added as a request parameter while the URL
     * already carries a query string; how the two combine for a GET depends on CloudRequest.
     */
    public static PhotosInAlbumResponse getPhotosInAlbum(String albumId, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("5.13");
        request.setMethod("GET");

        String requestUrl = String.format("%s/album/%s?requestCount=30", AppConfigs.getApiUrl(), albumId);
        request.setURL(requestUrl);
        if (nextItemId != null)
            request.addRequestParameter("nextItemId", nextItemId);
        PhotosInAlbumResponse response = new PhotosInAlbumResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Searches the logged-in user's collections. When no one is logged in, userId stays null and
     * the formatted URL contains the text "null".
     */
    public static CollectionResponse getListCollectionSuggestByUser(String contain, String resId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("8.39");
        request.setMethod("GET");
        String userId = null;
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            userId = UserManager.getInstance().getLoginUser().getId();
        }
        try {
            // URL-encoding a null contain throws NullPointerException, so callers must pass a
            // non-null string. The catch only logs, leaving the raw text in place.
            contain = URLEncoder.encode(contain, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.setURL(String.format("%s/user/%s/collection/search", AppConfigs.getApiUrl(), userId));
        request.addRequestParameter("resId", resId);
        request.addRequestParameter("contains", contain);
        CollectionResponse response = new CollectionResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Fetches the card offered at a restaurant. The token header is added when someone is logged
     * in.
     */
    public static EcardOnRestaurant getRestantEcard(String resId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("12.9");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        request.setURL(String.format("%s/restaurant/%s/card", AppConfigs.getApiUrl(), resId));
        EcardOnRestaurant response = new EcardOnRestaurant();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }
}
