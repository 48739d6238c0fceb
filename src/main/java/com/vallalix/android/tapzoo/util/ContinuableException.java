/*
 * Unchecked exception whose message always starts with "(Continuable)".
 */
package com.vallalix.android.tapzoo.util;

public class ContinuableException extends RuntimeException {

	public ContinuableException(String string) {
		super("(Continuable) " + string);
	}

	public ContinuableException(String string, Throwable exception) {
		super("(Continuable) " + string, exception);
	}

	/**
	 * The cause's text is not copied into the message, which is just "(Continuable)".
	 */
	public ContinuableException(Throwable exception) {
		super("(Continuable)", exception);
	}
}
