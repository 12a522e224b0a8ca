/*
 * Runs the backend calls synchronously on the caller's thread. Each public method formats a
 * RequestUrl address, request fetches it and parses the body as a JSONArray, and a loop turns
 * every element into an entity. Any IOException or JSONException becomes ChannelProgramException;
 * getAreaChannelDiffTime catches that and any other exception and returns an empty list instead.
 * Android rejects network calls on the main thread, so callers run these methods on worker
 * threads.
 */
package com.sysaren.live.http.impl;

import android.content.Context;

import com.sysaren.live.RequestUrl;
import com.sysaren.live.entities.ChannelInfo;
import com.sysaren.live.entities.Guessing;
import com.sysaren.live.exception.ChannelProgramException;
import com.sysaren.live.http.ChannelInfoBusinessManage;
import com.sysaren.live.utils.DataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Asks RequestUrl's backend over HTTP; each reply is a JSON array.
 */
public class ChannelInfoBusinessManageImpl implements ChannelInfoBusinessManage {
	/**
	 * Read only by getAreaChannelDiffTime, which uses it to look up the stored area.
	 */
	private Context mContext;

	public ChannelInfoBusinessManageImpl(Context context) {
		mContext = context;
	}

	@Override
	public List<Guessing> requestGuessing() throws ChannelProgramException {
		JSONArray array = request(RequestUrl.GUESSING);
		List<Guessing> guessings = new ArrayList<Guessing>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			Guessing guessing = new Guessing();
			// optString gives "" for a missing key.
			guessing.setTag(item.optString("tag"));
			guessing.setLinks(item.optString("links"));
			guessing.setTitle(item.optString("title"));
			guessings.add(guessing);
		}
		return guessings;
	}

	@Override
	public List<ChannelInfo> requestByCategoryIdFindChannel(int categoryId, int areaId) throws ChannelProgramException {
		return channels(String.format(RequestUrl.CATEGORY_CHANNELS, categoryId, areaId));
	}

	@Override
	public List<ChannelInfo> getAreaChannelDiffTime(String dateTime) {
		try {
			// The date-time is URL-encoded, so a "yyyy-MM-dd HH:mm:ss" value sends its space as
			// "+" and each colon as "%3A".
			return channels(String.format(RequestUrl.AREA_ENDED_CHANNELS, DataUtils.findArea(mContext).getId(),
					URLEncoder.encode(dateTime, "UTF-8")));
		} catch (Exception e) {
			return new ArrayList<ChannelInfo>();
		}
	}

	private List<ChannelInfo> channels(String url) throws ChannelProgramException {
		JSONArray array = request(url);
		List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			ChannelInfo channel = new ChannelInfo();
			// A missing or non-numeric id becomes 0.
			channel.setId(item.optInt("id"));
			channel.setName(item.optString("name"));
			channels.add(channel);
		}
		return channels;
	}

	private JSONArray request(String url) throws ChannelProgramException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 5000 ms, which surfaces as an IOException.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
				}
				// The \A delimiter makes the whole body a single token. An empty body yields no
				// token, and parsing "" then throws JSONException.
				Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				return new JSONArray(scanner.hasNext() ? scanner.next() : "");
			} finally {
				// Runs on both the return and the throw, so the connection is always released.
				connection.disconnect();
			}
		} catch (IOException | JSONException e) {
			throw new ChannelProgramException(e);
		}
	}
}
