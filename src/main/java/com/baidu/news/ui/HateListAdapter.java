/*
 * Backs the hate-tab ListView. Each row shows one HateModel's name and a remove text whose tag is
 * that model, so the one shared click listener knows which entry to drop. Rows are recycled
 * through a TextHolder kept in the view's tag. Both texts are recolored on every bind from the
 * current theme, which setTheme changes.
 */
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

public class HateListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private Theme theme;
    /**
     * Rows come straight from this list; the constructor keeps the caller's list object, while
     * setHateList copies elements into it.
     */
    private ArrayList<UserModelBeans.HateModel> hateList;

    public HateListAdapter(Context context, ArrayList<UserModelBeans.HateModel> list, View.OnClickListener listener) {
        theme = Theme.LIGHT;
        hateList = new ArrayList<>();
        this.context = context;
        hateList = list;
        inflater = LayoutInflater.from(this.context);
        clickListener = listener;
    }

    @Override
    public int getCount() {
        return hateList != null ? hateList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return hateList != null ? hateList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserModelBeans.HateModel model = hateList.get(position);
        TextHolder holder;
        // A new row is built only when there is nothing to recycle; the click listener is attached
        // once here, since recycled rows keep it.
        if (view == null) {
            holder = new TextHolder(this);
            view = inflater.inflate(R.layout.user_mode_black_list_item, null);
            holder.secondaryText = (TextView) view.findViewById(R.id.remove_black_key);
            holder.secondaryText.setOnClickListener(clickListener);
            holder.primaryText = (TextView) view.findViewById(R.id.comment_count_tx);
        } else {
            holder = (TextHolder) view.getTag();
        }
        // Colors are set on every bind, recycled or not, so rows drawn before a theme change pick
        // up the new theme after notifyDataSetChanged.
        if (theme == Theme.LIGHT) {
            holder.primaryText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx));
            holder.secondaryText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx));
        } else {
            holder.primaryText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx_night));
            holder.secondaryText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx_night));
        }
        holder.primaryText.setText(model.name);
        // HateRemoveListener reads this tag to learn which model to remove.
        holder.secondaryText.setTag(model);
        view.setTag(holder);
        return view;
    }

    public void setHateList(ArrayList<UserModelBeans.HateModel> list) {
        hateList.clear();
        hateList.addAll(list);
    }


}
