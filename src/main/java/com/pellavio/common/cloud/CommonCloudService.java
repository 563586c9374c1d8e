/*
 * Static helpers that each build a CloudRequest for one endpoint, have the shared CloudDispatcher
 * fill a matching response object, and return that object. Each helper sets an API number, a URL
 * and a method, adds any parameters, and then dispatches. The typed responses read the reply
 * through their element and attribute callbacks. The tracking helper also reads the logged-in user
 * from CommonGlobalData.
 */
package com.pellavio.common.cloud;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.cloud.response.CityDetectionResponse;
import com.pellavio.common.cloud.response.DecodeURLResponse;
import com.pellavio.common.cloud.response.ShortUrlResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;

public class CommonCloudService {
    /**
     * Sends a prebuilt request through the dispatcher's HttpURLConnection path and returns a plain
     * response.
     */
    public static CloudResponse sendRequest(CloudRequest request) {
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatchHttpURLConnection(request,response);
        return response;
    }
    public static DecodeURLResponse decodeURL(String getApiLink, String strUrl) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("2.33");
        final String strFormat = "%s/decodeURI?Uri=%s";
        // Every occurrence of the mobile host form in the link becomes the www form, and the
        // result is escaped before it is placed in the Uri query value.
        cloudRequest.setURL(String.format(strFormat,getApiLink,FUtils.encodeUrlXmlSpecialCharacter(strUrl.replace("m.foody", "www.foody"))));
        cloudRequest.setMethod("GET");
        DecodeURLResponse decodeURLResponse = new DecodeURLResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, decodeURLResponse);
        return decodeURLResponse;
    }

    public static ShortUrlResponse getShortLink(String getApiLink,String origionalUrl) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("1.15");
        final String strFormat = "%s/url";
        cloudRequest.setURL(String.format(strFormat,getApiLink));
        cloudRequest.setMethod("POST");
        // The original link is escaped for XML special characters and sent as the Url parameter of
        // a POST to the base URL plus /url.
        cloudRequest.addRequestParameter("Url", FUtils.encodeXmlSpecialCharacter(origionalUrl));
        ShortUrlResponse shortUrlResponse = new ShortUrlResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, shortUrlResponse);
        return shortUrlResponse;
    }

    public static CityDetectionResponse detectCurrentLocation(double dLat, double dLng) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.11");
        final String strFormat = "%s/location/city?latitude=%s&longitude=%s";
        // The coordinates are turned into strings by concatenation, which gives Double.toString
        // output such as 10.7769 whatever the locale. The base URL comes from CommonApiConfigs,
        // not from a caller argument.
        request.setURL(String.format(strFormat, CommonApiConfigs.getApiUrl(), "" + dLat, "" + dLng));
        request.setMethod("GET");
        CityDetectionResponse cityDetectionResponse = new CityDetectionResponse();
        CloudDispatcher.getInstance().dispatch(request, cityDetectionResponse);
        return cityDetectionResponse;
    }

    public static CloudResponse tracking(String baseUrl, String category, String action, String label) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("32.11");
        CloudResponse response = new CloudResponse();
        // With an empty baseUrl no request is sent, and the new response, never dispatched, is
        // returned.
        if (!TextUtils.isEmpty(baseUrl)) {
            cloudRequest.setURL(String.format("%s/event",baseUrl));
            cloudRequest.setMethod("POST");

            // A User element with an Id attribute is added only when a user is logged in and has a
            // non-empty id. Empty category, action or label values are left out.
            if (CommonGlobalData.getInstance().getLoginUser() != null && !TextUtils.isEmpty(CommonGlobalData.getInstance().getLoginUser().getId()))
                cloudRequest.add1AttributeRequestParameter("User", "Id", CommonGlobalData.getInstance().getLoginUser().getId());
            if (!TextUtils.isEmpty(category)) cloudRequest.addRequestParameter("Category", category);
            if (!TextUtils.isEmpty(action)) cloudRequest.addRequestParameter("Action", action);
            if (!TextUtils.isEmpty(label)) cloudRequest.addRequestParameter("Label", label);
            CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        }
        return response;
    }
}
