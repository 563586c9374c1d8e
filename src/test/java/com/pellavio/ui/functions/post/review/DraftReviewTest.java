package com.pellavio.ui.functions.post.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.post.review.loader.DraftReviewRestaurantLoader;
import com.pellavio.ui.functions.post.review.loader.EditDraftReviewLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A draft review left at a place: its photo picks stay on the device, and writing at the place
 * again finds the draft (PostReviewPresenterImpl.checkDraftReview), to reopen and send it later.
 */
@Config(shadows = ShadowXmlParse.class)
public class DraftReviewTest extends LoggedInUserTest {

    @Test
    public void aDraftIsFoundAgainAtItsPlaceWithItsPhotosKeptOnTheDevice() throws Exception {
        server.enqueue(new MockResponse().setBody("<response totalcount=\"1\" resultcount=\"1\">"
                + "<review id=\"55\" type=\"draft\"><title>Half written</title></review></response>"));
        EditDraftReviewLoader.saveListGallerySelected(screen,
                Collections.singletonList(new MediaModel("1", "7", "content://media/7", IMedia.MediaType.IMAGE)), "1001");

        List<ListUserReviewResponse> drafts = new ArrayList<>();
        DraftReviewRestaurantLoader loader = new DraftReviewRestaurantLoader(screen);
        loader.setCallBack(new OnAsyncTaskCallBack<ListUserReviewResponse>() {
            @Override
            public void onPostExecute(ListUserReviewResponse response) {
                drafts.add(response);
            }
        });
        loader.execute("1001");
        finishWork();

        assertEquals("/api/review/draft/list?resId=1001", server.takeRequest().getPath());
        assertEquals("55", drafts.get(0).getUserReviews().get(0).getId());
        assertTrue(screen.getSharedPreferences("photodraft", Context.MODE_PRIVATE).getStringSet("1001", null).contains("7"));
    }
}
