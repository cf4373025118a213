/*
 * Extends the Jedis connection to write DCA commands in the Redis wire format and to read replies
 * back with DCA error codes turned into English messages. Each reply reader flushes pending
 * output, reads one raw reply and converts it to the expected type. A null reply, a reply of
 * another type, or a failure whose message is a number becomes a ClassCastException carrying the
 * lookup text. Other failures become java.lang.UnknownError carrying the text for code 10012.
 * getBinaryBulkReplyRewrite instead throws bare codes, which getBulkReplyRewrite then looks up.
 */
package com.zenronix.connection;

import com.zenronix.config.DCAErrorMsgConfig;
import com.zenronix.dca.ExProtocol;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.BuilderFactory;
import redis.clients.jedis.Connection;
import redis.clients.jedis.Protocol;
import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.util.RedisOutputStream;
import redis.clients.util.SafeEncoder;

public class ConnectionRewrite extends Connection {

	DCAErrorMsgConfig config = new DCAErrorMsgConfig();
	private final String replyErrorCode = "10012";
	/**
	 * Thrown as a plain Exception's message on a null reply, so the generic catch parses it back
	 * to 10013.
	 */
	private final String nullCode = "10013";

	/**
	 * Public, so that the DCA clients outside this package can send Redis commands. The reply is
	 * read from the returned connection, which is this one.
	 */
	@Override
	public Connection sendCommand(Protocol.Command cmd, String... args) {
		return super.sendCommand(cmd, args);
	}

	/**
	 * Sends a DCA command in the frame that Jedis writes: *count, then $length and the bytes of the
	 * command and of each argument.
	 */
	public Connection sendCommand(ExProtocol.Command cmd, byte[]... args) {
		// Slot 0 holds the command name and the arguments follow, so a command with two arguments
		// is sent as "*3" then three $length blocks.
		byte[][] frame = new byte[args.length + 1][];
		frame[0] = cmd.raw;
		System.arraycopy(args, 0, frame, 1, args.length);
		try {
			connect();
			// What Jedis has buffered goes out first, so the commands keep their order.
			flush();
			// The frame goes straight to the socket through a separate buffered stream, so the
			// final flush is what actually sends it.
			RedisOutputStream os = new RedisOutputStream(getSocket().getOutputStream());
			os.write(Protocol.ASTERISK_BYTE);
			os.writeIntCrLf(frame.length);
			for (byte[] part : frame) {
				os.write(Protocol.DOLLAR_BYTE);
				os.writeIntCrLf(part.length);
				os.write(part);
				os.writeCrLf();
			}
			os.flush();
			return this;
		} catch (IOException e) {
			throw new JedisConnectionException(e);
		}
	}

	/**
	 * A reply of the wrong type for the code lookup: a bulk reply as its text, any other as it is.
	 */
	private Object replyText(Object result) {
		return result instanceof byte[] ? SafeEncoder.encode((byte[]) result) : result;
	}

	/**
	 * UnknownError here resolves to java.lang.UnknownError, an unchecked Error, because the class
	 * of that name in com.zenronix.config is not imported.
	 */
	public Map<String, String> getMultiMapBulkReplyRewrite() throws UnknownError, ClassCastException {
		super.flush();
		Object result = null;
		try {
			result = super.readProtocolWithCheckingBroken();
			if (result == null) {
				// Thrown inside the try so that the generic catch handles it, turning 10013 into
				// the "answer NIL." message.
				throw new Exception(nullCode);
			} else {
				// The builder pairs consecutive elements as key and value, e.g. [a, 1, b, 2] gives
				// {a=1, b=2}; a reply that is not a list fails the cast here.
				return BuilderFactory.STRING_MAP.build((List<byte[]>) result);
			}
		} catch (ClassCastException e) {
			// A reply of the wrong type is read as a code: a bulk reply "10003" gives the message
			// for 10003, and an unconfigured code gives the "not config" text.
			throw new ClassCastException(config.getEnglishErrorMsgByCode(replyText(result)));
		} catch (Exception e) {
			Long errorCode = null;
			try {
				// A numeric message becomes a ClassCastException with that code's message, and
				// anything else becomes an UnknownError for 10012. Exceptions thrown from this
				// catch are not caught by the catch above.
				errorCode = Long.parseLong(e.getMessage());
			} catch (Exception er) {
				throw new UnknownError(config.getEnglishErrorMsgByCode(replyErrorCode));
			}
			throw new ClassCastException(config.getEnglishErrorMsgByCode(errorCode));
		}
	}

