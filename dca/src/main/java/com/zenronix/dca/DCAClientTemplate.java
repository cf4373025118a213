/*
 * Gives each thread its own DCA client and reads string keys through it. getConnect checks the
 * calling thread's cached client; when that client is absent or reports itself disconnected, it
 * builds a config from system properties, connects, and caches the new client for that thread. get
 * calls getConnect on every read, so a dropped connection is replaced before the lookup. Both
 * methods catch and log failures instead of throwing.
 */
package com.zenronix.dca;

import com.zenronix.dca.config.DCAMConfig;
import com.zenronix.dca.connection.DCAConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DCAClientTemplate
{

    private static Logger logger = LoggerFactory.getLogger(DCAClientTemplate.class);

    //一个线程一个连接，来实现连接对象的多线程访问
    ThreadLocal<DCAClient> curDcaClient = new ThreadLocal<DCAClient>();

    public DCAClient getConnect() {
        DCAClient con = null;
        try {
            con = curDcaClient.get();
            // Because of the isConnected check, a client that was closed since the last call is
            // replaced here on the next call.
            if (con==null || !con.isConnected()) {

                // DCAM 地址可由系统属性 dca.dcam.ip, dca.dcam.port, dca.dcam.slaveIp, dca.dcam.slavePort 指定
                DCAMConfig dcamConfig = new DCAMConfig(System.getProperty("dca.dcam.ip", "192.168.161.12"),
                        Integer.getInteger("dca.dcam.port", 17021), System.getProperty("dca.dcam.slaveIp", "192.168.161.13"),
                        Integer.getInteger("dca.dcam.slavePort", 17021),"billing","demo_user","<password>");
                DCAConnector connector = new DCAConnector(dcamConfig);
                con = connector.connect();
                curDcaClient.set(con);
            }

        } catch (Exception e) {
            // If connect throws, con may still be the stale client read from the ThreadLocal, so
            // the caller can get a disconnected client instead of null.
            logger.error("get dca connection error!",e);
        }
        return con;
    }

    public String get(String key) {
        String ret = null;
        long startTime=0L;
        long endTime = 0L;
        try {
            startTime = System.currentTimeMillis();
            DCAClient client = getConnect();
            client.exists(key);
            ret = client.get(key);
            endTime = System.currentTimeMillis();
            logger.debug("time cost: "+ (endTime - startTime) +",redis key["+ key +"],ret:"+ ret +" ["
                    + Thread.currentThread().getName()+" : "+client+"]");
        } catch (Exception e) {
            // A null client from getConnect makes the calls above throw NullPointerException,
            // which is caught here, so get returns null.
            e.printStackTrace();
        }

        return ret;
    }

}
