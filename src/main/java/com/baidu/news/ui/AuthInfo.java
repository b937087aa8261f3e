/*
 * Plain holder of a newsman's name, phone, address and auth state string, shown in the form.
 */
package com.baidu.news.ui;

/**
 * 记者认证状态
 * 
 */
public class AuthInfo {
	/**
	 * 姓名
	 */
	public String name;

	/**
	 * 电话
	 */
	public String phone;

	/**
	 * 居住地
	 */
	public String address;

	/**
	 * 状态
	 */
	public String state;

	final AccountRequester manager;

	public AuthInfo(AccountRequester manager) {
		this.manager = manager;
	}
}
