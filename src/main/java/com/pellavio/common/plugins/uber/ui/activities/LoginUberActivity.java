package com.pellavio.common.plugins.uber.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Signs the user in to Uber. Stand-in for Uber's sign-in service, which this build does not have:
 * it ends at once without a token (RESULT_CANCELED), so the caller stays signed out of Uber.
 */
public class LoginUberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
