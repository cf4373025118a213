/*
 * Wraps a Jedis Client so that a dropped connection is handed to a shared DCAConnector for
 * reconnection. It also adds a CONNECT handshake that carries the UUID, dcam IP and dcam port from
 * DCASConfig whenever a new socket is opened. As in Jedis, each command has two halves: a send
 * method writes it, then the caller reads the answer through a reply reader, and both halves are
 * overridden here. Senders resend once after a successful reconnect, while readers ask for a
 * reconnect and rethrow. Only JedisConnectionException is caught in these halves, so server error
 * replies reach the caller unchanged.
 */
package com.zenronix.dca.connection;

import com.zenronix.dca.commands.ExProtocol;
import com.zenronix.dca.config.DCASConfig;
import com.zenronix.dca.exceptions.DCAException;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Client;
import redis.clients.jedis.ListPosition;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.jedis.params.SetParams;

/**
 * Jedis client that asks the connector to reconnect when the connection fails.
 * Reply readers rethrow the failure after the reconnect; commands are sent once more
 * when the reconnect succeeds.
 */
public class DCASClient extends Client {
    /**
     * Shared by every instance; each caught connection failure is logged at error level with only
     * its message, before the connector is asked to reconnect.
     */
    private static final Logger logger = LoggerFactory.getLogger(DCASClient.class);
    /**
     * Every reader and sender in this class calls this connector directly, and its boolean result
     * decides whether a sender resends. It is not null-checked, so a null connector turns the
     * first connection failure into a NullPointerException.
     */
    private DCAConnector dcaConnector;

    /**
     * Source of the three values joined into the CONNECT payload; it is read on every handshake
     * rather than copied into fields here.
     */
    private DCASConfig dcasConfig;

    /**
     * host and port go to the Jedis Client constructor, which opens no socket; the first connect()
     * opens it and runs the handshake.
     */
    public DCASClient(String host, int port,DCAConnector dcaConnector,DCASConfig dcasConfig) {
        super(host, port);
        this.dcaConnector = dcaConnector;
        this.dcasConfig = dcasConfig;
    }

    /**
     * 重连主要提供给客户端在需要时调用，在自身类中不能调用
     */
    public boolean reconnect(){
        // Delegates to the connector and holds no state of its own; the failure paths below call
        // dcaConnector.reconnect() themselves instead of going through this method.
        return dcaConnector.reconnect();
    }

    /**
     * Overridden so that the handshake follows every fresh socket. When the client is already
     * connected nothing is sent, so repeated calls never produce a second CONNECT. The socket must
     * be open before sendConnCommand writes to it, hence the order.
     */
    @Override
    public void connect()
    {
        if (!isConnected()) {
            super.connect();
            // On a failed handshake sendConnCommand closes the socket and throws DCAException, so
            // connect() exits with the client disconnected and a later connect() repeats both
            // steps.
            sendConnCommand();
        }
    }

    /**
     * 发送连接信息，包括UUID、dcam IP、dcam PORT
     */
    public void sendConnCommand() {
        // Printed to standard output, not through the logger, on each handshake.
        System.out.println("----------sendConnCommand---------------");
        //发送DCAS 连通性检测信息
        StringBuffer conn = new StringBuffer();
        // The payload is UUID, IP and port joined by "|"; for example UUID u1, IP h and port 7000
        // give "u1|h|7000".
        conn.append(dcasConfig.getUUID()).append("|").append(dcasConfig.getDcamIp()).append("|")
            .append(dcasConfig.getDcamPort());
        try {
            // Sent as UTF-8 bytes through the inherited sendCommand, which has no resend path in
            // this class.
            sendCommand(ExProtocol.Command.CONNECT, conn.toString().getBytes("UTF-8"));
            // This read goes through the overridden getStatusCodeReply below, so a connection
            // failure here first calls the connector's reconnect and is then caught by the catch
            // block here.
            String statusCodeReply = getStatusCodeReply();
            // Any status other than exactly "OK" counts as failure, including null; the constant
            // is on the left, so a null status cannot throw here.
            if(!"OK".equals(statusCodeReply)){
                throw new DCAException("DCAS connect failed! "+statusCodeReply);
            }
        } catch (Exception e) {
            // Catches every Exception, including the DCAException just thrown. Closing leaves the
            // client disconnected, so the next connect() opens a new socket and tries the
            // handshake again.
            close();
            // The caller gets a DCAException carrying only the caught exception's message; the
            // original exception type does not travel with it.
            throw new DCAException(e.getMessage());
        }
    }

