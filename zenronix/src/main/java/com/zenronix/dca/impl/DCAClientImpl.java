/*
 * Maps a Redis command set onto a DCASConnector. Most methods build an argument array, send one
 * Jedis Protocol command through the connector, cast the result to ConnectionRewrite and read the
 * reply with the reader that fits the command. set, insert, update, getSet, setex and setnx store
 * each value with its MD5 digest in a JSON object with md5 and data fields. insertString and
 * updateString store a "md5,value" string instead. get, query, queryString and getSet unwrap these
 * again, while the NonBusiness counterparts and the remaining commands pass values through raw.
 * lock, linsertx, sreplace, getKeys, hmset and the map form of zadd chain several round trips,
 * with no atomicity across them.
 */
package com.zenronix.dca.impl;

import com.alibaba.fastjson.JSONObject;
import com.zenronix.connection.ConnectionRewrite;
import com.zenronix.dca.DCAClient;
import com.zenronix.dcas.DCASConnector;
import com.zenronix.util.MD5Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Protocol;

/**
 * jedis命令行实现类
 */
public class DCAClientImpl implements DCAClient {
	/**
	 * Every call to it is at debug level, and it records the message of each ClassCastException or
	 * UnknownError before that exception is rethrown.
	 */
	private static Logger log = LoggerFactory
			.getLogger(DCAClientImpl.class);
	/**
	 * Target of every command sent here. Each method casts the sendCommand result to
	 * ConnectionRewrite, so the connector must hand back that type, or the cast fails before any
	 * reply is read.
	 */
	private DCASConnector connector;
	/**
	 * Starts as true and is read and written through getDcasIsReturn and setDcasIsReturn.
	 */
	private boolean dcasIsReturn=true;

	/**
	 * jedis命令行实现类
	 * @param connector
	 */
	public DCAClientImpl(DCASConnector connector) {
		// Keeps the connector as given. Every command method dereferences it, so a null connector
		// shows up as a NullPointerException on the first command.
		this.connector=connector;
	}

	@Override
	public String getErrorInfo() {
		return null;
	}

	/**
	 * Returns the instance passed to the constructor itself, not a copy.
	 */
	@Override
	public DCASConnector getDcasConnector() {
		return connector;
	}

	@Override
	public boolean getDcasIsReturn() {
		return dcasIsReturn;
	}

	@Override
	public void setDcasIsReturn(boolean dcasIsReturn) {
		this.dcasIsReturn = dcasIsReturn;
	}
	
	/**
	 * 获取String类型数据
	 * @param key
	 * @return
	 */
	@Override
	public String get(String key) throws ClassCastException, UnknownError {
		String result=null;
		// Sends GET and reads the reply as bulk text before any unwrapping is tried.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.GET, key);
		try {
			result=con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			// Each catch logs the message and throws a fresh exception of the same type built from
			// that message alone, so the original stack trace is not carried over. The same
			// pattern recurs throughout the class.
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		// Values written by set, setex, setnx or getSet are JSON objects such as
		// {"md5":"...","data":"abc"}, for which this returns abc. A JSON object without a data
		// field yields null.
		try{
			JSONObject json = JSONObject.parseObject(result);
			return json.getString("data");
		}catch(Exception e){
			// Any exception thrown while parsing or reading the field is only logged, and
			// execution falls through to return the raw reply unchanged.
			log.debug(e.getMessage());
		}
		return result;
	}
	
	/**
	 * 队列非业务区间查询数据
	 * @param key
	 * @param start
	 * @param end
	 * @return
	 */
	@Override
	public String queryNonBusiness(String key, long start, long end) throws ClassCastException,UnknownError {
		List<String> result = null;
		// LRANGE bounds are inclusive and may be negative to count from the tail, so 0 and -1
		// cover the whole list. Elements come back exactly as stored.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LRANGE, key, start+"", end+"");
		try {
			result=con.getMultiBulkReplyRewrite();
		}catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}catch (Exception e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		// List.toString joins the elements with a comma and a space, e.g. elements x and y become
		// the text [x, y], not JSON.
		return result.toString();
	}

	/**
	 * Reads elements written by insertString or updateString in the form md5,value and returns
	 * them with that prefix removed, rendered with List.toString.
	 */
	@Override
	public String queryString(String key, long start, long end) throws ClassCastException,UnknownError {
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LRANGE, key, start+"", end+"");
		List<String> result = null;
		List<String> ret = new ArrayList<String>();
		try {
			result = con.getMultiBulkReplyRewrite();
		}catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		for (final String s : result) {
			// Only the text after the first comma is kept, so "h1,hello,world" becomes
			// "hello,world". An element with no comma, or one that starts with a comma, is kept
			// whole, because indexOf then gives -1 or 0.
			if (s.indexOf(",") > 0) {
				ret.add(s.substring(s.indexOf(",") + 1));
			} else {
				ret.add(s);
			}
		}
		return ret.toString();
	}

