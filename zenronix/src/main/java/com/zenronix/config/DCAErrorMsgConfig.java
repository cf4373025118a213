/*
 * Turns numeric DCA error codes into Chinese or English messages. A private enum holds one
 * constant per code, each giving its text in both languages, and each constant's name is the code
 * with a leading underscore. The two public lookups turn the given object into such a name and
 * check that a constant of that name exists. Only then do they call valueOf, so an unknown code
 * yields a "not found" sentence instead of an exception.
 */
package com.zenronix.config;

public class DCAErrorMsgConfig {

	/**
	 * Constant names must stay exactly "_" plus the code digits, because getErrorMsgCode builds
	 * names that way; declaration order does not matter since lookup is by name.
	 */
	private enum errorMsgConfig {
		_10002 {
			public String getChinese() {
				return "无效的会话标识";
			}

			@Override
			public String getEnglish() {
				return "Invalid session identifier";
			}
		},
		_10003 {
			public String getChinese() {
				return "客户端连接数已满";
			}

			@Override
			public String getEnglish() {
				return "Client connection number is full";
			}
		},
		_10004 {
			public String getChinese() {
				return "安全验证失败";
			}

			@Override
			public String getEnglish() {
				return "didn't pass the security check.";
			}
		},
		_10005 {
			public String getChinese() {
				return "账号或密码不正确";
			}

			@Override
			public String getEnglish() {
				return "wrong account or password";
			}
		},
		_10006 {
			public String getChinese() {
				return "账户连接数已满";
			}

			@Override
			public String getEnglish() {
				return "connection pool is full.";
			}
		},
		_10007 {
			public String getChinese() {
				return "非法的账户";
			}

			@Override
			public String getEnglish() {
				return "wrong account.";
			}
		},
		_10008 {
			public String getChinese() {
				return "sql执行出错";
			}

			@Override
			public String getEnglish() {
				return "exec sql failed.";
			}
		},
		_10009 {
			public String getChinese() {
				return "没有可用的DCAS";
			}

			@Override
			public String getEnglish() {
				return "no available dcas.";
			}
		},
		_10001 {
			public String getChinese() {
				return "非法连接";
			}

			@Override
			public String getEnglish() {
				return "wrong link";
			}
		},
		_10010 {
			public String getChinese() {
				return "DCAS连接失败";
			}

			@Override
			public String getEnglish() {
				return "connection failed.";
			}
		},
		_10011 {
			public String getChinese() {
				return "重连3次仍不成功";
			}

			@Override
			public String getEnglish() {
				return "exceeds the maximum of reconnection.";
			}
		},
		_10012 {
			public String getChinese() {
				return "redis应答类型为错误";
			}

			@Override
			public String getEnglish() {
				return "acknowledge error.";
			}
		},
		_10013 {
			public String getChinese() {
				return "没有数据返回";
			}

			@Override
			public String getEnglish() {
				return "answer NIL.";
			}
		},
		_10014 {
			public String getChinese() {
				return "无应答，reply为NULL";
			}

			@Override
			public String getEnglish() {
				return "return result is NULL.";
			}
		},
		_10015 {
			public String getChinese() {
				return "DCAS连接失败";
			}

			@Override
			public String getEnglish() {
				return "client is not connected.";
			}
		};

		public abstract String getChinese();

		public abstract String getEnglish();

	}

	/**
	 * Builds the constant name from any object's text: everything before the first dash is
	 * dropped, then all dashes are removed and "_" is prefixed. For example "-10005" and
	 * "ERR-10005" both give "_10005", and the Long 10003 gives "_10003". A null argument fails in
	 * toString and yields null.
	 */
	private String getErrorMsgCode(Object obj) {
		String code = null;
		try {
			code = obj.toString();
			int i = code.indexOf("-");
			if (i != -1) {
				code = code.substring(i);
			}
		} catch (Exception e) {
			return null;
		}
		code = code.replace("-", "");
		code = "_" + code;
		return code;
	}

	/**
	 * Guards valueOf, which would throw on a name with no constant; null and unknown names return
	 * false.
	 */
	private boolean checkCodeIsThis(String str) {
		if (str == null) {
			return false;
		}
		errorMsgConfig[] config = errorMsgConfig.values();
		for (errorMsgConfig error : config) {
			if (error.name().equals(str)) {
				return true;
			}
		}
		return false;
	}

	public String getChineseErrorMsgByCode(Object objCode) {
		String code = getErrorMsgCode(objCode);
		if (checkCodeIsThis(code)) {
			// The argument as given, not the built name, is shown as the code, so "-10005" stays
			// "-10005" in the message.
			return "错误信息:[" + errorMsgConfig.valueOf(code).getChinese() + "],错误码:[" + objCode + "]";
		} else {
			return "异常码[" + objCode + "]不存在";
		}
	}

	public String getEnglishErrorMsgByCode(Object objCode) {
		String code = getErrorMsgCode(objCode);
		if (checkCodeIsThis(code)) {
			return "errorMsg:[" + errorMsgConfig.valueOf(code).getEnglish() + "],code:[" + objCode + "]";
		} else {
			return "error code[" + objCode + "] not config";
		}
	}
}
