/*
 * Runs one background sticker-list request through CloudService for a user, a page cursor and a
 * tab type, and returns the parsed StickerRespose.
 */
package com.pellavio.ui.functions.userprofile.stickermanger;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class StickerManagerLoader extends BaseAsyncTask<Object, Object, StickerRespose> {

    private String userId;
    private String nextItemId;
    private String stickerType;


    public StickerManagerLoader(Activity activity, String userId, String itemId, String stickerType) {
        super(activity);
        this.userId = userId;
        this.nextItemId = itemId;
        // Maps tab labels to request values. Exactly "Foody" gives "foody", "DeliveryNow" in any
        // case gives "delivery", and anything else, including "SuggestDelivery" or null, gives
        // "suggestdeli".
        if ("Foody".equals(stickerType))
            this.stickerType = "foody";
        else if ("DeliveryNow".equalsIgnoreCase(stickerType))
            this.stickerType = "delivery";
        else
            this.stickerType = "suggestdeli";
    }

    @Override
    protected StickerRespose doInBackgroundOverride(Object... objects) {
        return CloudService.getListSticker(userId, nextItemId, stickerType);
    }
}
