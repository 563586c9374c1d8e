package com.pellavio.ui.functions.post.review.detail.review.loader;

import static org.junit.Assert.assertEquals;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.model.Review;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A review's detail (ReviewDetailLoader): its place comes with the place's count of reviews, from
 * which the detail's "other reviews" header counts the others.
 */
@Config(shadows = ShadowXmlParse.class)
public class ReviewDetailPlaceTest extends LoggedInUserTest {

    @Test
    public void theReviewsPlaceCarriesItsReviewCount() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><review Id=\"19\" ResId=\"1003\" Type=\"review\">"
                + "<User Id=\"1003\"><Name>Hoa Le</Name><Photo/></User><Title>Fresh salmon</Title><Text>Good rice.</Text>"
                + "<ratings><avg>8.2</avg></ratings><Res Id=\"1003\"><Name>Sushi Tei Plaza</Name>"
                + "<Address>Jl. MH Thamrin 28, Menteng</Address><Reviews TotalCount=\"3\"/></Res></review></response>"));

        Review review = run(new ReviewDetailLoader(screen, "19")).getReview();

        assertEquals("/api/review/19/detail", server.takeRequest().getPath());
        assertEquals("8.2", review.getRatingModel().getAverageRating());
        assertEquals("1003", review.getRestaurant().getId());
        assertEquals(3, review.getRestaurant().getReviewCount());
    }
}
