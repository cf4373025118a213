/*
 * Checked exception holding a message text and nothing more.
 */
package com.zenronix.config;

public class UnknownError extends Exception {

	public UnknownError(String msg) {
		super(msg);
	}

}
