package com.zenronix.dcas;

import com.zenronix.dcam.DCAMConfig;

/**
 * The DCAS that a DCAM login named: session UUID, address, and the DCAM that issued the session.
 * dcamConfig is kept so that a dropped connection can log in again.
 */
public class DCASConfig {

    private String UUID;
    private String ip;
    private int port;
    private String dcam_ip;
    private int dcam_port;
    private int dcasTimeout;
    private DCAMConfig dcamConfig;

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

    public String getDcam_ip() {
        return dcam_ip;
    }

    public void setDcam_ip(String dcam_ip) {
        this.dcam_ip = dcam_ip;
    }

    public int getDcam_port() {
        return dcam_port;
    }

    public void setDcam_port(int dcam_port) {
        this.dcam_port = dcam_port;
    }

    public int getDcasTimeout() {
        return dcasTimeout;
    }

    public void setDcasTimeout(int dcasTimeout) {
        this.dcasTimeout = dcasTimeout;
    }

    public DCAMConfig getDcamConfig() {
        return dcamConfig;
    }

    public void setDcamConfig(DCAMConfig dcamConfig) {
        this.dcamConfig = dcamConfig;
    }
}
