/*
 * Adapts a list of City entries to a ListView with two row kinds: entries whose id is "-1" render
 * as section titles, and all others render as items with a title and an optional arrow. Rows are
 * recycled through a ChannelViewHolder3 kept as the view tag. The theme is read in the constructor
 * and again only in refreshTheme, so after a theme change the caller must call refreshTheme and
 * then redraw the list. setItems only replaces the backing list, so the caller must trigger the
 * redraw itself.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.city.City;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

  private Context context;

  // listview设置项
  private ArrayList<City> items;

  private
          AppPreferences themeManager; // 主题切换管理器

  private Theme themeMode;

  /**
   * When true and selectable is false, item rows never show an arrow, and isSpecialItem checks ids
   * against its fixed set.
   */
  private boolean filterMode = false;

  /**
   * Takes precedence over filterMode. When set, the arrow follows hasMore and isSpecialItem even
   * in filter mode.
   */
  boolean selectable = false;

  @Override
  public Object getItem(int position) {

    return getItemAt(position);
  }

  /**
   * 
   * 构造列表设置数据类型
   * 
   * @param context 上下文
   * @param list 列表数据
   * @param filterMode 是否过滤模式
   */
  public ChannelAdapter(Context context, ArrayList<City> list, boolean filterMode) {
    items = list;
    this.context = context;

    // 获得主题管理器，并且取得当前的主题模式
    themeManager = AppPreferencesHolder.getInstance();
    themeMode = themeManager.getViewMode();
    this.filterMode = filterMode;
  }

  public void setItems(ArrayList<City> items) {
    this.items = items;
  }

  public ArrayList<City> getItems() {
    return items;
  }

  /**
   * 
   * 返回需要设置项的数量
   * 
   */
  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Type 0 is a section title and type 1 a normal item. Both must stay below getViewTypeCount,
   * because ListView keeps a separate recycle pool for each type.
   */
  @Override
  public int getItemViewType(int position) {
    return "-1".equals(items.get(position).id) ? 0 : 1;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public View getView(int position, View convertView, final ViewGroup parent) {
    View result = convertView;
    int kind = getItemViewType(position);
    ChannelViewHolder3 holder;
    if (kind == 1) {
      // ListView only hands back a convertView of the same type, so its tag holds a holder whose
      // fields were found in this layout.
      if (convertView == null) {
        holder = new ChannelViewHolder3(this);
        result = View.inflate(context,
                R.layout.phone_number_list_item, null);
        holder.titleView = (TextView) result
                .findViewById(R.id.item_title);
        holder.arrowView = (ImageView) result.findViewById(R.id.extend);

        result.setTag(holder);
      } else {
        holder = (ChannelViewHolder3) convertView.getTag();
      }

      // 控件赋值
      if (getItemAt(position).selected) {
        holder.titleView.setText(getItemAt(position).category);
      } else {
        holder.titleView.setText(getItemAt(position).name);
      }

      // The arrow shows only when hasMore is true and the city is not special. For example, with
      // filterMode on and id "125", it stays hidden even when hasMore is true.
      if (selectable) {
        holder.arrowView
                .setVisibility(getItemAt(position).hasMore
                        && !isSpecialItem(getItemAt(position)) ? View.VISIBLE
                        : View.GONE);
      } else {
        if (filterMode) {
          holder.arrowView.setVisibility(View.GONE);
        } else {
          holder.arrowView
                  .setVisibility(getItemAt(position).hasMore
                          && !isSpecialItem(getItemAt(position)) ? View.VISIBLE
                          : View.GONE);
        }
      }

      // 进行主题设置
      if (themeMode == Theme.LIGHT) {
        result.setBackgroundResource(R.drawable.info_news_list_selector);
        holder.titleView.setTextColor(Color.rgb(55, 55,
                55));
        holder.arrowView
                .setImageResource(R.drawable.settings_list_arrow);
      } else {
        result
                .setBackgroundResource(R.drawable.info_news_list_selector_night);
        holder.titleView.setTextColor(Color.rgb(86, 86,
                86));
        holder.arrowView
                .setImageResource(R.drawable.night_mode_settings_list_arrow);
      }
    } else {
      // Title rows have no arrow, so arrowView stays null in holders of this type.
      if (convertView == null) {
        holder = new ChannelViewHolder3(this);
        result = View.inflate(context,
                R.layout.phone_number_list_title_item, null);
        holder.titleView = (TextView) result
                .findViewById(R.id.item_title_text);
        result.setTag(holder);
      } else {
        holder = (ChannelViewHolder3) convertView.getTag();
      }
      // 控件赋值
      holder.titleView.setText(getItemAt(position).name);

      // 进行主题设置
      if (themeMode == Theme.LIGHT) {
        result.setBackgroundResource(R.drawable.local_list_title_bg);
        holder.titleView.setTextColor(Color.rgb(84, 84,
                84));
      } else {
        result.setBackgroundResource(R.drawable.city_list_item_selector);
        holder.titleView.setTextColor(Color.rgb(86, 86,
                86));
      }
    }

    return result;
  }

  /**
   * Returns true only in filterMode, and then only for ids 1, 125, 2354 and 6425. city.id must
   * parse as an int here, or Integer.valueOf throws NumberFormatException.
   */
  private boolean isSpecialItem(City city) {
    if (filterMode) {
      switch (Integer.valueOf(city.id)) {
        case 1:
        case 125:
        case 2354:
        case 6425:
          return true;
        default:
          return false;
      }
    }
    return false;
  }

  /**
   * 
   * 根据位置返回列表对象
   */
  public City getItemAt(int position) {
    return items.get(position);
  }

  /**
   * Only rereads the mode. Rows already on screen keep their colours until getView runs for them
   * again.
   */
  public void refreshTheme() {
    themeMode = themeManager.getViewMode();
  }

  public void setSelectable(boolean selectMode) {
    this.selectable = selectMode;
  }
}
