package com.zenronix.dca.connection;

import com.zenronix.dca.commands.ExProtocol;
import com.zenronix.dca.config.DCASConfig;
import com.zenronix.dca.exceptions.DCAException;

import redis.clients.jedis.Client;

/**
 * 负责连接dcas的套接字
 *
 */
public class DCASClient extends Client {

    private DCAConnector connector;

    private DCASConfig dcasConfig;

    /**
     * The connector is kept so that reconnect goes back to the connector that owns this socket and
     * can replace it.
     */
    public DCASClient(String host, int port,DCAConnector connector,DCASConfig dcasConfig) {
        super(host, port);
        this.connector = connector;
        this.dcasConfig = dcasConfig;
    }

    /**
     * 重连主要提供给客户端在需要时调用，在自身类中不能调用
     */
    public boolean reconnect(){
        return connector.reconnect();
    }

    @Override
    public void connect()
    {
        // The handshake is sent only when a new socket is opened. An already-open socket is left
        // as it is.
        if (!isConnected()) {
            super.connect();
            sendConnCommand();
        }
    }

    /**
     * 发送连接信息，包括UUID、dcam IP、dcam PORT
     */
    public void sendConnCommand() {
        System.out.println("----------sendConnCommand---------------");
        //发送DCAS 连通性检测信息
        StringBuffer conn = new StringBuffer();
        // Uses the UUID and DCAM address from the last login, so login must run before connect.
        conn.append(dcasConfig.getUUID()).append("|").append(dcasConfig.getDcamIp()).append("|")
            .append(dcasConfig.getDcamPort());
        try {
            sendCommand(ExProtocol.Command.CONNECT, conn.toString().getBytes("UTF-8"));
            String statusCodeReply = getStatusCodeReply();
            // Any status other than OK counts as rejection.
            if(!"OK".equals(statusCodeReply)){
                throw new DCAException("DCAS connect failed! "+statusCodeReply);
            }
        } catch (Exception e) {
            // The socket is closed on every failure. Only the message is kept and the original
            // cause is dropped.
            close();
            throw new DCAException(e.getMessage());
        }
    }

}
