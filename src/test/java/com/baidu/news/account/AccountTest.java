/*
 * Drives the app's account screens in Robolectric against a LocalServer that answers the endpoints
 * each test names with fixed JSON. Each test signs out first, because UserAccountManager is a
 * shared instance whose state carries over from test to test. Screens open the way a user reaches
 * them: UserMenu opens the main screen and taps menu entries, and start() builds whatever activity
 * the last click asked for. Sign-in always fills the login screen's form: child 0 is the name
 * field and child 1 the view tapped to submit. The titles and clickText helpers walk view trees to
 * read shown news titles and to tap a text.
 */
package com.baidu.news.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.UserMenu;
import com.baidu.news.model.News;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.ui.SettingActivity;
import com.baidu.news.ui.SmartNewsActivity;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings' account page: a user signs in through the account SDK's page, the page shows the
 * name and the user's data is fetched from the server and applied; signing out ends the session.
 * The signed-in user's menu counts the news read and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The Robolectric application, used to fetch the intents that clicks start and to look up
     * string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signsInFromTheSettingsAndOut() throws Exception {
        // Try-with-resources closes the server when the test ends, including when an assertion
        // fails partway.
        try (LocalServer server = new LocalServer()) {
            // Two channels are answered: the second is the one checked by name below, and the
            // count of 2 is what the wait looks for.
            server.answer("/news/getuserdata", "{\"errno\":0,\"data\":{\"tag\":[{\"type\":\"chosen\",\"name\":\"推荐\"},"
                    + "{\"type\":\"info\",\"name\":\"科技\"}],\"push\":[]}}");
            server.answer("/news/setuserdata", "{\"errno\":0}");
            // Starting signed out makes the account page show the click_to_login text rather than
            // a name a previous test left behind.
            UserAccountManager.getInstance().logout();
            NavigateManager navigator = (NavigateManager) NavigateManagerProvider.getInstance();
            // The channels are copied before sign-in because the server's channels replace the
            // navigator's defaults. The copy is restored at the end.
            ArrayList<NavigateItem> local = new ArrayList<NavigateItem>(navigator.getDefaultItems());
            SettingActivity settings = UserMenu.tap(UserMenu.start(), R.id.layoutSetting);
            settings.findViewById(R.id.account_manager_bar).performClick();
            // In Robolectric the click only records the started intent, so start() builds and sets
            // up that activity.
            Activity page = start(shadowOf(app).getNextStartedActivity()).get();
            TextView user = (TextView) page.findViewById(R.id.txtUserInfo);
            assertEquals(app.getString(R.string.click_to_login), user.getText().toString());

            page.findViewById(R.id.baidu_account_bar).performClick();
            Activity login = start(shadowOf(app).getNextStartedActivity()).get();
            // The login screen's form is the first child of its content view.
            ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("reader");
            form.getChildAt(1).performClick();
            // Submitting finishes the login screen. The name reaches the account page later, which
            // is why the check waits for it.
            assertTrue(login.isFinishing());
            assertTrue(LocalServer.await(() -> "reader".equals(user.getText().toString())));
            assertEquals(View.VISIBLE, page.findViewById(R.id.account_logout_text_view).getVisibility());

            // The user's channels come from the server and replace the local ones.
            assertTrue(LocalServer.await(() -> navigator.getDefaultItems().size() == 2));
            assertEquals("科技", navigator.getDefaultItems().get(1).name);
            // The user-data request sends the session's bduss as a form field in its body.
            assertTrue(server.requestsFor("/news/getuserdata").get(0).body.contains("bduss="));

            page.findViewById(R.id.account_logout_text_view).performClick();
            // Signing out opens a dialog. Tapping its not_update_text_view view signs out at once,
            // so the checks after it need no wait.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.not_update_text_view).performClick();
            assertEquals(app.getString(R.string.click_to_login), user.getText().toString());
            assertFalse(UserAccountManager.getInstance().isLoggedIn());
            // Without this restore, later tests would start with the server's two channels.
            navigator.setDefaultItems(local); // the channels that other tests start with
        }
    }

    @Test
    public void theMenuCountsTheNewsReadHereAndListsTheReadingHistory() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The server counts 1 read news and lists two, in the order r2, r1.
            server.answer("/news/getuserinfo", "{\"errno\":0,\"data\":{\"read_count\":1,\"read_news\":["
                    + "{\"nid\":\"r2\",\"title\":\"Read two\"},{\"nid\":\"r1\",\"title\":\"Read one\"}]}}");
            UserAccountManager.getInstance().logout();
            // Three news were read on this device.
            for (String nid : new String[] {"h1", "h2", "h3"}) {
                // Marking three news read in the local read-state store makes the local count 3.
                ReadStateStoreProvider.getInstance().setNewsRead(new News(nid), true);
            }
            SmartNewsActivity main = UserMenu.start();
            // Signed out, the user-info entry starts the login screen, and tap() returns it.
            Activity login = UserMenu.tap(main, R.id.layoutUserInfo);
            ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("reader");
            form.getChildAt(1).performClick();

            // The menu's read count is the larger of the news read here and the server's count.
            TextView readCount = main.findViewById(R.id.right_menu_read_layout_times_id);
            // The count appears only after sign-in completes, so the wait needs both the view
            // shown and its text. The expected value is max(3 local, 1 server) = 3.
            assertTrue(LocalServer.await(() -> readCount.isShown() && "3".equals(readCount.getText().toString())));

            // The reading history lists the two news the server has, once each.
            Activity reading = UserMenu.tap(main, R.id.right_menu_read_layout_id);
            // clickText returns performClick's result, so this fails if the last_reading_news text
            // is missing or its click runs no listener.
            assertTrue(clickText(reading.getWindow().getDecorView(), app.getString(R.string.last_reading_news)));
            // Waiting for at least two titles and then checking the exact list means a repeated
            // entry would make the list longer and fail the next line.
            assertTrue(LocalServer.await(() -> titles(reading.getWindow().getDecorView()).size() >= 2));
            assertEquals(List.of("Read two", "Read one"), titles(reading.getWindow().getDecorView()));
            // Signs out so later tests start signed out.
            UserAccountManager.getInstance().logout();
        }
    }

    @Test
    public void theMenuLivesOnThroughItsViewBeingRebuiltTwice() throws Exception {
        try (LocalServer server = new LocalServer()) {
            SmartNewsActivity main = UserMenu.start();
            FragmentManager fragments = main.getSupportFragmentManager();
            // The menu fragment lives in the right_menu container, and the same Fragment object is
            // detached and reattached.
            Fragment menu = fragments.findFragmentById(R.id.right_menu);
            // Each pass tears down and rebuilds the menu's view while the fragment stays in the
            // manager. executePendingTransactions runs each commit at once, so a detach always
            // completes before its attach.
            for (int i = 0; i < 2; i++) {
                fragments.beginTransaction().detach(menu).commit();
                fragments.executePendingTransactions();
                fragments.beginTransaction().attach(menu).commit();
                fragments.executePendingTransactions();
            }
            assertTrue(menu.getView() != null && menu.isAdded());
        }
    }

    @Test
    public void aCollectRefreshThatTheServerFailsKeepsTheCollectedNews() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The first collect list holds the single news c1.
            server.answer("/news/getcollectlist", "{\"errno\":0,\"data\":{\"ts\":\"5\",\"hasmore\":false,"
                    + "\"news\":[{\"nid\":\"c1\",\"title\":\"Kept one\"}]}}");
            UserAccountManager.getInstance().logout();
            SmartNewsActivity main = UserMenu.start();
            Activity login = UserMenu.tap(main, R.id.layoutUserInfo);
            ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("reader");
            form.getChildAt(1).performClick();
            // The collect entry is opened only after sign-in has finished.
            assertTrue(LocalServer.await(() -> UserAccountManager.getInstance().isLoggedIn()));
            Activity collects = UserMenu.tap(main, R.id.right_menu_collect_layout_id);
            assertTrue(LocalServer.await(() -> titles(collects.getWindow().getDecorView()).contains("Kept one")));
            // Finishing the screen makes the next tap build a fresh one, which asks the server
            // again.
            collects.finish();

            // The server fails the next refresh; the news stays collected, as the screen shows when opened again.
            server.answer("/news/getcollectlist", "{\"errno\":1}");
            // The request count from before the failing refresh lets the wait tell the new request
            // apart from the earlier one.
            int asked = server.requestsFor("/news/getcollectlist").size();
            Activity failed = UserMenu.tap(main, R.id.right_menu_collect_layout_id);
            // The wait needs a new request and a toast with the server_exception text.
            // String.valueOf turns a missing toast into the text "null" instead of throwing. The
            // result is asserted only after the list check.
            boolean told = LocalServer.await(() -> server.requestsFor("/news/getcollectlist").size() > asked
                    && app.getString(R.string.server_exception).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            failed.finish();
            Activity again = UserMenu.tap(main, R.id.right_menu_collect_layout_id);
            // Reopened, the screen lists the kept news exactly once.
            assertEquals(List.of("Kept one"), titles(again.getWindow().getDecorView()));
            assertTrue("the failure is told", told);
            UserAccountManager.getInstance().logout();
        }
    }

    /** The shown titles of news under view. */
    private static List<String> titles(View view) {
        // Walks depth first, so titles come in layout order. Only EllipsizingTextViews that are
        // shown and non-empty count. For example, a group holding two such views, A and then B,
        // gives [A, B].
        List<String> titles = new ArrayList<String>();
        if (view instanceof EllipsizingTextView && view.isShown() && ((TextView) view).length() > 0) {
            titles.add(((TextView) view).getText().toString());
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
        }
        return titles;
    }

    /**
     * Taps the first TextView in depth-first order whose text equals text, and returns whether its
     * click ran a listener. A false result lets the parent's loop go on to the next sibling.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The class comes from the intent's component name, and asSubclass throws if it is not an
     * Activity. setup() runs the activity through create, start and resume.
     */
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
