package com.baidu.news.request;

/**
 * Declares no members; subclasses supply all behaviour.
 */
public abstract class NavResultHandler {

}
