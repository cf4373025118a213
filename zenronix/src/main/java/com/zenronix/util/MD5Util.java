/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as a 32-character lowercase hex
 * string.
 */
package com.zenronix.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes of value.
	 */
	public static String md5Hex(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros and prints a negative byte as its unsigned two-digit
				// value.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
