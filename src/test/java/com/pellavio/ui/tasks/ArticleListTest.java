package com.pellavio.ui.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListLatestArticleResponse;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The news list's saved tab (the call of NewListLastArticle's LoadArticleTask): the user's saved
 * articles of the current city, each with its title, summary, photo and view count.
 */
@Config(shadows = ShadowXmlParse.class)
public class ArticleListTest extends LoggedInUserTest {

    @Test
    public void theSavedTabAsksForTheCitysSavedArticles() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\">"
                + "<article id=\"602\"><title>A guide to kopi susu in Jakarta</title><date>2026-11-18 08:00:00</date>"
                + "<shortdesc>Palm sugar, ice and milk.</shortdesc>"
                + "<photo id=\"100401\"><img width=\"640\" height=\"480\">http://127.0.0.1/media/photo/100401.jpg</img></photo>"
                + "<views totalCount=\"410\"/></article></response>"));

        ListLatestArticleResponse response = CloudService.getSavedArticleResponse("300", null);

        RecordedRequest sent = server.takeRequest();
        assertTrue(sent.getPath(), sent.getPath().startsWith("/api/article/browse/latest?"));
        assertTrue(sent.getPath(), sent.getPath().contains("city=300") && sent.getPath().contains("scope=saved"));
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        assertEquals(1, response.getTotalCount());
        ArticleItem article = response.getListArticleItems().get(0);
        assertEquals("602", article.getArticleId());
        assertEquals("Palm sugar, ice and milk.", article.getShortDescription());
        assertEquals("410", article.getTotalView());
        assertEquals("http://127.0.0.1/media/photo/100401.jpg", article.getArticleAvatar().getLargeImage());
    }
}
