/*
 * Checked exception that carries nothing but its message text.
 */
package com.zenronix.config;

public class ConnectBeanConfigError extends Exception {

	public ConnectBeanConfigError(String msg) {
		super(msg);
	}
}
