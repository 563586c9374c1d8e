/*
 * Sends a CloudRequest through the shared OkHttpManager and turns the HTTP reply into a filled-in
 * CloudResponse that is handed to a callback on the main thread. dispatch enqueues the call. On a
 * response, the OkHttp worker thread runs parseResponse, which records the status code, unzips the
 * body when Content-Encoding says gzip, feeds the text to a SAX handler and then broadcasts or
 * publishes events for special status codes. Transport failures, and exceptions during parsing,
 * set the result's HTTP code to -1 with the exception message as error text. The result object
 * passed in is filled in place and is the same object the callback receives.
 */
package com.pellavio.cloudservice;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.R;
import com.pellavio.cloudservice.events.LoginTokenExpiredEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ITaskCallBack;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xml.sax.SAXException;

public class OkHttpDispatcher {

    /**
     * Bound to the main looper so that callbacks posted from OkHttp's background threads run on
     * the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public OkHttpDispatcher() {
    }
    public static OkHttpDispatcher newInstance() {
        return new OkHttpDispatcher();
    }
    /**
     * Delivers the same result instance to callBack.onPostExecute on the main thread both for
     * transport failures and for received responses; a null callBack only skips delivery.
     * Exceptions thrown while building or enqueuing the call are printed and swallowed, and in
     * that case the callback is never invoked.
     */
    public <Result extends CloudResponse> void dispatch(CloudRequest request, final Result result, final ITaskCallBack<Result> callBack) {
        try {
            OkHttpManager.getInstance().enqueue(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Called when the request could not be executed due to cancellation, a connectivity
                    // problem or timeout. Because networks can fail during an exchange, it is possible that the
                    // remote server accepted the request before the failure.
                    e.printStackTrace();
                    // -1 marks a transport-level failure, distinct from any real HTTP status, so
                    // consumers can tell that no response arrived.
                    result.setHttpCode(-1);
                    result.setErrorMsg(e.getMessage());
                    handler.post(() -> {
                        if (callBack != null) {
                            callBack.onPostExecute(result);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // Runs on the OkHttp worker thread, so reading the body and parsing the
                        // XML finish off the UI thread before the result is posted.
                        parseResponse(request, response, result);
                        handler.post(() -> {
                            if (callBack != null) {
                                callBack.onPostExecute(result);
                            }
                        });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse the response and take in some actions
     */
    public <Result extends CloudResponse> Result parseResponse(CloudRequest request, Response response, Result result) {
        try {
            // The network status check is best-effort; any exception it throws is ignored so that
            // it cannot stop parsing.
            ApplicationConfigs.getInstance().getBaseApplication().detectNetworkStatus();
        } catch (Exception ex) {
        }
        // A null response yields null rather than the result object, unlike the other paths.
        if (response == null) {
            return null;
        }
        String responsedBodyString = null;
        try {
            result.setRequestLink(request.getTargetRequestURL());
            int httpCode = response.code();
            result.setHttpCode(httpCode);
            // When the request disallows redirects, a 301 is treated as success: code 301 with
            // canRedirect() false is stored as 200, while the local httpCode stays 301 for the
            // checks below.
            if (httpCode == 301 && !request.canRedirect())
                result.setHttpCode(200);

            // The body is decompressed only when the server labels it gzip; an absent header makes
            // getContentEnCoding return null, which equalsIgnoreCase treats as no match.
            if ("gzip".equalsIgnoreCase(getContentEnCoding(response.headers()))) {
                GZIPInputStream gis = new GZIPInputStream(response.body().byteStream());
                responsedBodyString = CloudUtils.serializeInputStream(gis);
            } else {
                responsedBodyString = CloudUtils.serializeInputStream(response.body().byteStream());
            }

            if (!TextUtils.isEmpty(responsedBodyString)) {
                // Requests flagged not to parse still keep the raw text, and parsing is still
                // attempted; a SAXException from it is then not reported as an error (see the
                // catch below).
                if (request.isNotParseResponse())
                    result.setResponsedBodyString(responsedBodyString);
                parse(responsedBodyString, result);
            } else {
                // An empty body gets a user-facing title and message chosen by status: 530 asks
                // for an app update and records the application id, 404 gives a generic error, and
                // any other code reports the server as unresponsive, with the numeric code
                // appended only in demo builds.
                if (httpCode == 530) {
                    result.setErrorTitle(FUtils.getString(R.string.L_TITLE_UPDATE_NEW_VERSION));
                    result.setErrorMsg(FUtils.getString(R.string.MSG_ERROR_UPDATE_NEW_VERSION));
                    result.setAppId(ApplicationConfigs.getInstance().getApplicationId());
                } else if (httpCode == 404) {
                    result.setErrorTitle(FUtils.getString(R.string.TEXT_ERROR));
                    result.setErrorMsg(FUtils.getString(R.string.TEXT_EMPTY));
                } else {
                    result.setErrorTitle(FUtils.getString(R.string.SERVER_NOT_RESPONSE));
                    result.setErrorMsg(FUtils.getString(R.string.MSG_SOMETHING_WRONG) + (ApplicationConfigs.getInstance().isBuildDemo() ? "  " + httpCode : ""));
                }
            }
            // These side effects run whether or not the body was empty, and only when an
            // application instance exists: 203 publishes a token-expired event carrying the
            // request URL, 503 sends a broadcast, and 529 or 530 broadcasts the whole result
            // serialized to JSON.
            if (ApplicationConfigs.getInstance().getApplication() != null) {
                if (httpCode == 203) {
                    DefaultEventManager.getInstance().publishEvent(new LoginTokenExpiredEvent(request.getTargetRequestURL()));
                } else if (httpCode == 503) {
                    ApplicationConfigs.getInstance().getApplication().sendBroadcast(new Intent("svurcv"));
                } else if (httpCode == 529 || httpCode == 530) {
                    Intent intent = new Intent(CloudConst.ACTION_UPDATE_REQUIRED_TO_WORK);
                    intent.putExtra("BROADCAST_UPDATE_REQUIRED_TO_WORK", new Gson().toJson(result));
                    ApplicationConfigs.getInstance().getApplication().sendBroadcast(intent);
                }
            }
            // Closing the response releases its body and connection once everything has been read.
            response.close();
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
            // A SAX failure on a request that only wants the raw body keeps the HTTP code and the
            // stored text; any other exception overwrites the code with -1 and sets the message.
            if (!(e instanceof SAXException && request.isNotParseResponse())) {
                result.setHttpCode(-1);
                result.setErrorMsg(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Stream variant: parses XML into cloudResponse through a fresh CloudResponseHandler and
     * reports parser errors as code -1 instead of throwing; a null stream does nothing.
     */
    public void parse(InputStream response, CloudResponse cloudResponse) {
        if (response != null) {
            CloudResponseHandler SAXHandler;
            SAXHandler = new CloudResponseHandler();
            SAXHandler.setResponseBuilder(cloudResponse);

            SAXParserFactory spf = SAXParserFactory.newInstance();
            try {
                SAXParser sp = spf.newSAXParser();
                sp.parse(response, SAXHandler);
            } catch (Exception ex) {
                ex.printStackTrace();
                cloudResponse.setHttpCode(-1);
                cloudResponse.setErrorMsg(ex.getMessage());
            }
        }
    }
    /**
     * String variant used by parseResponse: null or blank input stores a placeholder body text and
     * skips parsing, while parse errors propagate to the caller as SAXException.
     */
    public void parse(String httpString, CloudResponse cloudResponse) throws SAXException {
        CloudResponseHandler SAXHandler;
        SAXHandler = new CloudResponseHandler();
        SAXHandler.setResponseBuilder(cloudResponse);
        if (httpString == null || httpString.trim().length() == 0) {
            cloudResponse.setResponsedBodyString("No response body content");
            return;
        }
        android.util.Xml.parse(httpString, SAXHandler);
    }
    /**
     * Returns null when the header is absent, and an empty string only when there are no headers
     * at all.
     */
    private String getContentEnCoding(okhttp3.Headers headers) {
        return headers == null ? "" : headers.get("Content-Encoding");
    }
}
