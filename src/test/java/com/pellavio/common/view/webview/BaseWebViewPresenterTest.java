package com.pellavio.common.view.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.deliverynow.deliverynow.funtions.blogs.ArticleDetailActivity;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A web view that shows HTML given as data (a blog article's text) opens a link of the text and
 * finishes its page.
 */
@Config(shadows = ShadowXmlParse.class)
public class BaseWebViewPresenterTest extends LoggedInUserTest {

    @Test
    public void aLinkInAnArticleTextOpensAndFinishesItsPage() {
        server.enqueue(new MockResponse().setBody("<response><article id=\"91\">"
                + "<title>Five soups to order on a rainy day</title><date>2026-12-01 10:00:00</date>"
                + "<description>&lt;p&gt;Soup travels best.&lt;/p&gt;</description>"
                + "<views totalCount=\"120\"/><likes totalCount=\"14\"/><comments totalCount=\"0\"/></article></response>"));
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra(ArticleDetailActivity.ARTICLE_ID_KEY, "91")).setup().get();
        finishWork();

        // a link in the text opens in the same view, whose page then finishes
        WebView webView = article.getViewPresenter().getMainViewPresenter().webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.example.com/soup"));
        client.onPageFinished(webView, "https://www.example.com/soup");
        assertTrue(shows(article.getWindow().getDecorView(), "Five soups to order on a rainy day"));
    }
}
