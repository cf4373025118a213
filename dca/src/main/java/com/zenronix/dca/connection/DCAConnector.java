/*
 * Logs a client in through a DCAM node, then opens the DCAS data connection that node names.
 * login() tries the configured DCAM, falling back to its slave, sends a pipe-joined AUTH line,
 * stores the returned DCAS address and next slave, and closes the DCAM socket; connectDCAS() then
 * opens DCAS with the configured timeouts. connect() wraps that socket in a DCAClient, and
 * reconnect() swaps a fresh socket into the same client.
 */
package com.zenronix.dca.connection;

import com.zenronix.dca.DCAClient;
import com.zenronix.dca.config.DCAMConfig;
import com.zenronix.dca.config.DCASConfig;
import com.zenronix.dca.exceptions.DCAException;

import java.net.SocketException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Connection;
import redis.clients.jedis.Protocol;

/**
 * 连接器，用于客户端与dcam及dcas之间的连接
 *
 */
public class DCAConnector {

    private static final Logger logger = LoggerFactory.getLogger(DCAConnector.class);

    //dcam配置信息
    private DCAMConfig dcamConfig;
    //dcas配置信息
    private DCASConfig dcasConfig;
    //dcam连接
    private Connection dcam;
    //dcas连接
    private DCASClient dcas;

    private DCAClient dcaClient;
    //是否登录成功
    private volatile boolean isLogin = false;

    public DCAConnector(DCAMConfig dcamConfig) {
        this.dcamConfig = dcamConfig;
        // Filled from the DCAM login reply each time login() runs.
        this.dcasConfig = new DCASConfig();
    }

    public DCAClient connect(){
        //连接并登录dcam,并获取dcas connection
        login();
        //连接dcas
        if(isLogin){
            if(connectDCAS()){
                //创建DCAClient
                dcaClient = new DCAClient(dcas,dcamConfig.getDcasAgainNumber());
            }
        }else {
            throw new DCAException("DCAM login Auth failed!");
        }

        return dcaClient;
    }

    /**
     * 修复dcas connection
     */
    public boolean reconnect(){
        // The loop checks times++ < 3 after each failed pass, comparing 0, 1, 2 and 3, so the body
        // runs up to four times before giving up.
        int times = 0;
        isLogin = false;
        do {
            logger.info("The {} times start reconnect!",times+1);
            if(dcas!=null && dcas.isConnected()){
                // Drops the old DCAS socket so login() can create a fresh DCASClient in its place.
                dcas.close();
            }
            //连接并登录dcam,并获取dcas connection
            login();
            if(!isLogin){
                throw new DCAException("DCAM login Auth failed!");
            }
            //连接dcas
            if(connectDCAS()){
                logger.info("reconnect success! DCAS ip:【{}】port:【{}】",dcasConfig.getIp(),dcasConfig.getPort());
                //为DCAClient设置新的dcas连接
                dcaClient.setClient(dcas);
                return true;
            }
            try {
                // Waits 100 ms between attempts; an interrupt is logged and kept for the caller,
                // and the retries go on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                logger.error("DCAS reconnect thread sleep exception！",e);
                Thread.currentThread().interrupt();
            }
        } while (times++ < 3);
        logger.error("DCAS reconnect 3 times failed！");
        return false;
    }

    /**
     * 关闭dcam及dcas连接
     */
    public void close(){
        if (dcam != null && dcam.isConnected()) {
            dcam.close();
        }

        if(dcas != null && dcas.isConnected()){
            dcas.close();
        }

    }

    //连接dcam
    private boolean connectDCAM(String dcamHost,int dcamPort){
        boolean flag = false;
        dcam = new Connection(dcamHost,dcamPort);
        try {
            dcam.connect();
            if(dcam.isConnected()){
                flag = true;
            }
        } catch (Exception e) {
            logger.error("connect dcam exception!"+" dcam host:【"+dcamHost+"】 port:"+" 【"+dcamPort+"】",e);
        }

        return flag;
    }

