/*
 * Writes one key through a client from a default DCAClientTemplate, waits twenty seconds, then
 * reads the key back and prints it to check data delay.
 */
package com.zenronix.dca;

/**
 * 记录一些简单的测试方法
 */
public class TestDemo {
    public static void main(String[] args) throws InterruptedException {
        //1. 初始化一个连接模板
        DCAClientTemplate dcaClientTemplate = new DCAClientTemplate();
        //1. 获取一个连接
        DCAClient client = dcaClientTemplate.getConnect();
        //==============数据延时测试=======================
        //2. 新增
        client.set("BILLING.TEST:1","123");
        //==============数据延时测试=======================
        Thread.sleep(20000L);
        System.out.println(client.get("BILLING.TEST:1"));

    }
}
