/*
 * Tests the pool's lending, its size checks and its report, and the login fallback. When the
 * master DCAM is stopped, both a reconnecting client and a newly opened connection log in at the
 * slave address from the last login reply. It also checks that a wrong password and an unissued
 * session UUID each give null.
 */
package com.zenronix.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenronix.StandInCase;
import com.zenronix.dca.DCAClient;
import com.zenronix.dcam.DCAMConfig;
import com.zenronix.dcas.DCASConfig;
import com.zenronix.dcas.DCASConnector;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DCAConnectionPoolTest extends StandInCase {

	@Test
	public void lendsAndWaitsForTheReleaseOfACommand() throws Exception {
		DCAConnectionPool pool = new DCAConnectionPool(bean(1, 1, 1));
		DCAClient first = pool.getConnection();
		assertNotNull(first);

		// Runs on another thread because, with one connection lent and maxActive at 1, this call
		// blocks.
		FutureTask<DCAClient> second = new FutureTask<DCAClient>(pool::getConnection);
		new Thread(second).start();
		Thread.sleep(300);
		assertFalse("none free and maxActive reached: waits", second.isDone());

		// A single command on the first client is enough to release the connection and wake the
		// waiter, which then shares the same connector.
		assertEquals(1, first.set("k", "v"));
		DCAClient next = second.get(5, TimeUnit.SECONDS);
		assertSame(first.getDcasConnector(), next.getDcasConnector());
		assertEquals("v", next.get("k"));
	}

	@Test
	public void badSizesAreLoggedAndLeaveNoPool() throws Exception {
		assertNull(new DCAConnectionPool(bean(2, 1, 3)).getConnectBean());
		// Both bad size orders are rejected: init above maxFree, then maxFree above maxActive.
		assertNull(new DCAConnectionPool(bean(2, 3, 1)).getConnectBean());
		assertTrue(loggedWithin(0, "ConnectBeanConfigError: InitConnections > MaxFreeConnections"));
		assertTrue(loggedWithin(0, "ConnectBeanConfigError: MaxFreeConnections > MaxActiveConnections"));
	}

	@Test
	public void cheackPoolReportsCountsOnlyWhenSet() throws Exception {
		ConnectBean bean = bean(2, 2, 3);
		bean.setLazyCheck(0);
		bean.setPeriodCheck(100);
		DCAConnectionPool pool = new DCAConnectionPool(bean);
		pool.cheackPool();
		assertFalse(loggedWithin(300, "总的连接数"));

		// Set after construction on the same bean, and the pool's next report picks it up.
		bean.setCheakPool(true);
		pool.getConnection();
		pool.cheackPool();
		assertTrue(loggedWithin(2000, "空闲池连接数：1"));
		assertTrue(loggedWithin(0, "活动连接数：：1"));
		// With init 2 and one connection lent, the report shows 1 free, 1 active and 2 in total.
		assertTrue(loggedWithin(0, "总的连接数：2"));
	}

	@Test
	public void aDroppedConnectionLogsInAgainAtTheSlaveWhenTheMasterIsDown() throws Exception {
		DCAConnectionPool pool = new DCAConnectionPool(bean(1, 1, 1));
		DCAClient client = pool.getConnection();
		assertEquals(1, client.set("k", "v"));
		standIn.stopDcam();
		standIn.dropDcasConnections();

		assertEquals(1, client.set("k", "w"));
		assertEquals("w", client.get("k"));
		// The relogged connector now points at the slave DCAM port.
		assertEquals(standIn.getSlaveDcamPort(), client.getDcasConnector().config.getDcam_port());
		assertTrue(loggedWithin(0, "connect to master dcam failed"));
	}

	@Test(timeout = 10000)
	public void aNewConnectionFallsOverToTheSlaveOfTheLastLogin() throws Exception {
		DCAConnectionPool pool = new DCAConnectionPool(bean(1, 1, 2));
		assertNotNull(pool.getConnection());
		standIn.stopDcam();
		// maxActive 2 lets the pool open a second connection, whose login must use the slave
		// because the master is stopped; the test timeout catches a hang.
		DCAClient second = pool.getConnection();
		assertEquals(1, second.set("k", "v"));
		assertEquals(standIn.getSlaveDcamPort(), second.getDcasConnector().config.getDcam_port());
	}

	@Test
	public void aWrongPasswordOrARefusedSessionGivesNull() {
		DCAMConfig wrong = new DCAMConfig("127.0.0.1", standIn.getDcamPort(), "billing", "demo_user", "nope",
				"test", "1", 2000, 2000, 3);
		assertNull(new DCAConnection().login(wrong));

		DCASConfig refused = new DCASConfig();
		refused.setUUID("not-issued");
		refused.setIp("127.0.0.1");
		refused.setPort(standIn.getDcasPort());
		refused.setDcasTimeout(2000);
		assertNull(new DCASConnector(refused).connectDCAS());
	}
}
