/*
 * Implements the DCA command set on top of a DCAS connection that the connector may replace at any
 * time. Each public method gives execute a lambda that sends the command and a matching reply
 * reader. execute runs both on one snapshot of the connection and reconnects and retries when the
 * connection fails. The raw replies are then shaped: isTrue turns integer and status replies into
 * Boolean, toSet turns lists into ordered sets, and Jedis builders parse raw bytes into doubles,
 * maps, tuples or scan pages. A server error reply skips the retry and surfaces as DCAException.
 */
package com.zenronix.dca;

import com.zenronix.dca.commands.DCACommands;
import com.zenronix.dca.connection.DCASClient;
import com.zenronix.dca.exceptions.DCAErrorCode;
import com.zenronix.dca.exceptions.DCAException;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.BuilderFactory;
import redis.clients.jedis.ListPosition;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.exceptions.JedisDataException;
import redis.clients.jedis.params.SetParams;
import redis.clients.jedis.util.SafeEncoder;

/**
 * DCA 的客户端: 每个命令用 DCASClient 的同名方法发送, 用同一个 DCASClient 的对应方法读取应答,
 * 结果按 Jedis 的方式构建. 命令抛出异常时, client.reconnect() 之后重试, 最多 dcasAgainNumber 次;
 * 服务端的错误应答不重试, 带着应答的错误信息抛出 DCAException.
 */
public class DCAClient implements DCACommands {

    private static final Logger logger = LoggerFactory.getLogger(DCAClient.class);

    //DCAS 连接, 重连后由 DCAConnector 换成新的
    private volatile DCASClient client;

    //重连次数
    private int dcasAgainNumber;

    /**
     * dcasAgainNumber counts the reconnect-and-retry rounds after the first attempt, so 0 means a
     * single attempt with no reconnect.
     */
    public DCAClient(DCASClient client, int dcasAgainNumber) {
        this.client = client;
        this.dcasAgainNumber = dcasAgainNumber;
    }

    /**
     * The connector calls this after a reconnect. The next execute attempt sends on the new
     * connection, while an attempt already running keeps the snapshot it took.
     */
    public void setClient(DCASClient client) {
        this.client = client;
    }

    /**
     * Reports only on the connection held right now, so the answer can change after a reconnect
     * swaps in another one.
     */
    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Closes only the current DCAS connection. The connector and this client object stay as they
     * are.
     */
    public void close() {
        client.close();
    }

    /**
     * 发送命令并读取应答, 失败时重连后重试
     */
    private <T> T execute(Consumer<DCASClient> command, Function<DCASClient, T> reply) {
        // times counts attempts from 0. With dcasAgainNumber 3 the loop makes up to four attempts,
        // the first plus three after reconnecting, and then gives up with ERR_DCA_CONNECT_ERROR.
        for (int times = 0; ; times++) {
            try {
                // Only retries reconnect, and the boolean from reconnect is not checked. A
                // reconnect that returns false never calls setClient, so the attempt goes ahead on
                // the old connection.
                if (times > 0) {
                    client.reconnect();
                }
                // The command and its reply go through the same connection.
                DCASClient dcas = client;
                // Taking client once matters because a failing DCASClient reader reconnects before
                // it rethrows, and that reconnect calls setClient. Without the snapshot, the reply
                // could be read from an object the command never went to.
                command.accept(dcas);
                return reply.apply(dcas);
            } catch (JedisDataException e) {
                // An error reply from the server is final and is not retried, with its message
                // kept. Examples are a wrong-type key, a missing key for rename, or a non-integer
                // value for incr.
                throw new DCAException(DCAErrorCode.ERR_DCA_REPLY_ERROR.getErrCode(), e.getMessage());
            } catch (Exception e) {
                // Any other exception counts as a failed attempt and is logged with its 1-based
                // attempt number.
                logger.error("DCA command failed! times: {}, {}", times + 1, e.getMessage());
                // The caught exception is not chained, so callers see only the connect error code.
                if (times >= dcasAgainNumber) {
                    throw new DCAException(DCAErrorCode.ERR_DCA_CONNECT_ERROR);
                }
            }
        }
    }

