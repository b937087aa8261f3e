/*
 * Builds the identity cards as a scrollable grid and lets the user pick among them. onCreateView
 * refills the shared cards list from ColdStartActivity.initCards, inflates one view per card three
 * to a row, and binds each view to a holder kept in its tag. onClick reads that holder back, flips
 * the card's model and redraws it. saveSelection later reads the same cards list, so it sees taps
 * made since the view was last built.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * The identity cards of the cold start screen, for changing the user's identity later: the
 * cards saved before start picked, a tap flips one, and saveSelection stores the picked titles.
 */
public class ColdStartFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the models behind the views now shown; onClick changes them and saveSelection reads
     * them.
     */
    private final ArrayList<CardItem> cards = new ArrayList<CardItem>(12);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again on the same fragment, so clearing keeps the list to just what
        // initCards supplies for this view.
        cards.clear();
        ColdStartActivity.initCards(cards);
        ArrayList<String> saved = AppPreferencesHolder.getInstance().getUserIdentifyItems();
        ScrollView scroll = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        LinearLayout row = null;
        for (int i = 0; i < cards.size(); i++) {
            CardItem card = cards.get(i);
            // A null saved list marks nothing as picked. The state is read again each time the
            // view is built, so taps not yet saved are lost when it is rebuilt.
            card.selected = saved != null && saved.contains(card.title);
            // A new row starts at index 0, 3, 6 and so on, so 7 cards give rows of 3, 3 and 1.
            // Index 0 always makes a row, so row is never null below.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                rows.addView(row);
            }
            View cardView = inflater.inflate(R.layout.cold_start_card, row, false);
            // A width of 0 with weight 1 splits each row evenly among its cards. A lone card in
            // the last row takes the whole width.
            row.addView(cardView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            bindCard(cardView, card);
        }
        contentContainer = scroll;
        return scroll;
    }

    private void bindCard(View cardView, CardItem card) {
        ColdStartViewHolder holder = new ColdStartViewHolder(null);
        holder.itemModel = card;
        holder.leftImage = (ImageView) cardView.findViewById(R.id.image);
        holder.rightImage = (ImageView) cardView.findViewById(R.id.frame);
        holder.titleText = (TextView) cardView.findViewById(R.id.text);
        holder.subtitleText = (TextView) cardView.findViewById(R.id.text1);
        holder.titleText.setText(card.title);
        // Both texts carry the title; showState decides which of the two is visible.
        holder.subtitleText.setText(card.title);
        cardView.setTag(holder);
        cardView.setOnClickListener(this);
        showState(holder);
    }

    private void showState(ColdStartViewHolder holder) {
        boolean selected = holder.itemModel.selected;
        holder.titleText.setVisibility(selected ? View.GONE : View.VISIBLE);
        holder.subtitleText.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.rightImage.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A picked card shows its own picture and the frame, while an unpicked one shows the
        // shared selector drawable.
        holder.leftImage.setImageResource(selected ? holder.itemModel.imageRes : R.drawable.cold_start_item_selector);
    }

    @Override
    public void onClick(View v) {
        ColdStartViewHolder holder = (ColdStartViewHolder) v.getTag();
        // Only the model and the view change here; nothing is stored until saveSelection runs.
        holder.itemModel.selected = !holder.itemModel.selected;
        showState(holder);
    }

    /**
     * Stores the picked cards' titles as the user's identity.
     */
    public void saveSelection() {
        ArrayList<String> selected = new ArrayList<String>();
        for (CardItem card : cards) {
            if (card.selected) {
                selected.add(card.title);
            }
        }
        AppPreferences preferences = AppPreferencesHolder.getInstance();
        preferences.setUserIdentifyItems(selected);
        // An empty selection is still stored and so clears the saved identity, but it is not
        // logged.
        if (selected.size() > 0) {
            LogServiceHolder.getInstance().recordStrings(selected);
        }
    }
}
