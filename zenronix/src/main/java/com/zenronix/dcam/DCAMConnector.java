/*
 * Asks a DCAM node which DCAS server to use. connectDCAM opens a socket to the address in the
 * shared DCAMConfig. getDCASConfig then sends one AUTH command with the account fields, reads a
 * multi-bulk reply and closes the socket. The first three reply items become a new DCASConfig
 * tagged with this DCAM address. Items four and five are written back into the DCAMConfig as the
 * slave DCAM address. The two calls must run in that order.
 */
package com.zenronix.dcam;

import com.zenronix.connection.ConnectionRewrite;
import com.zenronix.dcas.DCASConfig;

import java.util.List;

import org.apache.log4j.Logger;

import redis.clients.jedis.Protocol;

public class DCAMConnector extends ConnectionRewrite {

    private static Logger log = Logger.getLogger(DCAMConnector.class);
    private DCAMConfig config;

    public DCAMConnector(DCAMConfig config) {
        this.config = config;
    }

    /**
     * Returns 1 only when connect() throws nothing and the socket then reports connected; every
     * other outcome gives -1.
     */
    public int connectDCAM() {

        setHost(config.getIp());
        setPort(config.getPort());
        setSoTimeout(config.getDcamTimeOut());
        try {
            // connect
            connect();
        } catch (Exception e) {
            log.error("connect DCAM[" + getHost() + ":" + getPort() + "] error:", e);
            return -1;
        }
        if (isConnected()) {
            return 1;
        } else {
            return -1;
        }
    }


    public DCASConfig getDCASConfig() {

        List<String> bulkReply = null;
        // The AUTH payload is one pipe-joined UTF-8 string: the fixed TEST prefix, account id,
        // user name, password, process name and pid.
        try {
            // ex send auth info

            sendCommand(Protocol.Command.AUTH,
                    ("TEST" + "|"
                            + config.getAcctID() + "|" + config.getUserName() + "|" + config.getPassWord() + "|"
                            + config.getProcessName() + "|" + config.getPid()).getBytes("UTF-8")
            );

            try {
                bulkReply = getMultiBulkReplyRewrite();
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }
        } catch (Exception e) {
            log.error("login DCAM[" + getHost() + ":" + getPort() + "] error:", e);
            return null;
        } finally {
            // The DCAM link is single use. It is closed on success and failure alike, so another
            // getDCASConfig needs a fresh connectDCAM first.
            close();
        }

        DCASConfig dcasconfig = new DCASConfig();

        // The reply must have at least five items with numeric ports. Otherwise an
        // IndexOutOfBoundsException or NumberFormatException leaves this method uncaught.
        dcasconfig.setUUID(bulkReply.get(0));
        dcasconfig.setIp(bulkReply.get(1));
        dcasconfig.setPort(Integer.parseInt(bulkReply.get(2)));
        dcasconfig.setDcam_ip(getHost());
        dcasconfig.setDcam_port(getPort());

        // This changes the caller's DCAMConfig in place; DCAConnection and the pool read these
        // slave fields back for failover.
        this.config.setSlave_ip(bulkReply.get(3));
        this.config.setSlave_port(Integer.parseInt(bulkReply.get(4)));

        return dcasconfig;
    }
}