    //正整数应答或 OK 为 true
    private static Boolean isTrue(Object reply) {
        // null, 0, negative numbers and any status other than OK all give false. For example,
        // exists on three keys with one present gets 1, so it returns true.
        return reply instanceof Long ? (Long) reply > 0 : "OK".equals(reply);
    }

    /**
     * Keeps the reply order and drops duplicate entries. A null reply stays null rather than
     * becoming an empty set.
     */
    private static Set<String> toSet(List<String> reply) {
        return reply == null ? null : new LinkedHashSet<String>(reply);
    }

    /**
     * SCAN 类应答: 游标和元素列表
     */
    private static <T> ScanResult<T> scanResult(List<Object> reply, Function<Iterator<byte[]>, T> element) {
        // Reply element 0 is the next cursor and element 1 is a flat item list. element is called
        // while items remain and may take more than one item per call: hscan and zscan take two,
        // sscan takes one. For example, ["17", [f1, v1, f2, v2]] gives cursor "17" with entries
        // f1=v1 and f2=v2.
        List<T> results = new ArrayList<T>();
        Iterator<byte[]> raw = ((List<byte[]>) reply.get(1)).iterator();
        while (raw.hasNext()) {
            results.add(element.apply(raw));
        }
        return new ScanResult<T>(SafeEncoder.encode((byte[]) reply.get(0)), results);
    }

    /**
     * Returns how many keys were actually removed, and missing keys add nothing.
     */
    @Override
    public Long del(String... keys) {
        return execute(c -> c.del(keys), DCASClient::getIntegerReply);
    }

    @Override
    public Long del(byte[]... keys) {
        return execute(c -> c.del(keys), DCASClient::getIntegerReply);
    }

    /**
     * A status such as "string", or "none" for a missing key.
     */
    @Override
    public String type(String key) {
        return execute(c -> c.type(key), DCASClient::getStatusCodeReply);
    }

    /**
     * True when at least one listed key exists, since the server replies with a count of the keys
     * present.
     */
    @Override
    public Boolean exists(String... keys) {
        return isTrue(execute(c -> c.exists(keys), DCASClient::getIntegerReply));
    }

    @Override
    public Boolean exists(byte[]... keys) {
        return isTrue(execute(c -> c.exists(keys), DCASClient::getIntegerReply));
    }

    /**
     * True only when a timeout was set. A missing key gives 0 and so false.
     */
    @Override
    public Boolean expire(String key, int seconds) {
        return isTrue(execute(c -> c.expire(key, seconds), DCASClient::getIntegerReply));
    }

    /**
     * unixTime is in epoch seconds, and a missing key gives false.
     */
    @Override
    public Boolean expireAt(String key, long unixTime) {
        return isTrue(execute(c -> c.expireAt(key, unixTime), DCASClient::getIntegerReply));
    }

    /**
     * False when the key is missing or had no timeout.
     */
    @Override
    public Boolean persist(String key) {
        return isTrue(execute(c -> c.persist(key), DCASClient::getIntegerReply));
    }

    @Override
    public Boolean pexpire(String key, long milliseconds) {
        return isTrue(execute(c -> c.pexpire(key, milliseconds), DCASClient::getIntegerReply));
    }

    @Override
    public Boolean pexpireAt(String key, long millisecondsTimestamp) {
        return isTrue(execute(c -> c.pexpireAt(key, millisecondsTimestamp), DCASClient::getIntegerReply));
    }

    @Override
    public Boolean pexpireAt(byte[] key, long millisecondsTimestamp) {
        return isTrue(execute(c -> c.pexpireAt(key, millisecondsTimestamp), DCASClient::getIntegerReply));
    }

    @Override
    public Long ttl(String key) {
        return execute(c -> c.ttl(key), DCASClient::getIntegerReply);
    }

    @Override
    public Long pttl(String key) {
        return execute(c -> c.pttl(key), DCASClient::getIntegerReply);
    }

    /**
     * The OK status gives true. A missing oldkey is an error reply, so this throws DCAException
     * instead of returning false.
     */
    @Override
    public Boolean rename(String oldkey, String newkey) {
        return isTrue(execute(c -> c.rename(oldkey, newkey), DCASClient::getStatusCodeReply));
    }

