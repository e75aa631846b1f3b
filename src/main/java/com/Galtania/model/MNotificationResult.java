package com.Galtania.model;

import com.Galtania.bean.MNotificationData;
import com.ab.model.AbResult;

import java.util.List;

public class MNotificationResult extends AbResult {
    /**
     * result : 1000
     * info : Notification
     * totalCount : 2
     * notificationArray : [{"notifyTitle":"Your order #230959344 at Budget is delayed","notifyMessage":"Your order #230959344 has been delayed. We anticipate to delivery to you on July 1.","creationDate":"31 May 2017 23:06","notificationType":"Order","notificationObject":"Order","notificationId":57647},{"notifyTitle":"Order #4560987 Confirmed","notifyMessage":"This is message here!","creationDate":"31 May 2017 22:59","notificationType":"Order","notificationObject":"Order","notificationId":45678}]
     */

    public String result;
    public String info;
    /**
     * totalCount is text, "2" in the example, and is not derived from notificationArray, so the
     * two can disagree.
     */
    public String totalCount;
    public List<MNotificationData> notificationArray;

}
