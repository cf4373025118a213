/*
 * Holds the settings of one DCAM login as a mutable bean. Everything except the DCAM address and
 * the slave address is fixed by the constructor and has no setter. ip and port can be changed
 * later, while the slave address starts empty and must be filled in from outside.
 */
package com.zenronix.dcam;

/**
 * What a login needs: the DCAM address and account, the timeouts and the retry count. The slave
 * DCAM address comes from the last login reply.
 */
public class DCAMConfig {

    private String ip;
    private int port;
    private String acctID;
    private String userName;
    private String passWord;
    private String processName;
    private String pid;
    /**
     * The two timeouts and the retry count are only stored here; nothing in this class checks that
     * they are positive.
     */
    private int dcamTimeOut;
    private int dcasTimeOut;
    private int dcasAgainNumber;
    /**
     * Not set by the constructor: null and 0 until setSlave_ip and setSlave_port are called, so a
     * reader must allow for a config that has no slave yet.
     */
    private String slave_ip;
    private int slave_port;

    public DCAMConfig(String ip, int port, String acctID, String userName, String passWord,
                      String processName, String pid, int dcamTimeOut, int dcasTimeOut, int dcasAgainNumber) {
        this.ip = ip;
        this.port = port;
        this.acctID = acctID;
        this.userName = userName;
        this.passWord = passWord;
        this.processName = processName;
        this.pid = pid;
        this.dcamTimeOut = dcamTimeOut;
        this.dcasTimeOut = dcasTimeOut;
        this.dcasAgainNumber = dcasAgainNumber;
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

    public String getAcctID() {
        return acctID;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getProcessName() {
        return processName;
    }

    public String getPid() {
        return pid;
    }

    public int getDcamTimeOut() {
        return dcamTimeOut;
    }

    public int getDcasTimeOut() {
        return dcasTimeOut;
    }

    public int getDcasAgainNumber() {
        return dcasAgainNumber;
    }

    public String getSlave_ip() {
        return slave_ip;
    }

    public void setSlave_ip(String slave_ip) {
        this.slave_ip = slave_ip;
    }

    public int getSlave_port() {
        return slave_port;
    }

    public void setSlave_port(int slave_port) {
        this.slave_port = slave_port;
    }
}
