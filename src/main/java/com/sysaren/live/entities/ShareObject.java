/*
 * Serializable so ShareActivity can read it as an Intent extra with getSerializableExtra.
 */
package com.sysaren.live.entities;

import java.io.Serializable;

/** What ShareActivity shares. */
public class ShareObject implements Serializable {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
