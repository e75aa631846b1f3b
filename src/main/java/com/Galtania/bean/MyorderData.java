/*
 * Holds three order-stage strings; because the class is Serializable, it can go through Java
 * serialization as a whole.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MyorderData implements Serializable {
    public String awaitingPayment;//等待付款
    public String awaitingPostage;//准备发送
    public String paidAndPosted;//已经发送
}
