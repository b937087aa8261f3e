package com.baidu.news.ui;

import android.content.Context;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * The Class TagGridAdapter.
 */
public class TagGridAdapter extends ChannelGridAdapter2 {
    /**
     * Instantiates a new tag grid adapter.
     * 
     * @param context the context
     * @param channelList the channel list
     */
    public TagGridAdapter(Context context,
            ArrayList<NavigateItem> channelList) {
        super(context, channelList);
    }

    /**
     * Sets the selected position and refreshes the grid.
     * 
     * @param position the position
     * @param useFromLine the flag stored with the position
     */
    @Override
    public void setSelected(int position, boolean useFromLine) {
        AppLog.logDetail("TagGridAdapter", "setIsHidePosition setIsHidePosition="
                + position);
        // Both values are stored before notifyDataSetChanged so the redraw uses them.
        this.selectedPosition = position;
        this.useFromLine = useFromLine;
        notifyDataSetChanged();
    }

    /**
     * Move channel item.
     * 
     * @param oldPosition the old position
     * @param newPosition the new position
     */
    @Override
    public void moveItem(int oldPosition, int newPosition) {
        // newPosition indexes the list after removal. Moving 1 to 3 in [A,B,C,D] gives [A,C,D,B].
        NavigateItem temp = items.get(oldPosition);
        items.remove(oldPosition);
        items.add(newPosition, temp);
        // The new order is saved on every move, then the moved item becomes the selection with
        // useFromLine false.
        channelCache.setRecommendTags(items);
        setSelected(newPosition, false);
        setEditable(true);
    }

}
