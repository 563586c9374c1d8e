/*
 * Fetches the invite promo text from the cloud service and parses it into a title and a
 * description. The base response parsing runs first, and this subclass then picks out two element
 * paths.
 */
package com.pellavio.ui.functions.pomocode;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class InviteCodeContentLoader extends BaseAsyncTaskResult<InviteCodeContentLoader.Respomse> {
    public InviteCodeContentLoader(Activity activity) {
        super(activity);
    }

    @Override
    protected Respomse doInBackgroundOverride(Object... params) {
        return CloudService.getInvitePromoCodeContent();
    }

    public static class Respomse extends CloudResponse {
        private String content;
        private String title;

        /**
         * Each closing element first goes to the base parser, which keeps the common response
         * fields filled. The path "/response/desc" fills content and "/response/title" fills
         * title, matched without regard to case; other paths are ignored. If a tag is missing, its
         * field stays null. If a tag repeats, the last one wins.
         */
        @Override
        public void onEndElement(String tagPath, String tagName, String text) {
            super.onEndElement(tagPath, tagName, text);
            if ("/response/desc".equalsIgnoreCase(tagPath))
                content = text;
            else if ("/response/title".equalsIgnoreCase(tagPath))
                title = text;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
