package com.pellavio.ui.functions.post.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.common.managers.cloudservice.response.PostReviewResponse;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.post.review.DAO.PushlishResponse;
import com.pellavio.ui.functions.post.review.loader.PostDraftReviewLoader;
import com.pellavio.ui.tasks.GetListReviewTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Writing a review as the review screen does: the draft, its publishing, then the place's review list.
 */
@Config(shadows = ShadowXmlParse.class)
public class WriteReviewTest extends LoggedInUserTest {

    private final List<Object> delivered = new ArrayList<>();

    @Test
    public void aPublishedReviewWithTwoPhotosIsReadBackAtTheTopOfThePlacesReviews() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><Review Id=\"4\"/></response>"));
        server.enqueue(new MockResponse().setBody("<response><Activity id=\"4\"/></response>"));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"3\" ResultCount=\"1\" NextItemId=\"1\">"
                + "<Review Id=\"4\" ResId=\"101\"><User Id=\"1001\"><Name>Lan Nguyen</Name></User><Title>Rich broth</Title>"
                + "<Text>Deep and clear.</Text><Ratings><Avg>9.0</Avg><Food>9</Food></Ratings><Likes TotalCount=\"0\"/>"
                + "<Photos TotalCount=\"2\"><Photo id=\"1\"><Img width=\"40\" height=\"30\">http://h/media/photo/1.jpg</Img></Photo>"
                + "<Photo id=\"2\"><Img width=\"40\" height=\"30\">http://h/media/photo/2.jpg</Img></Photo></Photos></Review></response>"));
        Review review = new Review();
        review.setReviewTitle("Rich broth");
        review.setContent("Deep & clear.");
        RatingModel rating = new RatingModel();
        rating.setFoodRating(9.6f);
        rating.setPositionRating(8);
        rating.setPriceRating(7);
        rating.setServiceRating(8);
        rating.setSpaceRating(6);
        review.setRatingModel(rating);

        new PostDraftReviewLoader(screen, "101", review, true, true) {
            @Override
            protected void onPostExecuteOverride(PostReviewResponse response) {
                delivered.add(response.getReviewId());
            }
        }.execute();
        finishWork();
        new PublishReviewLoader(screen, (String) delivered.get(0)) {
            @Override
            protected void onPostExecuteOverride(PushlishResponse response) {
                delivered.add(response.getActivityId());
            }
        }.execute();
        finishWork();
        new GetListReviewTask(screen, "101", "all", null, new OnAsyncTaskCallBack<ListRestaurantReviewResponse>() {
            @Override
            public void onPostExecute(ListRestaurantReviewResponse response) {
                delivered.add(response);
            }
        }).execute();
        finishWork();

        RecordedRequest draft = server.takeRequest();
        assertEquals("/api/review/draft", draft.getPath());
        assertEquals("tok-lan-1001", draft.getHeader("X-Foody-User-Token"));
        String body = draft.getBody().readUtf8();
        assertTrue(body, body.contains("<ResId>101</ResId><Action>review</Action><Title>Rich broth</Title><Text>Deep &amp; clear.</Text>"));
        assertTrue(body, body.contains("<Ratings><Position>8</Position><Price>7</Price><Food>9</Food><Service>8</Service><View>6</View></Ratings>"));
        assertTrue(body, body.contains("<HasPhoto"));
        assertEquals("/api/review/4/publish", server.takeRequest().getPath());
        assertEquals("/api/restaurant/101/review?scope=all&requestCount=10&nextItemId=null", server.takeRequest().getPath());
        assertEquals("4", delivered.get(1));
        Review top = ((ListRestaurantReviewResponse) delivered.get(2)).getReviews().get(0);
        assertEquals("4", top.getId());
        assertEquals("Rich broth", top.getReviewTitle());
        assertEquals(2, top.getPhotos().size());
        assertEquals("http://h/media/photo/2.jpg", top.getPhotos().get(1).getLargeImage());
    }
}
