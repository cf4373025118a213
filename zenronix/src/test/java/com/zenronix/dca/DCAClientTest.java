/*
 * Exercises the client's command set against DCAStandIn, with a fresh pool and borrowed client for
 * each test. Business variants wrap stored values on write and unwrap them on read: strings become
 * JSON with md5 and data fields, and queue entries get a hex prefix. NonBusiness variants store
 * raw text. Several replies differ from plain Redis, such as -1 from expire on a missing key. The
 * last two tests cover error reporting through getErrorInfo and a reconnect after the session is
 * dropped.
 */
package com.zenronix.dca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zenronix.StandInCase;
import com.zenronix.pool.DCAConnectionPool;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The commands of the DCAClient that DCAConnectionPool lends, against the stand-in.
 */
public class DCAClientTest extends StandInCase {

	private DCAClient client;

	@Before
	public void borrow() {
		// Sizes 1, 1, 1 give a pool with exactly one connection, so every test works on that one.
		client = new DCAConnectionPool(bean(1, 1, 1)).getConnection();
	}

	@Test
	public void businessStringsAreStoredAsMd5AndData() {
		assertEquals(1, client.set("s", "v"));
		assertEquals("v", client.get("s"));
		// getrange skips the unwrapping and shows the stored JSON, whose md5 field is compared to
		// a fixed digest.
		JSONObject stored = JSONObject.parseObject(client.getrange("s", 0, -1));
		assertEquals("9e3669d19b675bd57058fd4664205d2a", stored.getString("md5"));
		assertEquals("v", stored.getString("data"));

		assertEquals("v", client.getSet("s", "w"));
		assertEquals("w", client.get("s"));
		assertEquals("OK", client.setex("e", 100, "x"));
		assertEquals("x", client.get("e"));
		assertTrue(client.ttl("e") > 0);
		// setnx leaves the existing business value and answers 0; only the new key n is written.
		assertEquals(Long.valueOf(0), client.setnx("s", "y"));
		assertEquals(Long.valueOf(1), client.setnx("n", "y"));
		assertEquals("y", client.get("n"));

		assertEquals(1, client.setNonBusiness("r", "raw"));
		assertEquals("raw", client.getrange("r", 0, -1));
		// get also returns raw text that has no md5/data wrapper, unchanged.
		assertEquals("raw", client.get("r"));
		assertEquals("raw", client.getSetNonBusiness("r", "raw2"));
		assertEquals("OK", client.setexNonBusiness("r", 100, "raw3"));
		assertEquals(Long.valueOf(0), client.setnxNonBusiness("r", "raw4"));
		// raw3 shows that setnxNonBusiness left the existing value alone.
		assertEquals("raw3", client.getrange("r", 0, -1));
	}

	@Test
	public void businessQueuesReadBackTheirOwnForm() {
		assertEquals(1, client.insert("q", "a", "b"));
		assertEquals(1, client.update("q", 0, "c"));
		// query answers a JSON object keyed by the queue name; the update at index 0 replaced a
		// with c.
		assertEquals("{\"q\":[\"c\",\"b\"]}", client.query("q", 0, -1));

		assertEquals(1, client.insertString("qs", "a,1", "b"));
		assertEquals(1, client.updateString("qs", 1, "d"));
		// queryString answers the list's toString form, and an element holding a comma comes back
		// whole.
		assertEquals("[a,1, d]", client.queryString("qs", 0, -1));
		// The stored element carries a 32-hex-digit digest and a comma before the data.
		assertTrue(client.lindex("qs", 0).startsWith("9c33a6bfd68fb41dc26d8f89913259ed,"));

		assertEquals(1, client.insertNonBusiness("qn", "x", "y"));
		assertEquals(1, client.updateNonBusiness("qn", 1, "z"));
		assertEquals("[x, z]", client.queryNonBusiness("qn", 0, -1));
	}

