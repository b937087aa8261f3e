package com.tencent.weibo.paging;

import java.util.List;

/**
 * 分页信息
 * 
 * 
 */
public class PageInfo {
    private List<PagedResult> results;

    public boolean isFailed() {
        return failed;
    }

    private Object data;
    private int total;
    private int page;
    private int pageSize;

    /**
     * 设置结果列表
     * 
     * @param results
     *            结果列表
     */
    public void setResults(List<PagedResult> results) {
        // Keeps the caller's list itself, so later changes to that list show here.
        this.results = results;
    }

    /**
     * Defaults are hasMore true, message "success" and failed false. setLastPage does not change
     * hasMore; the two flags are kept separately and a caller must set both.
     */
    private boolean hasMore = true;
    private boolean lastPage;
    private String message = "success";
    private boolean failed = false;

    /**
     * 设置是否是最后一页
     * 
     * @param lastPage
     *            true表示是最后一页，false表示不是最后一页
     */
    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * 获取页面数据
     * 
     * @return 数据
     */
    public Object getData() {
        return data;
    }

    /**
     * 设置页面数据
     * 
     * @param data
     *            数据
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 设置数据总量
     * 
     * @param total
     *            数据总量
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 设置当前页的索引
     * 
     * @param page
     *            当前页的索引
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 设置页容量
     * 
     * @param pageSize
     *            页容量
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 设置是否还有更多结果
     * 
     * @param hasMore
     *            true表示有更多结果，false表示没有更多结果
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 判断是否有更多结果
     * 
     * @return true表示有更多结果，false表示没有更多结果
     */
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 获取消息，一般用于异常情况
     * 
     * @return 消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置消息，一般用于异常情况
     * 
     * @param message
     *            消息
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
