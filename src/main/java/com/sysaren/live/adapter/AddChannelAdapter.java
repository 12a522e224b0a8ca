/*
 * Lists channels in the platform's one-line row layout; ArrayAdapter takes each row's text from
 * toString.
 */
package com.sysaren.live.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sysaren.live.entities.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per channel, showing its name.
 */
public class AddChannelAdapter extends ArrayAdapter<ChannelInfo> {
	public AddChannelAdapter(Context context, List<ChannelInfo> channels) {
		// Copies the list, so adds or removes on the adapter leave the caller's list unchanged.
		super(context, android.R.layout.simple_list_item_1, new ArrayList<ChannelInfo>(channels));
	}
}
