/*
 * Drives CommentActivity and UserCenterCommentActivity under Robolectric against a LocalServer
 * that answers each API path with canned JSON, then checks the screens by walking their view trees
 * for shown text. Each test opens the server in try-with-resources, stages its answers before
 * starting an Activity, and waits with LocalServer.await for the loads and posts that complete
 * later. The sign-in state in UserAccountManager and the Weibo token in AppPreferencesHolder are
 * singletons, so a test that changes them resets them before it leaves its try block. The helpers
 * texts, row, tap, send and fling act as the user's eyes and fingers on the built screens.
 */
package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.UserMenu;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.newsgov.R;
import com.baidu.sapi2.demos.activity.LoginActivity;
import com.tencent.weibo.ui.AuthTencentActivity;

import java.util.ArrayList;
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
 * An article's comments page, opened as the article page opens it: it lists the comments that the
 * server gives, and a user who signs in when asked posts one, which then shows in the list. The
 * user center lists the user's own comments and the replies to them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * The test's Application, used to build Intents, read string resources and reach the shadow
     * that records which Activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheCommentsAndPostsOne() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // One regular and one hot comment. With hasmore false, no next-page row is expected
            // under them.
            server.answer("/news/getcomments", "{\"errno\":0,\"data\":{\"hasmore\":false,"
                    + "\"comments\":[{\"id\":\"c1\",\"user_name\":\"lily\",\"text\":\"Well reported\",\"ts\":1500000000000}],"
                    + "\"hot_comments\":[{\"id\":\"c2\",\"user_name\":\"tom\",\"text\":\"Most liked\",\"support_count\":9}]}}");
            server.answer("/news/comment", "{\"errno\":0}");
            // Logging out first makes the send below meet a signed-out user, which is what routes
            // it to the sign-in page.
            UserAccountManager.getInstance().logout();
            // Signed in to Sina Weibo, as WeiboLoginListener keeps the account: the comment goes there too.
            AppPreferencesHolder.getInstance().setSinaToken("sina-token");
            AppPreferencesHolder.getInstance().setSinaExpireIn("3600");
            News news = new News("n1");
            news.title = "River floods";
            // The title set above is what the Weibo log line further down expects after the
            // comment text.
            Intent intent = new Intent(app, CommentActivity.class).putExtra("news", news).putExtra("from", 1)
                    .putExtra("name", "头条");
            // setup() takes the Activity through create, start, resume and visible, so the comment
            // fetch starts here; the list fills later, hence the await that follows.
            CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
            View screen = activity.getWindow().getDecorView();

            // await's boolean result is asserted, so a list that never fills fails here rather
            // than at a later, less telling step.
            assertTrue(LocalServer.await(() -> texts(screen).contains("Well reported")));
            assertTrue(texts(screen).contains("Most liked"));
            // The article's id travels as the nid query parameter of the comment fetch.
            assertTrue(server.requestsFor("/news/getcomments").get(0).query.contains("nid=n1"));

            // Signed out, sending leads to the sign-in page; signed in there, the comment goes.
            screen.findViewById(R.id.comment_say).performClick();
            // The input bar shows up only after the tap, so the test waits for its EditText; if it
            // never appears, the cast and setText on the next line fail anyway.
            LocalServer.await(() -> screen.findViewById(R.id.comment_input_text) != null);
            ((EditText) screen.findViewById(R.id.comment_input_text)).setText("My view");
            screen.findViewById(R.id.comment_input_send).performClick();
            // getNextStartedActivity takes the oldest Intent not yet consumed from the shadow's
            // queue, here the one the send started.
            Intent login = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // signIn runs LoginActivity with the very Intent the app sent, so whatever the app put
            // in it reaches the sign-in page.
            signIn(login, "reader");

            // The same button, now pressed by a signed-in user, posts the text still in the field.
            screen.findViewById(R.id.comment_input_send).performClick();
            assertTrue(LocalServer.await(() -> texts(screen).contains("My view")));
            String post = server.requestsFor("/news/comment").get(0).body;
            // The body is form-encoded, so the space in "My view" arrives as a plus sign. The body
            // doubles as the assertion message, so a failure prints it.
            assertTrue(post, post.contains("nid=n1") && post.contains("My+view"));
            assertEquals(app.getString(R.string.comment_success_tip), ShadowToast.getTextOfLatestToast());
            // With a Sina token stored, the page ticks the sync box on its own.
            assertTrue(((CheckBox) screen.findViewById(R.id.comment_sync_sina)).isChecked());
            // Each Weibo SDK call is logged under the WeiboSDK tag; the list must equal exactly
            // one status update, holding the comment followed by the article title in 【】 brackets.
            assertEquals(List.of("statuses/update: My view 【River floods】"),
                    ShadowLog.getLogsForTag("WeiboSDK").stream().map(log -> log.msg).toList());
            // The token and the session are cleared so that later tests start signed out and
            // without Weibo sync.
            AppPreferencesHolder.getInstance().setSinaToken(null);
            UserAccountManager.getInstance().logout();
        }
    }

    @Test
    public void theUserCenterListsTheUsersComments() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The user's own comment, tied to article n7.
            server.answer("/news/getusercomment", "{\"errno\":0,\"data\":{\"ts\":\"1400\",\"hasmore\":false,"
                    + "\"list\":[{\"cid\":\"u1\",\"text\":\"My earlier view\",\"ts\":\"1500000000000\","
                    + "\"news\":{\"nid\":\"n7\",\"title\":\"Budget passed\"}}]}}");
            // A reply from another user that quotes the comment u1 and names the same article.
            server.answer("/news/getuserfeed", "{\"errno\":0,\"data\":{\"ts\":\"1400\",\"hasmore\":false,"
                    + "\"list\":[{\"cid\":\"u2\",\"action\":\"1\",\"user_name\":\"tom\",\"text\":\"I disagree\","
                    + "\"ts\":\"1500000000000\",\"reply\":[{\"cid\":\"u1\",\"text\":\"My earlier view\"}],\"news\":{\"nid\":\"n7\",\"title\":\"Budget passed\"}}]}}");
            // A fresh Intent is used here because the user signs in before any page asks for it.
            signIn(new Intent(app, LoginActivity.class), "reader");
            // UserMenu.start opens the side menu and tap presses its comments entry, giving back
            // the Activity that the press started.
            UserCenterCommentActivity activity = UserMenu.tap(UserMenu.start(), R.id.right_menu_comment_layout_id);
            View screen = activity.getWindow().getDecorView();
            // Both the reply's text and the article line in the 原文：《》 form must show before the
            // check passes.
            assertTrue(LocalServer.await(() -> texts(screen).contains("I disagree")
                    && texts(screen).contains("原文：《Budget passed》")));
            // The signed-in session travels in the bduss parameter of the request body.
            assertTrue(server.requestsFor("/news/getusercomment").get(0).body.contains("bduss="));
            UserAccountManager.getInstance().logout();
        }
    }

    @Test
    public void errorsAreToldAndNothingIsListed() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // A nonzero errno for both the fetch and the post stands for a server-side failure.
            server.answer("/news/getcomments", "{\"errno\":3}");
            server.answer("/news/comment", "{\"errno\":5}");
            signIn(new Intent(app, LoginActivity.class), "reader");
            Intent intent = new Intent(app, CommentActivity.class).putExtra("news", new News("n2")).putExtra("from", 1);
            View screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get().getWindow().getDecorView();
            // The test waits for any toast and then checks that it is the server_exception text.
            assertTrue(LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals(app.getString(R.string.server_exception), ShadowToast.getTextOfLatestToast());
            // After the failed fetch, the empty view takes the list's place.
            assertTrue(screen.findViewById(R.id.empty).isShown());

            screen.findViewById(R.id.comment_say).performClick();
            LocalServer.await(() -> screen.findViewById(R.id.comment_input_text) != null);
            ((EditText) screen.findViewById(R.id.comment_input_text)).setText("Rejected view");
            screen.findViewById(R.id.comment_input_send).performClick();
            // The rejected post must give the comment_fail_tip toast, and the text must not be
            // added to the list.
            assertTrue(LocalServer.await(() -> app.getString(R.string.comment_fail_tip).equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(texts(screen).contains("Rejected view"));
            UserAccountManager.getInstance().logout();
        }
    }

    @Test
    public void aCommentAfterAReplyAnswersNoOne() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/getcomments", "{\"errno\":0,\"data\":{\"hasmore\":false,"
                    + "\"comments\":[{\"id\":\"c1\",\"user_name\":\"lily\",\"text\":\"Well reported\",\"ts\":1500000000000}]}}");
            server.answer("/news/comment", "{\"errno\":0}");
            signIn(new Intent(app, LoginActivity.class), "reader");
            Intent intent = new Intent(app, CommentActivity.class).putExtra("news", new News("n3")).putExtra("from", 1);
            View screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get().getWindow().getDecorView();
            assertTrue(LocalServer.await(() -> texts(screen).contains("Well reported")));

            // A tap on the comment, then on "reply" in its menu, answers lily.
            tap(screen, "Well reported");
            // getLatestPopupWindow is the menu that the tap opened; its reply entry sets the
            // answer target.
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.reply).performClick();
            send(screen, "Agreed");
            // Waiting on the request count rather than on a toast ties the check to the reply post
            // itself.
            assertTrue(LocalServer.await(() -> server.requestsFor("/news/comment").size() == 1));
            // is_reply=1 marks the post as an answer to the chosen comment.
            assertTrue(server.requestsFor("/news/comment").get(0).body.contains("is_reply=1"));

            // The comment button then writes a comment of the user's own.
            screen.findViewById(R.id.comment_say).performClick();
            send(screen, "My own view");
            assertTrue(LocalServer.await(() -> server.requestsFor("/news/comment").size() == 2));
            // get(1) is the second post, since the requests are kept in the order they arrived.
            String post = server.requestsFor("/news/comment").get(1).body;
            assertTrue(post, post.contains("My+own+view") && post.contains("is_reply=0"));
            UserAccountManager.getInstance().logout();
        }
    }

    @Test
    public void aDoubleTapSupportsACommentOnce() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/getcomments", "{\"errno\":0,\"data\":{\"hasmore\":false,"
                    + "\"comments\":[{\"id\":\"c6\",\"user_name\":\"ann\",\"text\":\"Good point\",\"ts\":1500000000000}]}}");
            server.answer("/news/support", "{\"errno\":0}");
            Intent intent = new Intent(app, CommentActivity.class).putExtra("news", new News("n5")).putExtra("from", 1);
            View screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get().getWindow().getDecorView();
            assertTrue(LocalServer.await(() -> texts(screen).contains("Good point")));

            // Two quick taps on the hand: the comment is supported once.
            View support = row(screen, "Good point").findViewById(R.id.support_layout);
            // The two clicks run back to back with no looper idling between them, so the second
            // arrives while the first is still pending.
            support.performClick();
            support.performClick();
            // The selected state is what marks the comment as supported on screen.
            assertTrue(LocalServer.await(() -> support.isSelected()));
            // Exactly one support request must reach the server despite the two taps.
            assertEquals(1, server.requestsFor("/news/support").size());
        }
    }

    @Test
    public void aReopenedPageStillOffersTheNextComments() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // hasmore true means the page should offer a load-next row under the comments.
            server.answer("/news/getcomments", "{\"errno\":0,\"data\":{\"hasmore\":true,"
                    + "\"comments\":[{\"id\":\"c7\",\"user_name\":\"bob\",\"text\":\"First page\",\"ts\":1500000000000}]}}");
            Intent intent = new Intent(app, CommentActivity.class).putExtra("news", new News("n6")).putExtra("from", 1);
            // The load-next hint text is the row expected at the end of the list.
            String next = app.getString(R.string.loading_load_next_hint);
            // Opened, left and opened again twice, the page offers the comments after the kept ones.
            for (int i = 0; i < 3; i++) {
                // Each pass builds a new Activity from the same Intent, as a reopened page would
                // be.
                ActivityController<CommentActivity> page = Robolectric.buildActivity(CommentActivity.class, intent).setup();
                View screen = page.get().getWindow().getDecorView();
                assertTrue("open " + i, LocalServer.await(() -> texts(screen).contains("First page")
                        && texts(screen).contains(next)));
                // Closing fully before the next pass means the next open sees only what outlives
                // an Activity instance.
                page.pause().stop().destroy();
            }
        }
    }

    @Test
    public void aTencentWeiboSignInWithAnEmptyNicknamePasses() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Intent intent = new Intent(app, CommentActivity.class).putExtra("news", new News("n8")).putExtra("from", 1);
            CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
            View screen = activity.getWindow().getDecorView();
            screen.findViewById(R.id.comment_say).performClick();
            // The Tencent sync box sits in the input bar, which appears only after the comment
            // button is pressed.
            LocalServer.await(() -> screen.findViewById(R.id.comment_sync_tencent) != null);
            // Without the Tencent Weibo client, ticking the box opens the app's own sign-in page.
            screen.findViewById(R.id.comment_sync_tencent).performClick();
            // Idling the main looper runs the posted work, so the sign-in Intent is queued before
            // the next line reads it.
            shadowOf(Looper.getMainLooper()).idle();
            Intent request = shadowOf(app).getNextStartedActivity();
            // The auth page is driven with the Intent the comment page sent, so its request data
            // reaches it unchanged.
            AuthTencentActivity auth = Robolectric.buildActivity(AuthTencentActivity.class, request).setup().get();

            // The site sends the user back with the sign-in values, the nickname left empty.
            WebView page = (WebView) auth.findViewById(R.id.webview);
            // The loaded URL carries a state value that the reply must echo; indexOf plus 6 skips
            // past "state=" to take the rest of the URL. For a URL ending in "&state=abc" this
            // yields "abc".
            String asked = shadowOf(page).getLastLoadedUrl();
            // The reply carries the sign-in values in the URL fragment, with the nick field
            // present but left empty.
            String back = "http://news-app.example#access_token=t1&expires_in=604800&openid=o1&openkey=k1"
                    + "&refresh_token=r1&state=" + asked.substring(asked.indexOf("state=") + 6) + "&name=reader&nick=";
            // Calling the WebViewClient directly stands in for the page navigating to the reply
            // URL.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back);
            assertTrue(auth.isFinishing());
            // The auth page's result code is handed back to the comment page as the answer to its
            // request, with no data Intent.
            shadowOf(activity).receiveResult(request, shadowOf(auth).getResultCode(), null);
            // A ticked box shows that the empty nickname did not stop the sign-in.
            assertTrue(((CheckBox) screen.findViewById(R.id.comment_sync_tencent)).isChecked());
        }
    }

    @Test
    public void anUpwardFlickOnTheCommentsKeepsThePageOpen() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/getcomments", "{\"errno\":0,\"data\":{\"hasmore\":false,"
                    + "\"comments\":[{\"id\":\"c8\",\"user_name\":\"amy\",\"text\":\"Long read\",\"ts\":1500000000000}]}}");
            Intent intent = new Intent(app, CommentActivity.class).putExtra("news", new News("n8")).putExtra("from", 1);
            CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
            assertTrue(LocalServer.await(() -> texts(activity.getWindow().getDecorView()).contains("Long read")));

            // A quick flick up that drifts a little to the right scrolls; a fling to the right closes.
            fling(activity, 30, -300);
            assertFalse(activity.isFinishing());
            // 200 px right and 10 px down: the mostly sideways move is expected to close the page.
            fling(activity, 200, 10);
            assertTrue(activity.isFinishing());
        }
    }

    /** Drags a finger by dx, dy over 60 ms from the middle of the page and lifts it. */
    private static void fling(CommentActivity activity, int dx, int dy) {
        // Five events: a DOWN at i = 0, MOVEs at i = 1 to 3 and an UP at i = 4.
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // step is capped at 3 so the UP lands at the same time and place as the last MOVE. For
            // dx = 200, dy = 10 the points run (100,400), (166,403), (233,406), (300,410),
            // (300,410) at 0, 20, 40, 60 and 60 ms, with integer division truncating after the
            // multiply.
            int step = Math.min(i, 3);
            // Sending the events to the Activity, rather than to a view, lets its own touch
            // handling see them first.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, 100 + dx * step / 3, 400 + dy * step / 3, 0));
        }
    }

    /** Types text in the comment bar and sends it. */
    private static void send(View screen, String text) throws InterruptedException {
        // The input bar may appear after a delay, so the field is awaited before it is typed in.
        LocalServer.await(() -> screen.findViewById(R.id.comment_input_text) != null);
        ((EditText) screen.findViewById(R.id.comment_input_text)).setText(text);
        screen.findViewById(R.id.comment_input_send).performClick();
    }

    /** Taps the row of the comments list that shows text. */
    private static void tap(View screen, String text) {
        View row = row(screen, text);
        // row always returns a direct child of an ExpandableListView, so this cast holds whenever
        // a row is found.
        ExpandableListView list = (ExpandableListView) row.getParent();
        // The flat position of the row is what performItemClick and getItemIdAtPosition expect.
        int position = list.getPositionForView(row);
        // performItemClick fires the list's item-click listener with the row, its position and its
        // id, as a real tap on the row does.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The row of the comments list that shows text. */
    private static View row(View view, String text) {
        // row starts as the view itself and, once it matches, climbs toward the list.
        View row = view;
        // A group never matches itself; its children are searched depth-first, the first hit wins,
        // and a group with no hit returns null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        // Only a shown TextView whose whole text equals the given text is a match.
        if (!(view instanceof TextView) || !view.isShown() || !text.equals(((TextView) view).getText().toString())) {
            return null;
        }
        // The climb stops at the direct child of the ExpandableListView. It assumes such a list
        // above the match, so it is meant only for text inside the comments list.
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Signs in on the account SDK's sign-in page, as a user does. */
    static void signIn(Intent intent, String name) {
        // setup() makes the sign-in page's form exist before its fields are reached.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The form is the first child of the content frame; its first child is the name field and
        // its second the control that submits.
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        form.getChildAt(1).performClick();
    }

    /** The texts of the shown text views under view. */
    static List<String> texts(View view) {
        // A fresh list per call; each child's texts are appended in view order, giving a
        // depth-first listing.
        List<String> texts = new ArrayList<String>();
        // isShown also checks the ancestors, so text under a hidden parent is left out.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
