/*
 * Base for tests that need the DCA servers. Before each test it starts a new DCAStandIn with all
 * three ports 0, so each server binds a free port, and afterwards it stops them.
 */
package com.zenronix.dca;

import com.zenronix.dca.config.DCAMConfig;
import com.zenronix.stubs.DCAStandIn;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in DCA servers on free ports for each test.
 */
public abstract class StandInCase {

    protected DCAStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = new DCAStandIn().start(0, 0, 0);
    }

    @After
    public void stopStandIn() throws Exception {
        standIn.stop();
    }

    /**
     * The account "billing" and user "demo_user" match DCAStandIn's defaults. The test picks the
     * slave ip and the password.
     */
    protected DCAMConfig dcamConfig(String slaveIp, String password) {
        return new DCAMConfig("127.0.0.1", standIn.getDcamPort(), slaveIp, standIn.getSlaveDcamPort(),
                "billing", "demo_user", password);
    }
}
