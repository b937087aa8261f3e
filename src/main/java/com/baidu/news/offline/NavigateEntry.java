/*
 * Wraps either a navigation column (a NavigateItem, possibly the search-topic subclass) or a
 * source tab (a TabItem) behind one type code for the offline selection list. The accessors branch
 * on that type to read the name, news type and source id from whichever model is held. toJson and
 * fromJson map both kinds onto the same JSON keys, so an entry written by toJson can be rebuilt by
 * the JSON constructor with the same type. Each entry also carries a checked flag and a display
 * state, which OfflineManageAdapter reads.
 */
package com.baidu.news.offline;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;
import com.baidu.news.model.TabItem;

import org.json.JSONObject;

/**
 * 导航管理类
 * 
 */
public class NavigateEntry {
	/**
	 * Decides which model class item must be; every accessor casts item based on it, so a
	 * mismatched item throws ClassCastException.
	 */
	private int type;
	private Object item;
	private boolean checked = false;
	private boolean enabled = true;
	private int state = -1;
	public static int TYPE_NAVIGATE = 1;
	public static int TYPE_SOURCE = 2;

	/**
	 * 构造函数
	 * 
	 * @param type
	 *            栏目类别
	 * @param object
	 *            JSON的json参数
	 */
	public NavigateEntry(int type, JSONObject object) {
		this.type = type;
		// A null JSON object, or a type that matches neither constant, leaves item null.
		fromJson(object);
	}

	/**
	 * 构造函数
	 * 
	 * @param type
	 *            栏目类别
	 * @param object
	 *            item
	 */
	public NavigateEntry(int type, Object object) {
		this.type = type;
		this.item = object;
	}

	/**
	 * 获取状态
	 */
	public int getState() {
		return state;
	}

	/**
	 * 获取状态
	 * 
	 * @return Boolean
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * 设置选中状态
	 * 
	 * 
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * 获取类别
	 * 
	 * @return int
	 */
	public int getType() {
		return type;
	}

	/**
	 * getName()
	 * 
	 * @return String
	 */
	public String getName() {
		// Returns an empty string for a type that matches neither constant.
		String key = "";
		if (type == TYPE_NAVIGATE) {
			key = ((NavigateItem) item).name;
		} else if (type == TYPE_SOURCE) {
			key = ((TabItem) item).key;
		}
		return key;
	}

	/**
	 * 获取栏目类型
	 * 
	 * @return int
	 */
	public int getNewsType() {
		// For a navigation entry the news type is the item's id, and for a source it is the tab's
		// type; any other type gives -1.
		int type = -1;
		if (this.type == TYPE_NAVIGATE) {
			type = ((NavigateItem) item).id;
		} else if (this.type == TYPE_SOURCE) {
			type = ((TabItem) item).type;
		}
		return type;
	}

	// 来源id，仅对TYPE_SOURCE或搜索话题栏目有效
	/**
	 * getSourceId()
	 * 
	 * @return String
	 */
	public String getSourceId() {
		if (this.type == TYPE_SOURCE) {
			return ((TabItem) item).extra;
		} else if ((this.type == TYPE_NAVIGATE) && (item instanceof NavigateSearchTopicItem)) {
			return ((NavigateSearchTopicItem) item).keyword;
		} else {
			return null;
		}
	}

