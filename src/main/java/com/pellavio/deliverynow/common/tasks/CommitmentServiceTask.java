package com.pellavio.deliverynow.common.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

/**
 * Loads the service message of a city that is shown once on the home (its key tells whether it
 * was shown).
 */
public class CommitmentServiceTask extends BaseAsyncTask<Void, Void, CommitmentServiceTask.Response> {

    private String cityId;

    public CommitmentServiceTask(Activity activity, String cityId) {
        super(activity);
        this.cityId = cityId;
    }

    @Override
    protected Response doInBackgroundOverride(Void... voids) {
        return DNCloudService.getFirstRunSystemMessage(cityId);
    }

    /**
     * The message: its key, and the title and message that the base response reads from
     * /response/title and /response/msg.
     */
    public static class Response extends CloudResponse {

        private String key;

        @Override
        public void onAttribute(String elementPath, String elementTagName, String attributeValue) {
            super.onAttribute(elementPath, elementTagName, attributeValue);
            if ("/response/@key".equalsIgnoreCase(elementPath)) {
                key = attributeValue;
            }
        }

        @Override
        public void onEndElement(String elementPath, String elementTagName, String elementValue) {
            super.onEndElement(elementPath, elementTagName, elementValue);
            if ("/response/key".equalsIgnoreCase(elementPath)) {
                key = elementValue;
            }
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return getErrorTitle();
        }

        public String getMessage() {
            return getErrorMsg();
        }
    }
}
