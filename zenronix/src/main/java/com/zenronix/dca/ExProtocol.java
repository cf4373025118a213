package com.zenronix.dca;

import redis.clients.util.SafeEncoder;

/**
 * DCA commands that Jedis does not know.
 */
public class ExProtocol {

    public enum Command {
        /**
         * First command on a DCAS connection: "UUID|dcam ip|dcam port" from the DCAM login.
         */
        CONNECT;

        public final byte[] raw;

        Command() {
            raw = SafeEncoder.encode(this.name());
        }
    }
}
