/*
 * Contract of the logging service that LogServiceHolder hands out, implemented by
 * UserActionLogger. Callers record data through the record* methods, and each group of set, clear,
 * send, discard and upload methods takes one of a few shared argument shapes. getJson() supplies
 * the "head" object that LogUploadTask sends with each instant log. flush() is what
 * LogWorkerThread runs, and startUpload() is called after a successful login. It extends
 * ManagedService.
 */
package com.baidu.news.account2;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.News;

import java.util.ArrayList;

import org.json.JSONObject;

public interface LogService extends ManagedService
{
	/**
	 * LogWorkerThread.run() calls this once for each started worker thread.
	 */
	public abstract void flush();

	/**
	 * This method and the id-first record methods after it share a leading int id, then add tag,
	 * detail, code, count, time, url or flag fields depending on the variant.
	 */
	public abstract void recordEvent(
		final int id,
		final String tag,
		final int value);

	public abstract void recordEventCounts(
		final int id,
		final String tag,
		final int value,
		final int number);

	public abstract void recordText(
		final int id,
		final String userInfo,
		final String adtnlInfo);

	public abstract void recordTextCode(
		final int id,
		final String tag,
		final String detail,
		final int code);

	public abstract void recordTextCodes(
		final int id,
		final String tag,
		final String detail,
		final int code,
		final int number);

	public abstract void recordTextTime(
		final int id,
		final String tag,
		final String detail,
		final long time);

	public abstract void recordTextExtra(
		final int id,
		final String tag,
		final String detail,
		final String spec);

	public abstract void recordTextExtraCode(
		final int id,
		final String tag,
		final String detail,
		final String spec,
		final int code);

	public abstract void recordTextExtraCodes(
		final int id,
		final String tag,
		final String detail,
		final String spec,
		final int code,
		final int number);

	public abstract void recordTextTimed(
		final int id,
		final String tag,
		final String detail,
		final String spec,
		final long time,
		final String url);

	/**
	 * Unlike the other variants, code is a String here, while code2 and code3 are ints.
	 */
	public abstract void recordDetailedEvent(
		final int id,
		final String tag,
		final String detail,
		final String info,
		final String code,
		final int code2,
		final int code3);

	public abstract void recordDetailedText(
		final int id,
		final String tag,
		final String detail,
		final String info,
		final String code,
		final String url);

	public abstract void recordFlaggedEvent(
		final int id,
		final String tag,
		final String detail,
		final String text,
		final boolean value,
		final String url);

	public abstract void recordFlaggedDetail(
		final int id,
		final String tag,
		final String detail,
		final String text,
		final boolean value,
		final String url,
		final String url2);

	/**
	 * Takes the News objects themselves; recordNewsBatch and recordNewsBatchFlag below take the
	 * list first and an int key after it.
	 */
	public abstract void recordNewsList(
		final int id,
		final String tag,
		final String text,
		final ArrayList<News> newsList);

	public abstract void recordFlag(
		final int id,
		final String tag,
		final String detail,
		final boolean value);

	/**
	 * The list variants take separate String and Integer lists; the Flag forms add an
	 * isUserTriggered boolean as the last argument.
	 */
	public abstract void recordListEvent(
		final int id,
		final String detail,
		final ArrayList<String> list1,
		final ArrayList<Integer> list2,
		final ArrayList<Integer> list3);

	public abstract void recordListDetail(
		final int id,
		final String detail,
		final ArrayList<String> list1,
		final ArrayList<String> list2,
		final ArrayList<Integer> list3,
		final ArrayList<Integer> list4);

	public abstract void recordListDetailFlag(
		final int id,
		final String detail,
		final ArrayList<String> list1,
		final ArrayList<String> list2,
		final ArrayList<Integer> list3,
		final ArrayList<Integer> list4,
		final boolean isUserTriggered);

	public abstract void recordListEventFlag(
		final int id,
		final String detail,
		final ArrayList<String> list1,
		final ArrayList<Integer> list2,
		final ArrayList<Integer> list3,
		final boolean isUserTriggered);

	/**
	 * Accepts a prebuilt JSONObject instead of separate fields.
	 */
	public abstract void recordJson(
		final int id,
		final String detail,
		final JSONObject json);