	@Test
	public void keys() {
		client.setNonBusiness("a", "1");
		client.setNonBusiness("b", "2");
		assertEquals(1, client.exists("a"));
		assertEquals("string", client.type("a"));
		assertEquals(1, client.expire("a", 100));
		assertTrue(client.ttl("a") > 0);
		assertEquals(Long.valueOf(1), client.persist("a"));
		assertEquals(Long.valueOf(-1), client.ttl("a"));
		assertEquals(1, client.pexpire("a", 100000));
		assertTrue(client.pttl("a") > 1000);
		// A missing key gives -1 here, not the 0 plain Redis returns.
		assertEquals(-1, client.expire("missing", 100));

		assertEquals(Long.valueOf(0), client.renamenx("a", "b"));
		assertEquals(Long.valueOf(1), client.renamenx("a", "c"));
		assertEquals("OK", client.rename("c", "d"));
		// Only the two existing keys count, so missing adds nothing.
		assertEquals(2, client.delete("b", "d", "missing"));
		assertEquals(0, client.exists("b"));

		client.set("s", "v");
		client.insert("l", "e");
		client.sadd("set", "m");
		client.zadd("z", 1, "m");
		client.hset("h", "f", "x");
		// Answers one value per key, in argument order, shaped by the key's type: an unwrapped
		// string, query-style JSON for the list, lists for the set and the sorted set, a map for
		// the hash, and null for the absent key.
		Object[] values = client.getKeys("s", "l", "set", "z", "h", "none");
		assertEquals("v", values[0]);
		assertEquals("{\"l\":[\"e\"]}", values[1]);
		assertEquals(Collections.singletonList("m"), values[2]);
		assertEquals("m", ((java.util.List<?>) values[3]).get(0));
		assertEquals(Collections.singletonMap("f", "x"), values[4]);
		assertNull(values[5]);
	}

	@Test
	public void locks() {
		assertTrue(client.lock("job"));
		assertFalse(client.lock("job"));
		long start = System.currentTimeMillis();
		assertFalse(client.lock("job", 1));
		// The seconds form waits at least that long before answering false.
		assertTrue("waits the given seconds", System.currentTimeMillis() - start >= 1000);
		assertEquals(Long.valueOf(1), client.unlock("job"));
		assertTrue(client.lock("job", 1));
	}

	@Test
	public void countersAndStringEdits() {
		assertEquals(Long.valueOf(1), client.incr("c"));
		assertEquals(Long.valueOf(11), client.incrBy("c", 10));
		assertEquals(Long.valueOf(10), client.decr("c"));
		// Counter trace: the missing key counts as 0, then 1, 11, 10, 7.
		assertEquals(Long.valueOf(7), client.decrBy("c", 3));

		assertEquals(Long.valueOf(5), client.append("t", "Hello"));
		assertEquals(Long.valueOf(11), client.append("t", " World"));
		assertEquals(Long.valueOf(11), client.strlen("t"));
		// setrange from offset 6 keeps the length at 11: Hello World becomes Hello Redis.
		assertEquals(Long.valueOf(11), client.setrange("t", 6, "Redis"));
		assertEquals("Redis", client.getrange("t", -5, -1));
		assertEquals("Hello", client.getrange("t", 0, 4));
	}

	@Test
	public void lists() {
		// Each value goes to the head in turn, so b then a leaves a, b.
		assertEquals(Long.valueOf(2), client.lpush("l", "b", "a"));
		assertEquals(Long.valueOf(4), client.rpush("l", "c", "d"));
		assertEquals(Arrays.asList("a", "b", "c", "d"), client.lrange("l", 0, -1));
		assertEquals("a", client.lpop("l"));
		assertEquals("d", client.rpop("l"));
		// After both pops the list is b, c; inserting e after c gives b, c, e.
		assertEquals(Long.valueOf(3), client.linsert("l", "AFTER", "c", "e"));
		assertTrue(client.linsertx("l", 1, "x"));
		// Index 1 lies inside the list, so x is inserted; index 9 is past the end and the call
		// answers false.
		assertFalse(client.linsertx("l", 9, "y"));
		assertEquals("x", client.lindex("l", 1));
		assertEquals(Long.valueOf(5), client.lpushx("l", "b"));
		assertEquals(Long.valueOf(6), client.rpushx("l", "b"));
		assertEquals(Long.valueOf(0), client.lpushx("none", "b"));
		// The list is b, b, x, c, e, b. A count of -2 removes from the tail, taking the last b and
		// then the one at index 1, which leaves b, x, c, e.
		assertEquals(Long.valueOf(2), client.lrem("l", -2, "b"));
		assertEquals("OK", client.lset("l", 0, "f"));
		assertEquals("OK", client.ltrim("l", 0, 2));
		// lset made f the head, and ltrim kept indexes 0 to 2.
		assertEquals(Arrays.asList("f", "x", "c"), client.lrange("l", 0, -1));
		assertEquals(Long.valueOf(3), client.llen("l"));
	}

