/*
 * Shows a user's reading statistics and guessed profile, lets the user confirm or correct the
 * guessed age, gender and hometown, and shares a picture of the stats panel. onCreate creates the
 * loader and the event subscription, onCreateView inflates and binds the views, onActivityCreated
 * starts a count refresh, and onResume applies the day or night palette. Confirm buttons store a
 * flag in AppPreferences and report the value through LogService, while edit buttons open other
 * activities whose results come back through onActivityResult. Sharing draws the top panel into a
 * bitmap, adds a band with two bundled images, writes a JPEG to the cache directory and hands its
 * path to a ShareMenuView that is built on first use. IndexEvent posts replace the read-count text
 * whenever their index is not -1.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.NewsApplication;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.IndexEvent;
import com.baidu.news.model.ImageShareData;
import com.baidu.news.model.TabSlot;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.news.share.ShareMenuView;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.BitmapUtil;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import com.nostra13.universalimageloader.utils.StorageUtils;
import de.greenrobot.event.EventBus;

/**
 * 阅读成就
 */
public class ReadAchievementFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private ImageView cupLogoView; // 大杯子
    private TextView fightPercentText; // 打败百分之几的用户文字
    private TextView readedNewsLabel; // 阅读资讯个数描述
    private TextView readedNewsCountText; // 阅读资讯个数
    private TextView readedNewsDescText; // 阅读资讯完成度描述
    private TextView openTimesLabel; // 启动次数描述
    private TextView openTimesCountText; // 启动次数
    private TextView openTimesDescText; // 启动次数完成度描述
    private TextView usedDurationLabel; // 使用时长描述
    private TextView usedDurationCountText; // 使用时长
    private TextView usedDurationDescText; // 使用时长完成度描述
    private TextView guessAgeLabel; // 猜你年龄描述
    private TextView guessAgeText; // 猜你年龄
    private TextView userAccuracyButton; // 用户信息准确 button
    private TextView userInaccurateButton; // 用户信息不准确 button
    private TextView guessHometownLabel; // 猜你家乡描述
    private TextView guessHometownText; // 猜你家乡
    private TextView homeAccuracyButton; // 用户信息准确 button
    private TextView homeInaccurateButton; // 用户信息不准确 button
    private TextView showAchievementButton; // 分享成就 button

    /**
     * Created in onCreate; bindUserInfo compares its item count with the count in infos, and
     * reportPendingUpdate asks it to reload.
     */
    private RequestLoader readCounter; // 阅读数的载入器
    private LogService statsReporter; // 阅读数据的上报工具
    private AppPreferences settingsManager; // 应用设置相关工具

    private ViewGroup shortcutContainer; // 顶部可视区域容器 (分享时截图根节点)
    private View topTabRootView; // 顶部区域根节点 (触摸事件处理)
    private ViewGroup shareViewContainer; // 分享View容器

    /**
     * Read by refreshModifyButtons, onClick and onActivityResult as the fallback source of age,
     * gender and hometown; each of them uses fixed defaults when it is null.
     */
    UserInfoBeans userInfo;
    /**
     * Null until the first share; showShareMenu creates it once and later calls reuse it. Its
     * VISIBLE state decides whether onTouch, onClick and hideShareMenuIfShown close it.
     */
    ShareMenuView shareMenuView;
    private ArrayList<TabSlot> shareItems = new ArrayList<TabSlot>(); // 分享界面支持的目标
    /**
     * Passed to RequestLoader in onCreate, so this initializer must have run first;
     * UserInfoHandler is given this fragment.
     */
    private Handler handler = new UserInfoHandler(this);
    /**
     * Sizes in dp for the number and its unit label in the three count rows; the span builders
     * convert them to pixels.
     */
    private int largeTextSize = 27;
    private int smallTextSize = 12;
    /**
     * Set only after a successful hometown or age edit result. reportPendingUpdate reloads only
     * when it is true, and nothing here resets it.
     */
    private boolean hasUserEdited = false; // 一次用户编辑过数据
    /**
     * Both animations are loaded in initViews and reset before each start, so the same instances
     * can be replayed.
     */
    private Animation fadeInAnimation = null;
    private Animation fadeOutAnimation = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before onCreateView, because refreshModifyButtons and applyTheme read it.
        settingsManager = AppPreferencesHolder.getInstance();
        // Created in onCreate so it exists before onActivityCreated() refreshes it and before bindUserInfo reads
        // its count.
        readCounter = new RequestLoader(context, handler);
        // Receives each confirmation and edit the user makes to age, gender or hometown.
        statsReporter = LogServiceHolder.getInstance();

        // Must stay paired with unregisterEventBus() in onDestroy().
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root gets no layout params from
        // container here.
        contentContainer = (ViewGroup) inflater.inflate(R.layout.read_achievement_frag, null);
        // initViews needs contentContainer set first, since every lookup goes through it.
        initViews();
        return contentContainer;
    }

    // 载入阅读数
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views are already bound when the refresh starts.
        readCounter.refresh();
    }

    // 应用日夜间主题
    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so a theme change made while the fragment was paused takes
        // effect.
        applyTheme();
    }

    private void initViews() {
        // 初始化触摸事件
        topTabRootView = contentContainer.findViewById(R.id.layoutTopTabActRoot);
        // Touches on the top area reach onTouch, which closes an open share menu.
        topTabRootView.setOnTouchListener(this);

        // This container is the view that captureAndShare draws into the share bitmap.
        shortcutContainer = (ViewGroup) contentContainer.findViewById(R.id.layoutForShortcut);
        cupLogoView = (ImageView) contentContainer.findViewById(R.id.imgCupLogo);

        fightPercentText = (TextView) contentContainer.findViewById(R.id.txtFightPercent);

        // 阅读资讯
        readedNewsLabel = (TextView) contentContainer.findViewById(R.id.txtReadedNews);
        readedNewsCountText = (TextView) contentContainer.findViewById(R.id.txtReadedNewsCount);
        readedNewsDescText = (TextView) contentContainer.findViewById(R.id.txtReadedNewsDisc);

        // 启动次数
        openTimesLabel = (TextView) contentContainer.findViewById(R.id.txtOpenTimes);
        openTimesCountText = (TextView) contentContainer.findViewById(R.id.txtOpenTimesCount);
        openTimesDescText = (TextView) contentContainer.findViewById(R.id.txtOpenTimesDisc);

        // 使用时长
        usedDurationLabel = (TextView) contentContainer.findViewById(R.id.txtUsedDuration);
        usedDurationCountText = (TextView) contentContainer.findViewById(R.id.txtUsedDurationCount);
        usedDurationDescText = (TextView) contentContainer.findViewById(R.id.txtUsedDurationDisc);

        // 年龄
        guessAgeLabel = (TextView) contentContainer.findViewById(R.id.txtGuessUserAgeLabel);
        guessAgeText = (TextView) contentContainer.findViewById(R.id.txtGuessUserAge);
        userAccuracyButton = (TextView) contentContainer.findViewById(R.id.btnUserAccuracy);
        userInaccurateButton = (TextView) contentContainer.findViewById(R.id.btnUserInaccurate);
        userAccuracyButton.setOnClickListener(this);
        userInaccurateButton.setOnClickListener(this);

        // 家乡
        guessHometownLabel = (TextView) contentContainer.findViewById(R.id.txtGuessHometownLabel);
        guessHometownText = (TextView) contentContainer.findViewById(R.id.txtGuessHometown);
        homeAccuracyButton = (TextView) contentContainer.findViewById(R.id.btnHomeAccuracy);
        homeInaccurateButton = (TextView) contentContainer.findViewById(R.id.btnHomeInaccurate);
        homeAccuracyButton.setOnClickListener(this);
        homeInaccurateButton.setOnClickListener(this);

        showAchievementButton = (TextView) contentContainer.findViewById(R.id.txtShowAchievement);
        showAchievementButton.setOnClickListener(this);

        shareViewContainer = (ViewGroup) contentContainer.findViewById(R.id.layoutShareView);

        // 动画
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        // Runs before the placeholder bind so the buttons already reflect a saved confirmation;
        // while userInfo is null, only the stored preference flags decide.
        refreshModifyButtons();
        // Binding null fills the rows with placeholders: zero counts, the age range 25-34 with
        // gender code 2, and the default hometown text.
        bindUserInfo(null);
    }

    /**
     * 当用户曾对地址或者年龄进行了修改, 应将将“准确”按钮隐藏并将“不准确”按钮文字改为“修改”
     */
    final void refreshModifyButtons() {
        try {
            // A field counts as confirmed if its preference flag is set or, failing that, if
            // userInfo marks it confirmed with a non-zero value.
            boolean isHometownAccurate = settingsManager.isUserHomeSet();
            boolean isUserAgeAccurate = settingsManager.isUserAgeSet();
            if (!isHometownAccurate && userInfo != null) {
                isHometownAccurate = userInfo.hometownConfirmed != 0;
            }
            if (!isUserAgeAccurate && userInfo != null) {
                isUserAgeAccurate = userInfo.ageConfirmed != 0;
            }

            // This method only hides and relabels. Nothing here shows the accurate buttons again
            // or restores the original labels, so once confirmed they stay that way for this view.
            if (isUserAgeAccurate) {
                userAccuracyButton.setVisibility(View.GONE);
                userInaccurateButton.setText(getString(R.string.str_modify));
            }

            if (isHometownAccurate) {
                homeAccuracyButton.setVisibility(View.GONE);
                homeInaccurateButton.setText(getString(R.string.str_modify));
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Writes every stat and guess row from infos, or placeholders when infos is null. It does not
     * store infos into userInfo.
     */
    void bindUserInfo(UserInfoBeans infos) {
        if (infos == null) {
            // Shows the number at 34dp between a 14dp prefix and a 14dp suffix; buildThreePartText
            // explains how that order is produced.
            fightPercentText.setText(buildThreePartText("0", getString(R.string.fight_percent_prefix), 14,
                    getString(R.string.fight_percent_suffix), 14, 34));
            // This branch leaves the three description texts unchanged.
            readedNewsCountText.setText(buildTwoPartText("0", getString(R.string.readed_news_count_label),
                    largeTextSize, smallTextSize, true));
            openTimesCountText.setText(buildTwoPartText("0", getString(R.string.user_open_times_label), largeTextSize,
                    smallTextSize, true));
            usedDurationCountText.setText(buildTwoPartText("0", getString(R.string.user_used_duration_label),
                    largeTextSize, smallTextSize, true));

            // Code 2 maps to the woman label, the same default gender onClick reports when
            // userInfo is null.
            String gender = genderLabel(2);
            guessAgeText.setText(buildFourPartText(getString(R.string.guess_user_your_age), 14,
                    "25-34", 18, getString(R.string.user_info_format_one), 14, gender, 18));
            // extroIsRight false puts the label before the city name.
            guessHometownText.setText(buildTwoPartText("北京市", getString(R.string.guess_user_your_hometown), 18, 14, false));
        } else {
            fightPercentText.setText(buildThreePartText(infos.fightPercent, getString(R.string.fight_percent_prefix), 14,
                    getString(R.string.fight_percent_suffix), 14, 34));
            // The larger of the loader's count and infos.readCount is shown; for example, a loader
            // count of 12 and an infos count of 30 display 30.
            readedNewsCountText.setText(buildTwoPartText(String.valueOf(Math.max(readCounter.getItemCount(), infos.readCount)),
                    getString(R.string.readed_news_count_label), largeTextSize, smallTextSize, true));
            readedNewsDescText.setText(infos.readCountDesc);
            openTimesCountText.setText(buildTwoPartText(String.valueOf(infos.openTimes),
                    getString(R.string.user_open_times_label), largeTextSize, smallTextSize, true));
            openTimesDescText.setText(infos.openTimesDesc);
            // A usedDuration of exactly "0" shows the default string alone at 16dp, because the
            // empty second part makes buildTwoPartText skip the label.
            if ("0".equals(infos.usedDuration)) {
                usedDurationCountText.setText(buildTwoPartText(getString(R.string.user_used_duration_default), "", 16,
                        smallTextSize, true));
            } else {
                usedDurationCountText.setText(buildTwoPartText(infos.usedDuration,
                        getString(R.string.user_used_duration_label), largeTextSize, smallTextSize, true));
            }
            usedDurationDescText.setText(infos.usedDurationDesc);

            // Any gender value other than 1 is shown with the woman label.
            String gender = genderLabel(infos.gender);
            guessAgeText.setText(buildFourPartText(getString(R.string.guess_user_your_age), 14,
                    infos.age, 18, getString(R.string.user_info_format_one), 14, gender, 18));

            guessHometownText.setText(buildTwoPartText(infos.hometown, getString(R.string.guess_user_your_hometown), 18, 14, false));
        }
    }

    private void applyTheme() {
        // Only Theme.LIGHT gets the day palette; any other value, including null, takes the night
        // branch.
        Theme theme = settingsManager.getViewMode();
        Resources res = getResources();
        if (theme == Theme.LIGHT) {
            // The share button and the four confirm/edit buttons use the same background drawables
            // in both branches; only text colours and the cup image differ.
            showAchievementButton.setBackgroundResource(R.drawable.share_achievement_btn_selector);
            showAchievementButton.setTextColor(res.getColor(R.color.color_ffffffff));

            cupLogoView.setImageResource(R.drawable.icon_read_win);
            fightPercentText.setTextColor(res.getColor(R.color.color_ffffffff));

            readedNewsLabel.setTextColor(res.getColor(R.color.color_99ffffff));
            readedNewsCountText.setTextColor(res.getColor(R.color.color_ffffffff));
            readedNewsDescText.setTextColor(res.getColor(R.color.color_99ffffff));

            openTimesLabel.setTextColor(res.getColor(R.color.color_99ffffff));
            openTimesCountText.setTextColor(res.getColor(R.color.color_ffffffff));
            openTimesDescText.setTextColor(res.getColor(R.color.color_99ffffff));

            usedDurationLabel.setTextColor(res.getColor(R.color.color_99ffffff));
            usedDurationCountText.setTextColor(res.getColor(R.color.color_ffffffff));
            usedDurationDescText.setTextColor(res.getColor(R.color.color_99ffffff));

            guessAgeLabel.setTextColor(res.getColor(R.color.color_99ffffff));
            guessAgeText.setTextColor(res.getColor(R.color.color_99ffffff));
            guessHometownLabel.setTextColor(res.getColor(R.color.color_99ffffff));
            guessHometownText.setTextColor(res.getColor(R.color.color_99ffffff));

            userAccuracyButton.setTextColor(res.getColor(R.color.color_ffffffff));
            userAccuracyButton.setBackgroundResource(R.drawable.read_achievement_btn_selector);
            userInaccurateButton.setTextColor(res.getColor(R.color.color_ffffffff));
            userInaccurateButton.setBackgroundResource(R.drawable.read_achievement_btn_selector);

            homeAccuracyButton.setTextColor(res.getColor(R.color.color_ffffffff));
            homeAccuracyButton.setBackgroundResource(R.drawable.read_achievement_btn_selector);
            homeInaccurateButton.setTextColor(res.getColor(R.color.color_ffffffff));
            homeInaccurateButton.setBackgroundResource(R.drawable.read_achievement_btn_selector);
        } else {
            showAchievementButton.setBackgroundResource(R.drawable.share_achievement_btn_selector);
            showAchievementButton.setTextColor(res.getColor(R.color.color_99ffffff));

            cupLogoView.setImageResource(R.drawable.night_icon_read_win);
            fightPercentText.setTextColor(res.getColor(R.color.color_99ffffff));

            readedNewsLabel.setTextColor(res.getColor(R.color.color_4dffffff));
            readedNewsCountText.setTextColor(res.getColor(R.color.color_99ffffff));
            readedNewsDescText.setTextColor(res.getColor(R.color.color_4dffffff));

            openTimesLabel.setTextColor(res.getColor(R.color.color_4dffffff));
            openTimesCountText.setTextColor(res.getColor(R.color.color_99ffffff));
            openTimesDescText.setTextColor(res.getColor(R.color.color_4dffffff));

            usedDurationLabel.setTextColor(res.getColor(R.color.color_4dffffff));
            usedDurationCountText.setTextColor(res.getColor(R.color.color_99ffffff));
            usedDurationDescText.setTextColor(res.getColor(R.color.color_4dffffff));

            guessAgeLabel.setTextColor(res.getColor(R.color.color_4dffffff));
            guessAgeText.setTextColor(res.getColor(R.color.color_4dffffff));
            guessHometownLabel.setTextColor(res.getColor(R.color.color_4dffffff));
            guessHometownText.setTextColor(res.getColor(R.color.color_4dffffff));

            userAccuracyButton.setTextColor(res.getColor(R.color.color_99ffffff));
            userAccuracyButton.setBackgroundResource(R.drawable.read_achievement_btn_selector);
            userInaccurateButton.setTextColor(res.getColor(R.color.color_99ffffff));
            userInaccurateButton.setBackgroundResource(R.drawable.read_achievement_btn_selector);

            homeAccuracyButton.setTextColor(res.getColor(R.color.color_99ffffff));
            homeAccuracyButton.setBackgroundResource(R.drawable.read_achievement_btn_selector);
            homeInaccurateButton.setTextColor(res.getColor(R.color.color_99ffffff));
            homeInaccurateButton.setBackgroundResource(R.drawable.read_achievement_btn_selector);
        }
    }

    public DismissInterceptor createPresenter() {
        return new BackPressDismisser(this);
    }

    // 重写 onTouch
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only when it closed an open share menu, so that touch is consumed;
        // otherwise the event goes on to normal handling.
        boolean result = false;
        // 如果分享框已经显示则先消隐它
        if (shareMenuView != null && shareMenuView.getVisibility() == View.VISIBLE) {
            hideShareMenu();
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // While the share menu is open, any click only closes it, and the clicked button's own
        // action does not run.
        if (shareMenuView != null && shareMenuView.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            final int vid = v.getId();
            if (vid == R.id.txtShowAchievement) {
                // The share is logged after captureAndShare returns, whether or not a file was
                // produced.
                captureAndShare();
                statsReporter.clearString("read_share");
            } else if (vid == R.id.btnUserAccuracy) {
                // The flag is stored so that refreshModifyButtons keeps this button hidden later.
                // With no userInfo, the reported values are the placeholders that
                // bindUserInfo(null) shows, age 25-34 and gender 2.
                settingsManager.setUserAgeSet(true);
                if (userInfo == null) {
                    statsReporter.recordCodeMessage("25-34", 2, null);
                } else {
                    statsReporter.recordCodeMessage(userInfo.age, userInfo.gender, null);
                }
                userAccuracyButton.setVisibility(View.GONE);
                userInaccurateButton.setText(getString(R.string.str_modify));
            } else if (vid == R.id.btnUserInaccurate) {
                // The age/gender editor returns through onActivityResult under
                // ReaddingEditInfoActivity.RESULT_CODE.
                startActivityForResult(new Intent(context, ReaddingEditInfoActivity.class), ReaddingEditInfoActivity.RESULT_CODE);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
            } else if (vid == R.id.btnHomeAccuracy) {
                // Hometown reports pass a null age and -1 gender, so only the third argument
                // carries data; the null-userInfo value matches the placeholder hometown.
                settingsManager.setUserHomeSet(true);
                if (userInfo == null) {
                    statsReporter.recordCodeMessage(null, -1, "北京市");
                } else {
                    statsReporter.recordCodeMessage(null, -1, userInfo.hometown);
                }
                homeAccuracyButton.setVisibility(View.GONE);
                homeInaccurateButton.setText(getString(R.string.str_modify));
            } else if (vid == R.id.btnHomeInaccurate) {
                Intent intent = new Intent(context, ChooseCityActivity.class);
                intent.putExtra("from_reading", true);
                // Request code 6 is matched in onActivityResult to read the chosen city and
                // province.
                startActivityForResult(intent, 6);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
                }
            }
        }
    }

    /**
     * 当用户编辑过阅读成就数据时，重新载入
     */
    public void reportPendingUpdate() {
        // Reloads only after an edit made in this fragment; with no edit, or before onCreate has
        // created the loader, it does nothing.
        if (readCounter != null && hasUserEdited) {
            readCounter.loadRange(0, 0);
        }
    }

    // 重写 onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with no data Intent are ignored for both request codes.
        if (6 == requestCode && data != null) {
            final String cityName = data.getStringExtra("result_city_name");
            final String provinceName = data.getStringExtra("result_province_name");
            // An empty or missing city name means nothing was chosen, so neither the flag nor the
            // text changes.
            final boolean hasRuselt = !TextUtils.isEmpty(cityName);

            if (hasRuselt) {
                // The flag is set before refreshModifyButtons runs, so the accurate button is
                // hidden and the other one relabelled.
                settingsManager.setUserHomeSet(true);
                refreshModifyButtons();
                guessHometownText.setText(buildTwoPartText(cityName, getString(R.string.guess_user_your_hometown), 18, 14, false));

                // Sends "province,city" when a province is given, e.g. province P with city C
                // sends "P,C"; otherwise it sends the city alone.
                if (TextUtils.isEmpty(provinceName)) {
                    statsReporter.recordCodeMessage(null, -1, cityName);
                } else {
                    statsReporter.recordCodeMessage(null, -1, provinceName + "," + cityName);
                }
                hasUserEdited = true;
            }
        } else if (ReaddingEditInfoActivity.RESULT_CODE == requestCode && data != null) {
            // A missing sex extra reads as UserInfoBeans.UNSET_VALUE; the branch runs if either
            // age or sex came back.
            String age = data.getStringExtra(ReaddingEditInfoActivity.KEY_AGE);
            int sex = data.getIntExtra(ReaddingEditInfoActivity.KEY_SEX, UserInfoBeans.UNSET_VALUE);
            if (!TextUtils.isEmpty(age) || sex != UserInfoBeans.UNSET_VALUE) {
                settingsManager.setUserAgeSet(true);
                refreshModifyButtons();

                // Missing parts come from userInfo, or are "" for age and 2 for sex when it is
                // null. So a result carrying only sex 1, with no userInfo, shows an empty age and
                // the man label.
                if (TextUtils.isEmpty(age)) {
                    age = userInfo == null ? "" : userInfo.age;
                }
                if (sex == UserInfoBeans.UNSET_VALUE) {
                    sex = userInfo == null ? 2 : userInfo.gender;
                }

                String gender = genderLabel(sex);
                guessAgeText.setText(buildFourPartText(getString(R.string.guess_user_your_age), 14,
                        age, 18, getString(R.string.user_info_format_one), 14, gender, 18));

                // Reports the merged age and sex, not only the part that changed.
                statsReporter.recordCodeMessage(age, sex, null);
                hasUserEdited = true;
            }
        }
    }

    /**
     * Code 1 maps to the man string; 2 and every other value, such as -1, map to the woman string.
     */
    private String genderLabel(int sex) {
        String gender = getString(R.string.user_info_woman);
        if (sex == 1) {
            gender = getString(R.string.user_info_man);
        } else if (sex == 2) {
            gender = getString(R.string.user_info_woman);
        }
        return gender;
    }

    /**
     * Joins the four strings in argument order, each with its own AbsoluteSizeSpan. Sizes are dp
     * values converted to pixels by Utils.dpToPxFromDpi, which is why each span is built with dip
     * set to false.
     */
    private SpannableStringBuilder buildFourPartText(String leftString, int leftSize, String centerString,
            int centerSize, String rightString, int rightSize, String extroString, int extroSize) {
        SpannableString spannableString = null;
        SpannableStringBuilder sbuilder = null;

        // 第1段
        spannableString = new SpannableString(leftString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.dpToPxFromDpi(context, leftSize), false), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbuilder = new SpannableStringBuilder(spannableString);

        // 第2段
        spannableString = new SpannableString(centerString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.dpToPxFromDpi(context, centerSize), false), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbuilder.append(spannableString);

        // 第3段
        spannableString = new SpannableString(rightString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.dpToPxFromDpi(context, rightSize), false), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbuilder.append(spannableString);

        // 第4段
        spannableString = new SpannableString(extroString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.dpToPxFromDpi(context, extroSize), false), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbuilder.append(spannableString);

        return sbuilder;
    }

    /**
     * Arguments list the center first, but the output reads left, center, right. The center is
     * placed first, the left part is inserted at index 0, then the right part is appended. For the
     * fight-percent row this gives prefix, "0", suffix, with the number at 34dp.
     */
    private SpannableStringBuilder buildThreePartText(String centerString, String leftString, int leftSize,
            String rightString, int rightSize, int centerSize) {
        SpannableString spannableString = null;
        SpannableStringBuilder sbuilder = null;

        // 第1段
        spannableString = new SpannableString(centerString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.dpToPxFromDpi(context, centerSize), false), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbuilder = new SpannableStringBuilder(spannableString);

        // 第2段
        spannableString = new SpannableString(leftString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.dpToPxFromDpi(context, leftSize), false), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserting at 0 shifts the center's span together with its text, so each part keeps its
        // own size.
        sbuilder.insert(0, spannableString);

        // 第3段
        spannableString = new SpannableString(rightString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.dpToPxFromDpi(context, rightSize), false), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbuilder.append(spannableString);

        return sbuilder;
    }

    /**
     * Returns the center text alone when extroString is null or empty. Otherwise the extra text
     * goes after it when extroIsRight is true and before it when false: a count "5" gives "5" plus
     * its label, while a hometown gives the label plus the city.
     */
    private SpannableStringBuilder buildTwoPartText(String centerString, String extroString, int centerSize, int extroSize,
            boolean extroIsRight) {
        SpannableString spannableString = null;
        SpannableStringBuilder sbuilder = null;

        // 第1段
        spannableString = new SpannableString(centerString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.dpToPxFromDpi(context, centerSize), false), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (TextUtils.isEmpty(extroString)) {
            sbuilder = new SpannableStringBuilder(spannableString);
        } else {
            sbuilder = new SpannableStringBuilder(spannableString);

            // 第2段
            spannableString = new SpannableString(extroString);
            spannableString.setSpan(new AbsoluteSizeSpan(Utils.dpToPxFromDpi(context, extroSize), false), 0,
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (extroIsRight) {
                sbuilder.append(spannableString);
            } else {
                // A new builder is needed so the label comes first; the center builder is appended
                // onto it.
                sbuilder = new SpannableStringBuilder(spannableString).append(sbuilder);
            }
        }

        return sbuilder;
    }

    /** 分享 */
    private void captureAndShare() {
        // 禁用 showAchievementButton 对应视图区域点击
        showAchievementButton.setEnabled(false);

        // The cover drawable is the container's background only while it is drawn, so the captured
        // image has it behind the stats; it is cleared again once the file is saved.
        shortcutContainer.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        // The bitmap matches the container's current size; a container not yet laid out has zero
        // width or height, which Bitmap.createBitmap rejects with an exception.
        Bitmap shortcutBitmap = Bitmap.createBitmap(shortcutContainer.getWidth(), shortcutContainer.getHeight(),
                Bitmap.Config.ARGB_8888);
        shortcutContainer.draw(new Canvas(shortcutBitmap));
        // saveCaptureFile composes and writes a separate bitmap, so this screenshot can be
        // recycled right after.
        File saveFile = saveCaptureFile(shortcutBitmap);
        if (shortcutBitmap != null && !shortcutBitmap.isRecycled()) {
            shortcutBitmap.recycle();
        }
        shortcutContainer.setBackgroundDrawable(null);
        // 启用 showAchievementButton 对应视图区域点击
        showAchievementButton.setEnabled(true);

        // If a menu is open it is closed instead of sharing, and the new file goes unused.
        if (shareMenuView != null && shareMenuView.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else if (saveFile != null && saveFile.exists()) {
            String imagePath = saveFile.getAbsolutePath();
            ImageShareData shareData = new ImageShareData(imagePath, null, null);
            // showShareMenu must come before setShareData, because it creates shareMenuView on
            // first use.
            showShareMenu();
            shareMenuView.setShareData(shareData);
        }
    }

    /**
     * 保存分享图片
     *
     * @param fromBitmap 截取的元图
     * @return 保存的文件, 失败时为 null
     */
    private File saveCaptureFile(Bitmap fromBitmap) {
        // Returns null when composing fails, the cache directory is missing, compression gives no
        // data, or writing throws.
        File saveFile = null;
        Bitmap shareBitmap = composeShareImage(fromBitmap);
        if (shareBitmap == null) {
            return saveFile;
        }
        
        Context appContext = NewsApplication.getAppContext();
        File baseDir = StorageUtils.getCacheDirectory(appContext);
        if (baseDir == null || !baseDir.exists()) {
            return saveFile;
        }

        // Each capture overwrites the same capture/achievement_capture.jpg file under the cache
        // directory.
        File tempImageDir = new File(StorageUtils.getCacheDirectory(appContext), "capture");
        if (!tempImageDir.exists()) {
            tempImageDir.mkdirs();
        }
        saveFile = new File(tempImageDir, "achievement_capture.jpg");
        try {
            final byte[] data = BitmapUtil.compress(shareBitmap, 95);
            if (data == null)
                return null;

            FileOutputStream fos = new FileOutputStream(saveFile);
            // The inner finally closes the stream even when write throws; the exception still
            // reaches the outer catch, which makes the result null.
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            return saveFile;
        } catch (Exception ex) {
            ex.printStackTrace();
            saveFile = null;
        } finally {
            // Runs on every exit from the try, including the null-data return, so the composed
            // bitmap is recycled once it has been handled.
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        }
        return saveFile;
    }

    /**
     * 组合截图和二维码
     */
    private Bitmap composeShareImage(Bitmap originBitmap) {
        // Returns null for a null or recycled source.
        Bitmap composeBitmap = null;
        if (originBitmap == null || originBitmap.isRecycled()) {
            return composeBitmap;
        }

        Bitmap erWeiMaBGBitmap = BitmapFactory.decodeResource(
                NewsApplication.getInstance().getResources(), R.drawable.bg_share_erweima);
        Bitmap erWeiMaBitmap = BitmapFactory.decodeResource(
                NewsApplication.getInstance().getResources(), R.drawable.img_share_erweima);
        // The result holds the source at the top and, below it, a band as tall as the second image
        // plus twice the margin. For example, a 720x800 source, a 120px-tall image and a 10px
        // margin give 720x940.
        int margin = (int) getResources().getDimension(R.dimen.common_list_margin_10);
        final int composHeightPadding = margin * 2;
        final int composeHeight = originBitmap.getHeight() + erWeiMaBitmap.getHeight() + composHeightPadding;
        composeBitmap = Bitmap.createBitmap(originBitmap.getWidth(), composeHeight, originBitmap.getConfig());
        Canvas canvas = new Canvas(composeBitmap);
        // An identity Matrix draws the source unscaled at the origin.
        canvas.drawBitmap(originBitmap, new Matrix(), null);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_2e2e2e));
        // The band below the source is filled before the images are drawn, so they sit on the
        // solid colour.
        canvas.drawRect(new RectF(0, originBitmap.getHeight(), originBitmap.getWidth(), composeHeight), paint);

        // The background image is placed margin in from the left, the other image is right-aligned
        // margin in from the right edge, and both sit margin below the screenshot.
        canvas.drawBitmap(erWeiMaBGBitmap, margin, originBitmap.getHeight() + margin, null);
        canvas.drawBitmap(erWeiMaBitmap, originBitmap.getWidth() - margin - erWeiMaBitmap.getWidth(),
                originBitmap.getHeight() + margin, null);
        // Both decoded resources are recycled after drawing; only the composed bitmap is returned,
        // and saveCaptureFile recycles it.
        if (erWeiMaBitmap != null && !erWeiMaBitmap.isRecycled()) {
            erWeiMaBitmap.recycle();
        }
        if (erWeiMaBGBitmap != null && !erWeiMaBGBitmap.isRecycled()) {
            erWeiMaBGBitmap.recycle();
        }
        return composeBitmap;
    }

    /** 显示“分享”分享菜单 */
    private void showShareMenu() {
        // The menu is built and added to shareViewContainer only once; later calls only replay the
        // fade-in.
        if (shareMenuView == null) {
            shareMenuView = new ShareMenuView(getActivity());
            RelativeLayout.LayoutParams lpParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shareMenuView.setLayoutParams(lpParams);
            shareViewContainer.addView(shareMenuView, lpParams);

            // Cleared before filling, so the list holds exactly the four targets added below.
            shareItems.clear();

            shareItems.add(new TabSlot("pengyouquan", R.drawable.share_weixin_friend, (R.string.pengyouquan)));
            shareItems.add(new TabSlot("weixin", R.drawable.share_weixin, (R.string.weixin)));
            shareItems.add(new TabSlot("sina_weibo", R.drawable.share_sina, (R.string.sina_weibo)));
            shareItems.add(new TabSlot("qqfriend", R.drawable.share_qq, (R.string.qqfriend)));
            shareMenuView.layoutShareButtons(shareItems, 4);
            // The menu is styled with Theme.NIGHT whatever the current theme is.
            shareMenuView.setupShareMenuViewMode(Theme.NIGHT);

            shareMenuView.setShareItemClick(new ShareDismissListener(this));
        }

        // Resetting lets the shared Animation instance start again from its beginning.
        fadeInAnimation.reset();
        shareMenuView.setVisibility(View.VISIBLE);
        shareMenuView.startAnimation(fadeInAnimation);
    }

    /** 隐藏“分享”菜单 */
    final void hideShareMenu() {
        // Does nothing before the menu exists. It does not change visibility itself; it only
        // starts the fade-out with a new FadeOutListener attached.
        if (shareMenuView != null) {
            fadeOutAnimation.reset();
            fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
            shareMenuView.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * 如果“分享”菜单为展开状态则关闭该菜单
     *
     * @return 菜单是否处于展开状态并开始关闭
     */
    public boolean hideShareMenuIfShown() {
        if (shareMenuView != null && shareMenuView.getVisibility() == View.VISIBLE) {
            hideShareMenu();
            return true;
        }
        return false;
    }

    // 注销事件监听
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void registerEventBus() {
        // Registers only for IndexEvent, which is delivered to onEventMainThread on the main
        // thread.
        EventBus.getDefault().register(this, IndexEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(IndexEvent event) {
        // An index of -1 is ignored; any other value is shown directly as the read count,
        // replacing the larger-of-two value that bindUserInfo wrote.
        if (event != null && event.index != -1) {
            AppLog.logDetail("hhl", "=ReadAchievemenFragment.java=UpdateUserReadCountEvent=" + event.index);
            updateReadCountText(event.index);
        }
    }

    private void updateReadCountText(int index) {
        // The null check covers events that arrive after registration in onCreate but before
        // onCreateView has found the view.
        if (readedNewsCountText != null) {
            readedNewsCountText.setText(buildTwoPartText(String.valueOf(index),
                    getString(R.string.readed_news_count_label), largeTextSize, smallTextSize, true));
        }
    }
}