    /**
     * Reply readers catch only connection failures: they reconnect and rethrow, so null means a
     * nil reply. An error reply from the server passes through as a JedisDataException.
     */
    @Override
    public Long getIntegerReply() {
        try{
            return super.getIntegerReply();
        } catch (JedisConnectionException e){
            // The message is passed as a format argument rather than as the exception, so the log
            // line has no stack trace.
            logger.error("Get Reply Exception！{}",e.getMessage());
            // The boolean result is ignored. No read is repeated and no command is resent, whether
            // or not the reconnect succeeds; the caller gets the failure.
            dcaConnector.reconnect();
            // The same instance is rethrown, so callers can still catch JedisConnectionException
            // after the connector has already tried to reconnect.
            throw e;
        }
    }

    /**
     * A status such as OK; a failure is thrown, not returned as null.
     */
    @Override
    public String getStatusCodeReply() {
        // Besides the handshake, Jedis reads status replies for commands such as SET, RENAME,
        // LTRIM, HMSET and TYPE here, so a failed read for any of them also reaches the connector.
        try{
            return super.getStatusCodeReply();
        } catch (JedisConnectionException e){
            logger.error("Get Reply Exception！{}",e.getMessage());
            // As in getIntegerReply, the boolean result is ignored and nothing is resent.
            dcaConnector.reconnect();
            throw e;
        }
    }

    /**
     * Null only for a missing key; a failed read is thrown.
     */
    @Override
    public String getBulkReply() {
        // Serves single-value replies such as GET, GETSET, LINDEX, LPOP, RPOP, HGET and SPOP in
        // their string forms.
        try{
            return super.getBulkReply();
        } catch (JedisConnectionException e){
            logger.error("Get Reply Exception！{}",e.getMessage());
            dcaConnector.reconnect();
            throw e;
        }
    }

    /**
     * Binary variant with the same rethrow rule as the string readers. Jedis's getMultiBulkReply
     * reads through it, so a string list reply reconnects once, here.
     */
    @Override
    public List<byte[]> getBinaryMultiBulkReply() {
        // Multi-element replies such as MGET, LRANGE, HMGET and HKEYS arrive here. Nil elements,
        // for example a missing key in MGET, stay null inside the returned list.
        try{
            return super.getBinaryMultiBulkReply();
        } catch (JedisConnectionException e){
            logger.error("Get Reply Exception！{}",e.getMessage());
            dcaConnector.reconnect();
            throw e;
        }
    }

    /**
     * Rethrows a failure, same as the other readers.
     */
    @Override
    public List<Object> getRawObjectMultiBulkReply() {
        try{
            return super.getRawObjectMultiBulkReply();
        } catch (JedisConnectionException e){
            // Logged and handed to the connector the same way as in the other readers; the list
            // itself is never touched on this path.
            logger.error("Get Reply Exception！{}",e.getMessage());
            dcaConnector.reconnect();
            throw e;
        }
    }

    /**
     * Returns the next reply whatever its type. A null is a nil reply; a failed read or an error
     * reply is thrown.
     */
    @Override
    public Object getOne() {
        try{
            // The result may be a Long, a byte array, a List or null depending on the reply type,
            // so the caller must check the type before casting.
            return super.getOne();
        } catch (JedisConnectionException e){
            logger.error("Get Reply Exception！{}",e.getMessage());
            dcaConnector.reconnect();
            throw e;
        }
    }

