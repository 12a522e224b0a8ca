/*
 * Backend request addresses built by appending paths to HOST. The %d and %s placeholders are
 * filled with String.format in ChannelInfoBusinessManageImpl, so CATEGORY_CHANNELS with 2 and 1
 * becomes HOST plus "channels?category=2&area=1".
 */
package com.sysaren.live;

/**
 * Addresses of the backend. HOST points at the backend stand-in on this machine (stubs/backend).
 */
public class RequestUrl {
	/**
	 * Ends with a slash, so every path below is appended without one.
	 */
	public static final String HOST = "http://127.0.0.1:18090/";
	/** {appid} is replaced with the app's id. */
	public static final String APPLICATION_UPDATE_URL = HOST + "update?appid={appid}";
	/** 意见反馈 */
	public static final String HELP_URL = HOST + "feedback.html";
	/** 使用说明 */
	public static final String HELP_ZERO = HOST + "help.html";
	/**
	 * Replies with a JSON array of objects that carry tag, links and title.
	 */
	public static final String GUESSING = HOST + "guessing";
	/** Channels of one category (%d) in one area (%d). */
	public static final String CATEGORY_CHANNELS = HOST + "channels?category=%d&area=%d";
	/** Channels of one area (%d) whose programme has ended by a time (%s, URL-encoded). */
	public static final String AREA_ENDED_CHANNELS = HOST + "channels?area=%d&endBefore=%s";
}