	public abstract void recordFlagText(
		final int id,
		final String detail,
		final boolean flag,
		final String text);

	public abstract void recordList(
		final int id,
		final ArrayList<String> list);

	/**
	 * From here on, the record methods take no int id and start with a time, a message or string
	 * keys.
	 */
	public abstract void recordTime(
		final long now);

	public abstract void recordMessage(
		final String message);

	public abstract void recordCodeMessage(
		final String message,
		final int code,
		final String value);

	public abstract void recordPair(
		final String key,
		final String value);

	public abstract void recordTriple(
		final String key,
		final String value,
		final String extra);

	public abstract void recordQuad(
		final String sectionKey,
		final String key,
		final String value,
		final String extra,
		final int code);

	public abstract void recordQuint(
		final String sectionKey,
		final String key,
		final String value,
		final String value2,
		final String value3);

	public abstract void recordSeptet(
		final String sectionKey,
		final String subKey,
		final String key,
		final String value,
		final String extra,
		final String moreMore,
		final int code);

	/**
	 * Takes eleven strings, the widest signature in this interface.
	 */
	public abstract void recordFull(
		final String key,
		final String subKey,
		final String pvType,
		final String dayStr,
		final String userType,
		final String time,
		final String location,
		final String extraInfo,
		final String value,
		final String extra,
		final String moreMore);

	public abstract void recordStringFlag(
		final String key,
		final String subKey,
		final String pvType,
		final String extra,
		final boolean userType);

	public abstract void recordStrings(
		final ArrayList<String> strings);

	public abstract void recordNewsBatch(
		final ArrayList<News> newsList,
		final int key,
		final String sub);

	public abstract void recordNewsBatchFlag(
		final ArrayList<News> newsList,
		final int key,
		final String sub,
		final boolean flag);

	/**
	 * setEnabledFor takes the same boolean plus a name.
	 */
	public abstract void setEnabled(
		final boolean enabled);

	public abstract void setEnabledFor(
		final boolean enabled,final String name);

	/**
	 * LogUploadTask.run() places this object under "head" of every upload body and reads it again
	 * on each run, so a change reaches every task that has not yet run.
	 */
	public abstract JSONObject getJson();


	/**
	 * The send, discard and upload groups each have a Code form taking the same (int logType,
	 * String operation, String extra) arguments.
	 */
	public abstract void sendCode(final int logType, final String operation, final String extra);


	public abstract void sendCodeText(final int logType, final String operation, final String extra, final String text);


	public abstract void sendCodeTextNum(final int logType, final String operation, final String extra, final String operation2, final int serverVersion);


	public abstract void setLimit(
		final long threshold);


	public abstract void setName(
		final String name);


	public abstract void setPair(final String name, final String value);


	public abstract void setTriple(final String key, final String value, final String extra);


	public abstract void setQuad(final String restore, final String auto, final String stale, final String dm, final int code);


	public abstract void setQuint(final String proposed, final String date, final String ver, final String year, final String source);


	public abstract void setFlag(final boolean report);


	/**
	 * The clear methods follow the same suffix shapes as the record and set methods: Code, Time,
	 * String, Pair, Triple, Quint and Flag.
	 */
	public abstract void clearCode(final int code, final String key, final String value);

	public abstract void clearTime(final long now);


	public abstract void clearString(final String strings);


	public abstract void clearPair(final String name, final String value);

	public abstract void clearTriple(final String key, final String value, final String extra);


	public abstract void clearQuint(final String sectionKey, final String key, final String date, final String extra, final String extra2);


	public abstract void clearFlag(final boolean now);


	public abstract void discard();


	public abstract void discardCode(final int logType, final String operation, final String extra);


	public abstract void discardPair(final String key, final String value);


	public abstract void discardFlag(final boolean flag);


	public abstract void upload();


	public abstract void uploadCode(final int logType, final String operation, final String extra);


	public abstract void uploadPair(final String key, final String value);


	public abstract void uploadFlag(final boolean flag);


	/**
	 * UserAccountManager.handleLoginSuccess calls this after caching a new account and before
	 * syncing user data.
	 */
	public abstract void startUpload();
}
