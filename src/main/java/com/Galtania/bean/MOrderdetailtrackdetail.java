/*
 * One tracking event as four text fields: status, date-time, description and location.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MOrderdetailtrackdetail  implements Serializable {
    public String status;
    public String dateTime;
    public String description;
    public String location;

}
