package com.zenronix.dca.connection;

import com.zenronix.dca.DCAClient;
import com.zenronix.dca.commands.ExProtocol;
import com.zenronix.dca.config.DCAMConfig;
import com.zenronix.dca.config.DCASConfig;
import com.zenronix.dca.exceptions.DCAException;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Connection;
import redis.clients.jedis.Protocol;

/**
 * Logs in to DCAM to learn the DCAS address, then opens the DCAS connection that the DCAClient
 * uses. reconnect swaps a new connection into the same client.
 */
public class DCAConnector {

    private static final Logger logger = LoggerFactory.getLogger(DCAConnector.class);

    //DCAM 的配置
    private DCAMConfig dcamConfig;
    //DCAS 的配置
    private DCASConfig dcasConfig;
    //连接 DCAM 的连接
    private Connection dcam;
    //连接 DCAS 的连接
    private DCASClient dcas;
    //连接 DCA 的客户端
    private DCAClient dcaClient;
    //是否登录 DCAM 服务的成功的标志
    private volatile boolean isLogin = false;

    /**
     * dcasConfig stays empty until login fills it from the DCAM reply.
     */
    public DCAConnector(DCAMConfig dcamConfig) {
        this.dcamConfig = dcamConfig;
        dcasConfig = new DCASConfig();
    }
    /**
     * 建立对 DCA 的客户端的连接
     * @return DCAClient 连接客户端
     */
    public DCAClient connect() {
        //1. 登录
        login();
        // If DCAS does not confirm, dcaClient keeps its previous value, so a first call returns
        // null.
        if (isLogin) {
            //2. 登录成功, 连接 DCAS
            if (connectDCAS()) {
                //3. 创建 DCA 的连接客户端的实例对象
                dcaClient = new DCAClient(dcas, dcamConfig.getDcasAgainNumber());
            }
            return dcaClient;
        } else {
            throw new DCAException("DCAM login Auth failed!");
        }
    }

    /**
     * 重连 DCAS
     * @return true-重连成功 false-重连失败
     */
    public boolean reconnect() {
        //1. 标记所有的连接都是断开的状态
        isLogin = false;

        // The body runs at most four times, because times++ < 3 passes for 0, 1 and 2.
        int times = 0;
        do {
            logger.debug("The {} times start reconnect!", times);

            // Closes the old DCAS socket before login replaces dcas with a new DCASClient.
            if (dcas != null && dcas.isConnected()) {
                dcas.close();
            }
            //3. 重新登陆
            login();
            //4. 登录失败情况
            if (!isLogin) {
                throw new DCAException("DCAM login Auth failed!");
            }

            //5. 连接 DCAS
            if (connectDCAS()) {
                logger.debug("Reconnect success! DCAS ip:【{}】port:【{}】", dcasConfig.getIp(), dcasConfig.getPort());
                //6. 连接成功
                System.out.println("dcas: " + dcas);
                // Points the existing client at the new connection so callers keep the same
                // DCAClient instance.
                dcaClient.setClient(dcas);
                return true;
            } else {
                //连接 DCAS 服务失败, 沉睡间隔时间到重新连接
                try {
                    // Waits 100 ms between attempts. An interrupt is only logged, and the retry
                    // continues.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    logger.error("DCAS reconnect thread sleep exception！", e);
                }
            }
            //7. 判断重连次数
        } while (times++ < 3);
        logger.error("DCAS reconnect 3 times failed！");
        return false;
    }

    /**
     * 释放连接
     */
    public void close() {

        if (dcam != null && dcam.isConnected()) {
            dcam.close();
        }

        if (dcas != null && dcas.isConnected()) {
            dcas.close();
        }
    }
    /**
     * 判断与 DCAM 连接的标记
     * @param dcamHost dcamHost
     * @param dcamPort dcamPort
     * @return true-连接成功 false-连接失败
     */
    private boolean connectDCAM(String dcamHost, int dcamPort) {
        boolean flag = false;
        //建立与 DCAM 的连接
        dcam = new Connection(dcamHost, dcamPort);
        try {
            dcam.connect();
            if (dcam.isConnected()) {
                flag = true;
            }
        } catch (Exception e) {
            logger.error("connect dcam exception! dcam host:【" + dcamHost + "】 port: 【" + dcamPort + "】", e);
        }
        // Returns false instead of throwing so that login can fall back to the slave.
        return flag;
    }

