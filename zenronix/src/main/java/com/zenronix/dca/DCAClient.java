/*
 * Declares the client API that DCAConnectionPool.getConnection hands out, as a DCAAgainImpl
 * wrapped around one DCASConnector. Its method names follow Redis commands and cover strings,
 * lists, sets, sorted sets, hashes, locks and key expiry. It also has accessors for the wrapped
 * connector and a return flag. The pool sets that flag to true when it hands out a client.
 * releaseConn later reads getDcasConnector and getDcasIsReturn to decide whether the connector
 * goes back to the free list or is closed. What each int or Long result means is left to the
 * implementation.
 */
package com.zenronix.dca;

import com.zenronix.dcas.DCASConnector;

import java.util.List;
import java.util.Map;

/**
 *
 * API
 */
public interface DCAClient {





    /**
     * get error msg
     * @return
     */
    public String getErrorInfo();

    /**
     * get get Connector
     * @return
     */
    public DCASConnector getDcasConnector();

    /**
     * get Is Return
     * @return true if DCASconnector has return pool now;
     */
    public boolean getDcasIsReturn();

    /**
     * set Is Return
     * @param true if DCASconnector has return pool now;
     */
    public void setDcasIsReturn(boolean b);

    public String get(String key);

    /**
     * The three query variants share one parameter order: key, timeout in milliseconds, then start
     * row. In this interface the plain, String and NonBusiness forms differ only by name.
     */
    public String query(String key, long timeoutMills, long startRow);


    public String queryString(String key, long timeoutMills, long startRow);


    public String queryNonBusiness(String key, long timeoutMills, long startRow);

    /**
     * set and the insert and update families return an int, not reply text. setex and getSet
     * further down return String instead.
     */
    public int set(String key, String value);

    public int setNonBusiness(String key, String value);

    /**
     * The values are varargs, so a call with no values compiles and reaches the implementation as
     * a zero-length array.
     */
    public int insert(String key, String... arr);

    public int insertString(String key, String... arr);

    public int insertNonBusiness(String key, String... arr);

    /**
     * update addresses one element of the key's value by an int position rather than by content.
     */
    public int updateNonBusiness(String key, int index, String value);

    public int update(String key, int index, String value);

    public int updateString(String key, int index, String value);

    /**
     * Any number of keys can be removed in one call; an empty call arrives as a zero-length array.
     */
    public int delete(String... key);

    /**
     * Both expire and pexpire name their int argument in milliseconds, while setex takes seconds.
     * Keep the unit straight when moving between them.
     */
    public int expire(String key, int milliseconds);

    public int pexpire(String key, int milliseconds);

    public int exists(String key);

    public String hmget(String key, String... fields);

    public int hmset(String key, Map<String, String> hash);

    public String hget(String key, String field);

    public int sadd(String key, String... fields);

    public int srem(String key, String... fields);

    public String type(String key);

    public String rename(String oldkey, String newkey);

    public Long renamenx(String oldkey, String newkey);

    public Long persist(String key);

    /**
     * ttl and pttl return a boxed Long, so the implementation may hand back null as well as a
     * number.
     */
    public Long ttl(String key);

    public Long pttl(String key);




    ////////////////////////////////CACHE////////////////////////////////
    public boolean lock(String key);

    /**
     * This overload adds an explicit lockTime. unlock reports a Long, not the boolean that lock
     * gives.
     */
    public boolean lock(String key, long lockTime);

    public Long unlock(String key);




    public Long strlen(String key);

    public Long append(String key, String value);

    public Long decrBy(String key, long value);

    public Long decr(String key);

    public Long incr(String key);

    public Long incrBy(String key, long value);

    public String getrange(String key, long startOffset, long endOffset);

    public String getSet(String key, String value);

    public String getSetNonBusiness(String key, String value);

    public String setexNonBusiness(String key, int timeoutSecond, String value);

    public String setex(String key, int timeoutSecond, String value);

    public Long setnxNonBusiness(String key, String value);

    public Long setnx(String key, String value);

    public Long setrange(String key, long offset, String value);


    ////////////////////////////////List////////////////////////////////
    public String lpop(String key);

    public Long lpush(String key, String... strings);

    public Long llen(String key);

    /**
     * List reads take long start and end positions and return the elements as a List rather than
     * one joined String.
     */
    public List<String> lrange(String key, long start, long end);

    public String rpop(String key);

    public Long rpush(final String key, final String... strings);

    public String lindex(final String key, final long index);

    /**
     * The insert position is chosen by the free-form op string, so a mistyped value is not caught
     * at compile time.
     */
    public Long linsert(final String key, final String op, final String pivot, final String value);

    public Long lpushx(final String key, final String string);

    public Long lrem(final String key, long count, final String value);

    public String lset(final String key, final long index, final String value);

    public String ltrim(final String key, long start, long end);

    public Long rpushx(final String key, final String string);


    ////////////////////////////////Set////////////////////////////////
    /**
     * set
     */
    public Long scard(final String key);

    public boolean sismember(final String key, final String member);

    public List<String> smembers(final String key);

    /**
     * Both zadd overloads sit in the Set group. One adds a single member with its score; the other
     * takes a Map from member to score.
     */
    public Long zadd(final String key, final double score, final String member);

    public Long zadd(final String key, final Map<String, Double> scoreMembers);


    ////////////////////////////////sort set////////////////////////////////
    /**
     * sort set
     */
    public Long zcard(final String key);

    public Long zcount(final String key, final double min, final double max);

    public Double zincrby(final String key, final double score, final String member);

    public List<String> zrange(final String key, final long start, final long end);

    public List<String> zrangeByScore(final String key, final double min, final double max);

    /**
     * This overload adds offset and count, for paging through a score range.
     */
    public List<String> zrangeByScore(final String key, final double min,
                                           final double max, final int offset, final int count);

    public Long zrem(final String key, final String... members);

    public Double zscore(final String key, final String member);

    public Long zremrangeByRank(String key, long start, long end);

    public Long zremrangeByScore(String key, double start, double end);


    ////////////////////////////////hash operate////////////////////////////////
    /**
     * hash operate
     */
    public Long hdel(final String key, final String... fields);

    /**
     * hexists returns a boxed Boolean, so callers must allow for null, unlike the primitive
     * boolean of sismember.
     */
    public Boolean hexists(final String key, final String field);

    public Map<String, String> hgetAll(final String key);

    public List<String> hkeys(final String key);

    public Long hset(final String key, final String field, final String value);

    public Long hsetnx(final String key, final String field, final String value);

    public Long hincrBy(final String key, final String field, final long value);

    public List<String> hvals(final String key);

    public boolean linsertx(String key, int id, String id_value);

    public boolean sreplace(String key, String oldMember, String newMember);


    /**
     * Patterns are varargs and the result is an untyped Object array, so callers cast each element
     * themselves.
     */
    public Object[] getKeys(String... patterns);

    public Long hlen(String key);
}
