/*
 * Checks that reading a news item marks it read in the read-state store and posts a title event to
 * subscribers. The test registers itself for that event type, reports the read, runs the main
 * looper so the main-thread delivery happens, and compares the collected texts.
 */
package com.baidu.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.News;
import com.baidu.news.readstate.ReadStateStoreProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading a news item marks it read and tells the open lists through the app's event bus. */
@RunWith(RobolectricTestRunner.class)
public class ReadEventTest {

    private final List<String> read = new ArrayList<String>();

    /**
     * Found by the bus through its name; it records each event's text in arrival order.
     */
    public void onEventMainThread(TitleEvent event) {
        read.add(event.text);
    }

    @Test
    public void readNewsReachesTheSubscribedLists() {
        EventBus.getDefault().register(this, TitleEvent.class);
        Utils.postNewsRead(new News("n42"));
        // Delivery to onEventMainThread is queued on the main looper, so it must run before
        // unregistering, or the list stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);

        assertEquals("[n42]", read.toString());
        assertTrue(ReadStateStoreProvider.getInstance().isRead("n42"));
    }
}
