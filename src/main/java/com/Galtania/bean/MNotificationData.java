/*
 * Notification record: id, image, an emarsyId, its data block and a date-time string.
 */
package com.Galtania.bean;

public class MNotificationData {

    public String notificationId;
    public String image;
    public String emarsyId;
    public MNotificationarray dataArray;
    public String dateTime;
}
