// Stand-in for the Emarsys SDK's NotificationInformationListener (not served by any registry).
package com.emarsys.mobileengage.api.push;

public interface NotificationInformationListener {

    void onNotificationInformationReceived(NotificationInformation notificationInformation);
}
