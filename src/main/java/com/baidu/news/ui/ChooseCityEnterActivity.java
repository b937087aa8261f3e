/*
 * Hosts a ChooseCityFragment for the cities under one parent city, which is passed in the
 * "parent_city" bundle and whose name becomes the title. createFragment reads the id, name,
 * from_reading flag and city-guide flag from that bundle, hands the whole bundle to the fragment
 * as its arguments, and stores the fragment in contentFragment. getTitleText depends on parentCity
 * having been set there. Results from started activities are passed to the fragment first. On
 * request code 9231 with RESULT_OK this page returns RESULT_OK and closes with a slide-out
 * transition.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.news.FragmentTitleBarActivity;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.city.City;
import com.baidu.newsgov.R;

public class ChooseCityEnterActivity extends FragmentTitleBarActivity implements View.OnClickListener {
    private City parentCity;
    private boolean fromReading = false;
    private boolean fromCityGuide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme theme = AppPreferencesHolder.getInstance().getViewMode();
        applyTheme(theme);
    }

    @Override
    protected void createFragment() {
        setContentView(R.layout.choose_city_enter_main);
        // set background
        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());

        Intent i = getIntent();
        ChooseCityFragment cityFragment;
        Bundle data = null;
        if (i != null) {
            // The same bundle later becomes the fragment's arguments, so the fragment sees every
            // key the caller put in it.
            data = i.getBundleExtra("parent_city");
            parentCity = new City(data.getString("id"), data.getString("name"), false);
            fromReading = data.getBoolean("from_reading", false);
            fromCityGuide = data.getBoolean("intent_key_from_city_guide", false);
        }
        cityFragment = new ChooseCityFragment();
        cityFragment.setArguments(data);
        cityFragment.setCurrentCity(parentCity);
        cityFragment.setSelectMode(fromReading);
        cityFragment.setFromCityGuide(fromCityGuide);
        contentFragment = cityFragment;
    }

    @Override
    protected String getTitleText() {
        // parentCity is assigned only in createFragment, and only when an intent is present.
        return parentCity.name;
    }

    /**
     * Applies the theme and shows the left back button.
     *
     * @param theme
     * Current theme.
     */
    @Override
    protected void applyTheme(Theme theme) {
        super.applyTheme(theme);
        // After the base theme is applied, the standard back button is hidden and the left one is
        // shown instead.
        backButton.setVisibility(View.GONE);
        backButtonLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChooseCityFragment cityFragment = (ChooseCityFragment) contentFragment;
        // The fragment gets every result, whatever its request code, before this page checks for
        // its own case.
        cityFragment.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9231 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            setTransparentTitleBar();
        }
    }

    private void setTransparentTitleBar() {
        finish();
        // finish runs first; exitWithAnimation here only sets the stay and slide-out-right
        // transition.
        this.exitWithAnimation();
    }

    @Override
    protected void exitWithAnimation() {
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }
}
