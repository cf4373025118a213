/*
 * Base for tests that need running DCA servers. Before each test it starts a fresh DCAStandIn and
 * hooks an appender onto the root log4j logger, and after each test it undoes both in reverse
 * order. Subclasses build pool settings with bean and check what was logged with loggedWithin.
 */
package com.zenronix;

import com.zenronix.pool.ConnectBean;
import com.zenronix.stubs.DCAStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in DCA servers on free ports for each test and keeps what log4j logs.
 */
public abstract class StandInCase {

	protected DCAStandIn standIn;
	/**
	 * Copy-on-write so that loggedWithin can iterate while other threads append, without a
	 * ConcurrentModificationException.
	 */
	protected final List<String> logged = new CopyOnWriteArrayList<String>();
	private final AppenderSkeleton capture = new AppenderSkeleton() {
		@Override
		protected void append(LoggingEvent event) {
			logged.add(event.getRenderedMessage());
		}

		@Override
		public void close() {
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}
	};

	@Before
	public void startStandIn() throws Exception {
		standIn = new DCAStandIn().start(0, 0, 0);
		Logger.getRootLogger().addAppender(capture);
	}

	@After
	public void stopStandIn() throws Exception {
		Logger.getRootLogger().removeAppender(capture);
		standIn.stop();
	}

	/**
	 * Fields not set here keep their defaults: the report flag is false and connTimeOut is 0.
	 */
	protected ConnectBean bean(int initConnections, int maxFreeConnections, int maxActiveConnections) {
		ConnectBean bean = new ConnectBean();
		bean.setIp("127.0.0.1");
		bean.setPort(standIn.getDcamPort());
		bean.setAcctid("billing");
		bean.setUserName("demo_user");
		bean.setPassword("<password>");
		bean.setProcessname("test");
		bean.setPid("1");
		bean.setDcamTimeout(2000);
		bean.setDcasTimeout(2000);
		bean.setDcasAgainNumber(3);
		bean.setInitConnections(initConnections);
		bean.setMaxFreeConnections(maxFreeConnections);
		bean.setMaxActiveConnections(maxActiveConnections);
		return bean;
	}

	/**
	 * Always checks at least once, so loggedWithin(0, text) asks whether text has already been
	 * logged; otherwise it polls every 20 ms until the deadline passes.
	 */
	protected boolean loggedWithin(long millis, String text) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			for (String message : logged) {
				if (message != null && message.contains(text)) {
					return true;
				}
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return false;
	}
}
