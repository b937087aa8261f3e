/*
 * Robolectric tests that drive three home-screen widgets through their providers, services and
 * click intents. A LocalServer answers the feed and image paths, and the WidgetHost shadow
 * delivers each provider-wide update to the widget's id. Each feed test first creates a widget,
 * then builds the service from the next started-service intent and starts it by hand. It then
 * polls the rendered views with LocalServer.await until the served text appears. Finally it clicks
 * a view and checks the next started activity's intent.
 */
package com.baidu.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.LocalServer;
import com.baidu.news.model.News;
import com.baidu.news.ui.NewsDetailActivity;
import com.baidu.news.ui.SearchActivity;
import com.baidu.news.ui.SmartNewsActivity;
import com.baidu.newsgov.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Installing WidgetHost through Config makes AppWidgetManager.getInstance return a manager backed
 * by this shadow for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.WidgetHost.class)
public class WidgetsTest {

    /** The launcher's side: an update for a provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Turning the provider into its widget ids lets updates sent by component name reach
            // views that getViewFor can read.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Each item's image URL is built on EnvironmentConfig.appApiUrl, so a server path such as
     * /news/img2.png answers it in the second test.
     */
    private static String item(int n) {
        return "{\"nid\":\"n" + n + "\",\"title\":\"Widget headline " + n + "\",\"site\":\"Site " + n
                + "\",\"ts\":\"1700000000000\",\"imageurls\":[{\"url\":\"" + EnvironmentConfig.appApiUrl
                + "img" + n + ".png\"}]}";
    }

    /**
     * Three items fill the headline widget's rotation, and on the two-story widget they give two
     * pages: items 1 and 2, then item 3 alone.
     */
    private static final String FEED = "{\"errno\":0,\"data\":{\"st\":\"3\",\"hasmore\":true,\"news\":["
            + item(1) + "," + item(2) + "," + item(3) + "]}}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow keeps each created widget's current RemoteViews inflated, which both helpers
     * below read.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private String text(int widget, int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    /** Whether the image view shows a loaded picture rather than a resource of the app. */
    private boolean picture(int widget, int id) {
        Drawable image = ((ImageView) widgets.getViewFor(widget).findViewById(id)).getDrawable();
        // A resource-made bitmap has a positive resource id, so a placeholder fails this check and
        // a downloaded picture passes.
        return image instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) image).getBitmap()).getCreatedFromResId() <= 0;
    }

    @Test
    public void headlineWidgetShowsPagesAndOpensTheServedHeadlines() throws Exception {
        try (LocalServer server = new LocalServer().answer("/news/focusnews", FEED)) {
            int id = widgets.createWidget(BaiduNews41Widget.class, R.layout.widget_view41);
            // No service runs on its own under Robolectric, so the intent queued at widget
            // creation is taken and started with flags 0 and start id 1.
            ServiceController<NewsWidget41Service> service = Robolectric.buildService(
                    NewsWidget41Service.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // Loading is asynchronous, so the test polls until the first headline is rendered
            // instead of asserting at once.
            assertTrue(LocalServer.await(() -> "Widget headline 1".equals(text(id, R.id.widgetnews_title))));
            assertEquals("Site 1", text(id, R.id.widgetnews_site));

            // Every 4 s it turns to the next headline.
            assertTrue(LocalServer.await(() -> "Widget headline 2".equals(text(id, R.id.widgetnews_title))));
            widgets.getViewFor(id).findViewById(R.id.widgetnews_title).performClick();
            Intent detail = shadowOf(app).getNextStartedActivity();
            assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
            ArrayList<News> list = (ArrayList<News>) detail.getSerializableExtra("news_list");
            // The click lands while headline 2 shows, so the list handed to the detail screen
            // starts with that item's id, n2.
            assertEquals("n2", list.get(0).newsId);
            // Destroying the service before the server closes stops further page turns from
            // running after the test.
            service.destroy();
        }
    }

    @Test
    public void twoStoryWidgetPagesWithItsButtons() throws Exception {
        try (LocalServer server = new LocalServer().answer("/news/focusnews", FEED)) {
            // One body per image path, so both visible stories on the first page can load a
            // picture.
            for (int n = 1; n <= 3; n++) { // Robolectric decodes any bytes as a picture.
                server.answer("/news/img" + n + ".png", "picture " + n);
            }
            int id = widgets.createWidget(BaiduNews42Widget.class, R.layout.widget_view42);
            ServiceController<NewsWidget42Service> service = Robolectric.buildService(
                    NewsWidget42Service.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            assertTrue(LocalServer.await(() -> "1/2".equals(text(id, R.id.widget_show_page))
                    && "Widget headline 1".equals(text(id, R.id.widget_left_title))));
            assertEquals("Widget headline 2", text(id, R.id.widget_right_title));
            // Once loaded, both headlines' pictures show in place of the placeholder.
            assertTrue(LocalServer.await(() -> picture(id, R.id.widget_left_image)
                    && picture(id, R.id.widget_right_image)));

            widgets.getViewFor(id).findViewById(R.id.widget_next_icon).performClick();
            // The next-page click only queues a service intent; delivering it with start id 2
            // makes the service redraw, and the following assertions read the result directly
            // without polling.
            service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
            assertEquals("2/2", text(id, R.id.widget_show_page));
            assertEquals("Widget headline 3", text(id, R.id.widget_left_title));
            // Page 2 holds only item 3, so the right-hand story's layout is hidden.
            assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_rightnews_lay).getVisibility());

            widgets.getViewFor(id).findViewById(R.id.widget_left_title).performClick();
            Intent detail = shadowOf(app).getNextStartedActivity();
            // This widget passes the story id as a plain extra rather than the list used by the
            // headline widget.
            assertEquals("n3", detail.getStringExtra("nid"));
        }
    }

    @Test
    public void searchWidgetOpensTheSearch() {
        int id = widgets.createWidget(BaiduNews41SearchWidget.class, R.layout.widget_view41search);
        // The whole widget view carries the click, so clicking its root is enough.
        widgets.getViewFor(id).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartNewsActivity.class.getName(), intent.getComponent().getClassName());
        // Running the entry activity through setup is what makes it forward to the search screen
        // checked next.
        Robolectric.buildActivity(SmartNewsActivity.class, intent).setup();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
