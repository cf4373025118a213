/*
 * Runs DCAClient's Redis-style commands through a DCAConnector login against DCAStandIn, whose
 * DCAS keeps its data in jedis-mock, so each test starts from an empty store on fresh ports.
 * Replies of OK, or 0 and 1, often come back as booleans (set, expire, renamenx), while counts
 * stay Long and hset and hsetnx keep theirs. An error reply becomes a DCAException with
 * ERR_DCA_REPLY_ERROR and the server's text.
 */
package com.zenronix.dca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenronix.dca.connection.DCAConnector;
import com.zenronix.dca.exceptions.DCAErrorCode;
import com.zenronix.dca.exceptions.DCAException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.ListPosition;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.params.SetParams;

/**
 * The DCACommands of the DCAClient that DCAConnector returns, against the stand-in.
 */
public class DCAClientTest extends StandInCase {

    private DCAClient client;

    @Before
    public void connect() {
        client = new DCAConnector(dcamConfig("127.0.0.1", "<password>")).connect();
    }

    @Test
    public void keys() {
        client.set("a", "1");
        client.set("b".getBytes(), "2".getBytes());
        // exists is true here with only one of the two keys present.
        assertTrue(client.exists("a", "missing"));
        assertFalse(client.exists("missing".getBytes()));
        assertEquals("string", client.type("a"));
        assertTrue(client.expire("a", 100));
        assertTrue(client.ttl("a") > 0);
        assertTrue(client.persist("a"));
        // persist removes the timeout, and a key without one has ttl -1.
        assertEquals(Long.valueOf(-1), client.ttl("a"));
        assertTrue(client.pexpire("a", 100000));
        // pexpire of 100000 ms leaves far more than 1000 ms of pttl.
        assertTrue(client.pttl("a") > 1000);
        assertTrue(client.expireAt("a", System.currentTimeMillis() / 1000 + 100));
        assertTrue(client.pexpireAt("a", System.currentTimeMillis() + 100000));
        // pexpireAt on a missing key gives false, not an error.
        assertFalse(client.pexpireAt("missing".getBytes(), System.currentTimeMillis() + 100000));
        // renamenx refuses because b exists. DCAStandIn answers RENAMENX itself, checking the
        // target under the state lock before running rename.
        assertFalse(client.renamenx("a", "b"));
        assertTrue(client.renamenx("a", "c"));
        assertTrue(client.rename("c", "d"));
        // del counts only keys that existed, so "missing" adds nothing to the count on the next
        // line.
        assertEquals(Long.valueOf(1), client.del("b".getBytes()));
        assertEquals(Long.valueOf(1), client.del("d", "missing"));
        assertEquals("none", client.type("d"));
    }

    @Test
    public void strings() {
        assertTrue(client.set("s", "v"));
        assertEquals("v", client.get("s"));
        assertArrayEquals("v".getBytes(), client.get("s".getBytes()));
        // nx fails because s exists, and xx succeeds for the same reason.
        assertFalse(client.set("s", "w", SetParams.setParams().nx()));
        assertTrue(client.set("s".getBytes(), "w".getBytes(), SetParams.setParams().xx()));
        assertEquals("w", client.getSet("s", "Hello"));
        assertTrue(client.append("s", " World"));
        // "Hello" plus " World" is 11 bytes.
        assertEquals(Long.valueOf(11), client.strlen("s"));
        // setrange at offset 6 overwrites "World" with "Redis". In DCAStandIn's getrange, -5 and
        // -1 become 6 and 10 for length 11, so the last five bytes come back.
        assertTrue(client.setrange("s", 6, "Redis"));
        assertEquals("Redis", client.getrange("s", -5, -1));
        assertTrue(client.setex("e", 100, "x"));
        assertTrue(client.psetex("p", 100000, "y"));
        assertFalse(client.setnx("e", "z"));
        assertTrue(client.mset("m1", "1", "m2", "2"));
        // msetnx sets nothing because m1 exists, so m3 stays missing and mget gives null for it.
        assertFalse(client.msetnx("m1", "3", "m3", "3"));
        assertEquals(Arrays.asList("1", "2", null), client.mget("m1", "m2", "m3"));
        // m1 goes 1 + 1 = 2, + 10 = 12, - 1 = 11, - 10 = 1, then + 0.5 = 1.5 as a float.
        assertEquals(Long.valueOf(2), client.incr("m1"));
        assertEquals(Long.valueOf(12), client.incrBy("m1", 10));
        assertEquals(Long.valueOf(11), client.decr("m1"));
        assertEquals(Long.valueOf(1), client.decrby("m1", 10));
        assertEquals(Double.valueOf(1.5), client.incrByFloat("m1", 0.5));
        assertNull(client.get("missing"));
    }

