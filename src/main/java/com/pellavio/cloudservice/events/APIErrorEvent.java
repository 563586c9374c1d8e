/*
 * Wraps a cloud request and its response as an event and can report a failed call to AppsFlyer as
 * a map of request and error details. trackAppsFlyerAPIError sends only when both objects are
 * present and the response status is not OK. It adds the logged-in user's id when a user exists.
 * Any exception while building or sending the report is logged, not thrown, so callers are never
 * interrupted.
 */
package com.pellavio.cloudservice.events;

import android.util.Log;

import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.utils.FLog;

import java.util.LinkedHashMap;

public class APIErrorEvent extends FoodyEvent<String> {

    private CloudRequest request;
    private CloudResponse result;

    public APIErrorEvent(final CloudRequest request, final CloudResponse result) {
        super("APIErrorEvent");
        this.request = request;
        this.result = result;
    }

    public void trackAppsFlyerAPIError() {
        try {
            if (request != null && result != null
                    && !result.isHttpStatusOK()) {
                // LinkedHashMap keeps the fields in the order they are put.
                LinkedHashMap<String, Object> eventValue = new LinkedHashMap<>();
                eventValue.put("af_api_number", request.getApiNumber());
                eventValue.put("af_api_url", request.getTargetRequestURL());
                eventValue.put("af_api_method", request.getMethod());
                // Headers are rebuilt from the request and only their names are reported so
                // the header set fits in one field value without any header values.
                eventValue.put("af_api_header", request.get().build().headers().names().toString());
                // Only the body's length is sent, not its content.
                eventValue.put("af_api_body", request.requestToXMLBodyString().length());
                eventValue.put("af_api_error_httpcode", result.getHttpCode());
                eventValue.put("af_api_error_msg", result.getErrorMsg());

                LoginUser loginUser = CommonGlobalData.getInstance().getLoginUser();
                if (loginUser != null) {
                    eventValue.put("af_api_userid", loginUser.getId());
                }

                AppsFlyerTracker.trackAPIErrorEvent(request.getApiNumber(), eventValue);
            }
        } catch (Exception ex) {
            // Swallowing the exception keeps a reporting failure from surfacing to callers.
            FLog.e(Log.getStackTraceString(ex));
        }
    }
}
