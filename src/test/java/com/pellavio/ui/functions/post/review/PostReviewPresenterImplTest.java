package com.pellavio.ui.functions.post.review;

import static org.junit.Assert.assertEquals;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.model.Review;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.post.actionbar.review.PostReviewActionView;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The review screen's edit of a review that it fetches by id: its photos beyond the detail's first
 * ones come page by page after the detail's next id.
 */
@Config(shadows = ShadowXmlParse.class)
public class PostReviewPresenterImplTest extends LoggedInUserTest {

    private final Review[] shown = new Review[1];

    @Test
    public void aReviewFetchedByIdGoesOnToItsPhotosAfterTheFirstOnes() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><review id=\"7\" resId=\"101\">"
                + "<photos totalCount=\"3\" resultCount=\"1\" nextItemId=\"71\"><photo id=\"71\"><img>http://h/media/photo/71.jpg</img></photo></photos>"
                + "</review></response>"));
        server.enqueue(new MockResponse().setBody("<response totalCount=\"3\" resultCount=\"3\">"
                + "<photo id=\"72\"><img>http://h/media/photo/72.jpg</img></photo>"
                + "<photo id=\"73\"><img>http://h/media/photo/73.jpg</img></photo></response>"));

        new PostReviewPresenterImpl(view(PostReviewView.class), screen, view(PostReviewActionView.class))
                .loadReViewFromNetwork("101", "7");
        finishWork();
        finishWork();

        assertEquals("/api/restaurant/101/review/7", server.takeRequest().getPath());
        RecordedRequest page = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/api/review/7/detail/photos?nextItemId=71&requestCount=10", page == null ? null : page.getPath());
        assertEquals(3, shown[0].getPhotos().size());
        assertEquals("73", shown[0].getPhotos().get(2).getId());
    }

    /** The screen's view: it keeps the review that it is given and answers nothing else. */
    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (m.getName().equals("setReview")) {
                shown[0] = (Review) a[0];
            }
            if (m.getName().equals("getReview")) {
                return shown[0];
            }
            Class<?> answer = m.getReturnType();
            return answer.isPrimitive() && answer != void.class ? Array.get(Array.newInstance(answer, 1), 0) : null;
        });
    }
}
