/*
 * Sends a CloudRequest over HTTP and fills a CloudResponse with the status code, the body and the
 * parsed XML. There are two paths: dispatch uses a shared OkHttp client, while
 * dispatchHttpURLConnection builds a connection by hand and sets its own headers, body encoding
 * and timeouts. Both read the body, inflating it when Content-Encoding is gzip, and hand it to
 * parse, which feeds a SAX handler bound to the response. Both then turn certain status codes into
 * app-wide events or broadcasts. Exceptions are caught and logged inside each dispatch method, so
 * callers learn of a failure only from the fields set on the response.
 */
package com.pellavio.cloudservice;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.R;
import com.pellavio.cloudservice.events.APIErrorEvent;
import com.pellavio.cloudservice.events.LoginTokenExpiredEvent;
import com.pellavio.cloudservice.events.ServerErrorEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.xml.sax.SAXException;

public class CloudDispatcher {
    private static CloudDispatcher instance = null;
    private static String HTTP_PROXY_HOST = "192.168.1.120";
    private static int HTTP_PROXY_PORT = 8888;

    /**
     * Read only by dispatchHttpURLConnection, which passes it through CloudUtils.getRealAppId on a
     * 530 response; an empty string until setAppId is called.
     */
    private String appId = "";

    /**
     * The OkHttp client is chosen once, by build type, when the shared instance is first built;
     * changing the build flag later has no effect on it.
     */
    public CloudDispatcher() {
        if (!ApplicationConfigs.getInstance().isBuildRelease()) {
            client = OkHttpManager.getOkHttpClientTrustCertificate();
        } else {
            client = OkHttpManager.provideOKHttpClient();
        }
    }

