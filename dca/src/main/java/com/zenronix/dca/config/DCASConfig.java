/*
 * Holds the session from the last DCAM login: the UUID and DCAS address from the reply, and the
 * DCAM that answered.
 */
package com.zenronix.dca.config;

/**
 * DCAS 的配置: 登录 DCAM 时得到的会话标识和 DCAS 地址, 以及发出会话的 DCAM 地址
 */
public class DCASConfig {

    private String UUID;

    private String ip;

    private int port;

    /**
     * May be the slave DCAM. The CONNECT handshake sends it together with the UUID.
     */
    private String dcamIp;

    private int dcamPort;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDcamIp() {
        return dcamIp;
    }

    public void setDcamIp(String dcamIp) {
        this.dcamIp = dcamIp;
    }

    public int getDcamPort() {
        return dcamPort;
    }

    public void setDcamPort(int dcamPort) {
        this.dcamPort = dcamPort;
    }
}