    //登录dcam并获取dcas信息
    private void login(){
        //连接dcam
        if(!connectDCAM(dcamConfig.getIp(), dcamConfig.getPort())){
            //连接从dcam
            String slaveIp = dcamConfig.getSlaveIp();
            int slavePort = dcamConfig.getSlavePort();
            // A slave port of 0 or an empty slave IP means no fallback; after one fallback the
            // slave is cleared to null and -1 until the next login reply refills it.
            if((slaveIp==null) || (slaveIp.length() == 0) || (slavePort==0)){
                throw new DCAException("here is no slave dcam information, connecting slave dcam is interrupted!");
            }
            // Promotes the slave to primary in the shared config, so later logins try it first.
            dcamConfig.setIp(slaveIp);
            dcamConfig.setPort(slavePort);
            dcamConfig.setSlaveIp(null);
            dcamConfig.setSlavePort(-1);
            //再一次进行连接
            if(!connectDCAM(dcamConfig.getIp(), dcamConfig.getPort())){
                throw new DCAException("connect to slave dcam failed!"+" connect addr: ["+slaveIp+":"+slavePort+"]");
            }

        }
        try {
            //发送登录认证
            StringBuilder auth = new StringBuilder();
            // Example payload: Java|acct|user|password|process|pid, sent as UTF-8 bytes in the
            // AUTH command.
            auth.append("Java").append("|").append(dcamConfig.getAcctID()).append("|")
                    .append(dcamConfig.getUserName()).append("|").append(dcamConfig.getPassword()).append("|")
                    .append(dcamConfig.getProcessName()).append("|").append(dcamConfig.getPid());
            dcam.sendCommand(Protocol.Command.AUTH, auth.toString().getBytes("UTF-8"));
            //获取dcas信息：UUID|DCAS IP|DCAS PORT|从DCAM IP|从DCAM PORT
            List<String> dcasInfo = dcam.getMultiBulkReply();
            // The reply needs at least five items; a shorter non-empty one fails on get() and,
            // like a bad port number, is rewrapped by the catch below as an auth failure.
            if(dcasInfo==null || dcasInfo.size()<=0){
                throw new DCAException("get dcas info failed!");
            }
            //设置DCAS配置信息
            dcasConfig.setUUID(dcasInfo.get(0));
            dcasConfig.setIp(dcasInfo.get(1));
            dcasConfig.setPort(Integer.parseInt(dcasInfo.get(2)));
            dcasConfig.setDcamIp(dcamConfig.getIp());
            dcasConfig.setDcamPort(dcamConfig.getPort());
            //设置从DCAM配置信息
            dcamConfig.setSlaveIp(dcasInfo.get(3));
            dcamConfig.setSlavePort(Integer.parseInt(dcasInfo.get(4)));

            isLogin = true;
            //创建DCAS连接对象
            dcas = new DCASClient(dcasConfig.getIp(),dcasConfig.getPort(),this,dcasConfig);
        } catch (Exception e) {
            throw new DCAException("DCAM Auth failed! "+e.getMessage());
        }finally {
            // The DCAM socket is closed whether login succeeds or not; it is used only for this
            // exchange.
            if(dcam != null){
                dcam.close();
            }
        }
    }

    //连接DCAS
    private boolean connectDCAS(){
        boolean flag = false;
        // The connect timeout must be set before connect(), while the read timeout is applied to
        // the socket once it exists.
        dcas.setConnectionTimeout(dcamConfig.getDcasConnTimeOut());
        // Exceptions from connect() are outside the try and reach the caller unchanged.
        dcas.connect();
        try {
            if(dcas.isConnected()) {
                dcas.getSocket().setSoTimeout(dcamConfig.getDcasSoTimeOut());
                flag = true;
            }
        } catch (SocketException e) {
            if(dcas.isConnected()){
                dcas.close();
            }
            throw new DCAException("DCAS set soTimeOut failed! "+e.getMessage());
        }

        return flag;
    }

}
