/*
 * Implements CommentService: each network operation builds a Volley request, adds it to the shared
 * RequestQueueHolder queue and returns true at once, with results arriving later through listener
 * objects that either post RefreshEvent or LoadNextEvent on the default EventBus or call the
 * caller's PostCallback or SupportCallback. Comment lists and timestamps are cached per key in
 * concurrent maps in memory only. Supported keys live in a concurrent map mirrored as a JSON array
 * in the string store, loaded at construction and rewritten whole after each successful support.
 * Per-user comment lists are kept as JSON in the expiring store.
 */
package com.baidu.news.comment;

import android.content.Context;

import com.android.volley.Response;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.ad.api.CommentRequest;
import com.baidu.news.ad.api.CommentsRequest;
import com.baidu.news.ad.api.SupportCommentRequest;
import com.baidu.news.model.Comment;
import com.baidu.news.model.SortOrder;
import com.baidu.news.storage.ExpiringStore;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentServiceImpl implements CommentService {
    /**
     * Log tag shared with the listener classes, which log raw server replies under it.
     */
    final static String tag = CommentServiceImpl.class.getSimpleName(); 
    
    private StringStore storage = null;
    private ExpiringStore cache = null;
    /**
     * Used as a set: each key maps to itself, in the form threadId_itemId. Package-private so
     * SupportResponseListener can add to it and then call saveSupportedKeys.
     */
    ConcurrentHashMap<String, String> supportedKeys = new ConcurrentHashMap<String, String>();
    /**
     * Held in memory only; no code here writes it to either store.
     */
    private ConcurrentHashMap<String, CachedComments> commentCache = new ConcurrentHashMap<String, CachedComments>();
    private ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<String, Long>();
    
    CommentServiceImpl(Context context) {
        storage = StoreProvider.getStringStore();
        cache = StoreProvider.getExpiringStore();
        // Must run after storage is assigned, since loadSupportedKeys reads from it.
        loadSupportedKeys();
    }
    
    @Override
    public void release() {
    }

    /*
     * Supported keys from the stored json array
     */
    private void loadSupportedKeys() {
        String content = storage.get("support_comment");
        // A missing or empty entry leaves the set empty; if parsing fails part way, keys read
        // before the failure stay loaded.
        if (!Utils.isEmpty(content)) {
            try {
                JSONArray keys = new JSONArray(content);
                for(int i = 0; i < keys.length(); i++) {
                    final String key = keys.getString(i);
                    supportedKeys.put(key, key);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean loadComments(String key, int type, SortOrder sortOrder) {
        boolean ret = false;
        if (!Utils.isEmpty(key)) {
            // Top-level load: the first and parent-id arguments are fixed at "0". Success and
            // failure both arrive as a RefreshEvent; the return value only says whether a request
            // was queued.
            String oid = "0";
            String parentId = "0";
            CommentsRequest request = new CommentsRequest(oid, key, sortOrder, parentId, typeToName(type), 20, 
                    newLoadSuccessListener(key, sortOrder), 
                    newLoadErrorListener(key, sortOrder));
            RequestQueueHolder.getRequestQueue().add(request);
            ret = true;
        }
        return ret;
    }
    
    private Response.Listener<String> newLoadSuccessListener(String key, SortOrder sortOrder) {
        return new RefreshResponseListener(this, key, sortOrder);
    }
    
    private Response.ErrorListener newLoadErrorListener(String key, SortOrder sortOrder) {
        return new RefreshErrorListener(this, key, sortOrder);
    }

    @Override
    public boolean loadReplies(String subKey, String key, int type, SortOrder sortOrder,
            String oid) {
        boolean ret = false;
        if (!Utils.isEmpty(key) && !Utils.isEmpty(subKey)) {
            // The first parameter goes where loadComments passes "0" and the second as the thread
            // key; listeners get key and oid, so the resulting LoadNextEvent has threadId = key
            // and parentId = oid. Both key and subKey must be non-empty.
            CommentsRequest request = new CommentsRequest(subKey, key, sortOrder, oid, typeToName(type), 20,
                    newReplySuccessListener(key, sortOrder, oid), 
                    newReplyErrorListener(key, sortOrder, oid));
            RequestQueueHolder.getRequestQueue().add(request);
            ret = true;
        }
        return ret;
    }
    
    private Response.Listener<String> newReplySuccessListener(String key, SortOrder sortOrder, String oid) {
        return new ReplyResponseListener(this, key, sortOrder, oid);
    }
    
    private Response.ErrorListener newReplyErrorListener(String key, SortOrder sortOrder, String oid) {
        return new ReplyErrorListener(this, key, sortOrder, oid);
    }

    @Override
    public boolean supportComment(SupportCallback callback, String key, int type, String subKey) {
        boolean ret = false;
        if (!Utils.isEmpty(key) && !Utils.isEmpty(subKey)) {
            // Listeners receive key as userId and subKey as commentId, so the stored entry is key
            // + "_" + subKey; e.g. supportComment(cb, "a", t, "b") stores "a_b", and
            // isSupported("a", "b") then returns true while isSupported("b", "a") does not.
            SupportCommentRequest request = new SupportCommentRequest(key, subKey, typeToName(type),
                    newSupportSuccessListener(callback, key, subKey), 
                    newSupportErrorListener(callback, key, subKey));
            RequestQueueHolder.getRequestQueue().add(request);
            ret = true;
        }
        return ret;
    }
    
    private Response.Listener<String> newSupportSuccessListener(SupportCallback callback, String itemId, String threadId) {
        return new SupportResponseListener(this, callback, itemId, threadId);
    }

    private Response.ErrorListener newSupportErrorListener(SupportCallback callback, String itemId, String threadId) {
        return new SupportErrorListener(this, callback, itemId, threadId);
    }
    
    final void saveSupportedKeys() {
        // Rewrites the whole stored array from the current set; element order follows the map's
        // iteration order and carries no meaning.
        Iterator<String> it = supportedKeys.keySet().iterator();
        JSONArray keys = new JSONArray();
        while (it.hasNext()) {
            keys.put(it.next());
        }
        storage.put("support_comment", keys.toString());
    }

    @Override
    public boolean postComment(PostCallback callback, String key, int type,
            String oid, String content, boolean isAnomyous, String subKey, String nickName, 
            String extra) {
        boolean ret = false;
        // Returns false and queues nothing when content or oid is empty or callback is null; key
        // is not tested. The success listener keeps isAnomyous and extra, which come back in
        // PostCallback.onSuccess with extra in the nickName slot.
        if (!Utils.isEmpty(content) && !Utils.isEmpty(oid) && !Utils.isEmpty(content) && callback != null) {
            CommentRequest request = new CommentRequest(key, typeToName(type), 
                    oid, content, isAnomyous, subKey, nickName, 
                    newPostSuccessListener(callback, key, oid, content, isAnomyous, extra), 
                    newPostErrorListener(callback, key, oid, content));
            RequestQueueHolder.getRequestQueue().add(request);
            ret = true;
        }
        return ret;
    }
    
    private Response.Listener<String> newPostSuccessListener(PostCallback callback, String key, String oid,
            String content, boolean isAnomyous, String extra) {
        return new PostResponseListener(this, callback, key, oid, isAnomyous, extra);
    }
    
    private Response.ErrorListener newPostErrorListener(PostCallback c, String key, String oid, String content) {
        return new PostErrorListener(this, c, key, oid);
    }
    
    /*
     * Map comment type to server type name
     */
    private String typeToName(int comType) {
        String ret = "info";
        
        // Unlisted codes, such as 0, 2 or 5, fall through to "info"; e.g. 19 maps to "push" and 11
        // to "search".
        switch (comType) {
        case 1:
            ret = "focus";
            break;
        case 3:
        case 19:
            ret = "push";
            break;
        case 4:
        case 11:
            ret = "search";
            break;
        case 6:
            ret = "toppic";
            break;
        default:
            ret = "info";
            break;
        }
        return ret;
    }

    @Override
    public void cacheComments(String key, ArrayList<Comment> timeSet,
            ArrayList<Comment> hotSet, ArrayList<Comment> fullSet, boolean hasMore) {
        if (!Utils.isEmpty(key)) {
            CachedComments item = new CachedComments();
            // Stores the caller's list objects themselves, not copies, so later edits to those
            // lists change the cached snapshot; a second call with the same key replaces the
            // entry.
            item.timeSorted = timeSet;
            item.hotSorted = hotSet;
            item.fullList = fullSet;
            item.hasMore = hasMore;
            commentCache.put(key, item);
        }
    }

    @Override
    public boolean getCachedComments(String key, ArrayList<Comment> timeSorted,
            ArrayList<Comment> hotSorted, ArrayList<Comment> fullList) {
        boolean hasMore = false;
        // Sinks are cleared before the key check, so they must be non-null and come back empty on
        // a miss with false returned. On a hit items are copied in, so editing a sink leaves the
        // cache unchanged.
        timeSorted.clear();
        hotSorted.clear();
        fullList.clear();
        if (!Utils.isEmpty(key) && commentCache.containsKey(key)) {
            CachedComments comments = commentCache.get(key);
            timeSorted.addAll(comments.timeSorted);
            hotSorted.addAll(comments.hotSorted);
            fullList.addAll(comments.fullList);
            hasMore = comments.hasMore;
        }
        return hasMore;
    }

    @Override
    public void removeComments(String key) {
        if (!Utils.isEmpty(key)) {
            commentCache.remove(key);
        }
    }

    @Override
    public void setTimestamp(String key, long timestamp) {
        if (!Utils.isEmpty(key)) {
            timestamps.put(key, new Long(timestamp));
        }
    }

    @Override
    public void removeTimestamp(String key) {
        if (!Utils.isEmpty(key)) {
            timestamps.remove(key);
        }
    }

    @Override
    public long getTimestamp(String key) {
        long ts = 0L;
        // Returns 0 for an empty or unknown key, so callers cannot tell an unset timestamp from a
        // stored 0.
        if (!Utils.isEmpty(key) && timestamps.containsKey(key)) {
            ts = timestamps.get(key);
        }
        return ts;
    }

    @Override
    public boolean isSupported(String threadId, String itemId) {
        return (!Utils.isEmpty(threadId) && !Utils.isEmpty(itemId)) && 
               supportedKeys.containsKey(threadId + "_" + itemId);
    }
    
    @Override
    public ArrayList<Comment> getUserComments(String name) {
        ArrayList<Comment> lst = new ArrayList<Comment>();
        if (!Utils.isEmpty(name)) {
            final String jsonStr = cache.get("user_comment_" + name);
            // Each call returns a fresh list; on a JSON error the comments parsed before it are
            // kept.
            if (!Utils.isEmpty(jsonStr)) {
                try {
                    JSONArray array = new JSONArray(jsonStr);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objects = array.getJSONObject(i);
                        lst.add(new Comment(objects));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return lst;
    }
    
    @Override
    public boolean addUserComment(String name, Comment comment) {
        boolean ret = false;
        if (!Utils.isEmpty(name) && comment != null) {
            ArrayList<Comment> lst = getUserComments(name);
            // Newest comment goes first; the whole list is re-serialized and stored with lifetime
            // value 1000 * 60 * 5 = 300000, replacing the previous entry.
            lst.add(0, comment);
            
            JSONArray array = new JSONArray();
            for (int i = 0; i < lst.size(); i++) {
                array.put(lst.get(i).toJson());
            }
            cache.put("user_comment_" + name, array.toString(), 1000L * 60L * 5L);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean removeUserComment(String name, Comment comment) {
        boolean ret = false;
        if (!Utils.isEmpty(name) && comment != null) {
            ArrayList<Comment> lst = getUserComments(name);
            JSONArray array = new JSONArray();
            for (int i = 0; i < lst.size(); i++) {
                Comment lhs = lst.get(i);
                // Drops every entry Comment.equals matches, not only the first; returns true and
                // writes back even when nothing matched, storing "[]" if the list was empty.
                if (!lhs.equals(comment)) {
                    array.put(lhs.toJson());
                }
            }
            cache.put("user_comment_" + name, array.toString(), 1000L * 60L * 5L);
            ret = true;
        }
        return ret;
    }
}
