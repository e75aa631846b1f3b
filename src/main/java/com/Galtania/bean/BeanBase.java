/*
 * Base for request beans: every subclass instance starts with the user id, api key, device token
 * and version code copied from static state.
 */
package com.Galtania.bean;

import com.ab.view.app.SeriConstant;
import com.framewidget.F;

import java.io.Serializable;

public class BeanBase implements Serializable {


    public String userId;
    public String api_key;
    public  String deviceToken;
    public String androidVersion;

    /**
     * Reads the static fields once, at construction, so an object built before those values change
     * keeps the old ones.
     */
    public BeanBase() {
        this.userId = F.userId;
        this.api_key = F.api_key;
        this.deviceToken = SeriConstant.deviceToken;
        this.androidVersion=F.getVersionCode();
    }
}
