package com.ixtefen.airpay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.ixtefen.airpay.sdk.helper.AirPayRequest;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

/**
 * This activity is bridge from third app to Airpay SDK. You should extend this
 * activity in your third app so that you can receive payment result from
 * AirPay.
 */
public abstract class AirPayBridgeActivity extends Activity {

    private static final String KEY_REQUEST_ID = "request_id";
    private static final int VAL_NO_REQUEST = -1;

    private AirPayRequest mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the pending request id so a result that comes back after the activity was
        // recreated can still be matched.
        if (savedInstanceState != null) {
            int requestId = savedInstanceState.getInt(KEY_REQUEST_ID, VAL_NO_REQUEST);
            if (requestId != VAL_NO_REQUEST) {
                mRequest = new AirPayRequest(requestId);
            }
        }

        // The launching intent may already carry a result, for example when AirPay starts this
        // activity directly.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // -1 marks that no request was made, so a real request id must never be -1.
        outState.putInt(KEY_REQUEST_ID, mRequest == null ? VAL_NO_REQUEST : mRequest.asInt());
    }

    protected abstract void onResultReceived(
            String order, int result);

    /**
     * Starts a payment with this activity as the result receiver.
     */
    protected int startPayment(String url) {
        // A new request id is made on each call, replacing any earlier one, so a late result for
        // an earlier call is checked against the new id.
        mRequest = new AirPayRequest();
        AirPay singleton = AirPay.getInstance();
        // AirPay returns to this concrete subclass by its class name.
        String activityName = getComponentName().getClassName();
        return singleton.startPayment(this, url, activityName, mRequest);
    }

    /**
     * Helper function to handle incoming intent from AirPaySDK.
     *
     * @param intent intent passed by AirPaySDK
     */
    private void handleIntent(Intent intent) {
        Pair<String, Integer> result = AirPayUtils.parseResult(intent, mRequest);
        // A null result is skipped, so intents that are not AirPay results reach no callback.
        if (result != null) {
            onResultReceived(result.first, result.second);
        }
    }
}