	public List<String> getMultiSetBulkReplyRewrite() throws UnknownError, ClassCastException {
		super.flush();
		Object result = null;
		try {
			result = super.readProtocolWithCheckingBroken();
			if (result == null) {
				throw new Exception(nullCode);
			} else {
				return BuilderFactory.STRING_LIST.build((List<byte[]>) result);
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(config.getEnglishErrorMsgByCode(replyText(result)));
		} catch (Exception e) {
			Long errorCode = null;
			try {
				errorCode = Long.parseLong(e.getMessage());
			} catch (Exception er) {
				throw new UnknownError(config.getEnglishErrorMsgByCode(replyErrorCode));
			}
			throw new ClassCastException(config.getEnglishErrorMsgByCode(errorCode));
		}
	}

	public List<String> getMultiBulkReplyRewrite() throws UnknownError, ClassCastException {
		super.flush();
		Object result = null;
		try {
			result = super.readProtocolWithCheckingBroken();
			if (result == null) {
				throw new Exception(nullCode);
			} else {
				return BuilderFactory.STRING_LIST.build((List<byte[]>) result);
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(config.getEnglishErrorMsgByCode(replyText(result)));
		} catch (Exception e) {
			Long errorCode = null;
			try {
				errorCode = Long.parseLong(e.getMessage());
			} catch (Exception er) {
				throw new UnknownError(config.getEnglishErrorMsgByCode(replyErrorCode));
			}
			throw new ClassCastException(config.getEnglishErrorMsgByCode(errorCode));
		}
	}

	public String getStatusCodeReplyRewrite() throws UnknownError, ClassCastException {
		super.flush();
		Object result = null;
		try {
			result = super.readProtocolWithCheckingBroken();
			if (result == null) {
				throw new Exception(nullCode);
			} else {
				return SafeEncoder.encode((byte[]) result);
			}
		} catch (ClassCastException e) {
			// The reply is passed without replyText, so its toString is looked up: an integer
			// reply 10002 gives the message for 10002.
			throw new ClassCastException(config.getEnglishErrorMsgByCode(result));
		} catch (Exception e) {
			Long errorCode = null;
			try {
				errorCode = Long.parseLong(e.getMessage());
			} catch (Exception er) {
				throw new UnknownError(config.getEnglishErrorMsgByCode(replyErrorCode));
			}
			throw new ClassCastException(config.getEnglishErrorMsgByCode(errorCode));
		}
	}

	public String getBulkReplyRewrite() throws UnknownError, ClassCastException {
		Object result = null;
		try {
			// No flush here, because getBinaryBulkReplyRewrite flushes and reads itself.
			result = getBinaryBulkReplyRewrite();
			if (result == null) {
				throw new Exception(nullCode);
			} else {
				return SafeEncoder.encode((byte[]) result);
			}
		} catch (ClassCastException e) {
			// The message is the bare code, e.g. an integer reply 10009 arrives as "10009" and
			// becomes the "no available dcas." message.
			throw new ClassCastException(config.getEnglishErrorMsgByCode(e.getMessage()));
		} catch (Exception e) {
			Long errorCode = null;
			try {
				// A plain Exception("10012") from the binary reader parses to 10012 here, so it
				// ends as a ClassCastException, not an UnknownError.
				errorCode = Long.parseLong(e.getMessage());
			} catch (Exception er) {
				throw new UnknownError(config.getEnglishErrorMsgByCode(replyErrorCode));
			}
			throw new ClassCastException(config.getEnglishErrorMsgByCode(errorCode));
		}
	}

	public Double getDoubleReplyRewrite() throws UnknownError, ClassCastException {
		flush();
		Object result = null;
		try {
			result = super.readProtocolWithCheckingBroken();
			if (result == null) {
				throw new Exception(nullCode);
			} else {
				// The bytes are decoded and parsed as text, e.g. "3.5" gives 3.5; text that is not
				// a number fails in parseDouble and goes to the generic catch.
				result = SafeEncoder.encode((byte[]) result);
				return Double.parseDouble(result.toString());
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(config.getEnglishErrorMsgByCode(result));
		} catch (Exception e) {
			Long errorCode = null;
			try {
				errorCode = Long.parseLong(e.getMessage());
			} catch (Exception er) {
				throw new UnknownError(config.getEnglishErrorMsgByCode(replyErrorCode));
			}
			throw new ClassCastException(config.getEnglishErrorMsgByCode(errorCode));
		}
	}

	public byte[] getBinaryBulkReplyRewrite() throws Exception {
		flush();
		Object result = null;
		try {
			result = super.readProtocolWithCheckingBroken();
			if (result == null) {
				throw new Exception(nullCode);
			} else {
				return (byte[]) result;
			}
		} catch (ClassCastException e) {
			// result is non-null here, because the cast only runs for a non-null reply; its text,
			// e.g. "10005" from an integer reply, is passed on unchanged for the caller to look
			// up.
			throw new ClassCastException(result.toString());
		} catch (Exception e) {
			Long errorCode = null;
			try {
				errorCode = Long.parseLong(e.getMessage());
			} catch (Exception er) {
				// A null reply ends as ClassCastException("10013"), because its Exception is
				// parsed in this catch.
				throw new Exception(replyErrorCode);
			}
			throw new ClassCastException(errorCode.toString());
		}
	}

	public Long getIntegerReplyRewrite() throws UnknownError, ClassCastException {
		flush();
		Object result = null;
		try {
			result = super.readProtocolWithCheckingBroken();
			if (result == null) {
				throw new Exception(nullCode);
			} else {
				// An integer reply arrives as a Long; any other type fails this cast, and its text
				// is then looked up as a code.
				return (Long) result;
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(config.getEnglishErrorMsgByCode(replyText(result)));
		} catch (Exception e) {
			Long errorCode = null;
			try {
				errorCode = Long.parseLong(e.getMessage());
			} catch (Exception er) {
				throw new UnknownError(config.getEnglishErrorMsgByCode(replyErrorCode));
			}
			throw new ClassCastException(config.getEnglishErrorMsgByCode(errorCode));
		}
	}

}