    @Test
    public void lists() {
        // lpush puts b then a at the head, giving a, b. rpush appends c, d, and lpushx puts z
        // first because l exists. rpushx on a missing key adds nothing and gives 0.
        assertEquals(Long.valueOf(2), client.lpush("l", "b", "a"));
        assertEquals(Long.valueOf(4), client.rpush("l", "c", "d"));
        assertEquals(Long.valueOf(5), client.lpushx("l", "z"));
        assertEquals(Long.valueOf(0), client.rpushx("missing", "z"));
        assertTrue(client.linsert("l", ListPosition.AFTER, "c", "x"));
        // A pivot that is not in the list gives false and inserts nothing.
        assertFalse(client.linsert("l", ListPosition.BEFORE, "missing", "y"));
        assertEquals(Arrays.asList("z", "a", "b", "c", "x", "d"), client.lrange("l", 0, -1));
        assertEquals("z", client.lpop("l"));
        assertEquals("d", client.rpop("l"));
        // After popping z and d the list is a, b, c, x, so index 1 is b. lset makes it a, c, x
        // become a, a, c, x, and lrem with count 0 removes both a's.
        assertEquals("b", client.lindex("l", 1));
        assertTrue(client.lset("l", 1, "a"));
        assertEquals(Long.valueOf(2), client.lrem("l", 0, "a"));
        // ltrim 0 0 keeps only c, and rpoplpush moves it to other, leaving l empty.
        assertTrue(client.ltrim("l", 0, 0));
        assertEquals("c", client.rpoplpush("l", "other"));
        assertEquals(Long.valueOf(0), client.llen("l"));
        assertEquals(Long.valueOf(1), client.llen("other"));
    }

    @Test
    public void hashes() {
        assertEquals(Long.valueOf(1), client.hset("h", "a", "1"));
        assertEquals(Long.valueOf(0), client.hsetnx("h", "a", "2"));
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("b", "2");
        fields.put("c", "3");
        assertTrue(client.hmset("h", fields));
        fields.put("a", "1");
        // fields now holds a, b and c with the values that hset and hmset wrote, so hgetAll must
        // equal it exactly. hvals is compared as a set, ignoring order.
        assertEquals(fields, client.hgetAll("h"));
        assertEquals(fields.keySet(), client.hkeys("h"));
        assertEquals(new HashSet<String>(fields.values()), new HashSet<String>(client.hvals("h")));
        assertEquals("1", client.hget("h", "a"));
        // hmget answers in request order, with null for the absent field x.
        assertEquals(Arrays.asList("1", null), client.hmget("h", "a", "x"));
        // c goes 3 + 10 = 13 and b goes 2 + 0.5 = 2.5.
        assertEquals(Long.valueOf(13), client.hincrBy("h", "c", 10));
        assertEquals(Double.valueOf(2.5), client.hincrByFloat("h", "b", 0.5));
        assertTrue(client.hexists("h", "b"));
        // hdel counts only the field that existed.
        assertEquals(Long.valueOf(1), client.hdel("h", "b", "x"));
        assertFalse(client.hexists("h", "b"));
        assertEquals(Long.valueOf(2), client.hlen("h"));
    }

    @Test
    public void sets() {
        assertEquals(Long.valueOf(3), client.sadd("s", "a", "b", "c"));
        assertEquals(Long.valueOf(3), client.scard("s"));
        assertTrue(client.sismember("s", "a"));
        assertTrue(client.smove("s", "t", "a"));
        assertFalse(client.sismember("s", "a"));
        assertEquals(new HashSet<String>(Arrays.asList("b", "c")), client.smembers("s"));
        assertTrue(client.smembers("s").contains(client.srandmember("s")));
        // A negative count lets srandmember repeat members, so four come back from a set of two.
        assertEquals(4, client.srandmember("s", -4).size());
        assertEquals(Long.valueOf(1), client.srem("s", "b"));
        // After b is removed, c is the only member, so spop's result is fixed.
        assertEquals("c", client.spop("s"));
        assertEquals(Collections.singleton("a"), client.smembers("t"));
    }

