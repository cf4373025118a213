/*
 * Defines the CONNECT command that Jedis lacks, so it can go through Jedis sendCommand like a
 * built-in command.
 */
package com.zenronix.dca.commands;

import redis.clients.jedis.commands.ProtocolCommand;
import redis.clients.jedis.util.SafeEncoder;

/**
 * DCA的扩展命令，Jedis 中没有
 */
public class ExProtocol {

    public enum Command implements ProtocolCommand {
        /**
         * DCAS 连接上的第一个命令: UUID|dcam IP|dcam PORT
         */
        CONNECT;

        private final byte[] raw;

        /**
         * Encodes the name once, so getRaw returns the same bytes on each call.
         */
        Command() {
            raw = SafeEncoder.encode(name());
        }

        @Override
        public byte[] getRaw() {
            return raw;
        }
    }
}
