package com.pellavio.utils.offline.downloader;

import android.support.annotation.NonNull;
import android.util.Log;

import com.pellavio.utils.FLog;
import com.pellavio.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each instance builds its own client, so callers that create one per download get a separate
 * client each time.
 */
public class OkHttpFileDownloader implements FileDownloader {
    private final OkHttpClient okHttpClient;
    private final static long DEFAULT_CONNECT_TIMEOUT_MILLIS = 30 * 1000;
    private final static long DEFAULT_READ_TIMEOUT_MILLIS = 60 * 1000;
    private final static long DEFAULT_WRITE_TIMEOUT_MILLIS = 60 * 1000;

    /**
     * OkHttpClient for 30 seconds timeout on connection, 60 seconds read
     * timeout while reading response and 60 seconds write timeout while sending
     * request
     *
     * @return instance of OkHttpClient
     */
    private static OkHttpClient newOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The literal values here match the DEFAULT_*_TIMEOUT_MILLIS constants, which this method
        // does not read.
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);

        return builder.build();
    }

    /**
     * Create the OkHttpFileDownloader
     */
    public OkHttpFileDownloader() {
        this.okHttpClient = newOkHttpClient();
    }

    @Override
    public boolean downloadFile(@NonNull String url, @NonNull File file2Save, boolean isReplace) {
        boolean isSaveSuccess = false;
        // Keep an existing file unless replacing is requested
        if (isReplace == false && file2Save.exists()) {
            isSaveSuccess = true;
        } else {
            try {
                // A url that is empty or not http(s) throws here, so the download counts as failed.
                Request.Builder request = new Request.Builder().get().url(url);
                final Response response = okHttpClient.newCall(request.build()).execute();
                // A non-2xx response leaves the method returning false and writes nothing to
                // file2Save.
                if (response.isSuccessful()) {
                    InputStream inputStream = response.body().byteStream();
                    FileUtils.copyInputStreamToFile(inputStream, file2Save);
                    isSaveSuccess = true;
                }
            } catch (Exception e) {
                FLog.d("downloadFile", Log.getStackTraceString(e));

            }
        }
        return isSaveSuccess;
    }
}
