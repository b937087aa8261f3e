/*
 * One-method callback through which the auth fragment sends status title text.
 */
package com.baidu.news.ui;

/**
 * 记者个人详情标题
 * 
 */
public interface TextListener {

	public void display(String info);

}
