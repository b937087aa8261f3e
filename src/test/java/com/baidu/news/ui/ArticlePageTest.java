package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.news.LocalServer;
import com.baidu.newsgov.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tapping a news item of a channel opens its article page, whose page template (assets
 * smartnews.html) gets the article and then the extras the server tells about it. The test plays
 * the template's part: it sends the page's bdapi://hybrid messages and reads the scripts the app
 * runs in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappingANewsItemShowsItsArticle() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/chosenlist", "{\"errno\":0,\"data\":{\"hasmore\":false,\"news\":[{\"nid\":\"a1\","
                    + "\"title\":\"Article one\",\"site\":\"Daily\",\"pulltime\":\"100\","
                    + "\"content\":[{\"type\":\"text\",\"data\":\"The body text\"}]}]}}");
            server.answer("/news/getbodyinfo", "{\"errno\":0,\"data\":{\"count\":{\"up\":1,\"down\":0,\"comment\":3},"
                    + "\"related_news\":[{\"nid\":\"r1\",\"title\":\"Related story\"}]}}");
            SmartNewsActivity home = Robolectric.buildActivity(SmartNewsActivity.class,
                    new Intent(app, SmartNewsActivity.class)).setup().get();
            ChannelFeedTest.refresh(server, "/news/chosenlist", home, 0);
            assertTrue(LocalServer.await(() -> ChannelFeedTest.titles(home, 0).equals(List.of("Article one"))));
            ListView list = ChannelFeedTest.listOf(ChannelFeedTest.page(home, 0));
            View item = list.getChildAt(list.getHeaderViewsCount());
            list.performItemClick(item, list.getHeaderViewsCount(), 0);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());

            NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
            WebView page = (WebView) detail.findViewById(R.id.webview);
            assertEquals("file:///android_asset/smartnews.html", shadowOf(page).getLastLoadedUrl());
            // The loaded template asks for its settings, then for the article, which it shows.
            tell(page, "before_show");
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:applyConfig({"));
            tell(page, "load_finish");
            String article = shadowOf(page).getLastLoadedUrl();
            assertTrue(article, article.startsWith("javascript:setAllContent({") && article.contains("\"title\":\"Article one\"")
                    && article.contains("{\"type\":\"text\",\"data\":\"The body text\"}"));
            tell(page, "set_content_finish");
            assertTrue(page.isShown());

            // The server's extras about the article reach the page too.
            assertTrue(LocalServer.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setExtraContent(")));
            assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"title\":\"Related story\""));
            assertTrue(server.requestsFor("/news/getbodyinfo").get(0).query.contains("nid=a1"));
        }
    }

    /** Sends the app a message of the page template, as its script does. */
    private static void tell(WebView page, String action) {
        String info = "{\"action\":\"" + action + "\",\"args\":{}}";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bdapi://hybrid?info=" + Uri.encode(info));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
