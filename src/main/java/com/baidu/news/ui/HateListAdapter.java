package com.baidu.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.news.model.UserModelBeans;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * Rows for blocked keywords. Each row's remove view is tagged with its HateModel for the shared
 * click listener.
 */
public class HateListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private Theme theme;
    private ArrayList<UserModelBeans.HateModel> hateList;

    public HateListAdapter(Context context, ArrayList<UserModelBeans.HateModel> arraylist, View.OnClickListener onclicklistener) {
        theme = Theme.LIGHT;
        hateList = new ArrayList<>();
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so the caller's changes show after
        // notifyDataSetChanged.
        hateList = arraylist;
        inflater = LayoutInflater.from(this.context);
        clickListener = onclicklistener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return hateList != null ? hateList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return hateList != null ? hateList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0L;
    }

    public void setTheme(Theme theme1) {
        theme = theme1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        UserModelBeans.HateModel hatemodel = hateList.get(i);
        TextHolder textholder;
        // New rows get the click listener once. Recycled rows reuse the holder stored as the
        // view's tag.
        if (view == null) {
            textholder = new TextHolder(this);
            view = inflater.inflate(R.layout.user_mode_black_list_item, null);
            textholder.secondaryText = (TextView) view.findViewById(R.id.remove_black_key);
            textholder.secondaryText.setOnClickListener(clickListener);
            textholder.primaryText = (TextView) view.findViewById(R.id.comment_count_tx);
        } else {
            textholder = (TextHolder) view.getTag();
        }
        if (theme == Theme.LIGHT) {
            textholder.primaryText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx));
            textholder.secondaryText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx));
        } else {
            textholder.primaryText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx_night));
            textholder.secondaryText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx_night));
        }
        textholder.primaryText.setText(hatemodel.name);
        // The tag is set on every bind, so a recycled row's remove view points at its current
        // model.
        textholder.secondaryText.setTag(hatemodel);
        view.setTag(textholder);
        return view;
    }

    /**
     * Clears and refills the held list in place; the list object itself is kept.
     */
    public void setHateList(ArrayList<UserModelBeans.HateModel> arraylist) {
        hateList.clear();
        hateList.addAll(arraylist);
    }


}