    /**
     * Created lazily on the first call; every later call returns that same instance and its
     * client.
     */
    public static CloudDispatcher getInstance() {
        if (instance == null) {
            instance = new CloudDispatcher();
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    protected static boolean isProxyEnabled() {
        return false;
    }

    private OkHttpClient client;

    /**
     * Runs the request with OkHttp and records the link and status on result before reading the
     * body. A 301 is stored as 200 when the request may not redirect, so it is not treated as an
     * error further down. The body is passed to parse only when it is non-empty. Otherwise a fixed
     * error title and message are chosen from the status code.
     */
    public void dispatch(CloudRequest request, CloudResponse result) {

        try {
            Response response = execute(request);
            result.setRequestLink(request.getTargetRequestURL());
            int httpCode = response.code();
            result.setHttpCode(httpCode);
            // Example: a 301 on a request with canRedirect() false leaves result reporting 200.
            if (httpCode == 301) {
                if (!request.canRedirect()) {
                    result.setHttpCode(200);
                }
            }
            String content = "";
            // The header lookup returns null when Content-Encoding is absent, and
            // equalsIgnoreCase(null) is false, so the plain branch is taken.
            if ("gzip".equalsIgnoreCase(getContentEnCoding(response.headers()))) {
                content = CloudUtils.serializeInputStream(new GZIPInputStream(
                        response.body().byteStream()));
            } else {
                content = CloudUtils.serializeInputStream(response.body().byteStream());
            }

            if (!TextUtils.isEmpty(content)) {
                parse(content, result);
                // Unlike the other dispatch path, the raw body is kept on result only when the
                // request asks for it, and it is stored after parsing.
                if (request.isNotParseResponse()) {
                    result.setResponsedBodyString(content);
                }
            } else {
                if (httpCode == 530) {
                    result.setErrorTitle(FUtils.getString(R.string.L_TITLE_UPDATE_NEW_VERSION));
                    result.setErrorMsg(FUtils.getString(R.string.MSG_ERROR_UPDATE_NEW_VERSION));
                    result.setAppId(ApplicationConfigs.getInstance().getApplicationId());
                } else if (httpCode == 404) {
                    result.setErrorTitle(FUtils.getString(R.string.TEXT_ERROR));
                    result.setErrorMsg(FUtils.getString(R.string.TEXT_EMPTY));
                } else {
                    result.setErrorTitle(FUtils.getString(R.string.SERVER_NOT_RESPONSE));
                    // Demo builds append two spaces and the code, for example "  502", to the
                    // message.
                    result.setErrorMsg(FUtils.getString(R.string.MSG_SOMETHING_WRONG) + ((ApplicationConfigs.getInstance().isBuildDemo() ? "  " + httpCode : "")));
                }
            }

            //publicEvent
            if(ApplicationConfigs.getInstance().getApplication() != null) {
                if (httpCode == 203) {
                    DefaultEventManager.getInstance().publishEvent(new LoginTokenExpiredEvent(request.getTargetRequestURL()));
                } else if (httpCode == 503) {
                    ApplicationConfigs.getInstance().getApplication().sendBroadcast(new Intent("svurcv"));
                } else if ((httpCode == 529
                        || httpCode == 530)
                        ) {
                    Intent intent = new Intent(CloudConst.ACTION_UPDATE_REQUIRED_TO_WORK);
                    // The whole response object, error fields included, is serialized with Gson so
                    // receivers get it as a JSON string.
                    intent.putExtra(CloudConst.ACTION_UPDATE_REQUIRED_TO_WORK_DATA, new Gson().toJson(result));
                    ApplicationConfigs.getInstance().getApplication().sendBroadcast(intent);

                } else if (httpCode == 443 || httpCode == 500) {
                    DefaultEventManager.getInstance().publishEvent(new ServerErrorEvent(request.getTargetRequestURL()));
                }


            }

            // Closes the OkHttp response body; this step is skipped when an exception is thrown
            // above, because the catch is reached first.
            response.close();

            if (result != null && !result.isHttpStatusOK()) {
                DefaultEventManager.getInstance().publishEvent(new APIErrorEvent(request, result));
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Blocks the calling thread until headers arrive; the request is rebuilt by initBuildRequest
     * on each call.
     */
    public Response execute(CloudRequest request) throws Exception {
        return client.newCall(request.initBuildRequest().build()).execute();
    }


    /**
     * Returns null when the header is missing, and an empty string only when there are no headers
     * at all.
     */
    private String getContentEnCoding(Headers headers) {
        if (headers != null) {
            return headers.get("Content-Encoding");
        }
        return "";
    }

    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }

    };

    /**
     * Same contract as dispatch, built on HttpURLConnection. This path also records the Location
     * header and always keeps the raw body string before parsing. It reads the error stream when
     * one exists and the normal stream otherwise.
     */
    public void dispatchHttpURLConnection(CloudRequest request, CloudResponse result) {
        Log.d("CloudRequestDispatcher", "URL: " + request.getTargetRequestURL() + " start");
        try {
            URL url = new URL((request.getTargetRequestURL()));
            HttpURLConnection connection;
            if ("https".equals(url.getProtocol().toLowerCase())) {
                // Certificate and host checks are only skipped outside release builds
                boolean skipSslChecks = !ApplicationConfigs.getInstance().isBuildRelease();
                if (skipSslChecks) {
                    trustAllHosts();
                }
                HttpsURLConnection https;
                if (isProxyEnabled()) {
                    SocketAddress add = new InetSocketAddress(HTTP_PROXY_HOST, HTTP_PROXY_PORT);
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, add);
                    https = (HttpsURLConnection) url.openConnection(proxy);
                } else {
                    https = (HttpsURLConnection) url.openConnection();

                }
                if (skipSslChecks) {
                    https.setHostnameVerifier(DO_NOT_VERIFY);
                }
                connection = https;
            } else {
                if (isProxyEnabled()) {
                    SocketAddress add = new InetSocketAddress(HTTP_PROXY_HOST, HTTP_PROXY_PORT);
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, add);
                    connection = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }

            }
            connection.setInstanceFollowRedirects(request.canRedirect());
            connection.setRequestMethod(request.getMethod());
            // Extra headers are derived from the request headers, URL, method and serialized XML
            // body, so the body is built once here and again below.
            Map<String, String> headers = CloudUtils.initExtraHeaders(request.getRequestHeaders(),
                    request.getTargetRequestURL(), request.getMethod(), request.requestToXMLBodyString());

            if (headers != null) {
                Iterator<String> iterator = headers.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = headers.get(key);
                    connection.setRequestProperty(key, value);
                }
            }

            String body = request.requestToXMLBodyString();

            // A GET or an empty body sends no request body at all, so the escaping and gzip steps
            // apply only to other methods.
            if (TextUtils.isEmpty(body) || "GET".equals(request.getMethod())) {
            } else {
                connection.setDoOutput(true);
                // Undo double escaping of XML entities
                body = body.replaceAll("&amp;quot;", "&quot;");
                body = body.replaceAll("&amp;apos;", "&apos;");
                body = body.replaceAll("&amp;amp;", "&amp;");
                body = body.replaceAll("&amp;gt;", "&gt;");
                body = body.replaceAll("&amp;lt;", "&lt;");

                // With gzip, the Content-Encoding header must be set before getOutputStream,
                // because request properties cannot be changed once the stream is opened.
                if (request.isShouldGZipBody()) {
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    GZIPOutputStream gos = new GZIPOutputStream(connection.getOutputStream());
                    gos.write((body.getBytes("UTF-8")));
                    gos.close();
                } else {
                    OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                    out.write(body);
                    out.close();
                }

            }

            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());

            // A failure in the network status check is ignored so that it cannot stop the request.
            try {
                ApplicationConfigs.getInstance().getBaseApplication().detectNetworkStatus();
            } catch (Exception e) {
            }

            result.setRequestLink(request.getTargetRequestURL());
            // getResponseCode sends the request and waits for the status, so every header and body
            // write must come before it.
            int httpCode = connection.getResponseCode();
            result.setHttpCode(httpCode);
            if (httpCode == 301) {
                if (!request.canRedirect()) {
                    result.setHttpCode(200);
                }
            }
            // Null when the server sends no Location header; the value is stored as is.
            String strBack = connection.getHeaderField("Location");
            result.setRedirectedLink(strBack);
            // A non-null error stream marks an error response, whose body is read from there
            // instead of getInputStream.
            boolean hasError = connection.getErrorStream() != null;
            if (hasError) {
                String strErrorBody = "";
                String encodingFrom = connection.getHeaderField("Content-Encoding");
                if (encodingFrom != null && "gzip".equalsIgnoreCase(encodingFrom)) {
                    strErrorBody = CloudUtils.serializeInputStream(new GZIPInputStream(
                            connection.getErrorStream()));
                } else {
                    strErrorBody = CloudUtils.serializeInputStream(connection.getErrorStream());
                }

                if (!TextUtils.isEmpty(strErrorBody)) {
                    result.setResponsedBodyString(strErrorBody);
                    // A parse failure here overwrites the real status with -1 and puts the
                    // exception message in the error field.
                    parse(strErrorBody, result);
                }
                if (httpCode == 530) {
                    result.setAppId(CloudUtils.getRealAppId(appId));
                }

            } else {
                boolean hasContent = false;
                // getInputStream throws for some responses, for example when the server closes the
                // connection, so failure here counts as having no content.
                try {
                    hasContent = connection.getInputStream() != null;
                } catch (Exception e) {
                    hasContent = false;
                    e.printStackTrace();
                }

                if (hasContent) {
                    String encodingFrom = connection.getHeaderField("Content-Encoding");
                    String strViews;
                    if (encodingFrom != null && "gzip".equalsIgnoreCase(encodingFrom)) {
                        strViews = CloudUtils.serializeInputStream(new GZIPInputStream(
                                connection.getInputStream()));
                    } else {
                        strViews = CloudUtils.serializeInputStream(connection.getInputStream());
                    }

                    // An empty body is neither stored nor parsed, so result keeps only the status
                    // and redirect link.
                    if (strViews != null && !("").equals(strViews)) {
                        result.setResponsedBodyString(strViews);
                        parse(strViews, result);
                    }
                }
            }

            //publicEvent
            if(ApplicationConfigs.getInstance().getApplication() != null) {
                if (httpCode == 203) {
                    DefaultEventManager.getInstance().publishEvent(new LoginTokenExpiredEvent(request.getTargetRequestURL()));
                } else if (httpCode == 503) {
                    ApplicationConfigs.getInstance().getApplication().sendBroadcast(new Intent("svurcv"));
                } else if ((httpCode == 529
                        || httpCode == 530)
                ) {

                    Intent intent = new Intent(CloudConst.ACTION_UPDATE_REQUIRED_TO_WORK);
                    intent.putExtra(CloudConst.ACTION_UPDATE_REQUIRED_TO_WORK_DATA, new Gson().toJson(result));
                    ApplicationConfigs.getInstance().getApplication().sendBroadcast(intent);
                    // On 529 or 530 with an Application present, the method returns here. The
                    // connection is not disconnected and no APIErrorEvent is published for that
                    // response.
                    return;

                } else if (httpCode == 443 || httpCode == 500) {
                    DefaultEventManager.getInstance().publishEvent(new ServerErrorEvent(request.getTargetRequestURL()));
                }
            }

            connection.disconnect();

            // result has already been written to above, so the null check cannot change the
            // outcome; the event fires whenever isHttpStatusOK reports false.
            if (result != null && !result.isHttpStatusOK()) {
                DefaultEventManager.getInstance().publishEvent(new APIErrorEvent(request, result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null stream leaves listener untouched. On any parser or handler exception, the status is
     * set to -1 and the exception message is kept.
     */
    public void parse(InputStream in, CloudResponse listener) {
        if (in != null) {
            CloudResponseHandler handler = new CloudResponseHandler();
            handler.setResponseBuilder(listener);
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            SAXParser parser;
            try {
                parser = parserFactory.newSAXParser();
                parser.parse(in, handler);

            } catch (Exception ex) {
                FLog.e(ex);
                listener.setHttpCode(-1);  //SET INVALID HTTP CODE
                listener.setErrorMsg(ex.getMessage());
            }
        }
    }

    /**
     * Blank input is not parsed. Example: a body of "  \n" passes TextUtils.isEmpty in dispatch,
     * but it is trimmed to length 0 here, so only the placeholder body string is set and no error
     * is recorded.
     */
    public void parse(String strXML, CloudResponse listener) throws SAXException {
        CloudResponseHandler handler = new CloudResponseHandler();
        handler.setResponseBuilder(listener);
        if (strXML == null || strXML.trim().length() == 0) {
            listener.setResponsedBodyString("No response body content");
            return;
        }
        try {

            // Xml.parse drives the handler synchronously, so the response fields are filled by the
            // time this call returns.
            Xml.parse(strXML, handler);
        } catch (Exception ex) {
            FLog.e(ex);
            listener.setHttpCode(-1);  //SET INVALID HTTP CODE
            listener.setErrorMsg(ex.getMessage());
        }
    }

    public static void trustAllHosts() {
        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[]{};
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {

            }
        }};

        // Install the all-trusting trust manager
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
