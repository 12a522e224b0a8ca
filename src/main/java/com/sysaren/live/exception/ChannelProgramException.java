/*
 * Wraps the IOException or JSONException that a backend request raised, keeping it as the cause.
 */
package com.sysaren.live.exception;

/** A backend request or its reply failed. */
public class ChannelProgramException extends Exception {
	public ChannelProgramException(Throwable cause) {
		super(cause);
	}
}