    /**
     * False when newkey already exists.
     */
    @Override
    public Boolean renamenx(String oldkey, String newkey) {
        return isTrue(execute(c -> c.renamenx(oldkey, newkey), DCASClient::getIntegerReply));
    }

    /**
     * The reply is the string's new length, so this is false only when the result is empty, for
     * example when an empty value is appended to a missing key.
     */
    @Override
    public Boolean append(String key, String value) {
        return isTrue(execute(c -> c.append(key, value), DCASClient::getIntegerReply));
    }

    /**
     * A value that is not an integer is an error reply and throws without a retry.
     */
    @Override
    public Long decr(String key) {
        return execute(c -> c.decr(key), DCASClient::getIntegerReply);
    }

    @Override
    public Long decrby(String key, long decrement) {
        return execute(c -> c.decrBy(key, decrement), DCASClient::getIntegerReply);
    }

    /**
     * null for a missing key.
     */
    @Override
    public String get(String key) {
        return execute(c -> c.get(key), DCASClient::getBulkReply);
    }

    @Override
    public byte[] get(byte[] key) {
        return execute(c -> c.get(key), DCASClient::getBinaryBulkReply);
    }

    @Override
    public String getrange(String key, long startOffset, long endOffset) {
        return execute(c -> c.getrange(key, startOffset, endOffset), DCASClient::getBulkReply);
    }

    /**
     * Returns the previous value, or null if the key was missing.
     */
    @Override
    public String getSet(String key, String value) {
        return execute(c -> c.getSet(key, value), DCASClient::getBulkReply);
    }

    @Override
    public Long incr(String key) {
        return execute(c -> c.incr(key), DCASClient::getIntegerReply);
    }

    @Override
    public Long incrBy(String key, long increment) {
        return execute(c -> c.incrBy(key, increment), DCASClient::getIntegerReply);
    }

    /**
     * The reply is a bulk string such as "10.5". It is read raw through getOne and parsed by the
     * Jedis DOUBLE builder.
     */
    @Override
    public Double incrByFloat(String key, double increment) {
        return execute(c -> c.incrByFloat(key, increment), c -> BuilderFactory.DOUBLE.build(c.getOne()));
    }

    /**
     * One entry per key in argument order, with null where a key is missing.
     */
    @Override
    public List<String> mget(String... keys) {
        return execute(c -> c.mget(keys), DCASClient::getMultiBulkReply);
    }

    /**
     * A completed MSET replies OK, so a call that returns gives true.
     */
    @Override
    public Boolean mset(String... keysvalues) {
        return isTrue(execute(c -> c.mset(keysvalues), DCASClient::getStatusCodeReply));
    }

    /**
     * True only when every key was set. If any one key exists, the server sets none of them and
     * replies 0.
     */
    @Override
    public Boolean msetnx(String... keysvalues) {
        return isTrue(execute(c -> c.msetnx(keysvalues), DCASClient::getIntegerReply));
    }

    @Override
    public Boolean psetex(String key, long milliseconds, String value) {
        return isTrue(execute(c -> c.psetex(key, milliseconds, value), DCASClient::getStatusCodeReply));
    }

    @Override
    public Boolean set(String key, String value) {
        return isTrue(execute(c -> c.set(key, value), DCASClient::getStatusCodeReply));
    }

    /**
     * With NX or XX, a write that is skipped comes back as nil, which isTrue maps to false.
     */
    @Override
    public Boolean set(String key, String value, SetParams params) {
        return isTrue(execute(c -> c.set(key, value, params), DCASClient::getStatusCodeReply));
    }

    @Override
    public Boolean set(byte[] key, byte[] value) {
        return isTrue(execute(c -> c.set(key, value), DCASClient::getStatusCodeReply));
    }

    @Override
    public Boolean set(byte[] key, byte[] value, SetParams params) {
        return isTrue(execute(c -> c.set(key, value, params), DCASClient::getStatusCodeReply));
    }

