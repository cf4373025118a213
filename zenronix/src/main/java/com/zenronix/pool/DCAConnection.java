/*
 * Turns a DCAMConfig into a live DCAS connection: login asks DCAM for the DCAS address, then
 * connects and handshakes with that DCAS. If the first DCAM connect fails, it tries once more
 * through the slave address stored in the config. It rewrites the config's address to the slave
 * and clears the slave fields before that attempt. Any failed step yields null.
 */
package com.zenronix.pool;

import com.zenronix.dcam.DCAMConfig;
import com.zenronix.dcam.DCAMConnector;
import com.zenronix.dcas.DCASConfig;
import com.zenronix.dcas.DCASConnector;

import org.apache.log4j.Logger;

public class DCAConnection {

    private static Logger log = Logger.getLogger(DCAConnection.class);

    public DCASConnector login(DCAMConfig dcamConfig) {

        DCASConnector ret = null;
        DCAMConnector dcamConnector = new DCAMConnector(dcamConfig);
        // Only a failed connectDCAM leads to the slave path. A failed AUTH or DCAS handshake on
        // the master returns null without trying the slave.
        if (dcamConnector.connectDCAM() == 1) {

            DCASConfig dcasConfig = dcamConnector.getDCASConfig();
            if (dcasConfig == null) return ret;

            // The DCAS read timeout is taken from the DCAM settings, and the DCAMConfig is
            // attached to the new DCASConfig.
            dcasConfig.setDcasTimeout(dcamConfig.getDcasTimeOut());
            dcasConfig.setDcamConfig(dcamConfig);
            DCASConnector connector = new DCASConnector(dcasConfig);

            connector = connector.connectDCAS();
            if (connector != null && connector.isConnected())
                ret = connector;

        } else {

            log.error("connect to master dcam failed,change to connect slave dcam ...");

            String slave_ip = dcamConfig.getSlave_ip();
            int slave_port = dcamConfig.getSlave_port();
            if (slave_ip == null || slave_ip.equals(""))
            {
                log.error("there is no slave dcam information, connecting slave dcam is interrupted!");
                return ret;
            }
            // Reusing dcamConnector works because connectDCAM reads host and port from this same
            // config object.
            dcamConfig.setIp(slave_ip);
            dcamConfig.setPort(slave_port);
            // Clearing the slave fields stops any further hop. A successful getDCASConfig from the
            // slave refills them from its own reply.
            dcamConfig.setSlave_ip(null);
            dcamConfig.setSlave_port(-1);

            if (dcamConnector.connectDCAM() == 1) {

                DCASConfig dcasConfig = dcamConnector.getDCASConfig();
                if (dcasConfig == null) {
                    log.error("connect slave dcam failed!");
                    return ret;
                }

                dcasConfig.setDcasTimeout(dcamConfig.getDcasTimeOut());
                dcasConfig.setDcamConfig(dcamConfig);
                DCASConnector connector = new DCASConnector(dcasConfig);

                connector = connector.connectDCAS();
                if (connector != null && connector.isConnected())
                    ret = connector;
            }


        }

        return ret;
    }

}
