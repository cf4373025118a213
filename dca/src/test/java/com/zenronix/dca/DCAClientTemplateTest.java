/*
 * Checks DCAClientTemplate against DCAStandIn. getConnect gives each thread one client and keeps
 * giving it until that client is closed, then gives a new one. When login fails, it returns null
 * and writes an error to System.err.
 */
package com.zenronix.dca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;

public class DCAClientTemplateTest extends StandInCase {

    private final DCAClientTemplate template = new DCAClientTemplate();

    @Before
    public void pointAtTheStandIn() {
        // StandInCase starts DCAStandIn on port 0 before every test, so the ports differ each time
        // and the properties are set again before each test.
        System.setProperty("dca.dcam.ip", "127.0.0.1");
        System.setProperty("dca.dcam.port", String.valueOf(standIn.getDcamPort()));
        System.setProperty("dca.dcam.slaveIp", "127.0.0.1");
        System.setProperty("dca.dcam.slavePort", String.valueOf(standIn.getSlaveDcamPort()));
    }

    @Test
    public void eachThreadGetsItsOwnClientAndANewOneAfterClose() throws Exception {
        DCAClient client = template.getConnect();
        assertNotNull(client);
        assertSame(client, template.getConnect());
        // supplyAsync runs getConnect on a common-pool thread, which must get a different client
        // from this thread's.
        assertNotSame(client, CompletableFuture.supplyAsync(template::getConnect).get());

        client.set("k", "v");
        // template.get on this thread goes through the same client that wrote the value.
        assertEquals("v", template.get("k"));
        client.close();
        DCAClient next = template.getConnect();
        assertNotSame(client, next);
        assertTrue(next.isConnected());
    }

    @Test
    public void aFailedLoginIsLoggedAndGivesNull() throws Exception {
        standIn.stopDcam();
        // An empty slave ip leaves no DCAM to fall over to once the master is stopped, so login
        // cannot succeed.
        System.setProperty("dca.dcam.slaveIp", "");
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        // System.err is swapped for an autoflushing buffer so the logged line can be searched, and
        // the finally restores it even when the assertion fails.
        System.setErr(new PrintStream(logged, true));
        try {
            assertNull(template.getConnect());
        } finally {
            System.setErr(err);
        }
        assertTrue(logged.toString().contains("get dca connection error!"));
    }
}
