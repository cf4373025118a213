/*
 * Wraps a DCAClientImpl so that each data call is retried after UnknownError with a fresh login,
 * and the inner client is handed back to a DCAConnectionPool once the call is over. Every
 * operation method runs the same loop. On success it releases the client and returns the inner
 * result. On ClassCastException it records the message in errorInfo, releases the client and
 * returns that method's failure value (null, -1 or false) at once. On UnknownError it logs in
 * again with the current connector's DcamConfig, closes the old connector, swaps in a new
 * DCAClientImpl and counts the pass against getDcasAgainNumber(), so a reconnect made in one call
 * stays in place for all later calls on the same instance.
 */
package com.zenronix.dca.impl;

import com.zenronix.dca.DCAClient;
import com.zenronix.dcas.DCASConnector;
import com.zenronix.pool.DCAConnection;
import com.zenronix.pool.DCAConnectionPool;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dcas重试机制
 *
 */
public class DCAAgainImpl implements DCAClient {
	/**
	 * One static logger is shared by all instances; every retry pass writes two warnings to it,
	 * and every ClassCastException writes an error with its stack trace.
	 */
	private static Logger log = LoggerFactory.getLogger(DCAAgainImpl.class);
	/**
	 * The current inner client, read by every method and replaced in place by each reconnect. The
	 * retry limit and the DcamConfig used for the next login are both reached through it.
	 */
	private DCAClient client = null;
	/**
	 * Set only in ClassCastException branches and never cleared, so after a later successful call
	 * it still holds the older message.
	 */
	private String errorInfo = null;
	/**
	 * Receives the inner client through releaseConn when a call ends; this class only ever gives
	 * clients back to the pool and takes none from it.
	 */
	private DCAConnectionPool dcaPool = null;

	/**
	 * Needs a connector that has already logged in, since the first login made here happens only
	 * after an UnknownError.
	 */
	public DCAAgainImpl(DCASConnector connector, DCAConnectionPool dcaPool) {
		// The first inner client wraps the given connector; later reconnects replace it with
		// clients built from connectors returned by DCAConnection.login.
		this.client = new DCAClientImpl(connector);
		// The pool is stored as given and used only for releaseConn calls.
		this.dcaPool = dcaPool;
	}

	@Override
	public String getErrorInfo() {
		// Returns the message of the latest ClassCastException caught by any method of this
		// instance, or null if none has been caught yet.
		return errorInfo;
	}

	@Override
	public DCASConnector getDcasConnector() {
		// Goes through the current client, so after a reconnect this returns the connector made by
		// the latest login, not the one passed to the constructor.
		return this.client.getDcasConnector();
	}

	@Override
	public boolean getDcasIsReturn() {
		// Reads the flag from whichever DCAClientImpl is current at the time of the call.
		return this.client.getDcasIsReturn();
	}

	@Override
	public void setDcasIsReturn(boolean dcasIsReturn) {
		// Sets the flag on the current DCAClientImpl only; a client built by a later reconnect is
		// made from the new connector alone, and this class does not copy the flag onto it.
		this.client.setDcasIsReturn(dcasIsReturn);
	}

