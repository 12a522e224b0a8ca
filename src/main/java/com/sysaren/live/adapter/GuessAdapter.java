/*
 * Lists guessing items in simple_list_item_1 rows; ArrayAdapter takes each row's text from
 * Guessing.toString, which returns the title.
 */
package com.sysaren.live.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sysaren.live.entities.Guessing;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per Guessing, showing its title. It holds a copy of the list, so add() leaves the
 * caller's list alone.
 */
public class GuessAdapter extends ArrayAdapter<Guessing> {
	public GuessAdapter(Context context, List<Guessing> guessings) {
		super(context, android.R.layout.simple_list_item_1, new ArrayList<Guessing>(guessings));
	}
}