    @Override
    public Boolean setex(String key, int seconds, String value) {
        return isTrue(execute(c -> c.setex(key, seconds, value), DCASClient::getStatusCodeReply));
    }

    /**
     * False when the key already exists.
     */
    @Override
    public Boolean setnx(String key, String value) {
        return isTrue(execute(c -> c.setnx(key, value), DCASClient::getIntegerReply));
    }

    /**
     * The reply is the resulting string length, so any non-empty result gives true.
     */
    @Override
    public Boolean setrange(String key, long offset, String value) {
        return isTrue(execute(c -> c.setrange(key, offset, value), DCASClient::getIntegerReply));
    }

    @Override
    public Long strlen(String key) {
        return execute(c -> c.strlen(key), DCASClient::getIntegerReply);
    }

    @Override
    public String lindex(String key, long index) {
        return execute(c -> c.lindex(key, index), DCASClient::getBulkReply);
    }

    /**
     * The reply is the new list length, -1 when pivot is missing or 0 when the key is missing, so
     * only a real insert gives true.
     */
    @Override
    public Boolean linsert(String key, ListPosition where, String pivot, String value) {
        return isTrue(execute(c -> c.linsert(key, where, pivot, value), DCASClient::getIntegerReply));
    }

    @Override
    public Long llen(String key) {
        return execute(c -> c.llen(key), DCASClient::getIntegerReply);
    }

    /**
     * null when the list is empty or missing.
     */
    @Override
    public String lpop(String key) {
        return execute(c -> c.lpop(key), DCASClient::getBulkReply);
    }

    /**
     * Returns the list length after the push.
     */
    @Override
    public Long lpush(String key, String... values) {
        return execute(c -> c.lpush(key, values), DCASClient::getIntegerReply);
    }

    @Override
    public Long lpushx(String key, String... values) {
        return execute(c -> c.lpushx(key, values), DCASClient::getIntegerReply);
    }

    @Override
    public List<String> lrange(String key, long start, long stop) {
        return execute(c -> c.lrange(key, start, stop), DCASClient::getMultiBulkReply);
    }

    /**
     * Returns how many elements were removed.
     */
    @Override
    public Long lrem(String key, long count, String value) {
        return execute(c -> c.lrem(key, count, value), DCASClient::getIntegerReply);
    }

    /**
     * An index out of range is an error reply and throws.
     */
    @Override
    public Boolean lset(String key, long index, String value) {
        return isTrue(execute(c -> c.lset(key, index, value), DCASClient::getStatusCodeReply));
    }

    /**
     * LTRIM replies OK even for a missing key, so a completed call gives true.
     */
    @Override
    public Boolean ltrim(String key, long start, long stop) {
        return isTrue(execute(c -> c.ltrim(key, start, stop), DCASClient::getStatusCodeReply));
    }

    @Override
    public String rpop(String key) {
        return execute(c -> c.rpop(key), DCASClient::getBulkReply);
    }

    /**
     * null when the source list is empty.
     */
    @Override
    public String rpoplpush(String srcKey, String dstKey) {
        return execute(c -> c.rpoplpush(srcKey, dstKey), DCASClient::getBulkReply);
    }

    @Override
    public Long rpush(String key, String... values) {
        return execute(c -> c.rpush(key, values), DCASClient::getIntegerReply);
    }

    @Override
    public Long rpushx(String key, String... values) {
        return execute(c -> c.rpushx(key, values), DCASClient::getIntegerReply);
    }

    @Override
    public Long hdel(String key, String... fields) {
        return execute(c -> c.hdel(key, fields), DCASClient::getIntegerReply);
    }

    @Override
    public Boolean hexists(String key, String field) {
        return isTrue(execute(c -> c.hexists(key, field), DCASClient::getIntegerReply));
    }

    @Override
    public String hget(String key, String field) {
        return execute(c -> c.hget(key, field), DCASClient::getBulkReply);
    }

    /**
     * The flat reply alternates field and value, and STRING_MAP pairs them, so [a, 1, b, 2]
     * becomes {a=1, b=2}.
     */
    @Override
    public Map<String, String> hgetAll(String key) {
        return execute(c -> c.hgetAll(key), c -> BuilderFactory.STRING_MAP.build(c.getBinaryMultiBulkReply()));
    }

