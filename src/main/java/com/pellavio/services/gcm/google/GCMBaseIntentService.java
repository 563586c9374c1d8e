package com.pellavio.services.gcm.google;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Service that gets the push client's intents and turns them into calls: a registration id
 * (onRegistered), an unregistration (onUnregistered), a failed registration (onError or
 * onRecoverableError), a message (onMessage) or the count of messages the server dropped
 * (onDeletedMessages).
 */
public abstract class GCMBaseIntentService extends IntentService {

    static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_SPECIAL_MESSAGE = "message_type";
    static final String VALUE_DELETED_MESSAGES = "deleted_messages";
    static final String EXTRA_TOTAL_DELETED = "total_deleted";
    static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private final String[] senderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + (senderIds != null ? TextUtils.join(",", senderIds) : ""));
        this.senderIds = senderIds;
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected void onDeletedMessages(Context context, int total) {
    }

    /**
     * A registration that failed for a reason that may go away; returning true asks to register
     * again.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            handleRegistration(context, intent);
        } else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
            if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_SPECIAL_MESSAGE))) {
                String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
                int count = 0;
                try {
                    count = total != null ? Integer.parseInt(total) : 0;
                } catch (NumberFormatException ignored) {
                    count = 0;
                }
                onDeletedMessages(context, count);
            } else {
                onMessage(context, intent);
            }
        }
    }

    private void handleRegistration(Context context, Intent intent) {
        String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
        String error = intent.getStringExtra(EXTRA_ERROR);
        String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
        if (registrationId != null) {
            onRegistered(context, registrationId);
        } else if (unregistered != null) {
            onUnregistered(context, unregistered);
        } else if (error != null) {
            if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                if (onRecoverableError(context, error)) {
                    GCMRegistrar.register(context, senderIds);
                }
            } else {
                onError(context, error);
            }
        }
    }
}