	/**
	 * 获取数据
	 *
	 * @param key 键
	 * @return 数据结果，失败为null
	 */
	@Override
	public String get(String key) {
		// num counts only UnknownError passes. With a limit of 0 or below the loop body never
		// runs, the inner client is neither called nor released, and null comes back at once.
		int num = 0;
		// The limit is read again on every check through this.client, which may already be a
		// client built by an earlier pass of this same loop.
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				// Exceptions other than ClassCastException and UnknownError leave the method from
				// here with no release, no retry and no change to errorInfo.
				String ret = this.client.get(key);
				// The release comes after the inner call returns, so the pool gets the client that
				// actually served the request, which may be a replacement made by an earlier pass.
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				// The message is stored before the return so that a caller who gets null can read
				// the cause through getErrorInfo.
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				// A ClassCastException is never retried: the client goes back to the pool and the
				// failure value is returned on the first occurrence.
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				// The two warnings are written on every UnknownError pass, including the last one
				// before the method gives up.
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				// The login reads the DcamConfig of the connector still in use, which is why this
				// runs before the old connector is closed and before this.client is replaced.
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				// The old connector is closed only once login has returned a new one, and close is
				// reached through the old client because this.client has not been swapped yet.
				this.client.getDcasConnector().close();
				// From here on every method of this instance, not only this call, works through
				// the new client and its connector.
				this.client = new DCAClientImpl(newConnector);
				// On the last allowed pass the new client is released before the loop ends. With a
				// limit of 3, passes num=0 and num=1 reconnect and loop again; on num=2 the
				// reconnect is followed by a release because 2 == 3 - 1, num becomes 3 and null is
				// returned: three calls, three logins, one release.
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					// This release hands back a client that has not served any request yet,
					// because no call is made on it before the method returns.
					this.dcaPool.releaseConn(this.client);
				}
				// Only this branch moves num forward; every other path leaves the method.
				num++;
			}
		}
		// Reached only after every allowed pass ended in UnknownError, or when the limit was not
		// positive; errorInfo is not updated on this path.
		return null;
	}

	/**
	 * 获取时间序列数据
	 *
	 * @param key       键
	 * @param beginTime 起始时间值，long类型
	 * @param endTime   结束时间值，long类型
	 * @return 数据结果，失败为null
	 */
	@Override
	public String query(String key, long beginTime, long endTime) {
		// Same retry loop as get, with the String result of query passed through. beginTime and
		// endTime are sent unchanged on each pass, so every retry asks for the same window.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.query(key, beginTime, endTime);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				// errorInfo receives the message here, while the method returns null, the same
				// value it gives after all passes fail.
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 获取时间序列数据
	 *
	 * @param key       键
	 * @param beginTime 起始时间值，long类型
	 * @param endTime   结束时间值，long类型
	 * @return 数据结果 String对象，失败为null
	 */
	@Override
	public String queryString(String key, long beginTime, long endTime) {
		// Loop identical to query's but calling queryString. Null is returned on
		// ClassCastException or after the last pass, so a null coming from the inner call itself
		// looks the same to the caller.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.queryString(key, beginTime, endTime);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				// As in get, the last pass releases the freshly built client before the loop exits
				// with null.
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 获取时间序列数据 - 非业务
	 *
	 * @param key       键
	 * @param beginTime 起始时间值，long类型
	 * @param endTime   结束时间值，long类型
	 * @return 数据结果，失败为null
	 */
	@Override
	public String queryNonBusiness(String key, long beginTime, long endTime) {
		// Same retry loop as get. key is passed through unchanged on each pass.
		int num = 0;
		// beginTime and endTime are also resent as given. Null here can mean a ClassCastException
		// or a run of UnknownError passes, and errorInfo is updated only in the first case.
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.queryNonBusiness(key, beginTime, endTime);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 设置数据
	 *
	 * @param key   键
	 * @param value 数据
	 * @return 结果，失败为-1
	 */
	@Override
	public int set(String key, String value) {
		// int form of the loop: -1 is returned after a ClassCastException or when every pass hits
		// UnknownError, while whatever int the inner set returns, -1 included, is passed back
		// unchanged.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				// key and value go to the inner set again on each pass after a reconnect, so the
				// write is repeated whether or not the failed pass stored it.
				int ret = this.client.set(key, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 设置数据 - 非业务
	 *
	 * @param key   键
	 * @param value 数据
	 * @return 结果，失败为-1
	 */
	@Override
	public int setNonBusiness(String key, String value) {
		// Same loop as set but calling setNonBusiness; -1 is the failure value and errorInfo
		// changes only on ClassCastException.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.setNonBusiness(key, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 添加数据
	 *
	 * @param key    键
	 * @param values 数据，可以添加多行
	 * @return 结果，失败为-1
	 */
	@Override
	public int insert(String key, String... values) {
		// The same values array is handed to every pass, so a retry after UnknownError submits
		// exactly the rows of the first attempt. This loop does not check whether the failed
		// attempt had already added them.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.insert(key, values);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 添加数据 - String
	 *
	 * @param key    键
	 * @param values 数据，可以添加多行
	 * @return 结果，失败为-1
	 */
	@Override
	public int insertString(String key, String... values) {
		// Follows insert exactly but calls insertString; the values array is reused on every pass
		// and -1 marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.insertString(key, values);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 添加数据 - 非业务
	 *
	 * @param key    键
	 * @param values 数据，可以添加多行
	 * @return 结果，失败为-1
	 */
	@Override
	public int insertNonBusiness(String key, String... values) {
		// Same loop as insert, calling insertNonBusiness with the same values array on each pass.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.insertNonBusiness(key, values);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				// In this method the release comes before errorInfo is set; by the time -1 reaches
				// the caller both have happened.
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 修改数据 - 非业务
	 *
	 * @param key   键
	 * @param time  时间值
	 * @param value 值
	 * @return 结果，失败为-1
	 */
	@Override
	public int updateNonBusiness(String key, int time, String value) {
		// time is an int and is resent as given on each pass, as are key and value; -1 marks a
		// ClassCastException or exhausted passes.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.updateNonBusiness(key, time, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 修改数据
	 *
	 * @param key   键
	 * @param time  要修改的时间值
	 * @param value 要修改的值
	 * @return 结果，失败为-1
	 */
	@Override
	public int update(String key, int time, String value) {
		// Same loop as updateNonBusiness but calling update. Its ClassCastException branch
		// releases the client first and records the message second.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.update(key, time, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 修改数据 - String
	 *
	 * @param key      键
	 * @param time     要修改的时间值
	 * @param value    要修改的值
	 * @return 结果，失败为-1
	 */
	@Override
	public int updateString(String key, int time, String value) {
		// Same loop as update, calling updateString with the same key, time and value on each
		// pass; failure gives -1.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.updateString(key, time, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 删除数据信息
	 *
	 * @param keys 键
	 * @return 结果，失败为-1
	 */
	@Override
	public int delete(String... keys) {
		// All keys go to the inner delete as one array on each pass. An empty call still runs the
		// inner delete with an empty array, and its result is passed back.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.delete(keys);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 设置一个键的过期时间(以秒为单位)
	 *
	 * @param key     键
	 * @param seconds 过期时间
	 * @return 结果，失败为-1
	 */
	@Override
	public int expire(String key, int seconds) {
		// seconds is resent unchanged on each pass after a reconnect. Being an int, it caps the
		// expiry at Integer.MAX_VALUE seconds, about 68 years.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.expire(key, seconds);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 设置一个键的过期时间(以毫秒为单位)
	 *
	 * @param key    键
	 * @param millis 过期时间 - 毫秒
	 * @return 结果，失败为-1
	 */
	@Override
	public int pexpire(String key, int millis) {
		// Same retry loop as get. millis is resent as is, so each retry sets the expiry again from
		// the time that pass runs.
		int num = 0;
		// millis is an int, so the longest expiry this method can pass is Integer.MAX_VALUE
		// milliseconds, about 24.8 days.
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.pexpire(key, millis);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 判断是否存在
	 *
	 * @param key 键
	 * @return 结果，失败为-1
	 */
	@Override
	public int exists(String key) {
		// The inner int result is returned as is; -1 is what this wrapper gives for a
		// ClassCastException or when every pass ends in UnknownError.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.exists(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	// hash

	/**
	 * 获取哈希表中指定字段的值
	 *
	 * @param key    键
	 * @param fields 字段集合
	 * @return 结果，失败为null
	 */
	@Override
	public String hmget(String key, String... fields) {
		// The whole fields array is resent on each pass. The inner String result is returned
		// untouched, and null stands for failure here.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.hmget(key, fields);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 将一组字段和它们的值设置到Hash中
	 *
	 * @param key 键
	 * @param map 属性键值对集合
	 * @return 结果，失败为-1
	 */
	@Override
	public int hmset(String key, Map<String, String> map) {
		// The same Map reference goes to every pass, so a retry sends whatever the map holds at
		// the moment of that pass. -1 marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.hmset(key, map);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 返回哈希表中指定字段的值
	 *
	 * @param key   键
	 * @param field 字段
	 * @return 字段的内容，失败为null
	 */
	@Override
	public String hget(String key, String field) {
		// Same loop as get with key and field resent on each pass; a null from the inner hget and
		// the failure null look alike to the caller.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.hget(key, field);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	// set

	/**
	 * 添加成员到存储在key的集合
	 *
	 * @param key    键
	 * @param member 添加的成员
	 * @return 结果，失败为-1
	 */
	@Override
	public int sadd(String key, String... member) {
		// member is a varargs array resent whole on every pass; -1 marks failure, and any int from
		// the inner sadd comes back unchanged.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.sadd(key, member);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 从集合中删除指定的成员
	 *
	 * @param key    键
	 * @param member 删除的成员
	 * @return 结果，失败为-1
	 */
	@Override
	public int srem(String key, String... member) {
		// Mirrors sadd but calls srem; the members array is sent again on each retry and -1 marks
		// failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				int ret = this.client.srem(key, member);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return -1;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return -1;
	}

	/**
	 * 返回key存储的数据类型
	 *
	 * @param key 键
	 * @return 数据类型，失败为null
	 */
	@Override
	public String type(String key) {
		// String result passed through; null comes back on ClassCastException or after the last
		// UnknownError pass.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.type(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 修改key的名字
	 *
	 * @param oldkey 旧键
	 * @param newkey 新键
	 * @return 结果，失败为null
	 */
	@Override
	public String rename(String oldkey, String newkey) {
		// oldkey and newkey are resent unchanged on each pass. If a failed pass had already
		// renamed the key, the retry runs the rename again with the same names.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.rename(oldkey, newkey);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 新键不存在时修改key的名字
	 *
	 * @param oldkey 旧键
	 * @param newkey 新键
	 * @return 结果，失败为null
	 */
	@Override
	public Long renamenx(String oldkey, String newkey) {
		// Long result is returned as the inner client gives it; this wrapper's own failure value
		// is null, so any non-null result came from the inner renamenx.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.renamenx(oldkey, newkey);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 删除key的过期时间
	 *
	 * @param key 键
	 * @return 结果，失败为null
	 */
	@Override
	public Long persist(String key) {
		// Same loop with a Long result; null covers a ClassCastException, exhausted passes and a
		// null from the inner persist alike.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.persist(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回key的剩余过期时间(以秒为单位)
	 *
	 * @param key 键
	 * @return 剩余时间，失败为null
	 */
	@Override
	public Long ttl(String key) {
		// Long result passed through; the retry loop resends only key, so each pass reads the
		// remaining time afresh.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.ttl(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回key的剩余过期时间(以毫秒为单位)
	 *
	 * @param key 键
	 * @return 剩余时间，失败为null
	 */
	@Override
	public Long pttl(String key) {
		// Same as ttl but calling pttl; null is the failure value and errorInfo is updated only on
		// ClassCastException.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.pttl(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * lock key
	 *
	 * @param key 键
	 * @return 是否锁定成功，失败为false
	 */
	@Override
	public boolean lock(String key) {
		// false covers a lock that was not taken, a ClassCastException, and a run of UnknownError
		// passes; only the ClassCastException case updates errorInfo.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				boolean ret = this.client.lock(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return false;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return false;
	}

	/**
	 * 带有时间锁定key
	 *
	 * @param key     键
	 * @param seconds 秒数
	 * @return 是否锁定成功，失败为false
	 */
	@Override
	public boolean lock(String key, long seconds) {
		// Same retry loop as get. seconds is resent on each pass. false covers both a lock not
		// taken and a failure.
		int num = 0;
		// seconds is a long in this overload, unlike the int seconds taken by expire.
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				boolean ret = this.client.lock(key, seconds);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return false;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return false;
	}

	/**
	 * 开锁
	 *
	 * @param key 键
	 * @return 结果，失败为null
	 */
	@Override
	public Long unlock(String key) {
		// Long result passed through; key is resent on each pass, so after a reconnect the unlock
		// is attempted through the new client.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.unlock(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 获取key中存储的字符串长度
	 *
	 * @param key 键
	 * @return key中存储的字符串长度，失败为null
	 */
	@Override
	public Long strlen(String key) {
		// Long result passed through; null is the failure value, and the pool gets back the client
		// that served the call.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.strlen(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 在key所存字符串的结尾追加一个值
	 *
	 * @param key   键
	 * @param value 追加的值
	 * @return 结果，失败为null
	 */
	@Override
	public Long append(String key, String value) {
		// After UnknownError the same value is sent to append again on the next pass; this loop
		// does not check whether the failed pass had already appended it.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.append(key, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 键的值减少指定减量（整数）
	 *
	 * @param key       键
	 * @param decrement 减量
	 * @return 结果，失败为null
	 */
	@Override
	public Long decrBy(String key, long decrement) {
		// decrement is resent on each pass, so if a failed pass had already applied it the value
		// drops twice; the loop cannot tell the two cases apart.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.decrBy(key, decrement);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				// The message is recorded before the release in this method, then null is
				// returned.
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 键的值减1
	 *
	 * @param key 键
	 * @return 结果，失败为null
	 */
	@Override
	public Long decr(String key) {
		// Same loop as decrBy without an amount; each retry sends one more decr call through the
		// current client.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.decr(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 键的值加1
	 *
	 * @param key 键
	 * @return 结果，失败为null
	 */
	@Override
	public Long incr(String key) {
		// Each pass sends one incr, so three UnknownError passes with a limit of 3 mean three incr
		// calls were attempted and null is returned.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.incr(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 键的值增加指定增量
	 *
	 * @param key       键
	 * @param increment 增量
	 * @return 结果，失败为null
	 */
	@Override
	public Long incrBy(String key, long increment) {
		// increment is resent unchanged on every pass after a reconnect; null is returned on
		// failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.incrBy(key, increment);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回指定键字符串值的子字符串
	 *
	 * @param key         键
	 * @param startOffset 开始偏移量
	 * @param endOffset   结束偏移量
	 * @return 子字符串，失败为null
	 */
	@Override
	public String getrange(String key, long startOffset, long endOffset) {
		// startOffset and endOffset are resent as given; the String result is returned untouched
		// and null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.getrange(key, startOffset, endOffset);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 设置key的值，并返回key的旧值
	 *
	 * @param key      键
	 * @param newValue 新值
	 * @return 旧值，失败为null
	 */
	@Override
	public String getSet(String key, String newValue) {
		// newValue is resent on each pass, so the old value returned after a retry comes from that
		// retry's call.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.getSet(key, newValue);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 设置key的值，并返回key的旧值 - 非业务
	 *
	 * @param key      键
	 * @param newValue 新值
	 * @return 旧值，失败为null
	 */
	@Override
	public String getSetNonBusiness(String key, String newValue) {
		// Same loop as getSet but calling getSetNonBusiness; null is the failure value.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.getSetNonBusiness(key, newValue);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 设置键的值及过期时间 - 非业务
	 *
	 * @param key      键
	 * @param seconds  过期秒数
	 * @param value    键值
	 * @return 结果，失败为null
	 */
	@Override
	public String setexNonBusiness(String key, int seconds, String value) {
		// seconds and value are resent together on each pass; the String result of
		// setexNonBusiness is passed back and null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.setexNonBusiness(key, seconds, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 设置键的值及过期时间
	 *
	 * @param key      键
	 * @param seconds  过期秒数
	 * @param value    键值
	 * @return 结果，失败为null
	 */
	@Override
	public String setex(String key, int seconds, String value) {
		// Same loop as setexNonBusiness, calling setex; errorInfo is updated only on
		// ClassCastException.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.setex(key, seconds, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * key不存在时设置键的值 - 非业务
	 *
	 * @param key      键
	 * @param value    键值
	 * @return 结果，失败为null
	 */
	@Override
	public Long setnxNonBusiness(String key, String value) {
		// Long result passed through. A retry resends key and value, so its result reflects the
		// state at the time of that retry.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.setnxNonBusiness(key, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * key不存在时设置键的值
	 *
	 * @param key      键
	 * @param value    键值
	 * @return 结果，失败为null
	 */
	@Override
	public Long setnx(String key, String value) {
		// Same loop as setnxNonBusiness but calling setnx; null is returned on failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.setnx(key, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 从指定偏移量开始覆盖键的值的一部分
	 *
	 * @param key    键
	 * @param offset 偏移量
	 * @param value  覆盖的值
	 * @return 结果，失败为null
	 */
	@Override
	public Long setrange(String key, long offset, String value) {
		// offset is a long and is resent with value on each pass; null is the failure value.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.setrange(key, offset, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 删除并返回列表中的第一个元素(最左边)
	 *
	 * @param key 键
	 * @return 列表第一个元素，失败为null
	 */
	@Override
	public String lpop(String key) {
		// Each pass calls lpop again, so an element popped by a pass that then failed is not
		// returned by this method.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.lpop(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 在列表头部插入值
	 *
	 * @param key   键
	 * @param value 键值
	 * @return 结果，失败为null
	 */
	@Override
	public Long lpush(String key, String... value) {
		// The whole value array is pushed again on each retry; the Long result of the final
		// successful pass is what the caller sees.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.lpush(key, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 获取存储在key的list长度
	 *
	 * @param key 键
	 * @return list长度，失败为null
	 */
	@Override
	public Long llen(String key) {
		// Long length passed through; null marks a ClassCastException or exhausted passes.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.llen(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回列表指定范围内的元素
	 *
	 * @param key   键
	 * @param start 开始位置
	 * @param end   结束位置
	 * @return 指定范围的元素，失败为null
	 */
	@Override
	public List<String> lrange(String key, long start, long end) {
		// The List comes back as the inner client returned it; null is the failure value.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				List<String> ret = this.client.lrange(key, start, end);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 删除并返回列表的最后一个元素（尾部）
	 *
	 * @param key 键
	 * @return 最后一个元素，失败为null
	 */
	@Override
	public String rpop(String key) {
		// Mirrors lpop at the other end: each retry pops again, and a failed pass gives nothing
		// back.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.rpop(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 在列表尾部（最右边）插入值
	 *
	 * @param key   键
	 * @param value 列表键值
	 * @return 结果，失败为null
	 */
	@Override
	public Long rpush(String key, String... value) {
		// Same as lpush at the tail; the value array is resent whole on each pass.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.rpush(key, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回列表中指定索引的元素
	 *
	 * @param key   键
	 * @param index 索引
	 * @return 元素，失败为null
	 */
	@Override
	public String lindex(String key, long index) {
		// index is resent unchanged; a null element from the inner lindex and a failure both reach
		// the caller as null.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.lindex(key, index);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 在列表中指定元素之前或之后插入值
	 *
	 * @param key   键
	 * @param where BEFORE/AFTER
	 * @param pivot 参照元素
	 * @param value 要插入的值
	 * @return 结果，失败为null
	 */
	@Override
	public Long linsert(String key, String where, String pivot, String value) {
		// where, pivot and value are passed straight through on each pass; this class does not
		// check that where holds BEFORE or AFTER.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.linsert(key, where, pivot, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 在已存在列表的头部插入值
	 *
	 * @param key   键
	 * @param value 列表键值
	 * @return 结果，失败为null
	 */
	@Override
	public Long lpushx(String key, String value) {
		// A single value, resent on each pass; the Long result of lpushx is returned and null
		// marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.lpushx(key, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 删除列表中与值相等的元素
	 *
	 * @param key   键
	 * @param count 删除的个数
	 * @param value 列表键值
	 * @return 结果，失败为null
	 */
	@Override
	public Long lrem(String key, long count, String value) {
		// count and value are resent together on every pass; null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.lrem(key, count, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 设置列表中指定索引的值
	 *
	 * @param key   键
	 * @param index 索引
	 * @param value 列表键值
	 * @return 结果，失败为null
	 */
	@Override
	public String lset(String key, long index, String value) {
		// index and value are resent on each pass; the String reply of lset is returned as is.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.lset(key, index, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 修剪列表到指定范围
	 *
	 * @param key   键
	 * @param start 开始位置
	 * @param end   结束位置
	 * @return 结果，失败为null
	 */
	@Override
	public String ltrim(String key, long start, long end) {
		// start and end are resent unchanged, so a repeated trim after a reconnect uses the same
		// bounds.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				String ret = this.client.ltrim(key, start, end);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 在已存在列表的尾部插入值
	 *
	 * @param key   键
	 * @param value 列表键值
	 * @return 结果，失败为null
	 */
	@Override
	public Long rpushx(String key, String value) {
		// Tail counterpart of lpushx; value is resent on each pass and null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.rpushx(key, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 获取集合元素的数量
	 *
	 * @param key 键
	 * @return 元素数量，失败为null
	 */
	@Override
	public Long scard(String key) {
		// Long count passed through; null is the failure value.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.scard(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 判断member是否在集合key中
	 *
	 * @param key    键
	 * @param member 成员
	 * @return 是否存在，失败为false
	 */
	@Override
	public boolean sismember(String key, String member) {
		// false is both a "not a member" answer and the failure value, so a false result does not
		// show whether the inner call succeeded.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				boolean ret = this.client.sismember(key, member);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return false;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return false;
	}

	/**
	 * 根据key取出集合中所有的值
	 *
	 * @param key 键
	 * @return 所有成员，失败为null
	 */
	@Override
	public List<String> smembers(String key) {
		// The List from the inner smembers is returned directly; null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				List<String> ret = this.client.smembers(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	// ordered set

	/**
	 * 添加成员到有序集合中
	 *
	 * @param key    键
	 * @param score  分数
	 * @param member 成员
	 * @return 结果，失败为null
	 */
	@Override
	public Long zadd(String key, double score, String member) {
		// score and member are resent on each pass; the Long result is returned and null marks
		// failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.zadd(key, score, member);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 批量添加成员到有序集合中
	 *
	 * @param key          键
	 * @param scoreMembers 成员与分数的集合
	 * @return 结果，失败为null
	 */
	@Override
	public Long zadd(String key, Map<String, Double> scoreMembers) {
		// The same scoreMembers Map is resent on every pass; the loop is otherwise the same as the
		// single-member zadd.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.zadd(key, scoreMembers);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 获取有序集合的成员数量
	 *
	 * @param key 键
	 * @return 成员数量，失败为null
	 */
	@Override
	public Long zcard(String key) {
		// Long count passed through; null marks a ClassCastException or exhausted passes.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.zcard(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回有序集合中分数介于最小值和最大值之间的成员数量
	 *
	 * @param key 键
	 * @param min score范围的最小值
	 * @param max score范围的最大值
	 * @return 成员数量，失败为null
	 */
	@Override
	public Long zcount(String key, double min, double max) {
		// min and max are resent as given; this class does not check that min is not above max.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.zcount(key, min, max);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 增加有序集合中成员的分数
	 *
	 * @param key       键
	 * @param increment 增量
	 * @param member    成员
	 * @return 新的分数，失败为null
	 */
	@Override
	public Double zincrby(String key, double increment, String member) {
		// The increment is sent again on each retry; the Double result of the last successful pass
		// is returned, null on failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Double ret = this.client.zincrby(key, increment, member);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回有序集合中指定索引区间内的成员
	 *
	 * @param key   键
	 * @param start 开始索引
	 * @param end   结束索引
	 * @return 成员列表，失败为null
	 */
	@Override
	public List<String> zrange(String key, long start, long end) {
		// start and end are passed straight through; the List result is returned and null marks
		// failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				List<String> ret = this.client.zrange(key, start, end);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回有序集合中分数在最小值和最大值之间的成员
	 *
	 * @param key 键
	 * @param min 最小值
	 * @param max 最大值
	 * @return 成员列表，失败为null
	 */
	@Override
	public List<String> zrangeByScore(String key, double min, double max) {
		// min and max are resent unchanged; the List result comes back as the inner client built
		// it.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				List<String> ret = this.client.zrangeByScore(key, min, max);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回有序集合中分数在最小值和最大值之间的成员（分页）
	 *
	 * @param key   键
	 * @param min   最小值
	 * @param max   最大值
	 * @param start 开始
	 * @param count 取多少条
	 * @return 成员列表，失败为null
	 */
	@Override
	public List<String> zrangeByScore(String key, double min, double max, int start, int count) {
		// start and count page through the score range and are resent with min and max on each
		// pass; null is the failure value.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				List<String> ret = this.client.zrangeByScore(key, min, max, start, count);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 移除有序集合中的一个或多个成员
	 *
	 * @param key     键
	 * @param members 移除的成员值
	 * @return 结果，失败为null
	 */
	@Override
	public Long zrem(String key, String... members) {
		// The members array is resent whole on each pass; the Long result of zrem is returned and
		// null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.zrem(key, members);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回有序集合中成员的分数
	 *
	 * @param key    键
	 * @param member 成员
	 * @return 成员的分数，失败为null
	 */
	@Override
	public Double zscore(String key, String member) {
		// A null score from the inner zscore and the failure null both reach the caller as null.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Double ret = this.client.zscore(key, member);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 删除有序集合中指定排名区间的成员
	 *
	 * @param key   键
	 * @param start 开始点
	 * @param end   结束点
	 * @return 结果，失败为null
	 */
	@Override
	public Long zremrangeByRank(String key, long start, long end) {
		// start and end are rank bounds resent on each pass; null is the failure value.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.zremrangeByRank(key, start, end);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 删除有序集合中指定分数区间的成员
	 *
	 * @param key   键
	 * @param start 开始点
	 * @param end   结束点
	 * @return 结果，失败为null
	 */
	@Override
	public Long zremrangeByScore(String key, double start, double end) {
		// start and end here are doubles taken as score bounds, unlike the long rank bounds of
		// zremrangeByRank.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.zremrangeByScore(key, start, end);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 从哈希表中删除指定字段
	 *
	 * @param key    键
	 * @param fields 指定的字段
	 * @return 结果，失败为null
	 */
	@Override
	public Long hdel(String key, String... fields) {
		// The fields array is resent whole on each pass; the Long result of hdel is returned and
		// null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.hdel(key, fields);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 确定哈希表中指定字段是否存在
	 *
	 * @param key   键
	 * @param field 指定的字段
	 * @return 是否存在，失败为false
	 */
	@Override
	public Boolean hexists(String key, String field) {
		// The primitive result is boxed on return, so this method never returns null even though
		// its type is Boolean; false doubles as the failure value.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				boolean ret = this.client.hexists(key, field);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return false;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return false;
	}

	/**
	 * 返回哈希表中所有的字段和值
	 *
	 * @param key 键
	 * @return 字段和值，失败为null
	 */
	@Override
	public Map<String, String> hgetAll(String key) {
		// The Map from the inner hgetAll is returned as is; null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Map<String, String> ret = this.client.hgetAll(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回哈希表中所有的字段
	 *
	 * @param key 键
	 * @return 字段列表，失败为null
	 */
	@Override
	public List<String> hkeys(String key) {
		// The List of field names comes back as the inner client built it; null is the failure
		// value.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				List<String> ret = this.client.hkeys(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 设置哈希表指定字段的值
	 *
	 * @param key    键
	 * @param field  指定字段
	 * @param value  字段的值
	 * @return 结果，失败为null
	 */
	@Override
	public Long hset(String key, String field, String value) {
		// Same retry loop as get. field and value are resent unchanged.
		int num = 0;
		// The Long result of hset is passed back; null is the failure value here.
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.hset(key, field, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 仅当字段不存在时设置哈希表字段的值
	 *
	 * @param key    键
	 * @param field  字段
	 * @param value  字段的值
	 * @return 结果，失败为null
	 */
	@Override
	public Long hsetnx(String key, String field, String value) {
		// field and value are resent on each pass, so the result after a retry reflects whether
		// the field existed at that retry.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.hsetnx(key, field, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 将哈希表指定字段的值增加指定增量
	 *
	 * @param key   键
	 * @param field 字段
	 * @param value 增量
	 * @return 操作后的值，失败为null
	 */
	@Override
	public Long hincrBy(String key, String field, long value) {
		// value here is the increment, resent on each pass; a failed pass that had already applied
		// it would be followed by a second increment.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.hincrBy(key, field, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 返回哈希表的所有值
	 *
	 * @param key 键
	 * @return 值列表，失败为null
	 */
	@Override
	public List<String> hvals(String key) {
		// The List of values is returned as built by the inner client; null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				List<String> ret = this.client.hvals(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 在列表指定位置插入值
	 *
	 * @param key    键
	 * @param index  位置
	 * @param value  值
	 * @return 是否成功，失败为false
	 */
	@Override
	public boolean linsertx(String key, int index, String value) {
		// false stands for both an unsuccessful insert and a failure; index and value are resent
		// unchanged on each pass.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				boolean ret = this.client.linsertx(key, index, value);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return false;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return false;
	}

	/**
	 * 替换set中oldValue对应的Item
	 *
	 * @param key       键
	 * @param oldValue  被替换的旧item
	 * @param newValue  替换oldValue的item
	 * @return 返回true标识替换成功，失败为false
	 */
	@Override
	public boolean sreplace(String key, String oldValue, String newValue) {
		// oldValue and newValue are resent on each pass; false covers both a replacement that did
		// not happen and a failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				boolean ret = this.client.sreplace(key, oldValue, newValue);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return false;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return false;
	}

	/**
	 * 获取一个或多个key的值
	 *
	 * @param keys key名字
	 * @return object数组，失败为null
	 */
	@Override
	public Object[] getKeys(String... keys) {
		// The keys array goes to the inner getKeys whole on every pass, and the Object array it
		// returns is passed back; null marks failure.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Object[] ret = this.client.getKeys(keys);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				this.dcaPool.releaseConn(this.client);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		return null;
	}

	/**
	 * 哈希表的大小
	 *
	 * @param key 键
	 * @return 字段数量，失败为null
	 */
	@Override
	public Long hlen(String key) {
		// Long field count passed through; null marks a ClassCastException or a run of
		// UnknownError passes.
		int num = 0;
		while (num < this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber()) {
			try {
				Long ret = this.client.hlen(key);
				this.dcaPool.releaseConn(this.client);
				return ret;
			} catch (ClassCastException e) {
				this.dcaPool.releaseConn(this.client);
				this.errorInfo = e.getMessage();
				log.error("Known error return null", e);
				return null;
			} catch (UnknownError e) {
				log.warn("UnknownError Try again!");
				log.warn("restart routing Try again!");
				DCASConnector newConnector = new DCAConnection().login(this.client.getDcasConnector().config
						.getDcamConfig());
				this.client.getDcasConnector().close();
				this.client = new DCAClientImpl(newConnector);
				if (num == this.client.getDcasConnector().config.getDcamConfig().getDcasAgainNumber() - 1) {
					this.dcaPool.releaseConn(this.client);
				}
				num++;
			}
		}
		// Reached only when every allowed pass ended in UnknownError or the limit was not
		// positive; the last of those passes has already released its client.
		return null;
	}
}
