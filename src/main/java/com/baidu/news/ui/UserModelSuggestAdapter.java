/*
 * Feeds an expandable list of suggestion items grouped by type (site, word, model) and lets the
 * user add or remove each item from one of two lists: hated items in "stop" mode, liked items in
 * "model" mode. updateData rebuilds the group keys and then the child groups, which are keyed by
 * each type's index among the keys. Each row's edit area carries an addtag or deltag tag that
 * onClick reads to toggle membership, with size caps and a confirmation dialog when the item sits
 * in the opposite list. The theme field picks light or night resources whenever a row is bound.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.model.UserModelBeans.HateModel;
import com.baidu.news.model.UserModelBeans.LikeModel;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户模型定制推荐提示数据适配器
 *
 */
public class UserModelSuggestAdapter extends BaseExpandableListAdapter
	implements OnClickListener {
    /**
     * Read when views are bound and by the dialog listeners; setTheme changes it without a
     * refresh, so rows already shown keep their look until rebound.
     */
    Theme theme = Theme.LIGHT;
    Context context;

    private LayoutInflater inflater;
    private ArrayList<HateModel> sourceModels; // 聚合数据
    /**
     * Items hated in stop mode; addModel caps it at 20.
     */
    private ArrayList<HateModel> hateModels = new ArrayList<HateModel>();
    /**
     * Liked items in model mode, newest first, capped at 200 by addModel; package-visible so the
     * hate dialog's confirm handler can remove from it.
     */
    ArrayList<LikeModel> likeModels = new ArrayList<LikeModel>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, ArrayList<HateModel>> groupChildren = new HashMap<Integer, ArrayList<HateModel>>();
    /**
     * Distinct item types in order of first appearance in sourceModels, plus a trailing word key
     * in the case buildChildGroups adds one.
     */
    private ArrayList<String> groupKeys = new ArrayList<String>();
    /**
     * Any value other than stop or model leaves group headers normal, but then rows never show as
     * added and taps add or remove nothing.
     */
    private String mode;
    private String searchText;

    /**
     *
     * @param context
     * @param models
     * @param mode "stop" or "model"
     */
    public UserModelSuggestAdapter(Context context,
	    ArrayList<HateModel> models, String mode) {
	this.context = context;
	inflater = LayoutInflater.from(this.context);
	this.sourceModels = models;
	this.mode = mode;
	// Starts with an empty search text, so in stop mode no word group appears unless the source
	// has word items.
	updateData(sourceModels, "");
    }

    public void updateData(ArrayList<HateModel> models, String text){
        this.sourceModels = models;
        this.searchText = text;
        // Keys must be built first, because buildChildGroups files each list under its type's
        // index in groupKeys.
        buildGroupKeys();
        buildChildGroups();
        // Makes the list re-query counts and rebind its rows.
        this.notifyDataSetChanged();
    }

    /**
     * Splits sourceModels into per-type lists. Example: sources typed model, site with search text
     * abc in stop mode give keys [model, site, word], so the children are {0: models, 1: sites, 2:
     * [abc]}.
     */
    private void buildChildGroups() {
	this.groupChildren.clear();
	ArrayList<HateModel> siteModels = new ArrayList<HateModel>();
	ArrayList<HateModel> wordModels = new ArrayList<HateModel>();
	// The search text itself is always the first word child, ahead of any word items from the
	// source.
	wordModels.add(new HateModel(searchText, "word"));
	ArrayList<HateModel> modelModels = new ArrayList<HateModel>();
	for (HateModel hateModel : sourceModels) {
	    if ("site".equals(hateModel.type)) {
		siteModels.add(hateModel);
	    } else if("word".equals(hateModel.type)) {
	    	// Word items equal by HateModel.equals to one already kept, the search-text entry
	    	// included, are skipped; sites and models are kept even when repeated.
	    	if(!wordModels.contains(hateModel)) {
	    		wordModels.add(hateModel);
	    	}
	    } else if("model".equals(hateModel.type)){
	    	modelModels.add(hateModel);
	    }
	}
	// Lets a stop-mode search with no word items still show the typed text as a word group; the
	// contains check avoids a second word key.
	if("stop".equals(mode) && !TextUtils.isEmpty(searchText) && !groupKeys.contains("word")){
		groupKeys.add("word");
	}

	// Only these three keys get a child list; a key of any other type has none and so reports 0
	// children.
	if (this.groupKeys.indexOf("site") != -1) {
	    this.groupChildren.put(this.groupKeys.indexOf("site"),
		    siteModels);
	}

	if (this.groupKeys.indexOf("word") != -1) {
	    this.groupChildren.put(this.groupKeys.indexOf("word"),
		    wordModels);
	}

	if (this.groupKeys.indexOf("model") != -1) {
	    this.groupChildren.put(this.groupKeys.indexOf("model"),
	    		modelModels);
	}

    }

    /**
     * Clearing first stops keys piling up across updateData calls; order follows first appearance,
     * e.g. types site, word, site give [site, word].
     */
    private void buildGroupKeys() {
	this.groupKeys.clear();

	for (HateModel hateModel : sourceModels) {
	    if (!groupKeys.contains(hateModel.type)) {
		this.groupKeys.add(hateModel.type);
	    }
	}

    }

    @Override
    public int getGroupCount() {
	return this.groupKeys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
	return this.groupChildren.get(groupPosition) != null ? this.groupChildren
		.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
	return (this.groupKeys == null || this.groupKeys.size() == 0) ? null
		: this.groupKeys.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
	// Returns null when no groups exist or the child index is past the end of that group's list.
	return (this.groupChildren == null || this.groupChildren.size() == 0) ? null
		: (childPosition < this.groupChildren.get(groupPosition).size() ? this.groupChildren
			.get(groupPosition).get(childPosition)
			: null);
    }

    @Override
    public long getGroupId(int groupPosition) {
	return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
	return childPosition;
    }

    @Override
    public boolean hasStableIds() {
	// Group and child ids are plain positions, so the list cannot use them to follow items across
	// updates.
	return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
	    View convertView, ViewGroup parent) {
	if (inflater == null)
	    return null;

	// In model mode every group renders as an empty transparent placeholder, freshly inflated each
	// time, so group titles never show.
	if("model".equals(mode)) {
		convertView = inflater.inflate(R.layout.user_model_suggest_item_emply, null);
		convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		return convertView;
	}

	if (groupPosition >= groupKeys.size())
	    return null;

	GroupViewHolder5 groupViewHolder = null;
	// The holder rides in the view's tag so a recycled header reuses its title view.
	if (convertView == null) {
	    groupViewHolder = new GroupViewHolder5(this);
	    convertView = inflater.inflate(R.layout.user_model_suggest_group_item, null);
	    groupViewHolder.title = (TextView) convertView
		    .findViewById(R.id.subscribe_group_title);

	    convertView.setTag(groupViewHolder);
	} else {
	    groupViewHolder = (GroupViewHolder5) convertView.getTag();
	}
	// A type outside word, site and model gets an empty title.
	String childTitle = getGroupTitle(groupKeys.get(groupPosition));
	groupViewHolder.title.setText(childTitle);

	Resources resources = context.getResources();
	if (this.theme == Theme.LIGHT) {
	    convertView.setBackgroundColor(resources
		    .getColor(R.color.user_model_search_item_group_bg_color));
    	    groupViewHolder.title
    	    .setTextColor(context
    		    .getResources()
    			    .getColorStateList(
    				    R.color.home_nav_item_label_selector));
	} else {
	    convertView.setBackgroundColor(resources
		    .getColor(R.color.user_model_search_item_group_bg_color));
    	    groupViewHolder.title
    	    .setTextColor(context
    		    .getResources()
    			    .getColorStateList(
    				    R.color.home_nav_item_label_selector_night));
	}

	return convertView;
    }

    /**
     * Maps word, site and model to their string resources; any other type, or null, yields an
     * empty string.
     */
    private String getGroupTitle(String type){
    	String result = "";
    	if("word".equals(type)) {
    		result = context.getResources().getString(R.string.user_model_search_group_item_word);
    	} else if("site".equals(type)) {
    		result = context.getResources().getString(R.string.user_model_search_group_item_site);
    	} else if("model".equals(type)) {
    		result = context.getResources().getString(R.string.user_model_search_group_item_model);
    	}
    	return result;
    }

    @Override
    public int getChildTypeCount() {
	return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
	// Every child reports type 1, so all rows share one pool of recycled layouts.
	return getGroupChildType(groupPosition);
    }

    private int getGroupChildType(int groupPosition) {
	return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
	    boolean isLastChild, View convertView, ViewGroup parent) {
	ChildViewHolder3 childViewHolder = null;
	// Listeners are attached only when a row is first inflated and recycled rows keep them, while
	// the model and state tags below are reset on every bind.
	if (convertView == null) {
	    childViewHolder = new ChildViewHolder3(this);
	    convertView = inflater.inflate(R.layout.user_model_child_item, parent,
		    false);
	    childViewHolder.nameView = (TextView) convertView
		    .findViewById(R.id.channel_name);
	    childViewHolder.editLayout = (LinearLayout) convertView
		    .findViewById(R.id.edit_btn_lay);
	    childViewHolder.editButton = (TextView) convertView
		    .findViewById(R.id.edit_btn);
	    childViewHolder.divider = convertView.findViewById(R.id.divider);
	    // onClick acts only on views whose id is edit_btn_lay, so the row-level listener set below
	    // reaches onClick without effect.
	    childViewHolder.editLayout.setOnClickListener(this);
	    convertView.setTag(childViewHolder);
	    convertView.setOnClickListener(this);
	} else {
	    childViewHolder = (ChildViewHolder3) convertView.getTag();
	}

	// Looks the model up directly, so the group must have a child list and the position must be in
	// range.
	HateModel hateModel = this.groupChildren.get(groupPosition)
		.get(childPosition);
	childViewHolder.nameView.setText(hateModel.name);
	// The model goes in a keyed tag, leaving the plain tag free for the addtag or deltag state
	// that onClick reads.
	childViewHolder.editLayout.setTag(R.id.channel_position_id, hateModel);
	convertView.setTag(R.id.first_common_view_tag_id, hateModel);
	// Membership is rechecked on each bind, so a recycled row never keeps another item's added
	// look.
	if (isModelAdded(hateModel)) {
	    childViewHolder.editButton.setText("已添加");
	    childViewHolder.editButton.setTextColor(this.theme == Theme.LIGHT ? context
		    .getResources().getColorStateList(
			    R.color.home_nav_item_label_selector) : context
		    .getResources().getColorStateList(
			    R.color.home_nav_gridview_item_textcolor_night));
	    childViewHolder.editButton
		    .setBackgroundResource(this.theme == Theme.LIGHT ? R.drawable.user_model_search_item_remove_selector
			    : R.drawable.user_model_search_item_remove_selector_night);
	    childViewHolder.editLayout.setTag("deltag");
	} else {
	    childViewHolder.editButton.setText("");
	    childViewHolder.editButton.setBackgroundResource(this.theme == Theme.LIGHT ? R.drawable.user_model_search_item_add_selector
		    : R.drawable.user_model_search_item_add_selector_night);
	    childViewHolder.editLayout.setTag("addtag");
	}
	// Restyles row, divider and name on every bind, since a recycled row may still carry the other
	// theme's look.
	if (this.theme == Theme.LIGHT) {
	    convertView.setBackgroundResource(R.drawable.info_news_list_selector);

	    childViewHolder.divider.setBackgroundDrawable(context
		    .getResources().getDrawable(R.drawable.right_navigation_line));
	    convertView
		    .setBackgroundResource(R.drawable.search_suggestion_item_bg_selector);
	    childViewHolder.nameView.setTextColor(context.getResources()
		    .getColorStateList(R.color.home_nav_item_label_selector));
	} else {
	    convertView
		    .setBackgroundResource(R.drawable.info_news_list_selector_night);
	    childViewHolder.divider.setBackgroundDrawable(context
		    .getResources().getDrawable(R.drawable.right_navigation_line));
	    convertView.setBackgroundResource(R.drawable.search_suggestion_item_bg_selector_night);
	    childViewHolder.nameView.setTextColor(context.getResources()
		    .getColorStateList(
			    R.color.home_nav_item_label_selector_night));
	}
	childViewHolder.divider.setVisibility(View.VISIBLE);
	return convertView;
    }

    /**
     * Only stores the text: it is used on the next buildChildGroups, and updateData overwrites it
     * with its own argument.
     */
    public void setSearchText(String searchText) {
	this.searchText = searchText;
    }

    /**
     * Stop mode checks the hate list by HateModel equality; model mode builds a like entry from
     * the name with the value 6, as addModel does, and looks for it; any other mode reports false.
     */
    private boolean isModelAdded(HateModel model) {
    	boolean result = false;
	if("stop".equals(mode)) {
    		result = hateModels.contains(model);
    	} else if("model".equals(mode)) {
    		LikeModel likeModel = new LikeModel(model.name, 6);
    		result = likeModels.contains(likeModel);
    	}
    	return result;
    }


    public void setTheme(Theme theme) {
	this.theme = theme;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
	// Children are not selectable in the list itself; taps reach the listeners attached in
	// getChildView.
	return false;
    }

    /**
     * Toggles one item by the edit area's plain tag: addtag adds, anything else removes. Adding
     * first checks the cap (20 hates or 200 likes), then asks for confirmation when the item is in
     * the opposite list; otherwise it restyles the button, flips the tag to deltag and calls
     * addModel.
     */
    @Override
    public void onClick(View v) {
		if (R.id.edit_btn_lay == v.getId()) {
			HateModel hateModel = (HateModel) v.getTag(R.id.channel_position_id);
			if (v.getTag().equals("addtag")) {
				if("stop".equals(mode)) {
					if (hateModels.size() >= 20) {
						Toast.makeText(context,
							context.getResources().getString(R.string.user_model_toast_hate_add_20),
							Toast.LENGTH_SHORT).show();
					} else {
						// A stop-mode add of an already liked item goes through the hate dialog,
						// whose confirm handler also drops the like.
						if (likeModels.contains(new LikeModel(hateModel.name, 6))) {
							showHateAddDialog(hateModel, v);
						} else {
							((TextView) v.findViewById(R.id.edit_btn)).setText("已添加");
								((TextView) v.findViewById(R.id.edit_btn))
										.setTextColor(theme == Theme.LIGHT ? context
												.getResources().getColorStateList(
														R.color.home_nav_item_label_selector) : context
												.getResources().getColorStateList(
														R.color.home_nav_gridview_item_textcolor_night));
								((TextView) v.findViewById(R.id.edit_btn))
										.setBackgroundResource(theme == Theme.LIGHT ? R.drawable.user_model_search_item_remove_selector
												: R.drawable.user_model_search_item_remove_selector_night);
								v.setTag("deltag");
								if(hateModel != null) {
									addModel(hateModel);
								}
						}
					}
				} else if("model".equals(mode)) {
					if(likeModels.size() >= 200) {
						Toast.makeText(context,
								context.getResources().getString(R.string.user_model_toast_like_add_200),
								Toast.LENGTH_SHORT).show();
					} else {
						// Unlike isModelAdded, this checks the hate list by name alone.
						if(isHated(hateModel)) {
							showLikeAddDialog(hateModel, v);
						} else {
							((TextView) v.findViewById(R.id.edit_btn)).setText("已添加");
							((TextView) v.findViewById(R.id.edit_btn))
							.setTextColor(theme == Theme.LIGHT ? context
									.getResources().getColorStateList(
											R.color.home_nav_item_label_selector) : context
									.getResources().getColorStateList(
											R.color.home_nav_gridview_item_textcolor_night));
							((TextView) v.findViewById(R.id.edit_btn))
							.setBackgroundResource(theme == Theme.LIGHT ? R.drawable.user_model_search_item_remove_selector
									: R.drawable.user_model_search_item_remove_selector_night);
							v.setTag("deltag");
							if(hateModel != null) {
								addModel(hateModel);
							}
						}
					}
				}
			} else {
				if("stop".equals(mode)) {
					((TextView) v.findViewById(R.id.edit_btn)).setText("");
					((TextView) v.findViewById(R.id.edit_btn))
									.setBackgroundResource(theme == Theme.LIGHT ? R.drawable.user_model_search_item_add_selector
											: R.drawable.user_model_search_item_add_selector_night);
					// Flipping the tag back lets the next tap add the item again.
					v.setTag("addtag");
					if(hateModel != null) {
						removeModel(hateModel);
					}
				} else if("model".equals(mode)) {
					// A like can be removed only while more than five remain: with 6 likes a
					// removal leaves 5; with 5 the toast shows and nothing changes.
					if(likeModels.size() > 5) {
						((TextView) v.findViewById(R.id.edit_btn)).setText("");
						((TextView) v.findViewById(R.id.edit_btn))
										.setBackgroundResource(theme == Theme.LIGHT ? R.drawable.user_model_search_item_add_selector
												: R.drawable.user_model_search_item_add_selector_night);
						v.setTag("addtag");
						if(hateModel != null) {
							removeModel(hateModel);
						}
					} else {
						Toast.makeText(context,
								context.getResources().getString(R.string.user_model_toast_like_del_5),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
    }

    /**
     * The confirm handler goes in notUpdateListener and the no-op one in updateNowListener; the
     * tapped edit area is passed so the confirm handler can restyle it.
     */
    private void showLikeAddDialog(HateModel hateModel, View v) {
    	DialogConfig config = new DialogConfig();
    	config.mode = 2;
    	config.title = context.getResources().getString(R.string.user_model_like_add_word);
    	config.content = context.getResources().getString(R.string.user_model_toast_like_dialog);
    	config.notUpdateListener = new LikeDialogConfirmListener(this, v, hateModel);
    	config.updateNowListener = new LikeDialogCancelListener(this);
		new VersionDialogBuilder(context).createDialog(config).show();
	}

	private void showHateAddDialog(HateModel hateModel, View v){
		DialogConfig config = new DialogConfig();
		config.mode = 2;
		config.title = context.getResources().getString(R.string.user_model_hate_add_word);
		config.content = context.getResources().getString(R.string.user_model_toast_hate_dialog);
		config.notUpdateListener = new HateDialogConfirmListener(this, v, hateModel);
		config.updateNowListener = new HateDialogCancelListener(this);
		new VersionDialogBuilder(context).createDialog(config).show();
    }

    /**
     * Matches by name only, so a hated entry counts even if its type differs.
     */
    private boolean isHated(HateModel hateModel) {
    	boolean result = false;
    	for(HateModel hate : hateModels) {
    		if(hate.name.equals(hateModel.name)) {
    			result = true;
    			break;
    		}
    	}
		return result;
	}

	/**
	 * Removes only the first hate with the same name; breaking right after the removal stops the
	 * for-each loop from reading the changed list, which would throw
	 * ConcurrentModificationException.
	 */
	final void removeHate(HateModel hateModel) {
    	for(HateModel hate : hateModels) {
    		if(hate.name.equals(hateModel.name)) {
    			hateModels.remove(hate);
    			break;
    		}
    	}
	}

    /**
     * Stop mode removes by HateModel equality; model mode removes the like entry equal to one
     * built from the name.
     */
    private void removeModel(HateModel model) {
    	if("stop".equals(mode)) {
    		hateModels.remove(model);
    	} else if("model".equals(mode)){
    		LikeModel likeModel = new LikeModel(model.name, 10);
    		likeModels.remove(likeModel);
    	}
    }

    /**
     * Enforces the caps itself, since both dialog confirm handlers call it directly; a full list
     * only gets a toast and the model is not added.
     */
    final void addModel(HateModel model){
    	if("stop".equals(mode)) {
    		if (hateModels.size() >= 20) {
			Toast.makeText(context, context.getResources().getString(R.string.user_model_toast_hate_add_20), Toast.LENGTH_SHORT).show();
    		} else {
    			hateModels.add(model);
				Toast.makeText(context, context.getResources().getString(R.string.user_model_added_hate_suc), Toast.LENGTH_SHORT).show();
    		}
    	} else if("model".equals(mode)) {
    		if(likeModels.size() >= 200) {
			Toast.makeText(context, context.getResources().getString(R.string.user_model_toast_like_add_200), Toast.LENGTH_SHORT).show();
    		} else {
    			LikeModel likeModel = new LikeModel(model.name, 6);
    			// Inserting at index 0 keeps the newest like first.
    			likeModels.add(0, likeModel);
				Toast.makeText(context, context.getResources().getString(R.string.user_model_added_like_suc), Toast.LENGTH_SHORT).show();
    		}
    	}
    }

	/**
	 * Returns the adapter's own list, so changes made by the caller show up in membership checks.
	 */
	public ArrayList<HateModel> getHateModels() {
		return hateModels;
	}

	public ArrayList<LikeModel> getLikeModels() {
		return likeModels;
	}

	/**
	 * Replaces the list without notifyDataSetChanged, so shown rows keep their added state until
	 * rebound.
	 */
	public void setHateModels(ArrayList<HateModel> hateModels) {
		this.hateModels = hateModels;
	}

	public void setLikeModels(ArrayList<LikeModel> likeModels) {
		this.likeModels = likeModels;
	}
}
