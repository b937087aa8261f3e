/*
 * Shows one level of a city hierarchy and handles a pick. onCreate builds a CityListPresenter
 * around a ChooseCityHandler, and onCreateView builds the list and asks the presenter to load the
 * children of currentCity. The handler later refills the shared cities list and refreshes the
 * adapter. A tap does one of three things: it opens a child screen for a city with more levels,
 * returns the city to the caller in select mode, or saves it as the user's location and closes the
 * screen. setCurrentCity and setSelectMode must be called before onCreateView, which reads both.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.city.City;
import com.baidu.news.city.RecentCities;
import com.baidu.news.event.StopEvent;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * 选择城市列表页面
 */
public class ChooseCityFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView listView;

    //数据源
    ChannelAdapter adapter;
    /**
     * Shared with the adapter and with ChooseCityHandler. The handler rewrites its contents in
     * place, and the adapter shows them after notifyDataSetChanged.
     */
    ArrayList<City> cities;

    //模式
    boolean selectMode;
    /**
     * The parent city whose children are listed. Its id is dereferenced in onCreateView, so it
     * must be set before then. Outside select mode it is also shown as the first row.
     */
    City currentCity;

    /**
     * Passed on to child screens. In changeCity it decides whether SmartNewsActivity is started
     * after a successful pick.
     */
    private boolean fromCityGuide = false;

    //presenter
    private CityListPresenter presenter = null;

    /**
     * Receives the presenter's load results on this handler's thread and writes them into cities.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ChooseCityHandler(this);


    /**
     * The presenter is created here, before onCreateView calls loadCities
     * on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CityListPresenter(context, handler);
    }


    @Override
    public void onResume() {
        // Re-applies colors so that a theme change made while this screen was hidden shows on
        // return.
        super.onResume();
        applyTheme();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentContainer = (ViewGroup) inflater.inflate(R.layout.choose_city_fragment, null);

        // initListView must run first, because applyTheme uses listView and adapter, and
        // loadCities clears the cities list that the adapter holds.
        initListView();
        applyTheme();

        // Starts an asynchronous load. The rows appear only when ChooseCityHandler receives the
        // result.
        presenter.loadCities(currentCity.id, cities);

        return contentContainer;
    }

    /**
     * 刷新视图模式
     */
    private void applyTheme() {
        adapter.refreshTheme();
        // Any theme other than LIGHT gets the night colors. The divider height is the same in both
        // branches.
        if (presenter.getTheme() == Theme.LIGHT) {
            listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            listView.setDivider(getResources().getDrawable(R.color.list_divider));
            listView.setDividerHeight((int) getResources().getDimension(R.dimen.list_divider_height));
        } else {
            listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            listView.setDivider(getResources().getDrawable(R.color.list_diver_night_mode));
            listView.setDividerHeight((int) getResources().getDimension(R.dimen.list_divider_height));
        }
    }


    /**
     * 功能：初始化列表界面
     */
    private void initListView() {
        listView = (ListView) contentContainer.findViewById(R.id.choose_city_listview);
        // The adapter keeps this same list object, so later code must refill it in place rather
        // than replace it.
        cities = new ArrayList<City>();

        adapter = new ChannelAdapter(context, cities, selectMode);
        adapter.setSelectable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 功能：开始下一级列表activity
     * @param city：该级城市
     */
    private void openChildCities(City city) {
        //开始choosecityenteractivity
        Intent it = new Intent(context, ChooseCityEnterActivity.class);
        Bundle bd = new Bundle();
        bd.putString("id", city.id);
        bd.putString("name", city.name);
        bd.putBoolean("intent_key_from_city_guide", fromCityGuide);
        it.putExtra("parent_city", bd);
        // A child screen finishing with RESULT_OK under request code 9231 also closes this screen,
        // as handled in onActivityResult below.
        startActivityForResult(it, 9231);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 功能：列表项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Outside select mode, row 0 is currentCity as inserted by ChooseCityHandler, so the
        // position indexes straight into cities.
        City city = cities.get(position);

        // Drill-down happens only outside select mode. In select mode even a city with more levels
        // is returned as the pick.
        if (city != null && city.hasMore && !selectMode) {
            openChildCities(city);
        } else if (selectMode){
            returnSelectedCity(city);
        } else {
            saveLocation(city);
            // Logs the pick with the source tag letterlist after the location is saved.
            LogServiceHolder.getInstance().setTriple(city.id, city.name, "letterlist");
        }
    }

    /**
     * 功能：返回用户点击到的城市给调用端
     */
    private void returnSelectedCity(City city){
        Intent data = new Intent();
        data.putExtra("result_city_id", city.id);
        data.putExtra("result_city_name", city.name);
        // currentCity is the parent level, so its name is returned as the province name when it is
        // set.
        if(currentCity != null) {
            data.putExtra("result_province_name", currentCity.name);
        }
        getActivity().setResult(Activity.RESULT_OK, data);
        finishActivity();
    }

    /**
     * 功能：保存城市位置，并切换
     * @param city：当前城市
     */
    private void saveLocation(City city) {
        String oldLocation = Utils.getPreference(context, "location_id");
        // Flags a user-info change only when no id was stored or the new id differs. Re-picking
        // the same city leaves the flag alone.
        if (oldLocation == null || !city.id.equals(oldLocation)) {
            AppPreferencesHolder.getInstance().setUserInfoChangeId(true);
        }

        // The preferences are written before changeCity checks the network. They therefore persist
        // even when that check fails and the screen stays open.
        Utils.putPreference(context, "location_id", city.id);
        Utils.putPreference(context, "location_displayName", city.name);

        RecentCities.saveRecent(city);
        changeCity();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 9231)
                && (resultCode == Activity.RESULT_OK)) {
            // Passes success up to this screen's caller with no result data, so the whole chain of
            // city screens closes.
            getActivity().setResult(Activity.RESULT_OK);
            finishActivity();
        }
    }


    @Override
    public void onClick(View view) {
    }


    public void setCurrentCity(City currentCity) {
        this.currentCity = currentCity;
    }

    /**
     * 功能：切换城市
     */
    private void changeCity() {
        // Without a network the pick stays saved, but the screen stays open and shows a toast.
        if (Utils.checkNetworkAvailable(context)) {
            EventBus.getDefault().post(new StopEvent());
            getActivity().setResult(Activity.RESULT_OK);
            // From the city guide, SmartNewsActivity is brought forward with CLEAR_TOP before this
            // screen finishes.
            if (fromCityGuide)
            {
                AppLog.logDetail("hhl", "=onChangeCity()==");
                Intent intent = new Intent(getActivity(), SmartNewsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.stay, R.anim.fade_out);
            }
            finishActivity();
        } else {
            Utils.showToast(R.string.localnews_nonet);
        }

    }

    private void finishActivity() {
        // overridePendingTransition follows finish() so that the exit animation applies to this
        // finish.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setFromCityGuide(boolean fromCityGuide) {
        this.fromCityGuide = fromCityGuide;
    }
}
