/*
 * Holds the socket to one DCAS server. The constructor copies the address, port and read timeout
 * from a DCASConfig that DCAM supplied. connectDCAS then opens the link and performs a CONNECT
 * handshake carrying the session UUID and the DCAM address. On success the same instance is what
 * the pool stores and the client uses.
 */
package com.zenronix.dcas;

import com.zenronix.connection.ConnectionRewrite;
import com.zenronix.dca.ExProtocol;

import org.apache.log4j.Logger;

public class DCASConnector extends ConnectionRewrite {

    public DCASConfig config;
    private static Logger log = Logger.getLogger(DCASConnector.class);

    public DCASConnector(DCASConfig config) {
        this.config = config;
        setHost(config.getIp());
        setPort(config.getPort());
        setSoTimeout(config.getDcasTimeout());
    }

    /**
     * Returns this only when the status reply is exactly "OK". Any other reply or exception closes
     * the socket and gives null.
     */
    public DCASConnector connectDCAS() {
        String codeReply = null;
        try {
            // connect
            connect();
            // Linger on with a zero timeout makes close() reset the connection at once instead of
            // draining unsent data.
            getSocket().setSoLinger(true, 0);
            // send connect
            sendCommand(ExProtocol.Command.CONNECT,
                    (config.getUUID() + "|" + config.getDcam_ip() + "|" + config.getDcam_port()).getBytes("UTF-8")
            );
            try {
                codeReply = getStatusCodeReplyRewrite();

            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }
            if (codeReply.equals("OK")) {
                return this;
            } else {
                log.error("error codeReply  from DCAS[" + getHost() + ":" + getPort() + "] :" + codeReply);
            }
        } catch (Exception e) {
            log.error("connect DCAS[" + getHost() + ":" + getPort() + "] error:", e);
            close();
            return null;
        }
        close();
        return null;
    }
}
