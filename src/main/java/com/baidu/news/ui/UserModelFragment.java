/*
 * Shows the user's like and hate keyword lists as two tabs sharing one ListView, swapping between
 * a LikeAdapter and a HateListAdapter built on the lists in userBeans. Data arrives
 * asynchronously: UserModelPresenter reports through UserModelHandler, which replaces userBeans
 * and reloads the adapters. Edits come from row listeners (hate removal, like removal through a
 * dialog, weight changes) and from the search activity's result. showingLike decides which tab's
 * empty state is redrawn after a change. onCreate must run before onCreateView, because the
 * presenter, theme settings and userBeans it creates are used there.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.UserModelBeans;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

public class UserModelFragment extends BaseFragment implements android.view.View.OnClickListener,
        AdapterView.OnItemClickListener {

    HateListAdapter hateAdapter;
    LikeAdapter likeAdapter;
    UserModelBeans userBeans;
    /**
     * Snapshot that UserModelHandler keeps in step with userBeans through copyFrom; the fragment
     * itself only creates it.
     */
    UserModelBeans cachedBeans;
    private UserModelPresenter presenter;
    private AppPreferences themeManager = null;
    /**
     * True while the like tab is shown; the handler and the list setters read it to pick which
     * empty state to redraw.
     */
    boolean showingLike = true;
    /**
     * Request code for the search activity. onActivityResult only accepts results that carry
     * this code.
     */
    int requestCode = 4;
    private View.OnClickListener hateRemoveListener = new HateRemoveListener(this);
    private View.OnClickListener likeRemoveListener = new LikeRemoveListener(this);
    /**
     * Presenter results arrive here; it is created with the fragment, so it is bound to the looper
     * of the thread that constructs the fragment.
     */
    private Handler handler = new UserModelHandler(this);
    private TextView likeTab;
    private TextView hateTab;
    private ImageView addButton;
    private TextView addKeyText;
    private ListView listView;
    private ImageView emptyView;
    /**
     * Built in the constructor and handed to the LikeAdapter in onCreateView, so weight edits in
     * like rows reach updateLikeWeight.
     */
    public LikeWeightListener likeWeightListener;
    private View tabBackground;
    private View goodButton;
    private View badButton;

    public UserModelFragment() {
        likeWeightListener = new FragmentLikeWeightListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created here, before any view exists, because onCreateView builds the adapters on these
        // lists.
        userBeans = new UserModelBeans();
        cachedBeans = new UserModelBeans();
        themeManager = AppPreferencesHolder.getInstance();
        presenter = new UserModelPresenter(context, handler);
        registerEventBus();
    }

    /**
     * Asks before deleting a like: the dialog's notUpdateListener runs the removal through
     * LikeDeleteListener, and its updateNowListener does nothing. A null model shows no dialog.
     */
    void showRemoveLikeDialog(UserModelBeans.LikeModel likeModel) {
        if (likeModel != null) {
            DialogConfig dialogConfig = new DialogConfig();
            dialogConfig.mode = 2;
            dialogConfig.title = getResources().getString(R.string.user_model_like_list);
            dialogConfig.content = String.format(getResources().getString(
                    R.string.user_model_remove_like_item_alert), likeModel.name);
            dialogConfig.notUpdateListener = new LikeDeleteListener(this, likeModel);
            dialogConfig.updateNowListener = new EmptyClickListener(this);
            Dialog dialog = new VersionDialogBuilder(getActivity()).createDialog(dialogConfig);
            dialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // Without a container no view is built and null is returned, leaving every view field
        // unset.
        if (container != null) {
            // Inflating with a null root drops the XML layout params, so MATCH_PARENT is set by
            // hand just below.
            contentContainer = (ViewGroup) inflater.inflate(R.layout.user_model_frag, null);
            contentContainer
                    .setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The adapters start on the same list objects that userBeans holds.
            hateAdapter = new HateListAdapter(context, userBeans.hates, hateRemoveListener);
            likeAdapter = new LikeAdapter(context, userBeans.likes, likeRemoveListener,
                    likeWeightListener);
            // Order matters: bindViews fills the view fields that refreshTheme uses, and loading
            // starts last so results find both adapters ready.
            bindViews();
            refreshTheme();
            updateLoader();
            root = contentContainer;
        }
        return root;
    }

    /**
     * Calls the presenter's register when a network is available and unregister otherwise; both
     * report through the same callback to the handler.
     */
    private void updateLoader() {
        if (Utils.isNetworkAvailable())
            presenter.register();
        else
            presenter.unregister();
    }

    /**
     * Re-applies the current theme to the add controls, to the selected tab (which also resets the
     * list's adapter and empty state) and to both adapters; it runs on every ThemeEvent as well as
     * at view creation.
     */
    private void refreshTheme() {
        Theme theme = themeManager.getViewMode();
        if (theme == Theme.LIGHT) {
            addButton.setImageResource(R.drawable.user_model_icon_interestmodel_add_selector);
            addKeyText.setTextColor(getResources().getColorStateList(
                    R.color.home_nav_item_label_selector));
        } else {
            addButton
                    .setImageResource(R.drawable.user_model_icon_interestmodel_add_selector_night);
            addKeyText.setTextColor(getResources().getColorStateList(
                    R.color.home_nav_item_label_selector_night));
        }
        if (showingLike)
            showLikeTab();
        else
            showHateTab();
        hateAdapter.setTheme(theme);
        hateAdapter.notifyDataSetChanged();
        likeAdapter.setViewMode(theme);
        likeAdapter.notifyDataSetChanged();
    }

    /**
     * Two controls lead to each action: comment_good_btn and like_list select likes,
     * comment_bad_btn and black_list select hates, and user_model_add and add_key_tx open the
     * search; onClick tells them apart by view id.
     */
    private void bindViews() {
        tabBackground = contentContainer.findViewById(R.id.comment_btn_bg);
        goodButton = contentContainer.findViewById(R.id.comment_good_btn);
        goodButton.setOnClickListener(this);
        badButton = contentContainer.findViewById(R.id.comment_bad_btn);
        badButton.setOnClickListener(this);
        likeTab = (TextView) contentContainer.findViewById(R.id.like_list);
        hateTab = (TextView) contentContainer.findViewById(R.id.black_list);
        likeTab.setOnClickListener(this);
        hateTab.setOnClickListener(this);
        addButton = (ImageView) contentContainer.findViewById(R.id.user_model_add);
        addButton.setOnClickListener(this);
        addKeyText = (TextView) contentContainer.findViewById(R.id.add_key_tx);
        addKeyText.setOnClickListener(this);
        listView = (ListView) contentContainer.findViewById(R.id.main_list);
        listView.setOnItemClickListener(this);
        emptyView = (ImageView) contentContainer.findViewById(R.id.user_model_empty_view_id);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The soft keyboard is hidden on any click, before the id is checked.
        Utils.hideSoftInput(getActivity());
        // A tab choice is stored in showingLike before redrawing, so later data updates redraw the
        // right empty state; the add controls open the search for the tab being shown.
        if (id == R.id.comment_good_btn || id == R.id.like_list) {
            showingLike = true;
            showLikeTab();
        } else if (id == R.id.comment_bad_btn || id == R.id.black_list) {
            showingLike = false;
            showHateTab();
        } else if (id == R.id.user_model_add || id == R.id.add_key_tx)
            if (showingLike)
                openLikeSearch();
            else
                openHateSearch();
    }

    /**
     * Opens the search with type "stop"; both current lists are sent either way, and a result
     * returned under requestCode reaches onActivityResult.
     */
    private void openHateSearch() {
        Intent intent = new Intent(context, UserModelSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "stop");
        bundle.putParcelableArrayList("hate_list_get", userBeans.hates);
        bundle.putParcelableArrayList("like_list_get", userBeans.likes);
        intent.putExtra("from", bundle);
        startActivityForResult(intent, requestCode);
        // getActivity() is dereferenced here, so the fragment must be attached; the transition
        // slides the search in from the bottom.
        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
    }

    /**
     * Same as openHateSearch except for the type value, "model".
     */
    private void openLikeSearch() {
        Intent intent = new Intent(context, UserModelSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "model");
        bundle.putParcelableArrayList("like_list_get", userBeans.likes);
        bundle.putParcelableArrayList("hate_list_get", userBeans.hates);
        intent.putExtra("from", bundle);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent intent) {
        super.onActivityResult(request, resultCode, intent);
        // Only an OK result for requestCode that carries data replaces the lists. Both extras
        // must be present, since they go straight to addAll.
        if (resultCode == Activity.RESULT_OK && request == requestCode && intent != null) {
            // The lists arrive raw, so their element types are not checked before setLikeList and
            // setHateList take them.
            ArrayList likes = intent.getParcelableArrayListExtra("result_like");
            ArrayList hates = intent.getParcelableArrayListExtra("result_hate");
            setLikeList(likes);
            setHateList(hates);
        }
    }

    /**
     * Refills userBeans.hates in place, keeping the same list object, then hands it to the adapter
     * and redraws.
     */
    private void setHateList(ArrayList<UserModelBeans.HateModel> hates) {
        userBeans.hates.clear();
        userBeans.hates.addAll(hates);
        hateAdapter.setHateList(userBeans.hates);
        hateAdapter.notifyDataSetChanged();
        // The empty state is redrawn here only for the visible tab.
        if (!showingLike)
            updateHateEmptyState(userBeans.hates);
    }

    /**
     * Same steps as setHateList for likes, with the list going to LikeAdapter.replaceItems.
     */
    private void setLikeList(ArrayList<UserModelBeans.LikeModel> likes) {
        userBeans.likes.clear();
        userBeans.likes.addAll(likes);
        likeAdapter.replaceItems(userBeans.likes);
        likeAdapter.notifyDataSetChanged();
        if (showingLike)
            updateLikeEmptyState(userBeans.likes);
    }

    /**
     * Redraws the like tab as selected: empty state first, then the tab background and text colors
     * for the current theme, then the list switches to likeAdapter. Both themes use the same
     * left-tab background; only the colors differ.
     */
    private void showLikeTab() {
        updateLikeEmptyState(userBeans.likes);
        if (themeManager.getViewMode() == Theme.LIGHT) {
            tabBackground.setBackgroundResource(R.drawable.tab_interest_left);
            likeTab.setTextColor(getResources().getColor(R.color.yuqing_comment_btn_tx));
            hateTab.setTextColor(getResources().getColor(R.color.yuqing_comment_btn_tx_unselected));
        } else {
            tabBackground.setBackgroundResource(R.drawable.tab_interest_left);
            likeTab.setTextColor(getResources().getColor(R.color.yuqing_comment_btn_tx_night));
            hateTab.setTextColor(getResources().getColor(R.color.yuqing_comment_btn_tx_unselected_night));
        }
        switchList(true);
    }

    private void registerEventBus() {
        // Paired with unregisterEventBus, which onDestroy() calls.
        EventBus.getDefault().register(this, ThemeEvent.class);
        initEmpty();
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted ThemeEvent, because onCreate
     * registered the fragment for that type.
     */
    public void onEventMainThread(ThemeEvent themeevent) {
        refreshTheme();
    }

    /**
     * Puts the chosen adapter on the ListView, gives it the current theme before notifying it, and
     * sets the add label to the matching prompt.
     */
    private void switchList(boolean showLike) {
        if (showLike) {
            listView.setAdapter(likeAdapter);
            likeAdapter.setViewMode(themeManager.getViewMode());
            likeAdapter.notifyDataSetChanged();
            addKeyText.setText(getResources().getString(R.string.user_model_like_add_word));
        } else {
            listView.setAdapter(hateAdapter);
            hateAdapter.setTheme(themeManager.getViewMode());
            hateAdapter.notifyDataSetChanged();
            addKeyText.setText(getResources().getString(R.string.user_model_hate_add_word));
        }
    }

    /**
     * Same steps as showLikeTab for the hate list, with the right-tab background.
     */
    private void showHateTab() {
        updateHateEmptyState(userBeans.hates);
        if (themeManager.getViewMode() == Theme.LIGHT) {
            tabBackground.setBackgroundResource(R.drawable.tab_interest_right);
            hateTab.setTextColor(getResources().getColor(R.color.yuqing_comment_btn_tx));
            likeTab.setTextColor(getResources().getColor(R.color.yuqing_comment_btn_tx_unselected));
        } else {
            tabBackground.setBackgroundResource(R.drawable.tab_interest_right);
            hateTab.setTextColor(getResources().getColor(R.color.yuqing_comment_btn_tx_night));
            likeTab
                    .setTextColor(getResources().getColor(R.color.yuqing_comment_btn_tx_unselected_night));
        }
        switchList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void initEmpty() {

    }

    /**
     * A null or empty list hides the ListView. The empty image, picked by theme, is shown only
     * when presenter.isNightMode() is true; otherwise it keeps its earlier visibility. A non-empty
     * list shows the ListView and hides the image.
     */
    void updateLikeEmptyState(ArrayList<UserModelBeans.LikeModel> likes) {
        if (likes == null || likes.isEmpty()) {
            listView.setVisibility(View.GONE);
            if (presenter.isNightMode()) {
                emptyView.setVisibility(View.VISIBLE);
                if (themeManager.getViewMode() == Theme.LIGHT)
                    emptyView.setImageResource(R.drawable.interest_list_empty);
                else
                    emptyView.setImageResource(R.drawable.night_interest_list_empty);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as updateLikeEmptyState, with the blacklist images.
     */
    void updateHateEmptyState(ArrayList<UserModelBeans.HateModel> hates) {
        if (hates == null || hates.isEmpty()) {
            listView.setVisibility(View.GONE);
            if (presenter.isNightMode()) {
                emptyView.setVisibility(View.VISIBLE);
                if (themeManager.getViewMode() == Theme.LIGHT)
                    emptyView.setImageResource(R.drawable.interest_blacklist_empty);
                else
                    emptyView.setImageResource(R.drawable.night_interest_blacklist_empty);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the first entry equal to hateModel, resyncs the adapter, and redraws the empty state
     * only once the last hate is gone.
     */
    void removeHate(UserModelBeans.HateModel hateModel) {
        userBeans.hates.remove(hateModel);
        hateAdapter.setHateList(userBeans.hates);
        hateAdapter.notifyDataSetChanged();
        if (userBeans.hates.isEmpty())
            updateHateEmptyState(userBeans.hates);
    }

    /**
     * Example: with 6 likes, one removal leaves 5; with 5 or fewer, a toast is shown and the list
     * is unchanged.
     */
    void removeLike(UserModelBeans.LikeModel likeModel) {
        // at least five liked keywords have to remain
        if (userBeans.likes.size() > 5) {
            userBeans.likes.remove(likeModel);
            likeAdapter.replaceItems(userBeans.likes);
            likeAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(
                    context,
                    getResources().getString(
                            R.string.user_model_toast_like_del_5), Toast.LENGTH_SHORT).show();
        }
        if (userBeans.likes.isEmpty())
            updateLikeEmptyState(userBeans.likes);
    }

    /**
     * Finds the model by equals and swaps in a new LikeModel with the same name and the clamped
     * weight, so a requested 0 or -2 is stored as 1 and 3 stays 3; a null or unknown model changes
     * nothing.
     */
    void updateLikeWeight(UserModelBeans.LikeModel likeModel, int requestedWeight) {
        if (likeModel != null) {
            int index = userBeans.likes.indexOf(likeModel);
            if (index != -1) {
                // the weight is at least 1
                int weight = requestedWeight < 1 ? 1 : requestedWeight;
                userBeans.likes.set(index, new UserModelBeans.LikeModel(likeModel.name, weight));
            }
        }
    }
}