    /**
     * 登录 DCAM 服务
     */
    private void login() {

        //连接 DCAM 服务, 如果失败, 连接 DCAM 的备份服务
        if (!connectDCAM(dcamConfig.getIp(), dcamConfig.getPort())) {
            //判断DCAM 的 slave 信息
            String slaveIp = dcamConfig.getSlaveIp();
            int slavePort = dcamConfig.getSlavePort();
            // A slave counts as absent when its IP is empty or its port is 0.
            if (StringUtils.isEmpty(slaveIp) || slavePort == 0) {
                throw new DCAException("here is no slave dcam information, connecting slave dcam is interrupted!");
            }
            //更换 DCAM 的 master 为 slave
            dcamConfig.setIp(slaveIp);
            dcamConfig.setPort(slavePort);

            // Clearing the slave means that a later failure of this address throws at the check
            // above instead of switching again.
            dcamConfig.setSlaveIp(null);
            dcamConfig.setSlavePort(-1);
            //连接 slave dcam
            if (!connectDCAM(dcamConfig.getIp(), dcamConfig.getPort())) {
                throw new DCAException("connect to slave dcam failed! connect addr: ["
                        + slaveIp + ":" + slavePort + "]");
            }
        }

        try {
            //构建请求 dcas 信息的参数
            StringBuilder auth = new StringBuilder();
            // The payload is pipe-separated: Java|acct|user|password|process|pid.
            auth.append("Java|")//连接方式
                    .append(dcamConfig.getAcctID()).append("|")//账号
                    .append(dcamConfig.getUserName()).append("|")//用户名
                    .append(dcamConfig.getPassword()).append("|")//密码
                    .append(dcamConfig.getProcessName()).append("|")//process
                    .append(dcamConfig.getPid());//pid
            //获取标记 DCAS 的ID
            dcam.sendCommand(Protocol.Command.AUTH,
                    new byte[][]{auth.toString().getBytes("UTF-8")});
            //接受 DCAS 信息
            List<String> dcasInfo = dcam.getMultiBulkReply();

            // The reply must hold at least five items: UUID, DCAS IP, DCAS port, slave DCAM IP and
            // slave port. A shorter reply or a non-numeric port is rethrown below.
            if (dcasInfo != null && dcasInfo.size() > 0) {
                dcasConfig.setUUID(dcasInfo.get(0));
                dcasConfig.setIp(dcasInfo.get(1));
                dcasConfig.setPort(Integer.parseInt(dcasInfo.get(2)));

                dcasConfig.setDcamIp(dcamConfig.getIp());
                dcasConfig.setDcamPort(dcamConfig.getPort());
            } else {
                throw new DCAException("get dcas info failed!");
            }

            //设置 DCAM 的 slave 信息
            dcamConfig.setSlaveIp(dcasInfo.get(3));
            dcamConfig.setSlavePort(Integer.parseInt(dcasInfo.get(4)));

            //标记 DCAM 的服务的连接是通的
            isLogin = true;
            //创建 connection
            dcas = new DCASClient(dcasConfig.getIp(), dcasConfig.getPort(),this);

        } catch (Exception e) {
            // Every failure, including the DCAException above, is rethrown with only its message.
            throw new DCAException("DCAM Auth failed! " + e.getMessage());
        } finally {
            // The DCAM connection is closed in every case, because it is needed only for AUTH.
            if (dcam != null) {
                dcam.close();
            }
        }
    }
    /**
     * 连接 DCAS 服务
     * @return 是否连接成功
     */
    private boolean connectDCAS() {
        boolean flag = false;
        // The connect timeout must be set before connect(); the read timeout is applied to the
        // socket afterwards.
        dcas.setConnectionTimeout(dcamConfig.getDcasConnTimeOut());
        dcas.connect();
        try {
            dcas.getSocket().setSoTimeout(dcamConfig.getDcasSoTimeOut());
        } catch (SocketException e) {
            if (dcas.isConnected()) {
                dcas.close();
            }
            throw new DCAException("DCAS set soTimeOut failed! " + e.getMessage());
        }

        if (dcas.isConnected()) {
            //向dcas 发送连接成功命令
            StringBuffer conn = new StringBuffer();
            // Sends back the UUID and the DCAM address recorded at login.
            conn.append(dcasConfig.getUUID()).append("|")
                    .append(dcasConfig.getDcamIp()).append("|")
                    .append(dcasConfig.getDcamPort());
            try {
                dcas.sendCommand(ExProtocol.Command.CONNECT, new byte[][]{conn.toString().getBytes("UTF-8")});
                //获取返回结果
                String statusCodeReply = dcas.getStatusCodeReply();
                // Any reply other than OK throws, so false is returned only when the socket is not
                // connected.
                if (!"OK".equals(statusCodeReply)) {
                    throw new DCAException("DCAS connect failed! " + statusCodeReply);
                }
                flag = true;
            } catch (UnsupportedEncodingException e) {
                dcas.close();
                throw new DCAException("DCAS connect failed!");

            }
        }
        return flag;
    }
}