	/**
	 * Reads a list written by insert or update and overwrites each element of the reply list, in
	 * place, with the data field of its JSON object. It returns {key: [values]} as JSON text.
	 */
	@Override
	public String query(String key, long start, long end) throws ClassCastException,UnknownError {
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LRANGE, key, start+"", end+"");
		List<String> result=null;
		int i = 0;
		try {
			result = con.getMultiBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		for (; i < result.size(); i++) {
			final String value = result.get(i);
			// Nothing here handles a failed parse: the try above covers only the reader, so any
			// exception from parsing or the field lookup leaves the method as it is.
			final JSONObject json = JSONObject.parseObject(value);
			final String data = json.getString("data");
			result.set(i, data);
		}
		// For example, key q holding two envelopes with data a and b gives {"q":["a","b"]}, and an
		// empty list gives {"q":[]}.
		final JSONObject ret2 = new JSONObject();
		ret2.put(key, result);
    	return ret2.toJSONString();
	}

	/**
	 * Stores value as is, with no digest. Returns 1 when the status reply is OK and -1 for any
	 * other status text.
	 */
	@Override
	public int setNonBusiness(String key, String value) throws ClassCastException,UnknownError {
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SET, key, value);
		String state=null;
		try {
			state= con.getStatusCodeReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state.equals("OK") ? 1 : -1;
	}

	@Override
	public int set(String key, String value) throws ClassCastException,UnknownError {
		// The digest is taken over the raw value and stored next to it in a JSON object. The whole
		// object text becomes the stored value, so its length and bytes differ from the input,
		// which matters for strlen, getrange, append and setrange.
		final String md5 = MD5Util.md5Hex(value);
		final JSONObject result = new JSONObject();
		result.put("md5", md5);
		result.put("data", value);
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SET, key, result.toString());
		String state=null;
		try {
			state = con.getStatusCodeReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state.equals("OK") ? 1 : -1;
	}

	/**
	 *非业务区间插入数据
	 * @param key
	 * @param values
	 * @return
	 */
	@Override
	public int insertNonBusiness(String key, String... values) throws ClassCastException,UnknownError {
		// RPUSH takes the key followed by every value, so the key goes at index 0 and the values
		// are copied in after it. For key k and values a, b the arguments are k, a, b.
		final String[] tmp = new String[1 + values.length];
		tmp[0] = key;
		System.arraycopy(values, 0, tmp, 1, values.length);
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.RPUSH, tmp);
		Long ret = null;
		try {
			ret = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		// RPUSH replies with the list length after the push, e.g. 3 after pushing two values onto
		// a one-element list, which maps to 1 here.
		return ret >= 0 ? 1 : -1;
	}
	
	@Override
	public int insert(String key, String... values) throws ClassCastException,UnknownError {
		final String[] tmp = new String[1 + values.length];
		tmp[0] = key;
		// Each element of the caller's values array is overwritten in place with its JSON
		// envelope. After the call, the caller's array holds the envelopes rather than the
		// original strings.
		for (int i = 0; i < values.length; i++) {
			final String md5 = MD5Util.md5Hex(values[i]);
			final JSONObject result = new JSONObject();
			result.put("md5", md5);
			result.put("data", values[i]);
			values[i] = result.toString();
		}
		// The copy must follow the loop, so that tmp receives the wrapped values rather than the
		// raw ones.
		System.arraycopy(values, 0, tmp, 1, values.length);
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.RPUSH, tmp);
		Long ret = null;
		try {
			ret = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return ret >= 0 ? 1 : -1;
	}

