/*
 * Shared helpers for the request pipeline. initExtraHeaders builds the header set for each
 * request: fixed XML content headers, language, client identity, device ids, and location and
 * login token when present. When security is enabled in the application configs, it also adds a
 * GMT timestamp, a random key and an HMAC-SHA256 signature. The remaining helpers read a stream
 * into a string, strip ".demo" from app ids, and check a response for HTTP 200.
 */
package com.pellavio.cloudservice;

import android.location.Location;

import com.pellavio.app.ApiSecretKeyConfigs;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;

public class CloudUtils {

    /**
     * Writes into the caller's map when one is given, rather than copying it. Caller values under
     * the same keys are replaced by the values set here.
     */
    public static Map<String, String> initExtraHeaders(Map<String, String> extraHeaders, String path, String method, String body) {
        Map<String, String> newExtraHeaders;
        if(extraHeaders!=null) {
            newExtraHeaders = extraHeaders;
        } else {
            newExtraHeaders = new HashMap<>();
        }
        newExtraHeaders.put("Accept", "application/xml, text/xml, */*");
        newExtraHeaders.put("Accept-Charset", "UTF-8");
        newExtraHeaders.put("Content-Type", "text/xml");
        newExtraHeaders.put("Accept-Language", FoodySettings.getInstance().getLanguageCode());
        newExtraHeaders.put(CloudConst.FOODY_CLIENT_VERSION, ApplicationConfigs.getInstance().getAppVersionName());
        newExtraHeaders.put(CloudConst.FOODY_CLIENT_NAME, ApplicationConfigs.getInstance().getAppClientName());
        newExtraHeaders.put(CloudConst.FOODY_CLIENT_TYPE, "Android");

        // The device id and UDID are added only when non-empty.
        if (!TextUtils.isEmpty(FoodySettings.getInstance().getDeviceId())) {
            newExtraHeaders.put(CloudConst.FOODY_DEVICE_ID, FoodySettings.getInstance().getDeviceId());
        }
        if (!TextUtils.isEmpty(FoodySettings.getInstance().getUDID())) {
            newExtraHeaders.put(CloudConst.FOODY_UDID, FoodySettings.getInstance().getUDID());
        }

        // Put location into Header
        Location myloc = CommonGlobalData.getInstance().getMyLocation();
        if (myloc != null) {
            // Latitude and longitude are joined by one space, for example "10.77 106.7".
            newExtraHeaders.put(CloudConst.FOODY_LOCATION,
                    myloc.getLatitude() + " " + myloc.getLongitude());
        }

        LoginUser loginUser = CommonGlobalData.getInstance().getLoginUser();
        if (loginUser != null) {
            if (!TextUtils.isEmpty(loginUser.getAuthorizedToken())) {
                newExtraHeaders.put(CloudConst.FOODY_USER_TOKEN, loginUser.getAuthorizedToken());
            }
        }

        // init some params for security
        try {
            // The signature input is path + randomKey + timestamp for GET and path + body +
            // randomKey + timestamp for other methods. The receiving side must rebuild the same
            // string in the same order to verify it.
            if (ApplicationConfigs.getInstance().isEnableSecurity()) {
                // A new formatter is made on each call; the fixed GMT zone makes the timestamp
                // independent of device time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                String timeStamp = format.format(new Date());
                String randomKey = FUtils.getRandomString(10);
                String token;
                newExtraHeaders.put(CloudConst.FOODY_ACCESS_TIMESTAMP, timeStamp);
                newExtraHeaders.put(CloudConst.FOODY_RANDOM_KEY, randomKey);

                if ("GET".equals(method)) {
                    token = new StringBuilder(path).append(randomKey)
                            .append(timeStamp).toString();
                    token = FUtils.encode_HMAC_SHA256(ApiSecretKeyConfigs.getHMAC_SHA256_SECRET_KEY(), token);
                } else {
                    token = new StringBuilder(path).append(body)
                            .append(randomKey).append(timeStamp).toString();
                    token = FUtils.encode_HMAC_SHA256(ApiSecretKeyConfigs.getHMAC_SHA256_SECRET_KEY(), token);
                }
                newExtraHeaders.put(CloudConst.FOODY_ACCESS_TOKEN, token);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Added on every call, whether or not signing succeeded.
        newExtraHeaders.put("Cache-Control", "no-store, no-cache, must-revalidate");
        return newExtraHeaders;
    }

    /**
     * Reads the whole stream with the platform default charset. On IOException it logs and returns
     * whatever was read so far. The finally block closes the reader and with it the stream.
     */
    public static String serializeInputStream(InputStream inputStream) {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

        StringWriter writer = new StringWriter();
        try {
            IOUtils.copy(in, writer);
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            }
            catch (Exception e) {
            }
        }
        return writer.toString();
    }

    public static String getRealAppId(String appId) {
        // Removes every ".demo" occurrence, so "com.x.demo" becomes "com.x". A null or empty id
        // gives "".
        return !android.text.TextUtils.isEmpty(appId) ? appId.replace(".demo", "") : "";
    }

    public static boolean isResponseValid(CloudResponse response) {
        // A null response counts as invalid.
        return response!=null&&response.isHttpStatusOK();
    }

}
