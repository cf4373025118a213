/*
 * Keeps a bounded set of DCAS connectors and hands them out wrapped in DCAAgainImpl clients. The
 * constructor checks the size settings and, if they pass, fills the free list with InitConnections
 * logins. getConnection takes a connector from the free list, or logs in a new one while fewer
 * than MaxActiveConnections have been created, or else waits and retries. releaseConn puts a
 * connector back or closes it, then wakes one waiter. Both methods synchronize on the pool
 * instance, and the slave DCAM address from each successful login feeds the next login.
 */
package com.zenronix.pool;

import com.zenronix.config.ConnectBeanConfigError;
import com.zenronix.dca.DCAClient;
import com.zenronix.dca.impl.DCAAgainImpl;
import com.zenronix.dcam.DCAMConfig;
import com.zenronix.dcas.DCASConnector;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class DCAConnectionPool{

    private static Logger log = Logger.getLogger(DCAConnectionPool.class);
    private ConnectBean connectBean;
    private DCAPool pool = null;
    // slave DCAM from the last login reply, for the failover of the next login
    private String slaveIp;
    private int slavePort;
	
	 public DCAConnectionPool(ConnectBean connectBean) {
	        // On a bad size setting the error is only logged, connectBean and pool stay unset, and
	        // no connector is created.
	        if (connectBean.getInitConnections() > connectBean.getMaxFreeConnections()) {
	        	log.error(new ConnectBeanConfigError("InitConnections > MaxFreeConnections error"));
	        } else if (connectBean.getInitConnections() > connectBean.getMaxActiveConnections()) {
	        	log.error(new ConnectBeanConfigError("MaxFreeConnections > MaxActiveConnections error"));
	        } else {
	        	this.connectBean = connectBean;
	            pool = new DCAPool(this.connectBean.getMaxFreeConnections());
	            init();
	        }
	    }
	 
	
	public ConnectBean getConnectBean() {
		return connectBean;
	}


	private void init() {
		
		try {
			
			// Failed logins are skipped, so the free list may start smaller than InitConnections.
			// An empty list is logged here, not thrown to the caller.
			for (int i = 0; i < connectBean.getInitConnections(); i++) {
				DCASConnector conn = newConnection();
	            if (conn != null)
	                pool.freeConnection.add(conn);
	        }
			if(pool.freeConnection.size() ==0)
				throw new Exception("freeConnection size is 0");
		} catch (Exception e) {
			log.error("dcaConnectionPool init failed:"+e);
		}
			
        
    }
	
	/**
	 * Builds a fresh DCAMConfig every time, so a slave switch in one login does not carry over;
	 * only the slave address from the last login reply does. contActive counts each connector
	 * created.
	 */
	private DCASConnector newConnection() {
		
		DCAMConfig dcamConfig = new DCAMConfig(connectBean.getIp(), connectBean.getPort(),
				connectBean.getAcctid(), connectBean.getUserName(), connectBean.getPassword(), 
				connectBean.getProcessname(), connectBean.getPid(), connectBean.getDcamTimeout(), 
				connectBean.getDcasTimeout(), connectBean.getDcasAgainNumber());
		dcamConfig.setSlave_ip(slaveIp);
		dcamConfig.setSlave_port(slavePort);
		DCASConnector dcasConn = new DCAConnection().login(dcamConfig);
		if (dcasConn == null)
			log.error("connectionPool create failed");
		else {
			pool.contActive.incrementAndGet();
			// These are copied only on success, so a failed login leaves the previous slave
			// address in place for the next attempt.
			slaveIp = dcamConfig.getSlave_ip();
			slavePort = dcamConfig.getSlave_port();
		}
		return dcasConn;
	}
	
	
	public synchronized DCAClient getConnection(){
		
		DCAClient  client = null;
    	DCASConnector dcasConn = null;
        try {
        	// On an empty Vector, remove(0) throws ArrayIndexOutOfBoundsException, and that
        	// exception serves as the empty check.
        	dcasConn = pool.freeConnection.remove(0);
		} catch (ArrayIndexOutOfBoundsException e) {
			// The cap compares against contActive, the number of connectors newConnection has
			// created; this class only ever raises it.
			if (pool.contActive.intValue() < connectBean.getMaxActiveConnections()) {
				dcasConn = newConnection();
			}
		}
        if(dcasConn == null) {
        	try {
        		// wait releases the pool monitor so releaseConn can run. After a notify or
        		// ConnTimeOut milliseconds, the method calls itself and tries again, so a caller
        		// may wait through several timeouts. A ConnTimeOut of 0 waits until notified, and
        		// an interrupt returns a null client.
        		wait(connectBean.getConnTimeOut());
        		client = getConnection();
			} catch (InterruptedException e) {
				log.error("DCAConnectionPool getConnection wait error :"+e.getMessage());
			}
        }
        else {
        	client = new DCAAgainImpl(dcasConn,this);
        	// Marking the client returnable means releaseConn will put its connector back on the
        	// free list unless the flag is cleared before release.
        	client.setDcasIsReturn(true);
        }
		return client;
        
    }
	
	public synchronized void releaseConn(DCAClient conn) {
		
		DCASConnector dcasConn = conn.getDcasConnector();
        if (conn.getDcasIsReturn())
            pool.freeConnection.add(dcasConn);
        else
            dcasConn.close();
        // notify wakes a single thread waiting in getConnection, including when the connector was
        // closed rather than freed.
        notify();
    }
	
	public void cheackPool()
	{
		
		// Logging happens only when cheakPool is set. After LazyCheck ms it logs every PeriodCheck
		// ms the free count, the busy count (created minus free) and the total created. new
		// Timer() runs a non-daemon thread, and no reference is kept to cancel it.
		if (connectBean.isCheakPool()) {
			Timer  t = new Timer();
			t.schedule(new TimerTask() {
				
				@Override
				public void run() {
					log.info("空闲池连接数："+pool.freeConnection.size());
					log.info("活动连接数：："+(pool.contActive.intValue() - pool.freeConnection.size()));
					log.info("总的连接数："+pool.contActive);					
				}
			}, connectBean.getLazyCheck(), connectBean.getPeriodCheck());
        }
	}
	
}
