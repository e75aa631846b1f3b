/*
 * Pairs a tracking number and tracking address text with a list of tracking detail records.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class MOrderdetailtrack  implements Serializable {
    public String trackingNumber;
    public String trackingULR;
    public List<MOrderdetailtrackdetail> trackingDetails;


}