    @Test
    public void sortedSets() {
        assertTrue(client.zadd("z", 1, "a"));
        // Re-adding an existing member with the same score gives false.
        assertFalse(client.zadd("z", 1, "a"));
        client.zadd("z", 2, "b");
        client.zadd("z", 3, "c");
        assertEquals(Long.valueOf(3), client.zcard("z"));
        assertEquals(Long.valueOf(2), client.zcount("z", 2, 3));
        // a goes 1 + 4 = 5, so the score order becomes b 2, c 3, a 5, and every range below relies
        // on it.
        assertEquals(Double.valueOf(5), client.zincrby("z", 4, "a"));
        assertEquals(Double.valueOf(2), client.zscore("z", "b"));
        assertEquals(new LinkedHashSet<String>(Arrays.asList("b", "c", "a")), client.zrange("z", 0, -1));
        assertEquals(new LinkedHashSet<Tuple>(Arrays.asList(new Tuple("b", 2d))), client.zrangeWithScores("z", 0, 0));
        assertEquals(new LinkedHashSet<String>(Arrays.asList("b", "c")), client.zrangeByScore("z", 2, 3));
        // zrevrange 0 1 gives the two highest scores, a then c. The next line lists scores 2 to 3
        // from high to low.
        assertEquals(new LinkedHashSet<String>(Arrays.asList("a", "c")), client.zrevrange("z", 0, 1));
        assertEquals(new LinkedHashSet<String>(Arrays.asList("c", "b")), client.zrevrangeByScore("z", 2, 3));
        // Ranked from the lowest score a is 2, and from the highest it is 0.
        assertEquals(Long.valueOf(2), client.zrank("z", "a"));
        assertEquals(Long.valueOf(0), client.zrevrank("z", "a"));
        assertEquals(Long.valueOf(1), client.zrem("z", "a", "x"));
        // Once a is gone, rank 0 is b and score 3 is c, which empties the set.
        assertEquals(Long.valueOf(1), client.zremrangeByRank("z", 0, 0));
        assertEquals(Long.valueOf(1), client.zremrangeByScore("z", 3, 3));
        assertEquals(Long.valueOf(0), client.zcard("z"));
    }

    /**
     * fail throws an AssertionError that the catch lets through, so a command that returns
     * normally fails the test instead of passing. The caught exception must carry the reply-error
     * code and the server's text.
     */
    private void assertReplyError(String message, Runnable command) {
        try {
            command.run();
            fail("DCAException expected");
        } catch (DCAException e) {
            assertEquals(DCAErrorCode.ERR_DCA_REPLY_ERROR.getErrCode(), e.getErrCode());
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void anErrorReplyIsADCAExceptionWithTheServersMessage() {
        client.set("s", "v");
        client.lpush("l", "a");
        assertReplyError("not an integer", () -> client.incr("s"));
        // Renaming a missing key is an error reply.
        assertReplyError("no such key", () -> client.rename("missing", "x"));
        // Each command on a key of another type gets WRONGTYPE. The last assertion shows the
        // failed commands left s unchanged.
        assertReplyError("WRONGTYPE", () -> client.get("l"));
        assertReplyError("WRONGTYPE", () -> client.lrange("s", 0, -1));
        assertReplyError("WRONGTYPE", () -> client.hgetAll("s"));
        assertReplyError("WRONGTYPE", () -> client.zscore("s", "m"));
        assertEquals("v", client.get("s"));
    }

    @Test
    public void scans() {
        client.hset("h", "f", "v");
        client.sadd("s", "m");
        client.zadd("z", 1.5, "m");

        // Cursor "0" starts a scan, and a returned cursor "0" means the whole hash came back in
        // one call.
        ScanResult<Map.Entry<String, String>> hash = client.hscan("h", "0");
        assertEquals("0", hash.getCursor());
        assertEquals("f", hash.getResult().get(0).getKey());
        assertEquals("v", hash.getResult().get(0).getValue());
        assertEquals(Collections.singletonList("m"), client.sscan("s", "0").getResult());
        // DCAStandIn drops any COUNT from ZSCAN and asks for Integer.MAX_VALUE entries, so the
        // member and its score 1.5 arrive in one call.
        assertEquals(Collections.singletonList(new Tuple("m", 1.5)), client.zscan("z", "0").getResult());
    }
}
