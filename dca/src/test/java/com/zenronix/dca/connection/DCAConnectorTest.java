/*
 * Checks DCAConnector's login against DCAStandIn. A rejected login, or a down master without a
 * slave, throws DCAException, and a down master falls over to the slave DCAM. A client that was
 * closed, or dropped by the server, logs in again on its next command; once no server answers,
 * that command ends in a connect error.
 */
package com.zenronix.dca.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenronix.dca.DCAClient;
import com.zenronix.dca.StandInCase;
import com.zenronix.dca.config.DCAMConfig;
import com.zenronix.dca.exceptions.DCAErrorCode;
import com.zenronix.dca.exceptions.DCAException;

import org.junit.Test;

/**
 * Login, failover and reconnect, against the stand-in.
 */
public class DCAConnectorTest extends StandInCase {

    /**
     * Returns the message of the DCAException that connect throws. fail throws an AssertionError
     * that the catch lets through, so a login that succeeds fails the test.
     */
    private static String loginError(DCAMConfig config) {
        try {
            new DCAConnector(config).connect();
            fail("DCAException expected");
        } catch (DCAException e) {
            return e.getMessage();
        }
        return null;
    }

    @Test
    public void aWrongPasswordOrADownMasterWithoutSlaveIsADCAException() throws Exception {
        // DCAStandIn answers a wrong password with error 10005, which shows up in the exception
        // message.
        assertTrue(loginError(dcamConfig("127.0.0.1", "nope")).contains("10005"));
        DCAMConfig noSlave = dcamConfig("", "<password>");
        standIn.stopDcam();
        assertTrue(loginError(noSlave).contains("no slave dcam"));
    }

    @Test
    public void aDownMasterFallsOverToTheSlave() throws Exception {
        DCAMConfig config = dcamConfig("127.0.0.1", "<password>");
        int slavePort = standIn.getSlaveDcamPort();
        standIn.stopDcam();
        DCAClient client = new DCAConnector(config).connect();
        assertTrue(client.set("k", "v"));
        assertEquals("v", client.get("k"));
        // When connect falls over, it writes the slave DCAM's port into the config it was given.
        assertEquals(slavePort, config.getPort());
    }

    @Test
    public void aClosedConnectionReopensWithTheHandshake() {
        DCAClient client = new DCAConnector(dcamConfig("127.0.0.1", "<password>")).connect();
        client.set("k", "v");
        // After close the client reports itself unconnected. The next get opens a new connection
        // with the handshake and still sees the value, because the DCAS keeps its data across
        // connections.
        client.close();
        assertFalse(client.isConnected());
        assertEquals("v", client.get("k"));
        assertTrue(client.isConnected());
    }

    @Test
    public void aDroppedConnectionLogsInAgainForTheSameClient() {
        DCAClient client = new DCAConnector(dcamConfig("127.0.0.1", "<password>")).connect();
        client.set("k", "v");
        // Closing every connection that passed CONNECT makes the next command fail, so the client
        // must log in and CONNECT again. The drop is done twice to show that a write after a drop
        // also goes through.
        standIn.dropDcasConnections();
        assertEquals("v", client.get("k"));
        standIn.dropDcasConnections();
        assertTrue("the write is not lost", client.set("k", "w"));
        assertEquals("w", client.get("k"));
    }

    @Test
    public void aCommandThatKeepsFailingEndsInAConnectError() throws Exception {
        DCAClient client = new DCAConnector(dcamConfig("127.0.0.1", "<password>")).connect();
        client.close();
        // With every server stopped, no reconnect can succeed, so the command ends with
        // ERR_DCA_CONNECT_ERROR rather than a reply error.
        standIn.stop();
        try {
            client.get("k");
            fail("DCAException expected");
        } catch (DCAException e) {
            assertEquals(DCAErrorCode.ERR_DCA_CONNECT_ERROR.getErrCode(), e.getErrCode());
        }
    }
}