	/**
	 * Declares no throws clause, but ClassCastException and UnknownError are unchecked, so they
	 * still propagate exactly as in insert.
	 */
	@Override
	public int insertString(String key, String... values) {
		final String[] tmp = new String[1 + values.length];
		tmp[0] = key;
		// Prefixes each value with its digest and a comma, the form queryString strips again. Like
		// insert, this rewrites the caller's values array in place.
		for (int i = 0; i < values.length; i++) {
			final String md5 = MD5Util.md5Hex(values[i]);
			values[i] = md5 + "," + values[i];
		}
		System.arraycopy(values, 0, tmp, 1, values.length);
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.RPUSH, tmp);
		Long ret = null;
		try {
			ret = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return ret >= 0 ? 1 : -1;
	}

	@Override
	public int updateNonBusiness(String key, int index, String value) throws ClassCastException,UnknownError {
		// LSET replaces the element at index, where a negative index counts from the tail, and the
		// value is stored raw. The reply is read as bulk text and compared with OK.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LSET, key, index+"", value);
		String state=null;
		try {
			state = con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state.equals("OK") ? 1 : -1;
	}
	
	@Override
	public int update(String key, int index, String value) throws ClassCastException,UnknownError {
		// Uses the same envelope as set, written to one list position, so the element stays
		// readable by query.
		final String md5 = MD5Util.md5Hex(value);
		final JSONObject result = new JSONObject();
		result.put("md5", md5);
		result.put("data", value);
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LSET, key, index+"", result.toString());
		String state=null;
		try {
			state = con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state.equals("OK") ? 1 : -1;
	}

	@Override
	public int updateString(String key, int index, String value) {
		final String md5 = MD5Util.md5Hex(value);
		// Reassigns the parameter to md5,value, the same form insertString writes, so queryString
		// strips it back to value. Only the local reference changes; the caller's string is
		// untouched.
		value = md5 + "," + value;
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LSET, key, index+"", value);
		String state=null;
		try {
			state = con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state.equals("OK") ? 1 : -1;
	}

	@Override
	public int delete(String... keys) throws ClassCastException,UnknownError {
		// DEL takes all keys in one command and replies with how many existed and were removed.
		// Deleting a and b when only a exists returns 1. The long reply is narrowed to int.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.DEL, keys);
		Long state=null;
		try {
			state = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state.intValue();
	}

	@Override
	public int expire(String key, int seconds) throws ClassCastException,UnknownError {
		// EXPIRE replies 1 when the timeout was set and 0 when the key does not exist. This maps 1
		// to 1 and 0 to -1, and seconds is sent as its decimal text.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.EXPIRE, key, seconds + "");
		Long state=null;
		try {
			state = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state > 0 ? 1 : -1;
	}

	@Override
	public int pexpire(String key, int millis) throws ClassCastException,UnknownError {
		// Same mapping as expire, with the timeout given in milliseconds.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.PEXPIRE, key, millis+"");
		Long state=null;
		try {
			state = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state > 0 ? 1 : -1;
	}

	@Override
	public int exists(String key) throws ClassCastException,UnknownError {
		// EXISTS with a single key replies 1 or 0, and that reply is passed through as is.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.EXISTS, key);
		Long state =null;
		try {
			state = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state.intValue();
	}

	@Override
	public String hmget(String key, String... fields) throws ClassCastException,UnknownError {
		// Arguments are the key followed by the fields. The reply holds one entry per requested
		// field in request order, and it is returned as JSON text of the form {key: [v1, v2]}.
		String[] tmp = new String[1 + fields.length];
		tmp[0] = key;
		System.arraycopy(fields, 0, tmp, 1, fields.length);
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HMGET, tmp);
		Map<String,List<String>> map = new HashMap<String,List<String>>();
		List<String> state =null;
		try {
			state = con.getMultiBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		map.put(key, state);
		return JSONObject.toJSONString(map);
	}

	@Override
	public int hmset(String key,Map<String,String> map) throws ClassCastException,UnknownError {
		String state =null;
		// A null or empty map returns -1 without contacting the server.
		if (null == map || map.size() <=0) {
			return -1;
		} else {
			// One three-slot array is reused, with key, field and value rewritten before each
			// send, so each HMSET carries a single field.
			String[] tmp = new String[3];
			for (String tmpkey: map.keySet()) {
				tmp[0] = key;
				tmp[1] = tmpkey;
				tmp[2] = map.get(tmpkey);
				ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HMSET, tmp);
				try {
					// state is overwritten on each pass, so only the reply to the last field
					// decides the result. If a later send throws, the fields already sent stay
					// written.
					state = con.getBulkReplyRewrite();
				} catch (ClassCastException e) {
					log.debug(e.getMessage());
					throw new ClassCastException(e.getMessage());
				} catch (UnknownError e) {
					log.debug(e.getMessage());
					throw new UnknownError(e.getMessage());
				}
			}
			return state.equals("OK") ? 1 : -1;
		}
	}

	@Override
	public String hget(String key, String field) throws ClassCastException,UnknownError {
		// Returns the field's value raw, with no envelope handling.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HGET, key, field);
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public int sadd(String key, String... member) throws ClassCastException,UnknownError {
		// SADD replies with how many members were newly added, so members already in the set count
		// as 0. That count is returned as an int.
		final String[] tmp = new String[1 + member.length];
		tmp[0] = key;
		System.arraycopy(member, 0, tmp, 1, member.length);
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SADD, tmp);
		Long state=null;
		try {
			state = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state.intValue();
	}

	@Override
	public int srem(String key, String... member) throws ClassCastException,UnknownError {
		final String[] tmp = new String[1 + member.length];
		tmp[0] = key;
		System.arraycopy(member, 0, tmp, 1, member.length);
		// SREM replies with how many of the given members were present and removed.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SREM, tmp);
		Long state=null;
		try {
			state = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		return state.intValue();
	}
	
	@Override
	public String type(String key) throws ClassCastException,UnknownError {
		// TYPE names the kind of value stored, e.g. string or list, and gives none for a missing
		// key. getKeys branches on this text.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.TYPE, key);

		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public String rename(String oldkey, String newkey) throws ClassCastException,UnknownError {
		// RENAME overwrites newkey if it exists. The reply is read as bulk text and returned as
		// is.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.RENAME, oldkey, newkey);

		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
	
	@Override
	public Long renamenx(String oldkey, String newkey) throws ClassCastException,UnknownError {
		// Replies 1 when the key was renamed, and 0 when newkey already exists, in which case
		// nothing changes.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.RENAMENX, oldkey, newkey);

		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long persist(String key) throws ClassCastException,UnknownError {
		// Replies 1 when a timeout was removed, and 0 when the key had none or does not exist.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.PERSIST, key);

		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long ttl(String key) throws ClassCastException,UnknownError {
		// Remaining time in seconds. Redis uses negative replies for a key without a timeout and
		// for a missing key.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.TTL, key);

		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long pttl(String key) throws ClassCastException,UnknownError {
		// Same as ttl, in milliseconds.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.PTTL, key);

		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public boolean lock(String key) throws ClassCastException,UnknownError {

		try {
			// The lock is a separate key formed by appending _lock, e.g. order1 locks through
			// order1_lock, so locking does not touch the data key itself.
			final String lockName = key + "_lock";
			// setnx wraps the empty string in its JSON envelope and creates the key only if it is
			// absent. Its reply is 1 exactly when this call created the key, the only case
			// reported as acquired. No expiry is set, so the lock stays until unlock removes it.
			final Long ret = this.setnx(lockName, "");
			return ret == 1;
		} catch (ClassCastException e) {
			// Exceptions from setnx were already logged inside it, so they are logged a second
			// time here before rethrowing; lock with a timeout, unlock, linsertx, sreplace and
			// getKeys repeat this.
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public boolean lock(String key, long seconds) throws ClassCastException,UnknownError {
		// Elapsed time comes from Date.getTime in milliseconds and is compared against seconds
		// turned into milliseconds. The do-while always makes at least one attempt, even when seconds is
		// zero or negative. Attempts repeat back to back with no pause between them.
		long time = 0l;
		
		try {
			// The start time is taken once, before the first attempt. With seconds = 2, attempts
			// keep starting while less than 2000 ms have passed, so the last one may begin just
			// under the limit and finish after it.
			final Date start = new Date();
			Date end = null;
			do {
				end = new Date();
				time = (end.getTime() - start.getTime());
				if (this.lock(key)) {
					return true;
				}
			} while (time < seconds * 1000);
			return false;
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}

	}

	@Override
	public Long unlock(String key) throws ClassCastException,UnknownError {
		// delete returns the number of keys removed, so this gives 1 when the lock key existed and
		// 0 when it did not. The delete does not look at the stored value.
		try {
			// remove the lock entry created by lock(key)
			return (long) this.delete(key + "_lock");
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long strlen(String key) throws ClassCastException,UnknownError {
		// Counts the bytes of the stored text. For values written by set, that is the whole JSON
		// envelope rather than the original value.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.STRLEN, key);

		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long append(String key, String value) throws ClassCastException,UnknownError {
		// Appends raw text and replies with the new length. A missing key is treated as empty, so
		// append on a new key returns the length of value.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.APPEND, key, value);

		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long decrBy(String key, long decrement) throws ClassCastException,UnknownError {
		// Counters work on raw integer text, so they suit keys written raw, e.g. by
		// setNonBusiness, not JSON envelopes stored by set. A missing key starts from 0, so
		// decrBy(k, 5) on a new key returns -5.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.DECRBY, key, decrement+"");
		
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
	
	@Override
	public Long decr(String key) throws ClassCastException,UnknownError {
		// Subtracts 1 and returns the new value.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.DECR, key);
		
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long incr(String key) throws ClassCastException,UnknownError {
		// Adds 1 and returns the new value; on a missing key the reply is 1.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.INCR, key);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
		
	@Override
	public Long incrBy(String key, long increment) throws ClassCastException,UnknownError {
		// Adds increment, which may be negative, and returns the resulting value.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.INCRBY, key, increment+"");
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
	
	@Override
	public String getrange(String key, long startOffset, long endOffset) throws ClassCastException,UnknownError {
		// Offsets are inclusive and may be negative to count from the end, so 0 and -1 return the
		// whole text. On enveloped values the range runs over the JSON text.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.GETRANGE, key, startOffset+"",endOffset+"");
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
	
	/**
	 * 设置新的value值并返回就的value值（非业务区间）
	 * @param key
	 * @param value 新值
	 * @return
	 * @throws ClassCastException
	 * @throws UnknownError
	 */
	@Override
	public String getSetNonBusiness(String key, String value) throws ClassCastException,UnknownError {
		// Both the new value sent and the old value returned are raw text.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.GETSET, key, value);
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
	
	@Override
	public String getSet(String key, String value) throws ClassCastException,UnknownError {
		String val = null ;
		// The new value is stored in the same envelope as set.
		final String md5 = MD5Util.md5Hex(value);
		final JSONObject result = new JSONObject();
		result.put("md5", md5);
		result.put("data", value);
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.GETSET, key, result.toString());
		try {
			val = con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		// The previous value is expected to be an envelope, and its data field is returned. Unlike
		// get there is no fallback, so any exception from parsing or the lookup leaves the method.
		final JSONObject json = JSONObject.parseObject(val);
		return json.getString("data");
	}

	@Override
	public String setexNonBusiness(String key, int seconds, String value) throws ClassCastException,UnknownError {
		// SETEX stores value with a timeout of seconds in one command. The status reply is read as
		// bulk text and returned unmapped, unlike the 1/-1 result of set.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SETEX, key, seconds+"", value);
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
	
	@Override
	public String setex(String key, int seconds, String value) throws ClassCastException,UnknownError {
		// Uses the envelope from set plus the timeout, and returns the raw status text.
		final String md5 = MD5Util.md5Hex(value);
		final JSONObject result = new JSONObject();
		result.put("md5", md5);
		result.put("data", value);
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SETEX, key, seconds+"", result.toString());
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	/**
	 * 当key不存在时才设置值（非业务区间）
	 * @param key
	 * @param value
	 * @return 1 设置成功  0 设置失败（key已存在）
	 * @throws ClassCastException
	 * @throws UnknownError
	 */
	@Override
	public Long setnxNonBusiness(String key, String value) throws ClassCastException,UnknownError {
		// Raw-value counterpart of setnx; lock calls setnx, not this variant.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SETNX, key, value);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
	
	@Override
	public Long setnx(String key, String value) throws ClassCastException,UnknownError {
		// Uses the envelope from set, written only when the key is absent. lock relies on this,
		// calling it with an empty value.
		final String md5 = MD5Util.md5Hex(value);
		final JSONObject result = new JSONObject();
		result.put("md5", md5);
		result.put("data", value);
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SETNX, key, result.toString());
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long setrange(String key, long offset, String value) throws ClassCastException,UnknownError {
		// Overwrites the stored text starting at offset, padding with zero bytes when offset lies
		// past the end, and replies with the new length.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SETRANGE, key, offset+"", value);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public String lpop(String key) throws ClassCastException,UnknownError {
		// Removes and returns the head element raw, so enveloped elements come back as their JSON
		// text.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LPOP, key);
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long lpush(String key, String... values) throws ClassCastException,UnknownError {
		// Values are pushed to the head one after another, so lpush(k, "a", "b") leaves b before
		// a. The reply is the new length.
		String[] tmp = new String[1 + values.length];
		tmp[0] = key;
		System.arraycopy(values, 0, tmp, 1, values.length);
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LPUSH, tmp);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long llen(String key) throws ClassCastException,UnknownError {
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LLEN, key);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public List<String> lrange(String key, long start, long end) throws ClassCastException,UnknownError {
		// Sends the same LRANGE as query, but returns the elements raw as a List without
		// unwrapping.
		final ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LRANGE, key, start+"", end+"");
		try {
			return con.getMultiBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public String rpop(String key) throws ClassCastException,UnknownError {
		// Removes and returns the tail element raw.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.RPOP, key);
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long rpush(String key, String... values) throws ClassCastException,UnknownError {
		// Raw counterpart of insertNonBusiness that returns the new list length instead of 1/-1.
		String[] tmp = new String[1 + values.length];
		tmp[0] = key;
		System.arraycopy(values, 0, tmp, 1, values.length);
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.RPUSH, tmp);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
		
	@Override
	public String lindex(String key, long index) throws ClassCastException,UnknownError {
		// A negative index counts from the tail, with -1 being the last element. linsertx treats a
		// null result as an index outside the list.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LINDEX, key, index+"");
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long linsert(String key, String where, String pivot, String value) throws ClassCastException,UnknownError {
		// where is sent verbatim and must be BEFORE or AFTER. Redis inserts next to the first
		// element equal to pivot and replies with the new length, -1 when pivot is absent and 0
		// when the key is missing.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LINSERT, key, where, pivot, value);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long lpushx(String key, String value) throws ClassCastException,UnknownError {
		// Pushes only when the list already exists. On a missing key nothing is created and the
		// reply is 0.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LPUSHX, key, value);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long lrem(String key, long count, String value) throws ClassCastException,UnknownError {
		// count > 0 removes that many matches from the head, count < 0 removes them from the tail,
		// and 0 removes all. The reply is the number removed.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LREM, key, count+"", value);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public String lset(String key, long index, String value) throws ClassCastException,UnknownError {
		// Raw LSET that returns the reply text instead of the 1/-1 of updateNonBusiness.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LSET, key, index+"", value);
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public String ltrim(String key, long start, long end) throws ClassCastException,UnknownError {
		// Keeps only the inclusive range start..end, e.g. 0 and 9 keep the first ten elements, and
		// returns the reply text.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.LTRIM, key, start+"", end+"");
		try {
			return con.getBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long rpushx(String key, String value) throws ClassCastException,UnknownError {
		// Appends only when the list already exists and replies with its length, or 0 on a missing
		// key.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.RPUSHX, key, value);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long scard(String key) throws ClassCastException,UnknownError {
		// Number of members, or 0 for a missing key.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SCARD, key);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public boolean sismember(String key, String member) throws ClassCastException,UnknownError {
		Long val = null ;
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SISMEMBER, key, member);
		try {
			val = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		// SISMEMBER replies 1 for a member and 0 otherwise, and only 1 maps to true.
		return val == 1;
	}

	@Override
	public List<String> smembers(String key) throws ClassCastException,UnknownError {
		// Set members come back in no defined order.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.SMEMBERS, key);
		try {
			return con.getMultiBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long zadd(String key, double score, String member) throws ClassCastException,UnknownError {
		// score is sent as the Java text for a double, e.g. 1.5 as "1.5" and 2 as "2.0". The reply
		// counts newly added members, so updating an existing member's score replies 0.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZADD, key, score+"", member);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long zadd(String key, Map<String, Double> scoreMembers) throws ClassCastException,UnknownError {
		Long val = null ;
		// Sends one ZADD per entry, and val keeps only the last reply, so the result is the count
		// for the final entry, not a total. An empty map returns null without a send, and entries
		// sent before a failure stay written.
		Set<String> memberKeys = scoreMembers.keySet();
		Iterator<String> i = memberKeys.iterator();
		while (i.hasNext()) {
			String memberKey = i.next();
			ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZADD, key, scoreMembers.get(memberKey)+"", memberKey);
			try {
				val = con.getIntegerReplyRewrite();
			} catch (ClassCastException e) {
				log.debug(e.getMessage());
				throw new ClassCastException(e.getMessage());
			} catch (UnknownError e) {
				log.debug(e.getMessage());
				throw new UnknownError(e.getMessage());
			}
		}
		return val;
	}

	@Override
	public Long zcard(String key) throws ClassCastException,UnknownError {
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZCARD, key);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long zcount(String key, double min, double max) throws ClassCastException,UnknownError {
		// Counts members whose score lies within min and max, both inclusive.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZCOUNT, key, min+"", max+"");
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Double zincrby(String key, double score, String member) throws ClassCastException,UnknownError {
		// member + "" yields the same text for a non-null member. The reply is the member's new
		// score, read through the double reader.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZINCRBY, key, score+"", member+"");
		try {
			return con.getDoubleReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public List<String> zrange(String key, long start, long end) throws ClassCastException,UnknownError {
		// WITHSCORES makes the reply interleave each member with its score, e.g. a, 1, b, 2, and
		// getMultiSetBulkReplyRewrite builds the result list from that. getKeys calls this with 0
		// and -1 for whole sorted sets.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZRANGE, key, start+"", end+"", "WITHSCORES");
		try {
			return con.getMultiSetBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}


	@Override
	public List<String> zrangeByScore(String key, double min, double max)throws ClassCastException,UnknownError {
		// Returns members with scores in min..max inclusive, lowest first, without scores in the
		// reply.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZRANGEBYSCORE, key, min+"", max+"");
		try {
			return con.getMultiSetBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public List<String> zrangeByScore(String key, double min, double max, int offset, int count)throws ClassCastException,UnknownError {
		// LIMIT skips offset matching members and returns at most count, so offset 10 and count 5
		// give the 11th to 15th matches.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZRANGEBYSCORE, key, min+"", max+"", "LIMIT", offset+"", count+"");
		try {
			return con.getMultiSetBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long zrem(String key, String... members) throws ClassCastException,UnknownError {
		// The key is followed by the members in one ZREM, and the reply counts those that were
		// present.
		String[] tmp = new String[1 + members.length];
		tmp[0] = key;
		System.arraycopy(members, 0, tmp, 1, members.length);
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZREM, tmp);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Double zscore(String key, String member) throws ClassCastException,UnknownError {
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZSCORE, key, member);
		try {
			return con.getDoubleReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long zremrangeByRank(String key, long start, long end)throws ClassCastException,UnknownError {
		// Removes members by position in score order, inclusive, with negative positions counting
		// from the highest. The reply is the number removed.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZREMRANGEBYRANK, key, start+"", end+"");
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long zremrangeByScore(String key, double start, double end)throws ClassCastException,UnknownError {
		// Removes members whose score lies in start..end inclusive and replies with the number
		// removed.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.ZREMRANGEBYSCORE, key, start+"", end+"");
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long hdel(String key, String... fields) throws ClassCastException,UnknownError {
		// The key is followed by the fields in one HDEL, and the reply counts the fields that
		// existed.
		String[] tmp = new String[1 + fields.length];
		tmp[0] = key;
		System.arraycopy(fields, 0, tmp, 1, fields.length);
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HDEL, tmp);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Boolean hexists(String key, String field) throws ClassCastException,UnknownError {
		Long val = null ;
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HEXISTS, key, field);
		try {
			val = con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
		// Only reply 1 maps to true.
		return val == 1;
	}

	@Override
	public Map<String, String> hgetAll(String key) throws ClassCastException,UnknownError {
		// HGETALL replies with fields and values alternating, and getMultiMapBulkReplyRewrite
		// builds the returned map from that.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HGETALL, key);
		try {
			return con.getMultiMapBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public List<String> hkeys(String key) throws ClassCastException,UnknownError {
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HKEYS, key);
		try {
			return con.getMultiSetBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long hset(String key, String field, String value) throws ClassCastException,UnknownError {
		// Replies 1 when the field is new and 0 when an existing field was overwritten.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HSET, key, field, value);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long hsetnx(String key, String field, String value) throws ClassCastException,UnknownError {
		// Writes only when the field is absent, replying 1 if written and 0 otherwise.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HSETNX, key, field, value);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long hincrBy(String key, String field, long value) throws ClassCastException,UnknownError {
		// value is sent as decimal text, and a missing field starts from 0.
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HINCRBY, key, field, value+"");
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public List<String> hvals(String key) throws ClassCastException,UnknownError {
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HVALS, key);
		try {
			return con.getMultiBulkReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Long hlen(String key) throws ClassCastException,UnknownError {
		ConnectionRewrite con = (ConnectionRewrite) connector.sendCommand(Protocol.Command.HLEN, key);
		try {
			return con.getIntegerReplyRewrite();
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
	
	@Override
	public boolean linsertx(String key, int index, String value) throws ClassCastException,UnknownError {
		try {
			// Reads the element at index, then inserts value before the first element equal to it.
			// That is the element at index only when no equal element comes earlier: in [a, b, a]
			// with index 2, value lands before index 0.
			final String oldValue = lindex(key, index);
			if (oldValue != null) {
				// true follows any linsert reply; the read and the insert are separate round
				// trips.
				linsert(key, "BEFORE", oldValue, value);
				return true;
			}
			return false;
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public boolean sreplace(String key, String oldValue, String newValue) throws ClassCastException,UnknownError {
		try {
			// The membership check, removal and addition are three separate round trips. If
			// newValue is already a member, sadd replies 0, which still differs from -1, so the
			// result is true with the set one element smaller.
			if (sismember(key, oldValue)) {
				if (srem(key, oldValue) != -1) {
					if (sadd(key, newValue) != -1) {
						return true;
					}
				}
			}
			return false;
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}

	@Override
	public Object[] getKeys(String... keys) throws ClassCastException,UnknownError {
		try {
			// Returns one slot per key, in key order, holding values of different shapes: a String
			// for string, the JSON text from query for list, a List for set and for zset (with
			// scores interleaved), and a Map for hash.
			final Object[] values = new Object[keys.length];
			int i = 0;
			for (final String key : keys) {
				final String type = this.type(key);
				// A missing key, and any type not matched below, leaves the slot null.
				if (type.equals("none")){
					values[i] = null;					
				}else if (type.equals("string")) {
					values[i] = this.get(key);
				} else if (type.equals("list")) {
					// query does not fall back to raw text, so a list whose elements are not JSON
					// envelopes can end the whole call with an exception, losing the results for
					// the other keys.
					values[i] = this.query(key, 0, -1);
				} else if (type.equals("set")) {
					values[i] = this.smembers(key);
				} else if (type.equals("zset")) {
					values[i] = this.zrange(key, 0, -1);
				} else if (type.equals("hash")) {
					values[i] = this.hgetAll(key);
				}
				// i advances for every key, matched or not, which keeps values aligned with keys.
				i++;
			}
			return values;
		} catch (ClassCastException e) {
			log.debug(e.getMessage());
			throw new ClassCastException(e.getMessage());
		} catch (UnknownError e) {
			log.debug(e.getMessage());
			throw new UnknownError(e.getMessage());
		}
	}
}
