/*
 * Inflates the layouts used by the start screens and checks, through find, that each looked-up id
 * is present and is an instance of the expected class. find puts the id's resource name in each
 * assertion's message, so a failure names the missing or mistyped view.
 */
package com.baidu.news.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.cover.CoverView;
import com.baidu.newsgov.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The layouts that IndexActivity and SmartNewsActivity set inflate with the app's theme and hold
 * the views those Activities look up, of the kinds they cast them to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLayoutsTest {

    /**
     * A FragmentActivity is needed so the fragment in the search layout is added to a support
     * fragment manager the test can query.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();

    @Test
    public void layoutsHoldTheViewsTheStartLooksUp() {
        // Set before the inflater is taken, so every layout below is inflated under AppTheme.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);

        // A null parent inflates each layout on its own, without attaching it.
        View index = inflater.inflate(R.layout.index, null);
        find(index, R.id.cover, CoverView.class);
        find(index, R.id.android_market_text, TextView.class);
        find(inflater.inflate(R.layout.index_cover, null), R.id.cover, CoverView.class);

        View leftMenu = inflater.inflate(R.layout.left_menu_empty, null);
        find(leftMenu, R.id.userGuideForLeftMenu, View.class);
        find(leftMenu, R.id.userGuideImg_main, ImageView.class);
        find(inflater.inflate(R.layout.right_menu_empty, null), R.id.right_menu, FrameLayout.class);

        View dialog = inflater.inflate(R.layout.version_dialog_layout, null);
        // The six text views of the version dialog are checked in one loop.
        for (int id : new int[] { R.id.title_text_view, R.id.content_text_view, R.id.not_update_text_view,
                R.id.update_now_text_view, R.id.ok_text_view, R.id.trd_app_name }) {
            find(dialog, id, TextView.class);
        }
        find(dialog, R.id.install_check, CheckBox.class);

        // This layout goes through setContentView rather than inflate so its fragment is added to
        // the activity and can be found by id.
        activity.setContentView(R.layout.content_frame_search);
        find(activity.getWindow().getDecorView(), R.id.content_frame, FrameLayout.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.move_fragment) instanceof SearchChannel);
    }

    private static void find(View root, int id, Class<?> kind) {
        View view = root.findViewById(id);
        // getResourceEntryName turns the numeric id into its resource name for the failure
        // message.
        assertNotNull(root.getResources().getResourceEntryName(id), view);
        assertTrue(root.getResources().getResourceEntryName(id), kind.isInstance(view));
    }
}
