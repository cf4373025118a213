/*
 * Holds the pool's shared state: a Vector of idle DCAS connectors, sized initially to
 * MaxFreeConnections, and an atomic count of connectors created.
 */
package com.zenronix.pool;

import com.zenronix.dcas.DCASConnector;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class DCAPool {
	
	  public List<DCASConnector> freeConnection = null;
	  public AtomicInteger contActive = new AtomicInteger(0);


	    // Constructor

	  public DCAPool(int size) {
		 
	    freeConnection = new Vector<DCASConnector>(size);
	    
	  }

}