    @Override
    public Long hincrBy(String key, String field, long increment) {
        return execute(c -> c.hincrBy(key, field, increment), DCASClient::getIntegerReply);
    }

    /**
     * Parsed the same way as incrByFloat.
     */
    @Override
    public Double hincrByFloat(String key, String field, double increment) {
        return execute(c -> c.hincrByFloat(key, field, increment), c -> BuilderFactory.DOUBLE.build(c.getOne()));
    }

    @Override
    public Set<String> hkeys(String key) {
        return execute(c -> c.hkeys(key), c -> BuilderFactory.STRING_SET.build(c.getBinaryMultiBulkReply()));
    }

    @Override
    public Long hlen(String key) {
        return execute(c -> c.hlen(key), DCASClient::getIntegerReply);
    }

    @Override
    public List<String> hmget(String key, String... fields) {
        return execute(c -> c.hmget(key, fields), DCASClient::getMultiBulkReply);
    }

    @Override
    public Boolean hmset(String key, Map<String, String> hash) {
        return isTrue(execute(c -> c.hmset(key, hash), DCASClient::getStatusCodeReply));
    }

    /**
     * Returns 1 when the field is new and 0 when an existing value was overwritten.
     */
    @Override
    public Long hset(String key, String field, String value) {
        return execute(c -> c.hset(key, field, value), DCASClient::getIntegerReply);
    }

    /**
     * Returns 1 when the field was created and 0 when it already existed.
     */
    @Override
    public Long hsetnx(String key, String field, String value) {
        return execute(c -> c.hsetnx(key, field, value), DCASClient::getIntegerReply);
    }

    @Override
    public List<String> hvals(String key) {
        return execute(c -> c.hvals(key), DCASClient::getMultiBulkReply);
    }

