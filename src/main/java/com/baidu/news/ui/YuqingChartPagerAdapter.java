/*
 * Supplies one page per product to an outer pager. The page count comes from owner.totalCount.
 * Each page has an inner sentiment chart pager with an indicator, good and bad buttons, and a list
 * of comment tags. A page is built on demand, bound through the owner's bindItem and
 * refreshHolder, and recorded in owner.headerPages under its position until destroyItem removes
 * it. Button taps switch the owner between the positive and negative views, and tapping a tag row
 * opens its comments.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.model.CommentStats;
import com.baidu.news.model.TagInfo;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.ui.widget.HeaderViewPager;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class YuqingChartPagerAdapter extends PagerAdapter implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    Context context;

    final YuqingFragment owner;

    public YuqingChartPagerAdapter(YuqingFragment _owner, Context _context) {
        super();
        owner = _owner;
        context = _context;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removes the page view and its headerPages entry together, so the map holds only pages
        // that are still attached.
        ViewPager pager = (ViewPager) container;
        pager.removeView((View) object);
        owner.headerPages.remove(position);
    }

    @Override
    public int getCount() {
        // Read from the owner on each call; after totalCount changes, the pager needs
        // notifyDataSetChanged before it will use the new count.
        return owner.totalCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Positions 0, 15, 30 and so on save the topic and refresh the owner's data before the
        // page is built. Position 15 triggers this but 14 and 16 do not, and it runs again
        // whenever such a page is re-instantiated.
        if (position % 15 == 0) {
            owner.loader.saveTopic();
            owner.refreshData();
        }
        ViewGroup view = createPageView(position);
        // The page is built and then bound; both steps fetch the same item with
        // owner.getItem(position).
        bindPage(view, owner.getItem(position), position);

        // A failure to attach the page is only printed, and the page is still returned as the key
        // object.
        try {
            ViewPager pager = (ViewPager) container;
            pager.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view == null) {
            view = null;
        } else {
            // The page's root view gets its position as its id.
            view.setId(position);
        }
        return view;
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores its input, so pages are rebuilt from
        // scratch after the pager is recreated.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the view doubles as its own key.
        return view == object;
    }

    @Override
    public void startUpdate(View container) {

    }

    /**
     * 创建页面view
     */
    private ViewGroup createPageView(int position) {
        // The model is needed here because the inner chart adapter and the comment list are built
        // from it before bindPage runs.
        CommentStats model = owner.getItem(position);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(owner.getActivity())
                .inflate(R.layout.yuqing_main_frag, null);
        YuqingViewHolder holder = new YuqingViewHolder();
        viewGroup.setTag(holder);

        holder.chartPager = (HeaderViewPager) viewGroup
                .findViewById(R.id.chartViewPager);
        holder.chartPager.setAdapter(new SentimentPagerAdapter(owner, model));
        // The key is the page position, the same key destroyItem removes.
        owner.headerPages.put(position, holder.chartPager);
        holder.chartIndicator = (CirclePageIndicator) viewGroup
                .findViewById(R.id.yuqing_chart_indicator);
        holder.chartIndicator.setViewPager(holder.chartPager);

        holder.commentBtnBg = viewGroup.findViewById(R.id.comment_btn_bg);
        holder.goodButton = viewGroup.findViewById(R.id.comment_good_btn);
        holder.goodButton.setOnClickListener(this);
        holder.badButton = viewGroup.findViewById(R.id.comment_bad_btn);
        holder.badButton.setOnClickListener(this);

        holder.goodText = (TextView) viewGroup.findViewById(R.id.comment_good);
        holder.badText = (TextView) viewGroup.findViewById(R.id.comment_bad);
        holder.goodCount = (TextView) viewGroup
                .findViewById(R.id.comment_good_count);
        holder.badCount = (TextView) viewGroup
                .findViewById(R.id.comment_bad_count);

        // The tag list starts with the good tags and the good count; onClick and refreshHolder may
        // switch it to bad later.
        holder.commentAdapter = new CommentCountAdapter(owner.context,
                model.goodTags, model.goodCount);
        holder.commentList = (ListView) viewGroup
                .findViewById(R.id.comment_list);
        holder.commentList.setOnItemClickListener(this);
        holder.commentList.setAdapter(holder.commentAdapter);

        holder.totalPage = (TextView) viewGroup.findViewById(R.id.total_page);
        holder.currentPage = (TextView) viewGroup
                .findViewById(R.id.current_page);
        holder.pageLine = (TextView) viewGroup.findViewById(R.id.page_line);

        // Every child view carries the holder as its tag, so onClick can find the page's views
        // from whichever view was tapped.
        holder.commentBtnBg.setTag(holder);
        holder.goodButton.setTag(holder);
        holder.badButton.setTag(holder);
        holder.goodText.setTag(holder);
        holder.badText.setTag(holder);
        holder.goodCount.setTag(holder);
        holder.badCount.setTag(holder);
        holder.commentList.setTag(holder);
        holder.totalPage.setTag(holder);
        holder.currentPage.setTag(holder);
        holder.pageLine.setTag(holder);
        // Matches the good-tags list set above. bindPage shows goodTags or badTags by this flag.
        owner.isLightTheme = true;
        return viewGroup;
    }

    /**
     * Does nothing when the view or the model is null. Otherwise it sets the model on the holder
     * before the owner's bindItem and refreshHolder, which both read from the holder.
     */
    protected void bindPage(ViewGroup view, CommentStats model, int position) {
        if (view == null || model == null) {
            return;
        }

        YuqingViewHolder holder = (YuqingViewHolder) view.getTag();

        if (model != null) {
            holder.model = model;
            owner.bindItem(holder, position);
            owner.refreshHolder(holder);
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Utils.getDeviceMacId(owner.getActivity());
        // The holder's model is replaced by the item at owner.currentPage before the theme is
        // applied.
        YuqingViewHolder holder = (YuqingViewHolder) v.getTag();
        holder.model = owner.getItem(owner.currentPage);
        if (viewId == R.id.comment_good_btn) {
            // This flag decides which tag list refreshHolder shows, so it must change before the
            // theme is applied to the holder.
            owner.isLightTheme = true;
            owner.applyPositiveTheme(holder);
        } else if (viewId == R.id.comment_bad_btn) {
            // Set before applyNegativeTheme for the same reason as the positive branch above.
            owner.isLightTheme = false;
            owner.applyNegativeTheme(holder);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tag is the tapped row of the page's own list, which may show good or bad tags
        // whatever isLightTheme now says.
        if (parent instanceof ListView) {
            openComment((TagInfo) parent.getItemAtPosition(position));
        }
    }

    /**
     * taginfo must be non-null because it is logged first. The pid comes from the owner's current
     * item, not from the page the list belongs to. The activity is started through
     * Utils.startActivitySafely.
     */
    private void openComment(TagInfo taginfo) {
        AppLog.logMessage("Current comment is " + taginfo.toString());
        Intent intent = new Intent(owner.context, YqPdCommentActivity.class);
        intent.putExtra("key_title", taginfo.tagName);
        intent.putExtra("key_pid", owner.getCurrentItem().pid);
        intent.putExtra("key_tid", taginfo.tagId);
        Utils.startActivitySafely(owner.getActivity(), intent);
    }
}
