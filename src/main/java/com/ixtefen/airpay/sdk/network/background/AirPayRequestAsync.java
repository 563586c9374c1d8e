/*
 * Runs one HTTP request on a background thread and reports the result to a listener on the main
 * thread. doInBackground sends the stored body with the given method and user-token header, and
 * returns the response text only for HTTP 200, otherwise null. onPostExecute parses that text into
 * the class named by mReturnResponse; on null it reports a code-10000 response when the device is
 * offline, or a plain failure otherwise. All inputs come from the constructor, and the execute
 * arguments are ignored.
 */
package com.ixtefen.airpay.sdk.network.background;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixtefen.airpay.sdk.network.request.AirPayRequestResponseListener;
import com.ixtefen.airpay.sdk.network.response.AirPayBaseResponse;
import com.ixtefen.airpay.sdk.network.response.parser.AirPayResponseParser;
import com.ixtefen.airpay.sdk.utils.AirPayGeneralUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class AirPayRequestAsync extends AsyncTask<String, Void, String> {
	
	private String mUrl = "";
	private String mData;
	private String mReturnResponse;
	private String mRequestType;
	private String mUserToken;
	/**
	 * Held weakly so a pending task does not keep its Context alive; onPostExecute checks for null
	 * before using it.
	 */
	private WeakReference<Context> mContext;
	private AirPayRequestResponseListener mListener;
	
	public AirPayRequestAsync(Context context, String url, String data, AirPayRequestResponseListener listener, String returnResponse, String requestType, String userToken) {
		mContext = new WeakReference<Context>(context);
		mUrl = url;
		// A null body is sent as zero bytes instead of failing in getBytes.
		mData = data == null ? "" : data;
		mListener = listener;
		mReturnResponse = returnResponse;
		mRequestType = requestType;
		mUserToken = userToken;
	}

	@Override
	protected String doInBackground(String... strings) {
		
		try {
			Log.d("RequestUrl", mUrl);
			URL mUrl = new URL(this.mUrl);
			HttpURLConnection httpConnection = (HttpURLConnection)mUrl.openConnection();
			httpConnection.setRequestMethod(mRequestType);
			httpConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			httpConnection.setRequestProperty("AirPay-User-Token", mUserToken);

			httpConnection.setUseCaches(false);
			
			httpConnection.setAllowUserInteraction(false);
			
			// set connection and read timeout
			httpConnection.setConnectTimeout(30000);
			httpConnection.setReadTimeout(30000);
			
			// write data (JSON string) to the HTTP connection
			OutputStream os = httpConnection.getOutputStream();
			os.write(mData.getBytes("UTF-8"));
			os.close();
			
			// fire HTTP connection
			httpConnection.connect();
			
			// if HTTP connection was successful
			if(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				
		        // we will read the HTTP response from the InputStream
		        BufferedReader br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
		        StringBuilder sb = new StringBuilder();
		        // Each line gets back the newline that readLine strips, so the text ends with '\n'
		        // after every line, including the last.
		        for (String line; (line = br.readLine()) != null; ) {
		        	line = line + "\n";
		        	sb.append(line);
		        }
		        br.close();
		        
		        return sb.toString();
			}
			
		} catch(Exception e) {
		}
		
		// Reached on any status other than 200 and on any exception, since the catch swallows them
		// all.
		return null;
	}

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
		if(mListener != null) {
        	if(s != null) {
            	AirPayBaseResponse response = AirPayResponseParser.parseResponse(s, mReturnResponse);
            	mListener.onRequestResponse(response);
			} else {
            	// check the context is still available before using it
            	if (mContext.get() != null && !AirPayGeneralUtils.isInternetConnected(mContext.get())) {
					AirPayBaseResponse response = new AirPayBaseResponse(10000, "");
					mListener.onRequestResponse(response);
				} else {
                    mListener.onRequestFailure();
                }
            }
        }
    }
}
