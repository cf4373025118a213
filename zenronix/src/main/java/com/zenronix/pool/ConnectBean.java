/*
 * Plain settings bean read by DCAConnectionPool; every field starts at its Java default and is set
 * through a setter. The address, account, timeouts and retry count are what each login receives,
 * the three connection counts size the pool, and the last three fields control the pool report.
 */
package com.zenronix.pool;

/**
 * Settings of a DCAConnectionPool: the DCAM address and account, the timeouts and retry count
 * handed to each login, the pool sizes and the optional pool report.
 */
public class ConnectBean {

	private String ip;
	private int port;
	private String acctid;
	private String userName;
	private String password;
	private String processname;
	private String pid;
	private int dcamTimeout;
	private int dcasTimeout;
	private int dcasAgainNumber;
	/**
	 * The pool refuses sizes where initConnections exceeds maxFreeConnections or
	 * maxFreeConnections exceeds maxActiveConnections. It logs a ConnectBeanConfigError and
	 * getConnectBean then gives null, so keep init ≤ maxFree ≤ maxActive, for example 2, 2, 3.
	 */
	private int initConnections;
	private int maxFreeConnections;
	private int maxActiveConnections;
	// ms that getConnection waits for a release, 0 waits until notified
	private long connTimeOut;
	/**
	 * Off by default, and the pool report stays silent while it is false; a change made on the
	 * same bean after the pool is built still takes effect, as the report test shows.
	 */
	private boolean cheakPool;
	/**
	 * The report test sets lazyCheck to 0 and periodCheck to 100 and expects a report within two
	 * seconds; this bean only stores the values.
	 */
	private long lazyCheck;
	private long periodCheck;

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

	public String getAcctid() {
		return acctid;
	}

	public void setAcctid(String acctid) {
		this.acctid = acctid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProcessname() {
		return processname;
	}

	public void setProcessname(String processname) {
		this.processname = processname;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getDcamTimeout() {
		return dcamTimeout;
	}

	public void setDcamTimeout(int dcamTimeout) {
		this.dcamTimeout = dcamTimeout;
	}

	public int getDcasTimeout() {
		return dcasTimeout;
	}

	public void setDcasTimeout(int dcasTimeout) {
		this.dcasTimeout = dcasTimeout;
	}

	public int getDcasAgainNumber() {
		return dcasAgainNumber;
	}

	public void setDcasAgainNumber(int dcasAgainNumber) {
		this.dcasAgainNumber = dcasAgainNumber;
	}

	public int getInitConnections() {
		return initConnections;
	}

	public void setInitConnections(int initConnections) {
		this.initConnections = initConnections;
	}

	public int getMaxFreeConnections() {
		return maxFreeConnections;
	}

	public void setMaxFreeConnections(int maxFreeConnections) {
		this.maxFreeConnections = maxFreeConnections;
	}

	public int getMaxActiveConnections() {
		return maxActiveConnections;
	}

	public void setMaxActiveConnections(int maxActiveConnections) {
		this.maxActiveConnections = maxActiveConnections;
	}

	public long getConnTimeOut() {
		return connTimeOut;
	}

	public void setConnTimeOut(long connTimeOut) {
		this.connTimeOut = connTimeOut;
	}

	public boolean isCheakPool() {
		return cheakPool;
	}

	public void setCheakPool(boolean cheakPool) {
		this.cheakPool = cheakPool;
	}

	public long getLazyCheck() {
		return lazyCheck;
	}

	public void setLazyCheck(long lazyCheck) {
		this.lazyCheck = lazyCheck;
	}

	public long getPeriodCheck() {
		return periodCheck;
	}

	public void setPeriodCheck(long periodCheck) {
		this.periodCheck = periodCheck;
	}
}
