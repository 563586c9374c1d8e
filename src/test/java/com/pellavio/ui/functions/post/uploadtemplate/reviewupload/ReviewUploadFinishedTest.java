package com.pellavio.ui.functions.post.uploadtemplate.reviewupload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.UploadStatusEvent;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.uploadtemplate.ITemplateUploadView;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * A new review's photos uploaded from its page: when every file has uploaded, the page's refresh
 * is unlocked again, so its own reload and a later edit's reload are not swallowed.
 */
public class ReviewUploadFinishedTest extends LoggedInUserTest {

    @Test
    public void refreshIsUnlockedWhenEveryPhotoUploaded() {
        List<Boolean> locks = new ArrayList<>();
        ReviewUploadImpl upload = new ReviewUploadImpl("1003", null, null, "19", screen, pageView(locks));
        String requestId = postPhoto(upload, "roti.jpg");
        DefaultEventManager.getInstance().publishEvent(new UploadStatusEvent(null, 4, requestId, new ArrayList<>()));

        assertEquals(Boolean.TRUE, locks.get(0));
        assertEquals(Boolean.FALSE, locks.get(locks.size() - 1));
    }

    @Test
    public void aReviewOpenedAgainGoesOnWithItsStoredUpload() {
        ReviewUploadImpl upload = new ReviewUploadImpl("1003", null, null, "21", screen, pageView(new ArrayList<>()));
        String requestId = postPhoto(upload, "roti.jpg");

        // The review's page opened again finds the upload stored for review 21.
        ReviewUploadImpl again = new ReviewUploadImpl("1003", null, null, "21", screen, pageView(new ArrayList<>()));

        assertEquals(requestId, postPhoto(again, "sate.jpg"));
    }

    /** Posts one photo of the cache folder on the review's page and answers its upload's request id. */
    private String postPhoto(ReviewUploadImpl upload, String fileName) {
        shadowOf(Looper.getMainLooper()).idle();
        PhotoContent photo = new PhotoContent();
        photo.setUrl(screen.getCacheDir() + "/" + fileName);
        Bundle arguments = new Bundle();
        arguments.putString("reviewphotoposts", new Gson().toJson(Collections.singletonList(photo)));
        upload.setPhotoContent(arguments);
        upload.checkAndPostPhoto();
        return upload.getUploadFiles().valueAt(0).getRequestId();
    }

    /** A review page's view that only shows what it is given, keeping each refresh lock in locks. */
    private static ITemplateUploadView pageView(List<Boolean> locks) {
        return new ITemplateUploadView() {
            public void updatePhoto(List<TemplateUploadModel> uploadModels) { }
            public void onProgress(UploadFile fileUpload, int progress) { }
            public void onError(UploadFile fileUpload, String exception) { }
            public void onCompleted(UploadFile fileUpload, int serverResponseCode, String serverResponseMessage) { }
            public void onFinished(String requestId, ArrayList<UploadFile> failedList) { }
            public void onRemovePhotoUpload(TemplateUploadModel removePhotoUploadModel) { }
            public void lockRefresh(boolean lock) {
                locks.add(lock);
            }
            public void onRefeshView() { }
        };
    }
}
