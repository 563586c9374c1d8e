package com.pellavio.vn.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

/**
 * Suggests sending feedback when the user takes a screenshot; whether to suggest it is a setting
 * the user can turn off, on by default.
 */
public class PonpupSuggestFeedbackActivity extends AppCompatActivity {

    private static final String PREFERENCES = "suggest_feedback";
    private static final String KEY_FEEDBACK_WHEN_CAPTURE = "feedback_when_capture";

    public static boolean isFeedbackWhenCapture(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_FEEDBACK_WHEN_CAPTURE, true);
    }

    public static void saveFeedbackWhenCapture(boolean feedbackWhenCapture, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(KEY_FEEDBACK_WHEN_CAPTURE, feedbackWhenCapture).apply();
    }
}
