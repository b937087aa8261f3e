/*
 * Shows the user's comment pages in a ViewPagerIndicatorView, which builds them with the support
 * fragment manager. The pages sit over the blurred cover used as the window background, and
 * swipe-back is turned off. The day or night look is chosen once in onCreate, and the screen is
 * logged under the name comment_feed.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.usercomment.ViewPagerIndicatorView;
import com.baidu.newsgov.R;

public class UserCenterCommentActivity extends SwipeBackActivity {

    private ImageView shadowImage;

    private ViewPagerIndicatorView indicatorView;

    /**
     * Built at field initialisation with this activity, then handed to the indicator view as its
     * close action.
     */
    private View.OnClickListener closeClickListener = new CloseClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.right_menu_user_comment_act);

        this.shadowImage = (ImageView) findViewById(R.id.top_tab_fragment_act_main_shadow_id);

        this.indicatorView = (ViewPagerIndicatorView) findViewById(R.id.viewpager_indicator_view);

        indicatorView.setupLayout(getSupportFragmentManager());

        indicatorView.setCloseOnClickListener(closeClickListener);

        setSwipeEnabled(false);

        applyViewMode();

        getWindow().setBackgroundDrawable(
                CoverBlurManager.getInstance().getCoverDrawable());

        LogServiceHolder.getInstance().setName("comment_feed");
    }

    /**
     * 设置视图模式
     */
    private void applyViewMode() {
        // Read only during onCreate, so a later theme change shows only after the activity is
        // created again.
        Theme mode = AppPreferencesHolder.getInstance().getViewMode();

        indicatorView.setupViewMode(mode);

        if (mode == Theme.LIGHT) {
            shadowImage
                    .setImageResource(R.drawable.main_shadow);
        } else {
            shadowImage
                    .setImageResource(R.drawable.main_shadow_night);
        }
    }
}
