package com.pellavio.deliverynow.deliverynow.funtions.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.UtilFuntions;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A notification whose action is the delivery blog (the notifications screen's row) opens the
 * blog's article screen, which shows the article that the server gives for its id.
 */
@Config(shadows = ShadowXmlParse.class)
public class BlogNotificationTest extends LoggedInUserTest {

    @Test
    public void aBlogNotificationOpensTheArticle() throws Exception {
        OpenInAppModel model = new OpenInAppModel();
        model.setStrUri("foodyid://app?action=blog&id=91");
        assertTrue(UtilFuntions.checkLoginAndRedirectTo(screen, model));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());

        server.enqueue(new MockResponse().setBody("<response><article id=\"91\">"
                + "<title>Five soups to order on a rainy day</title><date>2026-12-01 10:00:00</date>"
                + "<description>&lt;p&gt;Soup travels best.&lt;/p&gt;</description>"
                + "<views totalCount=\"120\"/><likes totalCount=\"14\"/><comments totalCount=\"0\"/></article></response>"));
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, opened).setup().get();
        finishWork();

        assertEquals("/api/article/91", server.takeRequest().getPath());
        assertTrue(shows(article.getWindow().getDecorView(), "Five soups to order on a rainy day"));
    }
}
