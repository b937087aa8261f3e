/*
 * Opens a news detail screen, choosing the fragment from the integer news_from extra and hosting
 * it in content_frame. onCreate finishes at once when the extras lack news_from or when no
 * fragment matches the code; otherwise the whole extras bundle becomes the fragment's arguments. A
 * fragment already held by the fragment manager, as after recreation, is reused instead. Back,
 * window focus, activity results and the menu key are passed to the fragment. When volume page
 * turning is enabled, a first press of a volume key scrolls the current page's web view and the
 * matching key-up is consumed.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.baidu.news.BaseActivity;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

public class NewsDetailActivity extends BaseActivity {
    private final static String TAG = NewsDetailActivity.class.getSimpleName();
    private NewsDetailFragment2 contentFragment = null;
    private boolean fromChosen = false;
    private boolean fromMediaRank = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        Bundle bundle = null;
        try {
            bundle = getIntent().getExtras();
            // Without news_from there is no way to choose a fragment, so the activity closes.
            if (bundle == null || !bundle.containsKey("news_from")) {
                finish();
                return;
            }
        } catch (Exception e) {
        }
        // Reusing a fragment the manager already holds avoids adding a second one when the
        // activity is recreated.
        contentFragment = (NewsDetailFragment2) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        if (contentFragment == null) {
            try {
                int newsFrom = bundle.getInt("news_from");
                // Both flags must be read before createFragment, because case 0 branches on them.
                if (bundle.containsKey("from_chosen")) {
                    fromChosen = bundle.getBoolean("from_chosen");
                }
                if (bundle.containsKey("from_mediarankforward")){
                    fromMediaRank = bundle.getBoolean("from_mediarankforward");
                }
                contentFragment = createFragment(newsFrom);
            } catch (Exception e) {
            }

            if (contentFragment == null) {
                finish();
                return;
            } else {
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                contentFragment.setArguments(bundle);
                transaction.replace(R.id.content_frame, contentFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.logDetail(TAG, "onConfigurationChanged = " + newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Maps news_from to a fragment class. In case 0, from_chosen wins over from_mediarankforward;
     * for example, both true gives NewsListFragment. Codes with no case, such as 12, 22, 23,
     * negatives or anything above 24, return null, which makes onCreate finish.
     */
    private NewsDetailFragment2 createFragment(int newsFrom) {
        AppLog.logDetail(TAG, "NewsDetailActivity createFragment");
        NewsDetailFragment2 fragment = null;
        switch (newsFrom) {
            case 0:
                if(fromChosen){
                    fragment = new NewsListFragment();
                }
                else if(fromMediaRank){
                    fragment = new MediaRankNewsFragment();
                }
                else {
                    fragment = new BaseNewsFragment2();
                }
                break;

            case 1:
                fragment = new NewsListFragment2();
                break;
            case 2:
                fragment = new CollectNewsDetailFragment();
                break;

            case 3:
                fragment = new PushNewsFragment2();
                break;

            case 4:
            case 11:
                fragment = new SearchResultFragment2();
                break;

            case 5:
                fragment = new LocalNewsFragment();
                break;

            case 6:
                fragment = new NewsDetailFragment();
                break;
            case 7:
                fragment = new RelatedTopicFragment();
                break;

            case 8:
                fragment = new CoverNewsFragment();
                break;
            case 9:
                fragment = new NewsListFragment5();
                break;
            case 10:
                fragment = new NewsDetailFragment3();
                break;
            case 13:
            case 14:
            case 15:
                fragment = new NewsUrlFragment();
                break;
            case 16:
                fragment = new NewsDetailFragment4();
                break;

            case 17:
                fragment = new TopicNewsFragment();
                break;
            case 18:
                fragment = new AuthorNewsPagerFragment();
                break;
            case 19:
                fragment = new PushNewsDetailFragment();
                break;
            case 20:
                fragment = new TagNewsFragment3();
                break;
            case 21:
                fragment = new NewsDetailPagerFragment();
                break;
            case 24:
                fragment = new ReadingDetailFragment();
                break;
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back does only what the fragment's onBackPressedInternal does;
        // with no fragment the key is ignored.
        if (contentFragment != null) {
            contentFragment.onBackPressedInternal();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (contentFragment != null) {
            // Window focus becomes the fragment's user-visible hint, so when another window takes
            // focus the fragment is marked not visible.
            contentFragment.setUserVisibleHint(hasFocus);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentFragment = null;
    }

    boolean keyUpEnabled = true;// false while the volume keys turn pages, so their key-up is consumed

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A page turns only on the first press (repeat count 0) with the preference on. A held
        // key's repeats fall through to the reset below and reach super, so the volume changes.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AppPreferences theme = AppPreferencesHolder.getInstance();
            if (event.getRepeatCount() <= 0 && theme.isVoicePageTurn()) {
                ItemViewHolder2 holder = contentFragment.getCurrentPageHolder();
                // The key is consumed even when there is no current web view to scroll.
                if (holder != null && holder.webView != null) {
                    contentFragment.hideOverlays();
                    holder.webView.pageUp(false);
                }
                keyUpEnabled = false;
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AppPreferences theme = AppPreferencesHolder.getInstance();
            if (event.getRepeatCount() <= 0 && theme.isVoicePageTurn()) {
                ItemViewHolder2 holder = contentFragment.getCurrentPageHolder();
                if (holder != null && holder.webView != null) {
                    contentFragment.hideOverlays();
                    holder.webView.pageDown(false);
                }
                keyUpEnabled = false;
                return true;
            }
        }
        // Any key that did not turn a page lets the next volume key-up through again.
        keyUpEnabled = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume key-ups are consumed whenever the matching key-down turned a page, so the system
        // never sees half of that press.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (keyUpEnabled) {
                return super.onKeyUp(keyCode, event);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU && contentFragment != null) {
            contentFragment.toggleToolbar();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
