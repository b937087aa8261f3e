/*
 * Tests the article page end to end, with a LocalServer answering the news API and the tests
 * sending the page template's messages themselves. openFromFeed loads a one-item feed into the
 * first channel, taps the item and builds the article activity from the recorded intent. tell then
 * passes messages through the page's WebViewClient. Each check reads the last script URL the app
 * loaded into the WebView. Other tests cover a banner article, video covers and the opinion
 * charts, including tag state across pager pages and the current page across recreation.
 */
package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.news.LocalServer;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.share.ShareWeiboActivity;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.newsgov.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tapping a news item of a channel opens its article page, whose page template (assets
 * smartnews.html) gets the article and then the extras the server tells about it. The test plays
 * the template's part: it sends the page's bdapi://hybrid messages and reads the scripts the app
 * runs in it. The page's menus change its text size and share it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappingANewsItemShowsItsArticle() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Extras reply: counts and one related item, whose title is looked for later in
            // setExtraContent.
            server.answer("/news/getbodyinfo", "{\"errno\":0,\"data\":{\"count\":{\"up\":1,\"down\":0,\"comment\":3},"
                    + "\"related_news\":[{\"nid\":\"r1\",\"title\":\"Related story\"}]}}");
            NewsDetailActivity detail = openFromFeed(server, "Article one", "{\"nid\":\"a1\",\"title\":\"Article one\",\"site\":\"Daily\","
                    + "\"pulltime\":\"100\",\"display_url\":\"http://localhost/a1.html\","
                    + "\"content\":[{\"type\":\"text\",\"data\":\"The body text\"}]}");
            WebView page = (WebView) detail.findViewById(R.id.webview);
            // The WebView first loads the template from the assets; the article itself arrives
            // only through scripts.
            assertEquals("file:///android_asset/smartnews.html", shadowOf(page).getLastLoadedUrl());
            // The loaded template asks for its settings, then for the article, which it shows.
            tell(page, "before_show", "{}");
            // A script URL starting with javascript:applyConfig is the app's answer to
            // before_show.
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:applyConfig({"));
            tell(page, "load_finish", "{}");
            String article = shadowOf(page).getLastLoadedUrl();
            // The article reaches the template as JSON inside setAllContent, with the feed's text
            // part unchanged.
            assertTrue(article, article.startsWith("javascript:setAllContent({") && article.contains("\"title\":\"Article one\"")
                    && article.contains("{\"type\":\"text\",\"data\":\"The body text\"}"));
            tell(page, "set_content_finish", "{}");
            assertTrue(page.isShown());

            // The server's extras about the article reach the page too.
            assertTrue(LocalServer.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setExtraContent(")));
            assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"title\":\"Related story\""));
            // The nid travels in the URL query here, while the product list requests below carry
            // pn in the body.
            assertTrue(server.requestsFor("/news/getbodyinfo").get(0).query.contains("nid=a1"));
            // RelatedInfoTask updated the article in its channel's stored feed, which the list's reply went to.
            String feed = StoreProvider.getStringStore().get(new InfoTopic(detail.getIntent().getStringExtra("topic_name")).getKey());
            assertTrue(feed, feed != null && feed.contains("\"nid\":\"a1\""));

            // more, A+: the page is sent the larger size. Robolectric's WebView runs no script, so
            // the page's own script is read: setAllContent applies the size it is sent.
            int size = AppPreferencesHolder.getInstance().getTextFontSize() + 1;
            detail.findViewById(R.id.more).performClick();
            detail.findViewById(R.id.text_bigger).performClick();
            // Waits for a fresh setAllContent whose textFont equals the new size.
            assertTrue(LocalServer.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setAllContent(")
                    && shadowOf(page).getLastLoadedUrl().contains("\"textFont\":" + size)));
            String script = new String(app.getAssets().open("smartnews.js").readAllBytes(), StandardCharsets.UTF_8);
            // Cuts the function from its header to the first newline followed by a brace, taken as
            // its end, and checks that it passes the sent size to setTextFont.
            int setAllContent = script.indexOf("function setAllContent(news) {");
            assertTrue(script.substring(setAllContent, script.indexOf("\n}", setAllContent)).contains("setTextFont(news.textFont);"));

            // Share, then each entry: WeChat is not installed, Sina Weibo opens its editor, QQ and
            // Qzone answer cancelled, Email offers its apps, SMS goes to its app, and the link is copied.
            share(detail, "pengyouquan");
            assertEquals(app.getString(R.string.mustInstallWeixin), ShadowToast.getTextOfLatestToast());
            share(detail, "weixin");
            assertEquals(app.getString(R.string.mustInstallWeixin), ShadowToast.getTextOfLatestToast());
            share(detail, "sina_weibo");
            // The Weibo entry starts the app's own editor activity, with the article title in its
            // content extra.
            Intent weibo = shadowOf(app).getNextStartedActivity();
            assertEquals(ShareWeiboActivity.class.getName(), weibo.getComponent().getClassName());
            assertTrue(weibo.getStringExtra("com.weibo.android.content").contains("Article one"));
            share(detail, "qqfriend");
            share(detail, "qqcenter");
            // Logs are counted over the whole test: one onCancel each from the QQ and Qzone
            // entries makes 2.
            assertEquals(2, ShadowLog.getLogsForTag("ShareNewsUtil").stream().filter(log -> log.msg.startsWith("onCancel")).count());
            share(detail, "email");
            // The email entry starts a chooser whose EXTRA_INTENT is the real send intent, with
            // the title in its subject.
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("Article one"));
            share(detail, "sms");
            Intent sms = shadowOf(app).getNextStartedActivity();
            // ACTION_SENDTO carries the text in the sms_body extra.
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            assertTrue(sms.getStringExtra("sms_body").contains("Article one"));
            share(detail, "copy");
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is the display_url from the feed JSON.
            assertEquals("http://localhost/a1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(app.getString(R.string.share_copy_tip), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theArticlesOpinionChartsOpenTheSimilarProductsAtTheFirstPage() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Two products with no tags; the chart pager should get one page for each.
            server.answer("/news/getproductlist", "{\"errno\":0,\"data\":{\"all_count\":2,\"hasmore\":false,\"info\":["
                    + "{\"pid\":\"p1\",\"bid\":\"b1\",\"name\":\"Phone one\"},{\"pid\":\"p2\",\"bid\":\"b1\",\"name\":\"Phone two\"}]}}");
            NewsDetailActivity detail = openFromFeed(server, "Article one", "{\"nid\":\"a1\",\"title\":\"Article one\","
                    + "\"pulltime\":\"100\",\"content\":[{\"type\":\"text\",\"data\":\"The body text\"}]}");
            // A pub_opinion_click message from the page opens the charts for brand b1 and product
            // p1.
            tell((WebView) detail.findViewById(R.id.webview), "pub_opinion_click",
                    "{\"bid\":\"b1\",\"pid\":\"p1\",\"name\":\"Phones\",\"tag_type\":\"phone\"}");
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(YuqingMainActivity.class.getName(), intent.getComponent().getClassName());
            YuqingMainActivity charts = Robolectric.buildActivity(YuqingMainActivity.class, intent).setup().get();
            assertTrue(LocalServer.await(() -> ((ViewPager) charts.findViewById(R.id.pager)).getAdapter().getCount() == 2));
            // pn=1 in the form body asks for the first page of products.
            assertTrue(server.requestsFor("/news/getproductlist").get(0).body.contains("pn=1"));
            // The number of requests so far is the index of the first request the similar-products
            // screen makes.
            int asked = server.requestsFor("/news/getproductlist").size();

            // 同类产品 lists the products from the first page on, as the charts do.
            charts.findViewById(R.id.yuqing_history).performClick();
            intent = shadowOf(app).getNextStartedActivity();
            assertEquals(SameProductActivity.class.getName(), intent.getComponent().getClassName());
            View similar = Robolectric.buildActivity(SameProductActivity.class, intent).setup().get().getWindow().getDecorView();
            // Waits until the similar-products screen shows the second product's name.
            assertTrue(LocalServer.await(() -> LocalNewsTest.find(similar, "Phone two") != null));
            assertTrue(server.requestsFor("/news/getproductlist").get(asked).body.contains("pn=1"));
        }
    }

    @Test
    public void aTappedBadTagOpensThatTag_afterThePagesBesideItWereMade() throws Exception {
        try (LocalServer server = new LocalServer()) {
            StringBuilder products = new StringBuilder();
            // Builds three products. For i = 2 this gives pid p2 with good tag g2 named Fast and
            // bad tag b2 named Hot, so the tag name tells good from bad.
            for (int i = 1; i <= 3; i++) {
                products.append(i > 1 ? "," : "").append("{\"pid\":\"p").append(i).append("\",\"bid\":\"b1\",\"name\":\"Phone ")
                        .append(i).append("\",\"good_tag\":[{\"tid\":\"g").append(i).append("\",\"name\":\"Fast\",\"count\":\"5\"}],")
                        .append("\"bad_tag\":[{\"tid\":\"b").append(i).append("\",\"name\":\"Hot\",\"count\":\"2\"}]}");
            }
            server.answer("/news/getproductlist", "{\"errno\":0,\"data\":{\"all_count\":3,\"hasmore\":false,\"info\":[" + products + "]}}");
            NewsDetailActivity detail = openFromFeed(server, "Article one", "{\"nid\":\"a1\",\"title\":\"Article one\","
                    + "\"pulltime\":\"100\",\"content\":[{\"type\":\"text\",\"data\":\"The body text\"}]}");
            tell((WebView) detail.findViewById(R.id.webview), "pub_opinion_click",
                    "{\"bid\":\"b1\",\"pid\":\"p1\",\"name\":\"Phones\",\"tag_type\":\"phone\"}");
            YuqingMainActivity charts = Robolectric.buildActivity(YuqingMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ViewPager pager = (ViewPager) charts.findViewById(R.id.pager);
            assertTrue(LocalServer.await(() -> pager.getAdapter().getCount() == 3));
            // Idling lets the pager lay out its pages before they are searched.
            shadowOf(Looper.getMainLooper()).idle();
            // Switches the first product's page to its bad tags.
            productPage(pager, "p1").findViewById(R.id.comment_bad_btn).performClick();
            // To the next product, which makes the page after it: that page still lists its good tags.
            pager.setCurrentItem(1, false);
            ((ListView) productPage(pager, "p2").findViewById(R.id.comment_list)).performItemClick(null, 0, 0);
            // key_title carries the tapped tag's name: Fast means the second product's list still
            // shows good tags.
            assertEquals("Fast", shadowOf(app).getNextStartedActivity().getStringExtra("key_title"));
            // Back on the first product, which lists its bad tags.
            pager.setCurrentItem(0, false);
            ((ListView) productPage(pager, "p1").findViewById(R.id.comment_list)).performItemClick(null, 0, 0);
            // Hot shows that the first product kept its bad-tag list after the pages beside it
            // were made.
            assertEquals("Hot", shadowOf(app).getNextStartedActivity().getStringExtra("key_title"));
        }
    }

    @Test
    public void theChartsMadeAgainAfterTheSimilarProductsShowTheProductTheyWereOn() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Three products, so the pager can rest on the middle one, index 1.
            server.answer("/news/getproductlist", "{\"errno\":0,\"data\":{\"all_count\":3,\"hasmore\":false,\"info\":["
                    + "{\"pid\":\"p1\",\"bid\":\"b1\",\"name\":\"Phone one\"},{\"pid\":\"p2\",\"bid\":\"b1\",\"name\":\"Phone two\"},"
                    + "{\"pid\":\"p3\",\"bid\":\"b1\",\"name\":\"Phone three\"}]}}");
            NewsDetailActivity detail = openFromFeed(server, "Article one", "{\"nid\":\"a1\",\"title\":\"Article one\","
                    + "\"pulltime\":\"100\",\"content\":[{\"type\":\"text\",\"data\":\"The body text\"}]}");
            tell((WebView) detail.findViewById(R.id.webview), "pub_opinion_click",
                    "{\"bid\":\"b1\",\"pid\":\"p1\",\"name\":\"Phones\",\"tag_type\":\"phone\"}");
            ActivityController<YuqingMainActivity> charts = Robolectric.buildActivity(YuqingMainActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            assertTrue(LocalServer.await(() -> ((ViewPager) charts.get().findViewById(R.id.pager)).getAdapter().getCount() == 3));
            ((ViewPager) charts.get().findViewById(R.id.pager)).setCurrentItem(1, false);
            // 同类产品, then the charts are made again (as on a turn of the phone) while it is open.
            charts.get().findViewById(R.id.yuqing_history).performClick();
            // recreate destroys the activity and creates it again with saved state, as a
            // configuration change does.
            charts.recreate();
            ViewPager pager = (ViewPager) charts.get().findViewById(R.id.pager);
            assertTrue(LocalServer.await(() -> pager.getAdapter().getCount() > 0));
            shadowOf(Looper.getMainLooper()).idle();
            // The restored pager must be back on index 1.
            assertEquals(1, pager.getCurrentItem());
        }
    }

    /** The opinion chart's page of the given product. */
    private static View productPage(ViewPager pager, String pid) {
        // Only pages the pager has made are its children. Each page's tag is a YuqingViewHolder
        // whose model carries the product id. Returns null when that product's page has not been
        // made.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((YuqingViewHolder) pager.getChildAt(i).getTag()).model.pid.equals(pid)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anArticleWhoseVideoHasNoCoverOpens() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The video part has a URL but no image object, and the URL must still reach the page.
            NewsDetailActivity detail = openFromFeed(server, "Clip", "{\"nid\":\"v1\",\"title\":\"Clip\",\"pulltime\":\"100\","
                    + "\"content\":[{\"type\":\"video_source\",\"data\":{\"url\":\"http://localhost/v/v1.mp4\"}}]}");
            WebView page = (WebView) detail.findViewById(R.id.webview);
            tell(page, "before_show", "{}");
            tell(page, "load_finish", "{}");
            assertTrue(shadowOf(page).getLastLoadedUrl().contains("v1.mp4"));
        }
    }

    @Test
    public void aVideosCoversGivenAsLinksReachThePage() throws Exception {
        try (LocalServer server = new LocalServer()) {
            NewsDetailActivity detail = openFromFeed(server, "Clip", "{\"nid\":\"v2\",\"title\":\"Clip\",\"pulltime\":\"100\","
                    + "\"content\":[{\"type\":\"video_source\",\"data\":{\"url\":\"http://localhost/v/v2.mp4\",\"image\":{"
                    + "\"small\":\"http://localhost/s.png\",\"big\":\"http://localhost/b.png\",\"original\":\"http://localhost/o.png\"}}}]}");
            WebView page = (WebView) detail.findViewById(R.id.webview);
            tell(page, "before_show", "{}");
            tell(page, "load_finish", "{}");
            String article = shadowOf(page).getLastLoadedUrl();
            // The big and original cover links must both reach the page; the small one is not
            // checked.
            assertTrue(article, article.contains("/b.png") && article.contains("/o.png"));
        }
    }

    @Test
    public void anArticleOpenedFromAHeadlineBannerGetsItsExtras() throws Exception {
        // Stored before the main screen is built, as openFromFeed also does.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        NavigateItem headlines = new NavigateItem(1, "\u5934\u6761", true);
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        // Adds the headlines item to the default channels. The finally block removes it again, so
        // later tests keep the usual channels.
        channels.addDefaultItem(headlines);
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/getbodyinfo", "{\"errno\":0,\"data\":{\"related_news\":[{\"nid\":\"r2\",\"title\":\"Related story\"}]}}");
            // The focus news reply carries one banner story, b1, in toppic, and one listed
            // headline.
            server.answer("/news/focusnews", "{\"errno\":0,\"data\":{\"hasmore\":false,\"toppic\":[{\"type\":\"newstoppic\","
                    + "\"nid\":\"b1\",\"title\":\"Banner story\",\"content\":[{\"type\":\"text\",\"data\":\"Body\"}]}],\"news\":["
                    + ChannelFeedTest.news("h1", "Headline one", "100") + "]}}");
            SmartNewsActivity home = Robolectric.buildActivity(SmartNewsActivity.class,
                    new Intent(app, SmartNewsActivity.class)).setup().get();
            int position = ChannelFeedTest.show(home, "\u5934\u6761");
            assertTrue(LocalServer.await(() -> ChannelFeedTest.titles(home, position).equals(List.of("Headline one"))));
            // The banner pager sits in the channel page's view, and the image of its first child
            // is tapped.
            ViewGroup banners = (ViewGroup) ChannelFeedTest.page(home, position).getView().findViewById(R.id.viewpager);
            banners.getChildAt(0).findViewById(R.id.image).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
            NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
            WebView page = (WebView) detail.findViewById(R.id.webview);
            tell(page, "before_show", "{}");
            tell(page, "load_finish", "{}");
            tell(page, "set_content_finish", "{}");
            assertTrue(LocalServer.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setExtraContent(")));
            // The extras request names b1, so a banner article gets its extras like a listed one.
            assertTrue(server.requestsFor("/news/getbodyinfo").get(0).query.contains("nid=b1"));
        } finally {
            channels.removeDefaultItem(headlines);
        }
    }

    /**
     * Opens the article of the news item (JSON, with that title) that the first channel lists, by a
     * tap on it.
     */
    public static NewsDetailActivity openFromFeed(LocalServer server, String title, String news) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        // The first channel's list path is answered with a reply built from the single item's
        // JSON.
        server.answer("/news/chosenlist", ChannelFeedTest.page(false, news));
        SmartNewsActivity home = Robolectric.buildActivity(SmartNewsActivity.class,
                new Intent(app, SmartNewsActivity.class)).setup().get();
        ChannelFeedTest.refresh(server, "/news/chosenlist", home, 0);
        // Waits until the first channel lists exactly this one title, so the row tapped next is
        // this item.
        assertTrue(LocalServer.await(() -> ChannelFeedTest.titles(home, 0).equals(List.of(title))));
        ListView list = ChannelFeedTest.listOf(ChannelFeedTest.page(home, 0));
        // getChildAt(headerCount) is the first item row while the list is at its top, and the same
        // index is its position.
        View item = list.getChildAt(list.getHeaderViewsCount());
        list.performItemClick(item, list.getHeaderViewsCount(), 0);
        // The click only records the start, so the article activity is built from that intent and
        // returned already set up.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    /** Taps Share, then the menu's entry of that name, letting the menu's animations run. */
    private static void share(NewsDetailActivity detail, String entry) {
        ShadowToast.reset();
        detail.findViewById(R.id.share).performClick();
        // Half a second of main-looper time lets the share menu's animation finish before the
        // entry is looked up by tag. The second idle lets the entry's own work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        detail.getWindow().getDecorView().findViewWithTag(entry).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Sends the app a message of the page template with its args (JSON), as its script does. */
    public static void tell(WebView page, String action, String args) {
        // args is inserted raw, so it must be valid JSON. With before_show and {}, info becomes
        // {"action":"before_show","args":{}}, which Uri.encode turns into
        // %7B%22action%22%3A%22before_show%22%2C%22args%22%3A%7B%7D%7D.
        String info = "{\"action\":\"" + action + "\",\"args\":" + args + "}";
        // Calls the page's WebViewClient as a navigation from the template's script would, then
        // idles so work posted to the main looper runs.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bdapi://hybrid?info=" + Uri.encode(info));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
