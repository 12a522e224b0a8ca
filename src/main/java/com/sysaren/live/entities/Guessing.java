/*
 * One guessing item as parsed from the backend's JSON. The tag decides which collect page shows
 * it, the title is its row text and the links are its identity.
 */
package com.sysaren.live.entities;

import java.util.Objects;

/**
 * An item of the guessing list. Two items are equal when their links are.
 */
public class Guessing {
	private String tag;
	private String links;
	private String title;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLinks() {
		return links;
	}

	public void setLinks(String links) {
		this.links = links;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public boolean equals(Object o) {
		// Title and tag play no part. Two items whose links are both null are equal.
		return o instanceof Guessing && Objects.equals(links, ((Guessing) o).links);
	}

	@Override
	public int hashCode() {
		// Uses links alone, matching equals; null links hash to 0.
		return Objects.hashCode(links);
	}

	/** The row text of GuessAdapter. */
	@Override
	public String toString() {
		return title;
	}
}
