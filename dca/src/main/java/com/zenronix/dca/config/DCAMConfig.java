/*
 * Holds the settings for reaching a DCAM: the primary and slave addresses, the login account and
 * credentials, the running process's name and pid, the DCAS timeouts and the retry count. Only the
 * addresses have setters, because a login rewrites them in place when it falls back to the slave
 * or gets a new slave from the reply. The other fields are fixed by the constructor or their
 * defaults.
 */
package com.zenronix.dca.config;

import java.lang.management.ManagementFactory;

/**
 * DCAM 的配置: 主从 DCAM 地址和账号, 以及 DCAS 连接的超时和重连次数
 */
public class DCAMConfig {

    private String ip;

    private int port;

    /**
     * A null or empty slaveIp, or a slavePort of 0, means there is no slave to fall back to.
     */
    private String slaveIp;

    private int slavePort;

    private String acctID;

    private String userName;

    private String password;

    // The running JVM: its main class or jar, and its pid ("pid@host" is the runtime's name).
    private String processName = System.getProperty("sun.java.command", "java").split(" ")[0];

    private String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];

    //DCAS 连接超时, 毫秒
    private int dcasConnTimeOut = 2000;

    //DCAS 读超时, 毫秒
    private int dcasSoTimeOut = 2000;

    //重连次数, 同错误码 10011: 重连3次仍不成功
    private int dcasAgainNumber = 3;

    /**
     * Only the DCAM settings are given here. The timeouts and retry count keep their defaults,
     * since they have no setters.
     */
    public DCAMConfig(String ip, int port, String slaveIp, int slavePort, String acctID, String userName,
                      String password) {
        this.ip = ip;
        this.port = port;
        this.slaveIp = slaveIp;
        this.slavePort = slavePort;
        this.acctID = acctID;
        this.userName = userName;
        this.password = password;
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

    public String getSlaveIp() {
        return slaveIp;
    }

    public void setSlaveIp(String slaveIp) {
        this.slaveIp = slaveIp;
    }

    public int getSlavePort() {
        return slavePort;
    }

    public void setSlavePort(int slavePort) {
        this.slavePort = slavePort;
    }

    public String getAcctID() {
        return acctID;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getProcessName() {
        return processName;
    }

    public String getPid() {
        return pid;
    }

    public int getDcasConnTimeOut() {
        return dcasConnTimeOut;
    }

    public int getDcasSoTimeOut() {
        return dcasSoTimeOut;
    }

    public int getDcasAgainNumber() {
        return dcasAgainNumber;
    }
}
