/*
 * Tests reconnection by sharing one client between two threads. A background thread closes the
 * client every second while the main thread reads a key every 10 ms, forever. Reads go straight to
 * that client and not through getConnect, so the template never replaces it, and any recovery
 * after a close depends on the client itself.
 */
package com.zenronix.dca;

public class ReconnectTestDemo
{

      public static void main(String[] args) throws InterruptedException
      {
            DCAClientTemplate dcaClientTemplate = new DCAClientTemplate();
            DCAClient connect = dcaClientTemplate.getConnect();
            Thread thread = new Thread(()->{
                  while (true){
                        try
                        {

                              Thread.sleep(1000);
                              connect.close();
                              System.out.println("-------------");
                        }
                        catch (InterruptedException e)
                        {
                              e.printStackTrace();
                              // Only an interrupt ends the closing loop, and nothing here
                              // interrupts it.
                              break;
                        }
                  }
            });
            thread.start();
            while (true){
                  System.out.println(Thread.currentThread().getName()+"    "+connect.get("BILLING.TEST:11"));
                  Thread.sleep(10);
            }

      }

}
