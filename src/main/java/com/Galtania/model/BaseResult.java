/*
 * Generic response with result and info strings, plus optional order id, inquiry id, status and
 * message fields.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class BaseResult extends AbResult {
    public String result;
    public String info;
    /*
    订单编号
     */
    public String orderId;
    public String inquiryId;
    public Integer status;
    public String message;

}
