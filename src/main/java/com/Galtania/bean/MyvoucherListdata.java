/*
 * Holds one voucher's id, name and expiry date, all kept as strings.
 */
package com.Galtania.bean;

public class MyvoucherListdata {
    public String expiryDate;
    public String voucherName;
    public String voucherId;
}
