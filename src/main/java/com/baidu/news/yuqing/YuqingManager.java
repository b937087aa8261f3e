package com.baidu.news.yuqing;

import com.baidu.news.model.CommentStats;

import java.util.ArrayList;

/**
 * Holds the public opinion screens' shared state: the current topic, the products of that topic
 * with their total, the per-product comment statistics shown in the pager, and the product chosen
 * last.
 */
public class YuqingManager {
    private static YuqingManager instance;

    private ProductTopic currentTopic;
    private CommentStats currentProduct;
    private final ArrayList<CommentStats> products = new ArrayList<CommentStats>();
    private final ArrayList<CommentStats> commentList = new ArrayList<CommentStats>();
    private int totalCount;

    public static synchronized YuqingManager getInstance() {
        if (instance == null) {
            instance = new YuqingManager();
        }
        return instance;
    }

    public ProductTopic getCurrentTopic() {
        return currentTopic;
    }

    public void setTopic(ProductTopic topic) {
        currentTopic = topic;
    }

    public void setCurrentProduct(CommentStats product) {
        currentProduct = product;
    }

    /**
     * The same list object for the whole process, so adapters holding it see later additions.
     */
    public ArrayList<CommentStats> getProducts() {
        return products;
    }

    public void addProducts(ArrayList<CommentStats> items) {
        products.addAll(items);
    }

    public ArrayList<CommentStats> getCommentList() {
        return commentList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * True while fewer products are loaded than the server's total.
     */
    public boolean hasMore() {
        return products.size() < totalCount;
    }

    /**
     * Forgets the chosen product and the product list.
     */
    public void clear() {
        currentProduct = null;
        products.clear();
    }

    /**
     * Drops all shared data when the screens close.
     */
    public void release() {
        clear();
        commentList.clear();
        totalCount = 0;
    }
}
