/*
 * Sends a built request asynchronously through the shared OkHttpManger, fills a caller-supplied
 * response object from the reply body, and hands it to the callback on the main thread. On a
 * response the body is parsed on the OkHttp worker thread, unzipped first when gzip-encoded, and
 * only then posted; on a network failure the same result object is posted without parsing, so this
 * class sets no HTTP code on it. The caller picks the result's concrete type and passes the object
 * in.
 */
package com.pellavio.deliverynow.common.manager.okhttpmanager;

import android.os.Handler;
import android.os.Looper;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

public class OkHttpDispatcher {
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread called dispatch.
     */
    Handler handler;

    public OkHttpDispatcher() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpDispatcher newInstance() {
        OkHttpDispatcher dispatcher = new OkHttpDispatcher();
        return dispatcher;
    }

    /**
     * If building or enqueueing throws, the exception is printed and swallowed, and the callback
     * is never called.
     */
    public <Result extends DNBaseResponse> void dispatch(OkHttpRequest request, final Result result, final OnAsyncTaskCallBack<Result> callBack) {
        try {
            OkHttpManger.getInstance().enqueue(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.post(() -> {
                        if (callBack != null) {
                            callBack.onPostExecute(result);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // Parsing finishes on the worker thread before the post, so the callback
                    // receives an already filled result.
                    parseResponse(response, result);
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

    public <Result extends DNBaseResponse> Result parseResponse(Response response, Result result) {
        result.setHttpCode(response.code());
        try {
            // The header check ignores case; a missing Content-Encoding header yields null, which
            // fails the comparison and takes the plain-stream branch.
            if ("gzip".equalsIgnoreCase(getContentEnCoding(response.headers()))) {
                GZIPInputStream gZIPInputStream = new GZIPInputStream(response.body().byteStream());
                CloudDispatcher.getInstance().parse(gZIPInputStream, result);
            } else {
                CloudDispatcher.getInstance().parse(response.body().byteStream(), result);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after a caught IOException as well, so the response is released once a parse fails
        // with that exception.
        response.close();
        return result;
    }

    private String getContentEnCoding(Headers headers) {
        if (headers != null) {
            return headers.get("Content-Encoding");
        }
        return "";
    }
}