    /**
     * Command senders catch only JedisConnectionException. The command is sent at most twice:
     * once, then again only if reconnect reports success. A failure on the second send propagates
     * to the caller. If reconnect returns false, the method returns normally without resending and
     * the reply read that follows throws on the broken connection.
     */
    @Override
    public void del(String... keys) {
        try {
            // DEL answers with the number of keys actually removed. An empty key array is still
            // sent, and the server rejects it with an error reply that passes through as
            // JedisDataException.
            super.del(keys);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                // Calling super rather than this del keeps the retry to one level: there is no
                // second catch and no second reconnect.
                super.del(keys);
            }
        }
    }

    /**
     * Binary form of del with the same single resend. The binary overloads with a resend in this
     * class are del, exists, pexpireAt, get and set.
     */
    @Override
    public void del(byte[]... keys) {
        try {
            super.del(keys);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.del(keys);
            }
        }
    }

    /**
     * TYPE answers with a status such as string or list, and with none for a missing key, so a
     * miss comes back as a word rather than null.
     */
    @Override
    public void type(String key) {
        try {
            super.type(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.type(key);
            }
        }
    }

    /**
     * EXISTS counts matches, so a key named twice counts twice: exists("a", "a") with a present
     * reads back 2.
     */
    @Override
    public void exists(String... keys) {
        try {
            super.exists(keys);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.exists(keys);
            }
        }
    }

    /**
     * Binary form of exists, with the same counting and resend rule.
     */
    @Override
    public void exists(byte[]... keys) {
        try {
            super.exists(keys);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.exists(keys);
            }
        }
    }

    /**
     * Reply is 1 when the timeout was set and 0 when the key is missing. A zero or negative
     * seconds value makes the server delete the key instead of setting a timeout.
     */
    @Override
    public void expire(String key, int seconds) {
        try {
            super.expire(key, seconds);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.expire(key, seconds);
            }
        }
    }

    /**
     * unixTime is an absolute instant in seconds, not a delay, so a resend after a reconnect
     * targets the same instant; in expire the delay restarts from the resend.
     */
    @Override
    public void expireAt(String key, long unixTime) {
        try {
            super.expireAt(key, unixTime);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.expireAt(key, unixTime);
            }
        }
    }

    /**
     * Reply is 1 when a timeout was removed, and 0 when the key has no timeout or does not exist.
     */
    @Override
    public void persist(String key) {
        try {
            super.persist(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.persist(key);
            }
        }
    }

    /**
     * Millisecond form of expire; the delay counts from whichever send the server actually
     * receives.
     */
    @Override
    public void pexpire(String key, long milliseconds) {
        try {
            super.pexpire(key, milliseconds);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.pexpire(key, milliseconds);
            }
        }
    }

    /**
     * Absolute epoch milliseconds; for example, the current epoch millis plus 5000 expires the key
     * five seconds later no matter which send lands.
     */
    @Override
    public void pexpireAt(String key, long millisecondsTimestamp) {
        try {
            super.pexpireAt(key, millisecondsTimestamp);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.pexpireAt(key, millisecondsTimestamp);
            }
        }
    }

    /**
     * Binary-key form of pexpireAt, with the same absolute timestamp and resend rule.
     */
    @Override
    public void pexpireAt(byte[] key, long millisecondsTimestamp) {
        try {
            super.pexpireAt(key, millisecondsTimestamp);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.pexpireAt(key, millisecondsTimestamp);
            }
        }
    }

    /**
     * Reply is -2 for a missing key, -1 for a key without a timeout, and otherwise the remaining
     * seconds.
     */
    @Override
    public void ttl(String key) {
        try {
            super.ttl(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.ttl(key);
            }
        }
    }

    /**
     * Same codes as ttl, with the remaining time in milliseconds.
     */
    @Override
    public void pttl(String key) {
        try {
            super.pttl(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.pttl(key);
            }
        }
    }

    /**
     * A missing oldkey gives an error reply, which reaches the caller as JedisDataException from
     * the status read and is never retried here.
     */
    @Override
    public void rename(String oldkey, String newkey) {
        try {
            super.rename(oldkey, newkey);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.rename(oldkey, newkey);
            }
        }
    }

    /**
     * Reply is 1 when the key was renamed, and 0 when newkey already exists and nothing changed.
     */
    @Override
    public void renamenx(String oldkey, String newkey) {
        try {
            super.renamenx(oldkey, newkey);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.renamenx(oldkey, newkey);
            }
        }
    }

    /**
     * A missing key is created and the reply is the length after appending, so append("k", "ab")
     * with no k reads back 2.
     */
    @Override
    public void append(String key, String value) {
        try {
            super.append(key, value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.append(key, value);
            }
        }
    }

    /**
     * A missing key counts as 0, so decr on it reads back -1. A non-integer value gives an error
     * reply.
     */
    @Override
    public void decr(String key) {
        try {
            super.decr(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.decr(key);
            }
        }
    }

    /**
     * For example, decrBy("n", 5) with n = 3 reads back -2.
     */
    @Override
    public void decrBy(String key, long decrement) {
        try {
            super.decrBy(key, decrement);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.decrBy(key, decrement);
            }
        }
    }

    /**
     * Read-only. A miss comes back as null from getBulkReply.
     */
    @Override
    public void get(String key) {
        // A key holding a non-string type gives an error reply, not null.
        try {
            super.get(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.get(key);
            }
        }
    }

    /**
     * Binary get, with the same single resend on a failed send.
     */
    @Override
    public void get(byte[] key) {
        try {
            super.get(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.get(key);
            }
        }
    }

    /**
     * Offsets are inclusive, and negative ones count from the end: on "Hello", 0 to -2 reads back
     * "Hell". A missing key gives an empty string.
     */
    @Override
    public void getrange(String key, long startOffset, long endOffset) {
        try {
            super.getrange(key, startOffset, endOffset);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.getrange(key, startOffset, endOffset);
            }
        }
    }

    /**
     * Writes the new value and replies with the old one, or nil when the key did not exist.
     */
    @Override
    public void getSet(String key, String value) {
        try {
            super.getSet(key, value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.getSet(key, value);
            }
        }
    }

    /**
     * A missing key counts as 0, so the first incr reads back 1. The result must fit a signed
     * 64-bit integer, otherwise the server replies with an error.
     */
    @Override
    public void incr(String key) {
        try {
            super.incr(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.incr(key);
            }
        }
    }

    /**
     * For example, incrBy("n", 10) with n = 5 reads back 15; a negative increment decrements.
     */
    @Override
    public void incrBy(String key, long increment) {
        try {
            super.incrBy(key, increment);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.incrBy(key, increment);
            }
        }
    }

    /**
     * The reply is a bulk string holding the new value, not an integer reply: 10.5 plus 0.1 reads
     * back "10.6".
     */
    @Override
    public void incrByFloat(String key, double increment) {
        try {
            super.incrByFloat(key, increment);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.incrByFloat(key, increment);
            }
        }
    }

    /**
     * One reply element per key, in argument order, with nil for a missing or non-string key, so
     * the list length equals the key count.
     */
    @Override
    public void mget(String... keys) {
        try {
            super.mget(keys);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.mget(keys);
            }
        }
    }

    /**
     * Arguments alternate key and value, and the reply is OK. An odd argument count gives an error
     * reply.
     */
    @Override
    public void mset(String... keysvalues) {
        try {
            super.mset(keysvalues);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.mset(keysvalues);
            }
        }
    }

    /**
     * Sets all pairs or none: the reply is 1 when no key existed, and 0 when any did and nothing
     * was written.
     */
    @Override
    public void msetnx(String... keysvalues) {
        try {
            super.msetnx(keysvalues);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.msetnx(keysvalues);
            }
        }
    }

    /**
     * Sets the value and a millisecond expiry in one command; a non-positive duration gives an
     * error reply.
     */
    @Override
    public void psetex(String key, long milliseconds, String value) {
        try {
            super.psetex(key, milliseconds, value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.psetex(key, milliseconds, value);
            }
        }
    }

    /**
     * Overwrites any existing value of any type and clears a previous timeout; the reply is OK.
     */
    @Override
    public void set(String key, String value) {
        try {
            super.set(key, value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.set(key, value);
            }
        }
    }

    /**
     * With NX or XX in params the condition can fail, and then the reply is nil, not OK, so the
     * status read can return null.
     */
    @Override
    public void set(String key, String value, SetParams params) {
        try {
            super.set(key, value,params);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.set(key, value,params);
            }
        }
    }

    /**
     * Binary form of set(String, String); the bytes are sent as given.
     */
    @Override
    public void set(byte[] key, byte[] value) {
        try {
            super.set(key, value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.set(key, value);
            }
        }
    }

    /**
     * Binary form of the SetParams overload, with the same nil outcome when an NX or XX condition
     * is not met.
     */
    @Override
    public void set(byte[] key, byte[] value, SetParams params) {
        try {
            super.set(key, value,params);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.set(key, value,params);
            }
        }
    }

    /**
     * Seconds counterpart of psetex; a non-positive seconds value gives an error reply.
     */
    @Override
    public void setex(String key, int seconds, String value) {
        try {
            super.setex(key, seconds,value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.setex(key, seconds,value);
            }
        }
    }

    /**
     * Reply is 1 when the key was created, and 0 when it already existed and was left unchanged.
     */
    @Override
    public void setnx(String key, String value) {
        try {
            super.setnx(key, value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.setnx(key, value);
            }
        }
    }

    /**
     * Overwrites from offset onward and pads any gap with zero bytes: setrange("k", 3, "ab") with
     * no k makes a five-byte value and reads back 5.
     */
    @Override
    public void setrange(String key, long offset, String value) {
        try {
            super.setrange(key, offset,value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.setrange(key, offset,value);
            }
        }
    }

    /**
     * Reply is 0 for a missing key, and an error reply for a non-string value.
     */
    @Override
    public void strlen(String key) {
        try {
            super.strlen(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.strlen(key);
            }
        }
    }

    /**
     * A negative index counts from the tail, with -1 the last element; an out-of-range index reads
     * back nil.
     */
    @Override
    public void lindex(String key, long index) {
        try {
            super.lindex(key, index);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.lindex(key, index);
            }
        }
    }

    /**
     * Reply is the new list length, -1 when pivot is not found, and 0 when the key does not exist.
     */
    @Override
    public void linsert(String key, ListPosition where, String pivot, String value) {
        try {
            super.linsert(key, where, pivot,value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.linsert(key, where, pivot,value);
            }
        }
    }

    /**
     * Reply is 0 for a missing key, and an error reply for a non-list value.
     */
    @Override
    public void llen(String key) {
        try {
            super.llen(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.llen(key);
            }
        }
    }

    /**
     * Reply is nil when the list is empty or missing.
     */
    @Override
    public void lpop(String key) {
        try {
            super.lpop(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.lpop(key);
            }
        }
    }

    /**
     * Values are pushed one after another at the head, so lpush("l", "a", "b") leaves b before a;
     * the reply is the new length.
     */
    @Override
    public void lpush(String key, String... values) {
        try {
            super.lpush(key, values);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.lpush(key, values);
            }
        }
    }

    /**
     * Acts only on an existing list; otherwise the reply is 0 and nothing is created.
     */
    @Override
    public void lpushx(String key, String... values) {
        try {
            super.lpushx(key, values);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.lpushx(key, values);
            }
        }
    }

    /**
     * Both bounds are inclusive, so 0 to -1 reads the whole list; a start beyond the end gives an
     * empty list.
     */
    @Override
    public void lrange(String key, long start, long stop) {
        try {
            super.lrange(key, start, stop);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.lrange(key, start, stop);
            }
        }
    }

    /**
     * A count above 0 removes matches from the head, below 0 from the tail, and 0 removes them
     * all; the reply is how many were removed.
     */
    @Override
    public void lrem(String key, long count, String value) {
        try {
            super.lrem(key, count,value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.lrem(key, count,value);
            }
        }
    }

    /**
     * An out-of-range index gives an error reply, which passes through as JedisDataException.
     */
    @Override
    public void lset(String key, long index, String value) {
        try {
            super.lset(key, index,value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.lset(key, index,value);
            }
        }
    }

    /**
     * Keeps only start to stop inclusive: 0 to 2 on a five-element list leaves three elements.
     */
    @Override
    public void ltrim(String key, long start, long stop) {
        try {
            super.ltrim(key, start, stop);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.ltrim(key, start, stop);
            }
        }
    }

    /**
     * Reply is nil when the list is empty or missing.
     */
    @Override
    public void rpop(String key) {
        try {
            super.rpop(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.rpop(key);
            }
        }
    }

    /**
     * Moves the tail of srckey to the head of dstkey and replies with that element, or nil when
     * srckey is empty; the same key on both sides rotates the list.
     */
    @Override
    public void rpoplpush(String srckey, String dstkey) {
        try {
            super.rpoplpush(srckey, dstkey);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.rpoplpush(srckey, dstkey);
            }
        }
    }

    /**
     * Values are appended in order, so rpush("l", "a", "b") leaves a then b at the tail; the reply
     * is the new length.
     */
    @Override
    public void rpush(String key, String... values) {
        try {
            super.rpush(key, values);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.rpush(key, values);
            }
        }
    }

    /**
     * Tail counterpart of lpushx: a missing list gives 0 and nothing is created.
     */
    @Override
    public void rpushx(String key, String... values) {
        try {
            super.rpushx(key, values);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.rpushx(key, values);
            }
        }
    }

    /**
     * The reply counts fields actually removed; absent fields are ignored, and the key is gone
     * once no fields remain.
     */
    @Override
    public void hdel(String key, String... field) {
        try {
            super.hdel(key, field);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hdel(key, field);
            }
        }
    }

    /**
     * Reply is 1 when the field exists, otherwise 0.
     */
    @Override
    public void hexists(String key, String field) {
        try {
            super.hexists(key, field);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hexists(key, field);
            }
        }
    }

    /**
     * Read-only; nil for a missing field.
     */
    @Override
    public void hget(String key, String field) {
        // A key of another type gives an error reply rather than nil.
        try {
            super.hget(key, field);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hget(key, field);
            }
        }
    }

    /**
     * The reply is a flat list alternating field and value, empty for a missing key; pairing is
     * left to the caller.
     */
    @Override
    public void hgetAll(String key) {
        try {
            super.hgetAll(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hgetAll(key);
            }
        }
    }

    /**
     * A missing field counts as 0; hincrBy("h", "f", 3) with f = 4 reads back 7.
     */
    @Override
    public void hincrBy(String key, String field, long increment) {
        try {
            super.hincrBy(key, field, increment);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hincrBy(key, field, increment);
            }
        }
    }

    /**
     * Like incrByFloat, the new value comes back as a bulk string.
     */
    @Override
    public void hincrByFloat(String key, String field, double increment) {
        try {
            super.hincrByFloat(key, field, increment);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hincrByFloat(key, field, increment);
            }
        }
    }

    /**
     * Reply is an empty list for a missing key.
     */
    @Override
    public void hkeys(String key) {
        try {
            super.hkeys(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hkeys(key);
            }
        }
    }

    /**
     * Reply is 0 for a missing key.
     */
    @Override
    public void hlen(String key) {
        try {
            super.hlen(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hlen(key);
            }
        }
    }

    /**
     * One element per field, in argument order, with nil for a missing field.
     */
    @Override
    public void hmget(String key, String... fields) {
        try {
            super.hmget(key, fields);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hmget(key, fields);
            }
        }
    }

    /**
     * Reply is OK; an empty map sends HMSET with no fields, which the server rejects with an error
     * reply.
     */
    @Override
    public void hmset(String key, Map<String, String> hash) {
        try {
            super.hmset(key, hash);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hmset(key, hash);
            }
        }
    }

    /**
     * Reply is 1 for a new field, and 0 when an existing field was overwritten.
     */
    @Override
    public void hset(String key, String field, String value) {
        try {
            super.hset(key, field, value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hset(key, field, value);
            }
        }
    }

    /**
     * Writes only when the field is absent; the reply is 1 when written, otherwise 0.
     */
    @Override
    public void hsetnx(String key, String field, String value) {
        try {
            super.hsetnx(key, field, value);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hsetnx(key, field, value);
            }
        }
    }

    /**
     * Reply is an empty list for a missing key.
     */
    @Override
    public void hvals(String key) {
        try {
            super.hvals(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hvals(key);
            }
        }
    }

    /**
     * Cursor "0" starts a scan, and a returned cursor of "0" ends it. A resend after reconnect
     * asks for the same cursor again, since the server keeps no scan state.
     */
    @Override
    public void hscan(String key, String cursor, ScanParams params) {
        try {
            super.hscan(key, cursor, params);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.hscan(key, cursor, params);
            }
        }
    }

    /**
     * The reply counts only members newly added, so sadd("s", "a", "a") on an empty s reads back
     * 1.
     */
    @Override
    public void sadd(String key, String... member) {
        try {
            super.sadd(key, member);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.sadd(key, member);
            }
        }
    }

    /**
     * Reply is 0 for a missing key.
     */
    @Override
    public void scard(String key) {
        try {
            super.scard(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.scard(key);
            }
        }
    }

    /**
     * Reply is 1 for a member, otherwise 0.
     */
    @Override
    public void sismember(String key, String member) {
        try {
            super.sismember(key, member);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.sismember(key, member);
            }
        }
    }

    /**
     * Members come back unordered, as an empty list for a missing key.
     */
    @Override
    public void smembers(String key) {
        try {
            super.smembers(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.smembers(key);
            }
        }
    }

    /**
     * Reply is 1 when moved, and 0 when member was not in srckey.
     */
    @Override
    public void smove(String srckey, String dstkey, String member) {
        try {
            super.smove(srckey, dstkey, member);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.smove(srckey, dstkey, member);
            }
        }
    }

    /**
     * Removes and returns a random member, or nil when the set is empty.
     */
    @Override
    public void spop(String key) {
        try {
            super.spop(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.spop(key);
            }
        }
    }

    /**
     * Does not remove; reply is nil for an empty or missing set.
     */
    @Override
    public void srandmember(String key) {
        try {
            super.srandmember(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.srandmember(key);
            }
        }
    }

    /**
     * A positive count gives distinct members up to the set size, while a negative count may
     * repeat members and gives exactly that many; the reply is a list, unlike the one-argument
     * form.
     */
    @Override
    public void srandmember(String key, int count) {
        try {
            super.srandmember(key, count);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.srandmember(key, count);
            }
        }
    }

    /**
     * The reply counts members actually removed.
     */
    @Override
    public void srem(String key, String... member) {
        try {
            super.srem(key, member);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.srem(key, member);
            }
        }
    }

    /**
     * Same cursor rule as hscan.
     */
    @Override
    public void sscan(String key, String cursor, ScanParams params) {
        try {
            super.sscan(key, cursor, params);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.sscan(key, cursor, params);
            }
        }
    }

    /**
     * Reply is 1 for a new member, and 0 when only the score of an existing member changed.
     */
    @Override
    public void zadd(String key, double score, String member) {
        try {
            super.zadd(key, score, member);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zadd(key, score, member);
            }
        }
    }

    /**
     * Reply is 0 for a missing key.
     */
    @Override
    public void zcard(String key) {
        try {
            super.zcard(key);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zcard(key);
            }
        }
    }

    /**
     * Both bounds are inclusive: 1 to 3 counts members scored 1, 2.5 and 3.
     */
    @Override
    public void zcount(String key, double min, double max) {
        try {
            super.zcount(key, min, max);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zcount(key, min, max);
            }
        }
    }

    /**
     * A missing member starts at 0; the reply is the new score as a bulk string.
     */
    @Override
    public void zincrby(String key, double increment, String member) {
        try {
            super.zincrby(key, increment, member);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zincrby(key, increment, member);
            }
        }
    }

    /**
     * Rank bounds are inclusive, ascending by score; 0 to -1 returns every member.
     */
    @Override
    public void zrange(String key, long start, long stop) {
        try {
            super.zrange(key, start, stop);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zrange(key, start, stop);
            }
        }
    }

    /**
     * The reply alternates member and score, so it has twice as many elements as members.
     */
    @Override
    public void zrangeWithScores(String key, long start, long stop) {
        try {
            super.zrangeWithScores(key, start, stop);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zrangeWithScores(key, start, stop);
            }
        }
    }

    /**
     * Score bounds are inclusive and the result is ascending.
     */
    @Override
    public void zrangeByScore(String key, double min, double max) {
        try {
            super.zrangeByScore(key, min, max);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zrangeByScore(key, min, max);
            }
        }
    }

    /**
     * Rank is 0-based and ascending; nil when the member or the key is missing.
     */
    @Override
    public void zrank(String key, String member) {
        try {
            super.zrank(key, member);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zrank(key, member);
            }
        }
    }

    /**
     * The reply counts members actually removed.
     */
    @Override
    public void zrem(String key, String... members) {
        try {
            super.zrem(key, members);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zrem(key, members);
            }
        }
    }

    /**
     * For example, 0 to 1 removes the two lowest-scored members; the reply is how many were
     * removed.
     */
    @Override
    public void zremrangeByRank(String key, long start, long stop) {
        try {
            super.zremrangeByRank(key, start, stop);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zremrangeByRank(key, start, stop);
            }
        }
    }

    /**
     * Score bounds are inclusive; the reply is how many were removed.
     */
    @Override
    public void zremrangeByScore(String key, double min, double max) {
        try {
            super.zremrangeByScore(key, min, max);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zremrangeByScore(key, min, max);
            }
        }
    }

    /**
     * Like zrange, but rank 0 is the highest score.
     */
    @Override
    public void zrevrange(String key, long start, long stop) {
        try {
            super.zrevrange(key, start, stop);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zrevrange(key, start, stop);
            }
        }
    }

    /**
     * max comes before min here, and swapping them gives an empty result.
     */
    @Override
    public void zrevrangeByScore(String key, double max, double min) {
        try {
            super.zrevrangeByScore(key, max, min);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zrevrangeByScore(key, max, min);
            }
        }
    }

    /**
     * Rank 0 is the highest score; nil when the member or the key is missing.
     */
    @Override
    public void zrevrank(String key, String member) {
        try {
            super.zrevrank(key, member);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zrevrank(key, member);
            }
        }
    }

    /**
     * The score comes back as a bulk string, or nil when the member or the key is missing.
     */
    @Override
    public void zscore(String key, String member) {
        try {
            super.zscore(key, member);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zscore(key, member);
            }
        }
    }

    /**
     * Same cursor rule as hscan; each page pairs member and score.
     */
    @Override
    public void zscan(String key, String cursor, ScanParams params) {
        try {
            super.zscan(key, cursor, params);
        } catch (JedisConnectionException connectionException) {
            logger.error("Get Reply Exception！{}",connectionException.getMessage());
            if(dcaConnector.reconnect()){
                super.zscan(key, cursor, params);
            }
        }
    }
}