	/**
	 * 打包为json格式
	 * 
	 * @return JSONObject
	 */
	public JSONObject toJson() {
		// Returns null when no item is held; a failed put leaves a partly filled object rather
		// than null.
		JSONObject result = null;
		if (item != null) {
			result = new JSONObject();
			try {
				if (this.type == TYPE_NAVIGATE) {
					NavigateItem navigateItem = (NavigateItem) item;
					result.put("news_type", navigateItem.id);
					result.put("name", navigateItem.name);
					result.put("navigation_editable", navigateItem.enabled);
					if (navigateItem instanceof NavigateSearchTopicItem) {
						result.put("id", ((NavigateSearchTopicItem) navigateItem).keyword);
					}
				} else if (this.type == TYPE_SOURCE) {
					TabItem tabItem = (TabItem) item;
					result.put("news_type", tabItem.type);
					result.put("name", tabItem.key);
					result.put("source_id", tabItem.extra);
					result.put("navigation_editable", tabItem.visible);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 转换为topicItem
	 * 
	 * @return NavigateEntry
	 */
	public NavigateEntry convertToSearchTopic() {
		// Rewrites a source tab in place into a navigation search topic and returns this same
		// entry. Tab type 1 maps to id 24 and 103 to id 4; any other tab type leaves the id at the
		// NavigateSearchTopicItem default. The source id moves into keyword, so getSourceId
		// returns the same value after the conversion.
		if (this.type == TYPE_SOURCE) {
			if (this.item instanceof TabItem) {
				this.type = TYPE_NAVIGATE;
				TabItem tabItem = (TabItem) this.item;
				NavigateSearchTopicItem navigateSearchTopicItem = new NavigateSearchTopicItem();
				navigateSearchTopicItem.enabled = tabItem.visible;
				navigateSearchTopicItem.name = tabItem.key;
				if (tabItem.type == 1) {
					navigateSearchTopicItem.id = 24;
				} else if (tabItem.type == 103) {
					navigateSearchTopicItem.id = 4;
				}
				navigateSearchTopicItem.keyword = tabItem.extra;
				this.item = navigateSearchTopicItem;
			}
		}
		return this;
	}

	/**
	 * 解析json格式
	 * 
	 * @param json
	 *            传json
	 */
	private void fromJson(JSONObject json) {
		if (json != null) {
			try {
				if (this.type == TYPE_NAVIGATE) {
					int id = json.optInt("news_type");
					NavigateItem navigateItem;
					// News types 24 and 31 to 34 always parse as search topics, and type 4 only
					// when an "id" key is present, which matches toJson writing "id" only for
					// search topics.
					if (id == 24 || id == 31
							|| id == 32 || id == 33
							|| id == 34 || (id == 4 && json.has("id"))) {
						navigateItem = new NavigateSearchTopicItem();
					} else {
						navigateItem = new NavigateItem();
					}
					navigateItem.id = id;
					navigateItem.name = json.optString("name");
					navigateItem.enabled = json.optBoolean("navigation_editable");
					if (navigateItem instanceof NavigateSearchTopicItem) {
						((NavigateSearchTopicItem) navigateItem).keyword = json.optString("id");
					}
					item = navigateItem;
				} else if (this.type == TYPE_SOURCE) {
					TabItem tabItem = new TabItem();
					tabItem.type = json.optInt("news_type");
					tabItem.key = json.optString("name");
					tabItem.extra = json.optString("source_id");
					tabItem.visible = json.optBoolean("navigation_editable");
					item = tabItem;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取真值
	 * 
	 * @return String
	 */
	public static String getTrueString() {
		return Boolean.TRUE.toString();
	}

	/**
	 * The text is only the checked flag, "true" or "false"; getTrueString gives the matching text
	 * for a checked entry.
	 */
	@Override
	/**
	 * 获取checked字符串
	 * 
	 * @return String
	 */
	public String toString() {
		return String.valueOf(checked);
	}

	/**
	 * @param obj
	 *            传obj对象
	 * @return boolean
	 */
	@Override
	public boolean equals(final Object obj) {
		// obj must be a NavigateEntry or the cast throws. Navigation entries are equal when both
		// name and id match, and sources when their source ids match.
		if (obj == null || item == null) {
			return false;
		}
		NavigateEntry entry = (NavigateEntry) obj;
		if (entry.type != type) {
			return false;
		} else if (type == TYPE_NAVIGATE) {
			return ((NavigateItem) item).name.equals(((NavigateItem) entry.item).name)
					&& ((NavigateItem) item).id == ((NavigateItem) entry.item).id;
		} else if (type == TYPE_SOURCE) {
			return ((TabItem) item).extra.equals(((TabItem) entry.item).extra);
		}
		// Reached only for a type that matches neither constant, where Object's identity check
		// decides.
		return super.equals(obj);
	}
}