    /**
     * Start with cursor "0" and pass back each returned cursor until "0" comes back. An entry can
     * appear on more than one page.
     */
    @Override
    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor) {
        return hscan(key, cursor, new ScanParams());
    }

    /**
     * Each entry takes a field and then its value from the item list.
     */
    @Override
    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor, ScanParams params) {
        return execute(c -> c.hscan(key, cursor, params), c -> scanResult(c.getObjectMultiBulkReply(),
                raw -> new AbstractMap.SimpleEntry<String, String>(SafeEncoder.encode(raw.next()),
                        SafeEncoder.encode(raw.next()))));
    }

    @Override
    public Long sadd(String key, String... members) {
        return execute(c -> c.sadd(key, members), DCASClient::getIntegerReply);
    }

    @Override
    public Long scard(String key) {
        return execute(c -> c.scard(key), DCASClient::getIntegerReply);
    }

    @Override
    public Boolean sismember(String key, String member) {
        return isTrue(execute(c -> c.sismember(key, member), DCASClient::getIntegerReply));
    }

    /**
     * toSet keeps the order the server sent, though a set itself has no defined order.
     */
    @Override
    public Set<String> smembers(String key) {
        return toSet(execute(c -> c.smembers(key), DCASClient::getMultiBulkReply));
    }

    /**
     * False when member is not in srcKey.
     */
    @Override
    public Boolean smove(String srcKey, String dstKey, String member) {
        return isTrue(execute(c -> c.smove(srcKey, dstKey, member), DCASClient::getIntegerReply));
    }

    @Override
    public String spop(String key) {
        return execute(c -> c.spop(key), DCASClient::getBulkReply);
    }

    /**
     * null for an empty or missing set.
     */
    @Override
    public String srandmember(String key) {
        return execute(c -> c.srandmember(key), DCASClient::getBulkReply);
    }

    @Override
    public List<String> srandmember(String key, int count) {
        return execute(c -> c.srandmember(key, count), DCASClient::getMultiBulkReply);
    }

    @Override
    public Long srem(String key, String... members) {
        return execute(c -> c.srem(key, members), DCASClient::getIntegerReply);
    }

    @Override
    public ScanResult<String> sscan(String key, String cursor) {
        return sscan(key, cursor, new ScanParams());
    }

    @Override
    public ScanResult<String> sscan(String key, String cursor, ScanParams params) {
        return execute(c -> c.sscan(key, cursor, params),
                c -> scanResult(c.getObjectMultiBulkReply(), raw -> SafeEncoder.encode(raw.next())));
    }

    /**
     * True only when member is new. Updating the score of an existing member replies 0 and so
     * gives false.
     */
    @Override
    public Boolean zadd(String key, double score, String member) {
        return isTrue(execute(c -> c.zadd(key, score, member), DCASClient::getIntegerReply));
    }

    @Override
    public Long zcard(String key) {
        return execute(c -> c.zcard(key), DCASClient::getIntegerReply);
    }

    @Override
    public Long zcount(String key, double min, double max) {
        return execute(c -> c.zcount(key, min, max), DCASClient::getIntegerReply);
    }

    /**
     * Returns the member's new score, parsed from its bulk string.
     */
    @Override
    public Double zincrby(String key, double increment, String member) {
        return execute(c -> c.zincrby(key, increment, member), c -> BuilderFactory.DOUBLE.build(c.getOne()));
    }

    /**
     * toSet keeps the ascending score order of the reply.
     */
    @Override
    public Set<String> zrange(String key, long start, long stop) {
        return toSet(execute(c -> c.zrange(key, start, stop), DCASClient::getMultiBulkReply));
    }

    /**
     * TUPLE_ZSET pairs each member with the score that follows it in the reply.
     */
    @Override
    public Set<Tuple> zrangeWithScores(String key, long start, long stop) {
        return execute(c -> c.zrangeWithScores(key, start, stop),
                c -> BuilderFactory.TUPLE_ZSET.build(c.getBinaryMultiBulkReply()));
    }

    @Override
    public Set<String> zrangeByScore(String key, double min, double max) {
        return toSet(execute(c -> c.zrangeByScore(key, min, max), DCASClient::getMultiBulkReply));
    }

    /**
     * null when member is absent.
     */
    @Override
    public Long zrank(String key, String member) {
        return execute(c -> c.zrank(key, member), DCASClient::getIntegerReply);
    }

    @Override
    public Long zrem(String key, String... members) {
        return execute(c -> c.zrem(key, members), DCASClient::getIntegerReply);
    }

    @Override
    public Long zremrangeByRank(String key, long start, long stop) {
        return execute(c -> c.zremrangeByRank(key, start, stop), DCASClient::getIntegerReply);
    }

    @Override
    public Long zremrangeByScore(String key, double min, double max) {
        return execute(c -> c.zremrangeByScore(key, min, max), DCASClient::getIntegerReply);
    }

    @Override
    public Set<String> zrevrange(String key, long start, long stop) {
        return toSet(execute(c -> c.zrevrange(key, start, stop), DCASClient::getMultiBulkReply));
    }

    @Override
    public Set<String> zrevrangeByScore(String key, double min, double max) {
        // DCASClient takes max first, as ZREVRANGEBYSCORE does.
        return toSet(execute(c -> c.zrevrangeByScore(key, max, min), DCASClient::getMultiBulkReply));
    }

    @Override
    public Long zrevrank(String key, String member) {
        return execute(c -> c.zrevrank(key, member), DCASClient::getIntegerReply);
    }

    @Override
    public Double zscore(String key, String member) {
        return execute(c -> c.zscore(key, member), c -> BuilderFactory.DOUBLE.build(c.getOne()));
    }

    @Override
    public ScanResult<Tuple> zscan(String key, String cursor) {
        return zscan(key, cursor, new ScanParams());
    }

    /**
     * Each Tuple takes the member bytes and then the score, parsed by the DOUBLE builder.
     */
    @Override
    public ScanResult<Tuple> zscan(String key, String cursor, ScanParams params) {
        return execute(c -> c.zscan(key, cursor, params), c -> scanResult(c.getObjectMultiBulkReply(),
                raw -> new Tuple(raw.next(), BuilderFactory.DOUBLE.build(raw.next()))));
    }
}
