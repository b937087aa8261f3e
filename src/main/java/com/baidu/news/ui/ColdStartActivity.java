/*
 * Shows a first-launch grid of twelve topic cards over the blurred cover background and saves the
 * cards the user picks. Tapping a card toggles its selected state and artwork. The done button is
 * clickable, with animated arrows, only while at least one card is selected. On done, each keyword
 * of a selected card becomes a default NavigateItem, and a user-data sync follows. The titles of
 * the selected cards are recorded, stored through the preferences singleton, and the activity
 * moves to SmartNewsActivity. During creation it also starts a news refresh through
 * NewsClassManager when a saved default item with id 1 exists. Every key press is swallowed.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.usersync.UserSync;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 首次启动时引导界面。
 * 
 */
public class ColdStartActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Tag for the detail log written by launchSavedActivity.
     */
    private static final String LOG_TAG = ColdStartActivity.class
            .getSimpleName();

    /**
     * The four service fields are filled from singletons in onCreate. Their names do not match
     * their types, so rely on the calls made on them: setUserIdentifyItems,
     * addDefaultItems/getDefaultItems, syncUserData and recordStrings.
     */
    private AppPreferences subscriptionManager = null;
    private NavigateManager navigateManager = null;
    private UserSync preferenceManager = null;
    private LogService channelManager = null;

    /**
     * Filled by initCards in grid order. layoutCards reads indices 0 to 11, so fewer than twelve
     * entries would throw IndexOutOfBoundsException.
     */
    private ArrayList<CardItem> cards = new ArrayList<CardItem>(12);

    private LinearLayout cardContainer = null;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private AnimationDrawable leftArrowAnimation;
    private AnimationDrawable rightArrowAnimation;
    private RelativeLayout doneButton = null;
    private TextView doneText = null;
    /**
     * The pixel sizes from here down are computed once in layoutCards from dp values and screen
     * size.
     */
    private int cardWidth;
    private int cardHeight;
    private int gapSize;
    private int firstRowTopMargin;
    private int lastRowBottomMargin;
    private int columnGap;
    private int sideMargin;
    private int edgeMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(ColdStartActivity.this);
        // The view is inflated without a parent, so the match-parent LayoutParams have to be set
        // explicitly.
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.cold_start,
                null);
        mainView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mainView.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        setContentView(mainView);

        subscriptionManager = AppPreferencesHolder.getInstance();
        navigateManager = (NavigateManager) NavigateManagerProvider.getInstance();
        preferenceManager = UserSyncFactory.getInstance();
        channelManager = LogServiceHolder.getInstance();

        // The order matters: layoutCards needs the filled list, and launchSavedActivity needs
        // navigateManager assigned above.
        initCards(cards);
        layoutCards();
        launchSavedActivity();
    }

    /**
     * Appends the cards row by row, three per row, and every card starts unselected. When a card
     * is selected on done, each keyword becomes one NavigateItem, so the card with two keywords
     * adds two items.
     */
    static void initCards(ArrayList<CardItem> cards) {
        CardItem card;

        card = new CardItem("科技", R.drawable.cold_starting_keji,
                new String[] { "互联网" }, false, 0);
        cards.add(card);
        card = new CardItem("互联网+", R.drawable.cold_starting_hulianwangplus,
                new String[] { "" }, false, 0);
        cards.add(card);
        card = new CardItem("创业投资", R.drawable.cold_starting_chuangyetouzi,
                new String[] { "创投" }, false, 22);
        cards.add(card);
        card = new CardItem("财经", R.drawable.cold_starting_caijing,
                new String[] { "互联网金融" }, false, 22);
        cards.add(card);
        card = new CardItem("O2O", R.drawable.cold_starting_o2o,
                new String[] { "O2O" }, false, 22);
        cards.add(card);
        card = new CardItem("手机", R.drawable.cold_starting_shouji,
                new String[] { "手机", "iPhone" }, false,
                22);
        cards.add(card);
        card = new CardItem("养生", R.drawable.cold_starting_yangsheng,
                new String[] { "生活" }, false, 0);
        cards.add(card);
        card = new CardItem("房产", R.drawable.cold_starting_fangchanye,
                new String[] { "房产" }, false, 0);
        cards.add(card);
        card = new CardItem("汽车", R.drawable.cold_starting_qiche,
                new String[] { "汽车" }, false, 0);
        cards.add(card);
        card = new CardItem("娱乐", R.drawable.cold_starting_yule,
                new String[] { "时尚" }, false, 0);
        cards.add(card);

        card = new CardItem("军事", R.drawable.cold_starting_junshi,
                new String[] { "国际" }, false, 0);
        cards.add(card);

        card = new CardItem("体育", R.drawable.cold_starting_tiyu,
                new String[] { "" }, false, 0);
        cards.add(card);
    }

    /**
     * The done-button views and arrow drawables must be bound before updateDoneButton, which uses
     * all of them. The grid is built afterwards.
     */
    private void layoutCards() {
        doneButton = (RelativeLayout) findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        doneText = (TextView) findViewById(R.id.done_text);
        leftArrow = (ImageView) findViewById(R.id.arrow_left);
        rightArrow = (ImageView) findViewById(R.id.arrow_right);
        // The arrow images must carry AnimationDrawables, or these casts throw ClassCastException.
        leftArrowAnimation = (AnimationDrawable) leftArrow.getDrawable();
        rightArrowAnimation = (AnimationDrawable) rightArrow.getDrawable();
        // No card is selected yet, so this disables the button, hides the arrows and stores a
        // false tag.
        updateDoneButton();
        cardContainer = (LinearLayout) findViewById(R.id.layout);

        gapSize = Utils.dpToPxFromDpi(this, 10);
        firstRowTopMargin = lastRowBottomMargin = Utils.dpToPxFromDpi(this, 16);
        columnGap = Utils.dpToPxFromDpi(this, 10);
        sideMargin = edgeMargin = Utils.dpToPxFromDpi(this, 14);
        int topMargin = Utils.dpToPxFromDpi(this, 25);
        int height = Utils.getScreenHeight(this);
        int heightBottom = getResources().getDimensionPixelSize(
                R.dimen.cold_start_bottom_height);
        int heightTitle = getResources().getDimensionPixelSize(
                R.dimen.cold_start_title_height);
        // The vertical space left for the grid is the screen height minus a 25dp top margin and
        // the title and bottom bar heights.
        int availableHeight = (height - topMargin) - heightTitle - heightBottom;
        // Three cards plus two column gaps plus two edge margins fill the width. Example at 3 px
        // per dp on a 1080 px screen: (1080 - 60 - 84) / 3 = 312 px wide, and 312 * 88 / 94 gives
        // a height of 292 px.
        cardWidth = (int) ((Utils.getScreenWidth(this) - (2 * columnGap) - (2 * edgeMargin)) / 3.0);
        cardHeight = (int) (((double) cardWidth * 88.0) / 94.0);
        // When the grid fits with its minimum 16dp margins, the leftover height is split evenly
        // above and below to centre it. Example: available 1600, gaps 30, cards 292 gives (1600 -
        // 90 - 1168) / 2 = 171 px for each margin. Otherwise the 16dp margins stay.
        if (availableHeight > firstRowTopMargin + lastRowBottomMargin + gapSize
                * 3.0 + cardHeight * 4) {
            firstRowTopMargin = (int) (availableHeight - gapSize * 3.0 - cardHeight * 4) / 2;
            lastRowBottomMargin = firstRowTopMargin;
        }

        LinearLayout rowLayout;
        LinearLayout.LayoutParams rowParms;

        // Four rows of three cards; the card in row i, column j is cards[i * 3 + j].
        for (int i = 0; i < 4; i++) {
            rowLayout = new LinearLayout(getApplicationContext());

            rowParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cardHeight);

            for (int j = 0; j < 3; j++) {
                CardItem card = cards.get(i * 3 + j);

                ViewGroup cardView = (ViewGroup) getLayoutInflater().inflate(
                        R.layout.cold_start_card, null);

                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(cardWidth,
                        cardHeight);
                // The first card takes the edge margin and the others take the column gap. At 1080
                // px this gives 42 + 3 * 312 + 60 = 1038, leaving 42 px on the right to match the
                // left.
                if (j == 0) {// 边距保持左右一致
                    cardParams.leftMargin = edgeMargin;
                } else if (j == 2) {
                    cardParams.leftMargin = columnGap;
                } else {
                    cardParams.leftMargin = columnGap;
                }
                cardView.setLayoutParams(cardParams);
                rowLayout.addView(cardView, cardParams);
                // Binding sets the card's tag and click listener, which onClick needs in order to
                // toggle it.
                bindCard(cardView, card);
            }// j

            // The first row carries the centring top margin, the last row the centring bottom
            // margin, and the rows in between only the gap.
            if (i == 0) {
                rowParms.topMargin = firstRowTopMargin;
            } else if (i == 3) {
                rowParms.topMargin = gapSize;
                rowParms.bottomMargin = lastRowBottomMargin;
            } else {
                rowParms.topMargin = gapSize;
            }

            rowLayout.setLayoutParams(rowParms);

            cardContainer.addView(rowLayout, rowParms);
        }// i
    }

    /**
     * The Boolean tag on the done button holds the enabled state from the previous call, and a
     * missing tag counts as false. The arrows are started and the text changed only on a change
     * from disabled to enabled, so toggling further cards does not restart them. The disabled
     * state is applied on every call that finds no selection. The current state is stored at the
     * end.
     */
    private void updateDoneButton() {
        boolean hasSelectedCard = false;
        for (CardItem item : cards) {
            if (item.selected) {
                hasSelectedCard = true;
                break;
            }
        }
        boolean canDone = true;
        if (doneButton.getTag() == null) {
            doneButton.setTag(new Boolean(false));
        }
        canDone = (Boolean) doneButton.getTag();
        if (hasSelectedCard) {
            if (!canDone) {
                doneButton.setClickable(true);
                leftArrowAnimation.start();
                rightArrowAnimation.start();
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                doneText.setTextColor(getResources().getColor(
                        R.color.cold_start_done_txt_visible));
                doneText.setText(R.string.start);
            }
        } else {
            doneButton.setClickable(false);
            leftArrowAnimation.stop();
            rightArrowAnimation.stop();
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
            doneText.setTextColor(getResources().getColor(
                    R.color.cold_start_done_txt_invisible));
            doneText.setText(R.string.not_start);
        }
        doneButton.setTag(new Boolean(hasSelectedCard));
    }

    /**
     * Each card gets its own holder, kept as the view's tag for onClick. The frame and the card
     * image show only when the model is selected; otherwise the selector drawable is shown. Title
     * and subtitle both get the card title, and their visibility comes from the layout until
     * toggleCard swaps them. onClick reacts only if the inflated root carries the id
     * cold_start_card.
     */
    private void bindCard(ViewGroup cardContainer, CardItem card) {
        ColdStartViewHolder holder = new ColdStartViewHolder(this);
        holder.itemModel = card;
        holder.leftImage = (ImageView) cardContainer.findViewById(R.id.image);
        holder.rightImage = (ImageView) cardContainer.findViewById(R.id.frame);
        holder.rightImage.setVisibility(card.selected ? View.VISIBLE
                : View.GONE);
        if (card.selected) {
            holder.leftImage.setImageResource(card.imageRes);
        } else {
            holder.leftImage
                    .setImageResource(R.drawable.cold_start_item_selector);
        }
        holder.titleText = (TextView) cardContainer.findViewById(R.id.text);
        holder.titleText.setText(card.title);

        holder.subtitleText = (TextView) cardContainer.findViewById(R.id.text1);
        holder.subtitleText.setText(card.title);

        cardContainer.setTag(holder);
        cardContainer.setOnClickListener(this);
    }

    /**
     * Ignores a missing holder or model. Otherwise it flips the selection, then swaps title and
     * subtitle, the image (card artwork versus the selector) and the frame's visibility to match.
     */
    private void toggleCard(ColdStartViewHolder holder) {
        if (holder == null || holder.itemModel == null) {
            return;
        }
        holder.itemModel.selected = !holder.itemModel.selected;
        if (holder.itemModel.selected) {
            holder.titleText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.leftImage.setImageResource(holder.itemModel.imageRes);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.GONE);
            holder.leftImage
                    .setImageResource(R.drawable.cold_start_item_selector);
        }
        holder.rightImage
                .setVisibility(holder.itemModel.selected ? View.VISIBLE
                        : View.GONE);
    }

    /**
     * Returns true for every key without calling super, so Back does not close this screen;
     * leaving goes through the done button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All keys are consumed on this screen
        return true;
    }

    /**
     * Finishing after the start keeps this screen out of the back stack behind the main activity.
     */
    private void goToMain() {
        Intent intent = new Intent(this, SmartNewsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * cardContainer is non-null here because layoutCards ran in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        preferenceManager = null;
        navigateManager = null;
        channelManager = null;
        cards.clear();
        cardContainer.removeAllViews();
    }

    /**
     * Selected cards are visited in list order, not in tap order. Example: selecting the 科技 and 手机
     * cards adds three NavigateItems (互联网, 手机, iPhone) and two titles. The main screen opens
     * whether or not anything was saved.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.done) {
            ArrayList<String> selectedChannels = new ArrayList<String>();
            ArrayList<NavigateItem> navigates = new ArrayList<NavigateItem>();
            CardItem card;
            for (CardItem aCard : cards) {
                card = aCard;
                if (card.selected) {
                    for (int j = 0; j < card.keywords.length; j++) {
                        navigates.add(new NavigateItem(card.id,
                                card.keywords[j], true));
                    }
                    selectedChannels.add(card.title);
                }
            }
            if (navigates.size() > 0) {
                navigateManager.addDefaultItems(navigates);
                preferenceManager.syncUserData(false);
            }
            if (selectedChannels.size() > 0) {
                channelManager.recordStrings(selectedChannels);
                subscriptionManager.setUserIdentifyItems(selectedChannels);
            }
            goToMain(); // 跳转到主页面
        } else if (id == R.id.cold_start_card) {
            if (v.getTag() != null) {
                toggleCard((ColdStartViewHolder) v.getTag());
                updateDoneButton();
            }
        }
    }

    /**
     * Takes the name of the first default NavigateItem whose id is 1. If none matches, className
     * stays null and no refresh starts. Otherwise NewsClassManager gets that class name and a
     * ColdStartHandler before refreshNews(true) is called.
     */
    private void launchSavedActivity() {
        String className = null;
        ArrayList<NavigateItem> navigateChannels = navigateManager
                .getDefaultItems();
        NavigateItem item;
        for (int i = 0, size = navigateChannels.size(); i < size; i++) {
            item = navigateChannels.get(i);
            if (item.id == 1) {
                className = item.getName();
                break;
            }
        }

        if (!Utils.isEmpty(className)) {
            AppLog.logDetail(LOG_TAG, "className = " + className);
            NewsClassManager manager = NewsClassManager.getInstance();
            manager.setClassName(className);// 设置要查看的频道
            manager.setHandler(new ColdStartHandler(this, className));
            manager.refreshNews(true);
        }
    }
}
