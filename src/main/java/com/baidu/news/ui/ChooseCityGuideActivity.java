/*
 * Shows a guide page with one button that opens ChooseCityEnterActivity for a fixed parent city
 * and waits for its result. A positive result under request code 9231 clears the location-guide
 * flag held by ChosenNewsService and closes the guide. ThemeEvent posts reapply the light or night
 * styling to the guide image and button.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.infotopic.ChosenNewsFactory;
import com.baidu.news.infotopic.ChosenNewsService;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.city.City;
import com.baidu.newsgov.R;

public class ChooseCityGuideActivity extends BaseActivity2 implements View.OnClickListener {

    private static final String TAG = ChooseCityGuideActivity.class.getSimpleName();

    private View guideImage;
    private TextView chooseCityButton;

    private ChosenNewsService cityGuideStore = null;

    private AppPreferences themeManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_city_guide);

        cityGuideStore = ChosenNewsFactory.getInstance();
        themeManager = AppPreferencesHolder.getInstance();

        guideImage = findViewById(R.id.layout_choose_city_guide_image_id);
        chooseCityButton = (TextView) findViewById(R.id.layout_choose_city_guide_choose_id);
        chooseCityButton.setOnClickListener(this);

        applyTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus delivers ThemeEvent posts to this method on the main thread while this object is
     * registered.
     */
    public void onEventMainThread(ThemeEvent newEvent) {
        applyTheme();
    }

    public void applyTheme() {
        // Both modes use the same guide image; only the button's text color and arrow icon differ.
        if (themeManager.getViewMode() == Theme.LIGHT) {
            guideImage.setBackgroundResource(R.drawable.diming);
            chooseCityButton.setTextColor(getResources().getColor(R.color.color_ffffffff));
            chooseCityButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_jiantou, 0);
        } else {
            guideImage.setBackgroundResource(R.drawable.diming);
            chooseCityButton.setTextColor(getResources().getColor(R.color.color_99ffffff));
            chooseCityButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.night_icon_jiantou, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // open the city selection activity
            case R.id.layout_choose_city_guide_choose_id:
                City city = new City("6692", "四川省", true);
                Intent intent = new Intent(this, ChooseCityEnterActivity.class);
                Bundle b = new Bundle();
                // These keys match the ones ChooseCityEnterActivity reads from "parent_city".
                // from_reading is not set, so it reads as false there.
                b.putString("id", city.id);
                b.putString("name", city.name);
                b.putBoolean("intent_key_from_city_guide", true);
                intent.putExtra("parent_city", b);
                // 9231 is the request code onActivityResult below checks for.
                startActivityForResult(intent, 9231);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9231 && resultCode == RESULT_OK) {
            // The flag is written only when it is currently set.
            if (cityGuideStore != null && cityGuideStore.isLocationGuideShown()) {
                cityGuideStore.setLocationGuideShown(false);
            }
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only logs and does not close the page. In this class,
        // finish runs only after a positive city result.
        AppLog.logDetail(TAG, new StringBuilder(TAG).append("=onBackPressed()==").toString());
    }
}
