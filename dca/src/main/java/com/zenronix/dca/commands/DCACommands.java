/*
 * Declares the key, string, list, hash, set and sorted-set operations a DCA client exposes, named
 * after the Redis commands of the same names and built on Jedis parameter and result types.
 * Several commands whose Redis reply is a status or an integer flag are declared here as Boolean,
 * so implementations decide how that reply maps to true or false.
 */
package com.zenronix.dca.commands;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.ListPosition;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.params.SetParams;

/**
 * DCA的命令接口
 */
public interface DCACommands {

    Long del(String... keys);

    Long del(byte[]... keys);

    String type(String key);

    /**
     * Redis EXISTS with several keys counts how many exist; this signature yields only a Boolean,
     * so that count is not available through it.
     */
    Boolean exists(String... keys);

    Boolean exists(byte[]... keys);

    Boolean expire(String key, int seconds);

    /**
     * unixTime is an absolute time in seconds, whereas pexpireAt takes milliseconds since the
     * epoch.
     */
    Boolean expireAt(String key, long unixTime);

    Boolean persist(String key);

    Boolean pexpire(String key, long milliseconds);

    Boolean pexpireAt(String key, long millisecondsTimestamp);

    Boolean pexpireAt(byte[] key, long millisecondsTimestamp);

    /**
     * Redis answers -2 for a missing key and -1 for a key with no expiry; pttl follows the same
     * rule in milliseconds.
     */
    Long ttl(String key);

    Long pttl(String key);

    Boolean rename(String oldkey, String newkey);

    Boolean renamenx(String oldkey, String newkey);

    // String commands
    Boolean append(String key, String value);

    Long decr(String key);

    Long decrby(String key, long decrement);

    String get(String key);

    byte[] get(byte[] key);

    /**
     * Both offsets are inclusive and negative values count from the end, so 0 and -1 return the
     * whole string.
     */
    String getrange(String key, long startOffset, long endOffset);

    String getSet(String key, String value);

    Long incr(String key);

    Long incrBy(String key, long increment);

    Double incrByFloat(String key, double increment);

    List<String> mget(String... keys);

    /**
     * Arguments alternate key and value, so "a","1","b","2" sets a=1 and b=2; msetnx sets none of
     * them if any key already exists.
     */
    Boolean mset(String... keysvalues);

    Boolean msetnx(String... keysvalues);

    Boolean psetex(String key, long milliseconds, String value);

    Boolean set(String key, String value);

    /**
     * SetParams carries options such as NX, XX, EX and PX that the plain set lacks.
     */
    Boolean set(String key, String value, SetParams params);

    Boolean set(byte[] key, byte[] value);

    Boolean set(byte[] key, byte[] value, SetParams params);

    Boolean setex(String key, int seconds, String value);

    Boolean setnx(String key, String value);

    Boolean setrange(String key, long offset, String value);

    Long strlen(String key);

    // List commands
    String lindex(String key, long index);

    Boolean linsert(String key, ListPosition where, String pivot, String value);

    Long llen(String key);

    String lpop(String key);

    Long lpush(String key, String... values);

    Long lpushx(String key, String... values);

    /**
     * start and stop are inclusive indexes and -1 is the last element, so 0,-1 reads the whole
     * list.
     */
    List<String> lrange(String key, long start, long stop);

    /**
     * A positive count removes that many matches from the head, a negative one from the tail, and
     * 0 removes every match.
     */
    Long lrem(String key, long count, String value);

    Boolean lset(String key, long index, String value);

    Boolean ltrim(String key, long start, long stop);

    String rpop(String key);

    String rpoplpush(String srcKey, String dstKey);

    Long rpush(String key, String... values);

    Long rpushx(String key, String... values);

    // Hash commands
    Long hdel(String key, String... fields);

    Boolean hexists(String key, String field);

    String hget(String key, String field);

    Map<String, String> hgetAll(String key);

    Long hincrBy(String key, String field, long increment);

    Double hincrByFloat(String key, String field, double increment);

    Set<String> hkeys(String key);

    Long hlen(String key);

    List<String> hmget(String key, String... fields);

    Boolean hmset(String key, Map<String, String> hash);

    Long hset(String key, String field, String value);

    Long hsetnx(String key, String field, String value);

    List<String> hvals(String key);

    /**
     * Scanning starts with cursor "0" and is finished when the returned cursor is "0" again; a
     * single call may return any number of entries.
     */
    ScanResult<Map.Entry<String, String>> hscan(String key, String cursor);

    ScanResult<Map.Entry<String, String>> hscan(String key, String cursor, ScanParams params);

    // Set commands
    Long sadd(String key, String... members);

    Long scard(String key);

    Boolean sismember(String key, String member);

    Set<String> smembers(String key);

    Boolean smove(String srcKey, String dstKey, String member);

    String spop(String key);

    String srandmember(String key);

    /**
     * A negative count lets the same member be returned more than once.
     */
    List<String> srandmember(String key, int count);

    Long srem(String key, String... members);

    ScanResult<String> sscan(String key, String cursor);

    ScanResult<String> sscan(String key, String cursor, ScanParams params);

    // Sorted set commands
    Boolean zadd(String key, double score, String member);

    Long zcard(String key);

    Long zcount(String key, double min, double max);

    Double zincrby(String key, double increment, String member);

    Set<String> zrange(String key, long start, long stop);

    Set<Tuple> zrangeWithScores(String key, long start, long stop);

    Set<String> zrangeByScore(String key, double min, double max);

    Long zrank(String key, String member);

    Long zrem(String key, String... members);

    Long zremrangeByRank(String key, long start, long stop);

    Long zremrangeByScore(String key, double min, double max);

    Set<String> zrevrange(String key, long start, long stop);

    Set<String> zrevrangeByScore(String key, double min, double max);

    Long zrevrank(String key, String member);

    Double zscore(String key, String member);

    // Scan command(s)
    ScanResult<Tuple> zscan(String key, String cursor);

    ScanResult<Tuple> zscan(String key, String cursor, ScanParams params);
}
