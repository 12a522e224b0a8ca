/*
 * Serializable so it can travel in a fragment's argument Bundle. The pager adapter sets id to the
 * page's index.
 */
package com.sysaren.live.entities;

import java.io.Serializable;

/** One page of a tab's pager. */
public class TagInfo implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
