/*
 * Hosts a MediaRankFragment under a title bar and passes it the nid, topic name and source taken
 * from the launching intent. createFragment sets the layout and builds the fragment. onCreate then
 * puts the cover drawable behind the rank view, hides the default back text and makes back_tx
 * close the page with a slide-right animation. The theme is read from AppPreferences and applied
 * again on each resume.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.FragmentTitleBarActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

public class MediaRankForwardedActivity extends FragmentTitleBarActivity implements View.OnClickListener {
    private View rankView;
    private AppPreferences themeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate, so it is ready before onResume reads the view mode from it.
        themeManager = AppPreferencesHolder.getInstance();
        setTransparentTitleBar();
    }

    @Override
    protected void applyTheme(Theme viewColor) {
        super.applyTheme(viewColor);
    }

    private void setTransparentTitleBar(){
        // Runs after super.onCreate and looks up views inside the layout that createFragment sets.
        rankView = findViewById(R.id.media_rank);

        rankView.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());


        TextView lefeText = (TextView) rankView.findViewById(R.id.back_text_view);
        lefeText.setVisibility(View.GONE);

        TextView backtx = (TextView) rankView.findViewById(R.id.back_tx);
        backtx.setOnClickListener(this);

        isTitleBarTransparent();
    }

    private void isTitleBarTransparent() {
        Theme viewColor = themeManager.getViewMode();
        if (viewColor == Theme.LIGHT) {
        } else {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme(themeManager.getViewMode());
    }

    @Override
    protected void createFragment() {

        // The layout is set here rather than in onCreate, so media_rank and its child views come
        // from this layout.
        setContentView(R.layout.media_rank_forwarded_layout);

        Intent intent = getIntent();
        String nid = intent.getStringExtra("current_nid");
        String from = intent.getStringExtra("from");
        String name = intent.getStringExtra("current_topic_name");
        // The three extras are copied under the same keys into a fresh bundle; any extra that is
        // absent becomes a null entry.
        Bundle bundle = new Bundle();
        bundle.putString("current_nid", nid);
        bundle.putString("current_topic_name", name);
        bundle.putString("from", from);
        contentFragment = new MediaRankFragment();
        contentFragment.setArguments(bundle);

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.media_rank_forwarded_page_title);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this override only adds back_tx, which
        // finishes the activity and then sets the exit transition.
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.back_tx) {
            finish();
            exitWithAnimation();
        }
    }

    @Override
    protected void exitWithAnimation() {
        // Only sets the transition, so the activity must already be finishing, as it is in
        // onClick.
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }
}
