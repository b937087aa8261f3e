/*
 * Supplies the pages of a ViewPager from a list of navigation items, building one fragment per
 * position from the item's id and name. The pager calls instantiateItem, which records the
 * container id and caches a weak reference to the page by position. The FragmentPagerAdapter base
 * calls getItem only when no fragment with the position's tag is attached, and getItem checks the
 * same cache before building. getItemPosition marks every page as changed, so after a data change
 * all pages are rebuilt. To swap the item list, call clearFragmentRefs, then setItems, then notify
 * the pager.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("UseSparseArrays")
public class NavigatePagerAdapter extends FragmentPagerAdapter {

    /** The items. */
    private ArrayList<NavigateItem> items = new ArrayList<NavigateItem>();
    
    /**
     * Weak references to the built pages, keyed by position and filled by both instantiateItem and
     * getItem; getItem treats a reference cleared by the collector as a miss.
     */
    private ConcurrentHashMap<Integer, WeakReference<BaseNewsFragment>> fragmentRefs = 
        new ConcurrentHashMap<Integer, WeakReference<BaseNewsFragment>>();

    /**
     * Kept beside the base class's own copy so that clearFragmentRefs can look up and remove pages
     * by tag.
     */
    private final FragmentManager fragmentManager;

    /** The id of the pager, which names its pages "android:switcher:<id>:<position>". */
    private int pagerId;

    /**
     * Instantiates a new navigate pager adapter.
     *
     * @param fm the fm
     */
    public NavigatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }
    
    /**
     * The cache and the pager's page tags go only by position, not by item. Called before setItems
     * with the new items, this drops the cache and removes the pages of the old items, so the pager
     * builds each position's page for its new item rather than reattaching the old one.
     */
    public void clearFragmentRefs() {
        fragmentRefs.clear();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int position = 0; position < items.size(); position++) {
            // Tags follow the pager's scheme, so with pagerId 7 the page at position 2 is
            // "android:switcher:7:2"; pagerId is set in instantiateItem and stays 0 until a page
            // has been instantiated.
            Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // commitAllowingStateLoss does not throw if the activity's state was already saved, and
        // executePendingTransactions applies the removal at once, so the next instantiateItem no
        // longer finds the old fragment under its tag.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Saves the container id, which the base class puts in page tags, so that
        // clearFragmentRefs can rebuild those tags.
        pagerId = container.getId();
        // The base class reattaches a fragment found under the position's tag and calls getItem
        // only when none exists.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof BaseNewsFragment) {
            WeakReference<BaseNewsFragment> ref = new WeakReference<BaseNewsFragment>((BaseNewsFragment) fragment);
            fragmentRefs.put(position, ref);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so on every notifyDataSetChanged the pager destroys
        // each page and instantiates it again.
        return -2;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    /**
     * Returns the cached fragment for the position, or creates one by the item's type.
     */
    @Override
    public Fragment getItem(int position) {
        // If the key is present but its referent has been collected, this falls through and builds
        // a new fragment, which then replaces the stale reference.
        if (fragmentRefs.containsKey(position)) {
            WeakReference<BaseNewsFragment> ref = fragmentRefs.get(position);
            if (ref.get() != null) {
                return ref.get();
            }
        }
        
        // a position past the end falls back to the previous one
        if (position >= items.size() && --position <= 0) {
            position = 0;
        }
        NavigateItem p = items.get(position);
        Fragment fragment = null;
        // The switch picks the fragment class from the item's id; names or keywords decide only
        // within ids 0, 22, 24/31 and 7.
        int key = p.getId();
        switch (key) {
        case 0:
            // The recommend item gets a ChosenFragment whose topic is the chosen channel's name,
            // not the item's own name.
            if (ChannelUtils.RECOMMEND_NAME.equals(p.name)) {
                ChosenFragment topicFeedFragmentNoList = new ChosenFragment();

                Bundle argument = new Bundle();
                argument.putString("topic_name_info", ChannelUtils.CHOSEN_NAME);
                topicFeedFragmentNoList.setArguments(argument);
                fragment = topicFeedFragmentNoList;
                break;
            }
            TopicFeedFragment topicFeedFragment = new TopicFeedFragment();
            Bundle argument = new Bundle();
            argument.putString("topic_name_info", p.getName());
            topicFeedFragment.setArguments(argument);
            fragment = topicFeedFragment;
            break;
        case 9:
            // Id 9 builds a LocalNewsFragment2 with no arguments; id 34 below builds the same
            // class with area arguments.
            fragment = new LocalNewsFragment2();
            break;
        case 32:
            // Ids 32, 21, 33, 24, 31 and 34 cast the item to NavigateSearchTopicItem, so items
            // with these ids must be of that class or a ClassCastException is thrown; its keyword
            // fills the type, author, source or area argument.
            NavigateSearchTopicItem item = (NavigateSearchTopicItem) p;
            PictureListFragment picFeedFragment = new PictureListFragment();
            argument = new Bundle();
            argument.putString("topic_name_picture", item.getName());
            argument.putString("sub_type_picture", item.keyword);
            picFeedFragment.setArguments(argument);
            fragment = picFeedFragment;
            break;
        case 4:
            PicSetFragment picSetFragment = new PicSetFragment();
            Bundle arg = new Bundle();
            arg.putString("source_name", p.getName());
            picSetFragment.setArguments(arg);
            fragment = picSetFragment;
            break;
        case 25:
            BeautyGirlFragment beautyFragment = new BeautyGirlFragment();
            Bundle arug = new Bundle();

            arug.putString("source_name", p.getName());

            beautyFragment.setArguments(arug);
            fragment = beautyFragment;
            break;
        case 21:
            NavigateSearchTopicItem channelItemAuthor = (NavigateSearchTopicItem) p;
            AuthorNewsFragment authorNewsFragment = new AuthorNewsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("author_id", channelItemAuthor.keyword);
            bundle.putString("author_name", channelItemAuthor.getName());
            authorNewsFragment.setArguments(bundle);
            fragment = authorNewsFragment;
            break;
        case 33:
            item = (NavigateSearchTopicItem) p;
            RadioFragment radioFragment = new RadioFragment();
            argument = new Bundle();
            argument.putString("topic_name_radio", item.getName());
            argument.putString("sub_type", item.keyword);
            radioFragment.setArguments(argument);
            fragment = radioFragment;
            break;
        case 24:
        case 31:
            item = (NavigateSearchTopicItem) p;

            // The check is "百家".endsWith(name), so besides keyword "478" it matches the names
            // "百家" and "家". A BaijiaFragment gets no arguments.
            if (item.keyword.equals("478") || "百家".endsWith(item.getName())){
                BaijiaFragment baijiaFragment = new BaijiaFragment();
                fragment = baijiaFragment;
            } else {
                SubscribeNewsFragment subscribeNewsFragment = new SubscribeNewsFragment();
                argument = new Bundle();
                argument.putString("source_id", item.keyword);
                argument.putString("souce_name", item.getName());
                int type = item.id;
                argument.putInt("subscribe_type", type);
                subscribeNewsFragment.setArguments(argument);
                fragment = subscribeNewsFragment;
            }
            break;
        case 34:
            NavigateSearchTopicItem areaItem = (NavigateSearchTopicItem) p;
            argument = new Bundle();
            argument.putString("area_id", areaItem.keyword);
            argument.putString("from", LocalNewsFragment2.CHANNEL_TYPE_AREA);
            argument.putString("area_name",areaItem.name);

            LocalNewsFragment2 localItemFragment = new LocalNewsFragment2();
            fragment = localItemFragment;
            localItemFragment.setArguments(argument);
            break;
        case 22:
            // Ids 22 and 7 both send the name "互联网+" to TagNewsFragment; other names go to
            // TagNewsFragment2 here and to SearchResultFragment under id 7.
            if("互联网+".equals(p.getName())) {
                TagNewsFragment tagNewsFragment = new TagNewsFragment();
                argument = new Bundle();
                argument.putString("topic_name_tag_internet_plus", p.getName());
                tagNewsFragment.setArguments(argument);
                fragment = tagNewsFragment;
            } else {
                TagNewsFragment2 tagNewsFragment = new TagNewsFragment2();
                argument = new Bundle();
                argument.putString("topic_name_tag", p.getName());
                tagNewsFragment.setArguments(argument);
                fragment = tagNewsFragment;
            }
            break;
        // default sits above case 7, but Java still matches 7 first. Only ids without a case reach
        // default, and its break keeps it from running into case 7.
        default:
            NewsListFragment3 newsFragment = new NewsListFragment3();
            argument = new Bundle();
            argument.putString("topic_name_news", p.getName());
            newsFragment.setArguments(argument);
            fragment = newsFragment;
            break;
        case 7:
            if("互联网+".equals(p.getName())) {
                TagNewsFragment tagNewsFragment = new TagNewsFragment();
                argument = new Bundle();
                argument.putString("topic_name_tag_internet_plus", p.getName());
                tagNewsFragment.setArguments(argument);
                fragment = tagNewsFragment;
            } else {
                SearchResultFragment searchResultFragment = new SearchResultFragment();
                argument = new Bundle();
                argument.putString("search_key", p.getName());
                argument.putBoolean("open_from_tab", true);
                searchResultFragment.setArguments(argument);
                fragment = searchResultFragment;
            }
            break;
        }
        if (fragment != null) {
            // The raw type lets any Fragment into a map typed for BaseNewsFragment. The entry goes
            // under the position after the fallback, so a past-the-end request is cached under the
            // previous position.
            WeakReference ref = new WeakReference<Fragment>(fragment);
            fragmentRefs.put(position, ref);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An exception thrown by the base destroyItem is printed and swallowed, so the pager's
        // update carries on.
        try {
            super.destroyItem(container, position, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets the page title.
     *
     * @param position the position
     * @return the page title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getTitleAt, this does not check the range, and ArrayList.get throws
        // IndexOutOfBoundsException for a bad position.
        return items.get(position).getName();
    }

    /**
     * Gets the title by pos.
     *
     * @param pos the pos
     * @return the title by pos
     */
    public String getTitleAt(int pos) {
        // Positions outside the list give an empty string; inside it, the title comes from
        // ChannelUtils.getDisplayName rather than the raw name used by getPageTitle.
        if (pos >= 0 && pos < items.size()) {
            NavigateItem item = items.get(pos);
            return ChannelUtils.getDisplayName(item);
        }
        return "";
    }
    
    /**
     * Goes through getItem(int), so a cache miss creates a new fragment rather than returning null. The
     * result must be a BaseNewsFragment or the cast throws.
     */
    BaseNewsFragment getCachedFragment(int pos) {
        return (BaseNewsFragment)getItem(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Sets the items.
     *
     * @param items the new items
     */
    public void setItems(ArrayList<NavigateItem> items) {
        // Keeps the caller's list itself, not a copy; the pager picks up the new count only after
        // notifyDataSetChanged.
        this.items = items;

    }
}