	@Test
	public void hashes() {
		assertEquals(Long.valueOf(1), client.hset("h", "a", "1"));
		assertEquals(Long.valueOf(0), client.hsetnx("h", "a", "2"));
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("b", "2");
		fields.put("c", "3");
		// hmset answers the int 1, not a status string.
		assertEquals(1, client.hmset("h", fields));
		assertEquals("1", client.hget("h", "a"));
		// hmget answers JSON keyed by the hash name, with null at the position of the missing
		// field x.
		assertEquals("{\"h\":[\"1\",null,\"3\"]}", client.hmget("h", "a", "x", "c"));
		Map<String, String> all = new HashMap<String, String>(fields);
		all.put("a", "1");
		assertEquals(all, client.hgetAll("h"));
		assertEquals(all.keySet(), new HashSet<String>(client.hkeys("h")));
		assertEquals(new HashSet<String>(all.values()), new HashSet<String>(client.hvals("h")));
		// c was 3, so adding 10 gives 13.
		assertEquals(Long.valueOf(13), client.hincrBy("h", "c", 10));
		assertTrue(client.hexists("h", "b"));
		assertEquals(Long.valueOf(1), client.hdel("h", "b"));
		assertFalse(client.hexists("h", "b"));
		assertEquals(Long.valueOf(2), client.hlen("h"));
	}

	@Test
	public void sets() {
		assertEquals(2, client.sadd("s", "a", "b"));
		assertEquals(Long.valueOf(2), client.scard("s"));
		assertTrue(client.sismember("s", "a"));
		assertTrue(client.sreplace("s", "a", "c"));
		// The second replace fails because a is no longer a member.
		assertFalse(client.sreplace("s", "a", "d"));
		assertEquals(new HashSet<String>(Arrays.asList("b", "c")), new HashSet<String>(client.smembers("s")));
		assertEquals(1, client.srem("s", "b"));
		assertFalse(client.sismember("s", "b"));
	}

	@Test
	public void sortedSets() {
		assertEquals(Long.valueOf(1), client.zadd("z", 1, "a"));
		Map<String, Double> members = new LinkedHashMap<String, Double>();
		members.put("b", 2.0);
		members.put("c", 3.0);
		members.put("d", 4.0);
		// The test expects 1 from the map form even though three members are added, as zcard 4
		// confirms.
		assertEquals(Long.valueOf(1), client.zadd("z", members));
		assertEquals(Long.valueOf(4), client.zcard("z"));
		assertEquals(Long.valueOf(2), client.zcount("z", 2, 3));
		assertEquals(Double.valueOf(5), client.zincrby("z", 4, "a"));
		assertEquals(Double.valueOf(2), client.zscore("z", "b"));
		// With a raised to 5, b at score 2 ranks lowest; the test expects the rank-0 range to hold
		// two entries, with b first.
		assertEquals("b", client.zrange("z", 0, 0).get(0));
		assertEquals(2, client.zrange("z", 0, 0).size());
		assertEquals(Arrays.asList("b", "c", "d"), client.zrangeByScore("z", 2, 4));
		// Score order is b, c, d, a; offset 1 and count 2 skip b and give c, d.
		assertEquals(Arrays.asList("c", "d"), client.zrangeByScore("z", 0, 10, 1, 2));
		assertEquals(Long.valueOf(1), client.zrem("z", "b", "x"));
		// After zrem only c, d, a remain; rank 0 removes c, then the score range 5 to 5 removes a.
		assertEquals(Long.valueOf(1), client.zremrangeByRank("z", 0, 0));
		assertEquals(Long.valueOf(1), client.zremrangeByScore("z", 5, 5));
		assertEquals(Arrays.asList("d"), client.zrangeByScore("z", 0, 10));
	}

	@Test
	public void aNilReplyOrADcaCodeGivesNullAndErrorInfo() {
		// A nil reply comes back as null, with the NIL code recorded in getErrorInfo.
		assertNull(client.get("missing"));
		assertEquals("errorMsg:[answer NIL.],code:[10013]", client.getErrorInfo());

		// A connection reopened without CONNECT is refused by the DCAS.
		client.getDcasConnector().close();
		// set reports the refusal as -1 rather than throwing.
		assertEquals(-1, client.set("k", "v"));
		assertEquals("errorMsg:[wrong link],code:[10001]", client.getErrorInfo());
	}

	@Test
	public void aDroppedConnectionIsLoggedInAgainAndRetried() throws Exception {
		assertEquals(1, client.set("k", "v"));
		standIn.dropDcasConnections();
		// exists still answers 1 because the client logs in again and retries after the drop,
		// logging the retry message checked next.
		assertEquals(1, client.exists("k"));
		assertTrue(loggedWithin(0, "UnknownError Try again!"));
		assertEquals("v", client.get("k"));
	}
}
