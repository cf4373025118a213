/*
 * Checks that error codes turn into English and Chinese messages, that the English lookup takes
 * both long and int codes, and that an unknown or null code gives a fixed fallback text.
 */
package com.zenronix.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DCAErrorMsgConfigTest {

	private final DCAErrorMsgConfig config = new DCAErrorMsgConfig();

	@Test
	public void readsCodesInEnglishAndChinese() {
		assertEquals("errorMsg:[wrong account or password],code:[10005]", config.getEnglishErrorMsgByCode(10005L));
		assertEquals("错误信息:[账号或密码不正确],错误码:[E-10005]", config.getChineseErrorMsgByCode("E-10005"));
		assertEquals("error code[99] not config", config.getEnglishErrorMsgByCode(99));
		assertEquals("异常码[null]不存在", config.getChineseErrorMsgByCode(null));
	}
}
