/*
 * Holds a process-wide OkHttpClient and tracks in-flight asynchronous calls by request id, so they
 * can be cancelled one at a time or all together. getInstance lazily creates the singleton, and
 * the constructor picks the client builder by build type. enqueue registers each call before
 * starting it and unregisters it when OkHttp reports success or failure. Ids come from a counter
 * on first registration, and registering a request that already has an id first cancels the
 * earlier call under that id. destroy cancels everything and drops the client and the singleton,
 * so the next getInstance builds a fresh manager.
 */
package com.pellavio.cloudservice;

import android.app.Application;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pellavio.app.ApplicationConfigs;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpManager {

    public static final String TAG = "OkHttpManger";
    /**
     * Created on demand by getInstance and cleared by destroy.
     */
    private static OkHttpManager instance;
    private OkHttpClient client;
    /**
     * In-flight calls keyed by request id. Access goes through the synchronized methods, so it is
     * guarded by this instance's lock, and the map is null after destroy.
     */
    private Map<Long, Call> calls;
    /**
     * Next id handed out by addRequest; it starts at 0 and goes up by one for each request that
     * arrives without an id.
     */
    private long requestCounter = 0;
    /**
     * Timeouts in seconds, read at the moment a client is built; the demo values apply when
     * isBuildDemo() is true. Changing them afterwards does not affect a client that is already
     * built.
     */
    public static int connectTimeout = 25, readTimeout = 25, connectTimeoutDemo = 25, readTimeoutDemo = 25;

    public OkHttpManager() {
        if (!ApplicationConfigs.getInstance().isBuildRelease()) {
            client = getOkHttpClientTrustCertificate();
        } else {
            client = OkHttpManager.provideOKHttpClient();
        }
        calls = new HashMap<>();
    }

    /**
     * Creates the manager on the first call, or again after destroy has cleared it.
     */
    public static OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * Synchronous call that bypasses the call map, so cancel and cancelAll cannot reach it.
     */
    public Response execute(CloudRequest request) throws Exception {
        return client.newCall(request.build()).execute();
    }

    public void enqueue(final CloudRequest request, final Callback callback) throws Exception {
        final Call call = client.newCall(request.build());
        // Registration happens before enqueue so that a cancel issued right after this method
        // returns can find the call.
        addRequest(request, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both outcomes drop the map entry first, so the map holds only calls still
                // waiting for a result; the caller's callback then runs on the OkHttp thread.
                OkHttpManager.this.removeRequest(request.getId());
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkHttpManager.this.removeRequest(request.getId());
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    public synchronized void addRequest(CloudRequest request, Call call){
        // Example: two new requests get ids 0 and 1. Sending the second request again cancels its
        // pending call, and the map entry for id 1 is replaced with the new call.
        if (request.getId() == null){
            request.setId(requestCounter);
            requestCounter++;
        } else {
            this.cancel(request.getId());
        }
        calls.put(request.getId(), call);
    }

    /**
     * Unknown ids are ignored.
     */
    public synchronized void cancel(Long id){
        if(calls.containsKey(id)){
            calls.get(id).cancel();
            calls.remove(id);
        }
    }

    public synchronized void cancelAll(){
        for (Map.Entry<Long,Call> call : calls.entrySet()) {
            call.getValue().cancel();
        }
        calls.clear();
    }

    private synchronized void removeRequest(Long id){
        // The null check covers calls that complete after destroy has set the map to null.
        if(calls != null && calls.containsKey(id)){
            calls.remove(id);
        }
    }

    /**
     * After this, the old instance's client is null, so only a manager fetched again through
     * getInstance can send requests.
     */
    public synchronized void destroy(){
        cancelAll();
        calls = null;
        client = null;
        instance = null;
    }

    /**
     * Client for release builds: it retries on connection failure and uses the timeout fields
     * selected by demo mode; no cookie jar is attached here.
     */
    public static OkHttpClient provideOKHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true)
                .connectTimeout(ApplicationConfigs.getInstance().isBuildDemo() ? connectTimeoutDemo : connectTimeout, TimeUnit.SECONDS)
                .readTimeout(ApplicationConfigs.getInstance().isBuildDemo() ? readTimeoutDemo : readTimeout, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Cookie jar persisted through SharedPreferences. After each save it flushes the WebView
     * cookie store, using CookieSyncManager below Lollipop and CookieManager.flush from Lollipop
     * on.
     */
    private static ClearableCookieJar provideClearableCookieJar(final Application application) {
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(application.getApplicationContext())) {

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                super.saveFromResponse(url, cookies);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(application.getApplicationContext());
                }
                CookieManager cm = CookieManager.getInstance();

                List<String> cookiesList = new ArrayList<>();
                for (Cookie cookie : cookies) {
                    cookiesList.add(cookie.toString());
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    cm.flush();
                }
            }
    };
    }
    public static OkHttpClient getOkHttpClientTrustCertificate(){
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }
                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                }
            }};

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.sslSocketFactory(sslSocketFactory);
            okHttpClientBuilder.hostnameVerifier((hostname, session) -> true);
            // Uses the same demo-or-normal timeout selection as provideOKHttpClient, but
            // retryOnConnectionFailure is not set explicitly here.
            okHttpClientBuilder.connectTimeout(ApplicationConfigs.getInstance().isBuildDemo() ? connectTimeoutDemo : connectTimeout,TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(ApplicationConfigs.getInstance().isBuildDemo() ? readTimeoutDemo : readTimeout,TimeUnit.SECONDS);

            ApplicationConfigs.getInstance().isEnableRetryOkttpRequest();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // If setup throws, the builder is built as it stood at that point, so a client with
        // default settings is still returned.
        return okHttpClientBuilder.build();
    }

}
