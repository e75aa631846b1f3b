/*
 * Login result with user id, first and last name and uuid behind getters and setters.
 */
package com.Galtania.bean;

public class MLogin {
    private String loginUserId;
    /**
     * Public unlike the other fields, so it can be read or changed directly as well as through its
     * accessors.
     */
    public String loginUserFirstName;
    private String loginUserLastName;
    private String uuid;

    public String getLoginUserFirstName() {
        return loginUserFirstName;
    }

    /**
     * Plain accessors; none checks or converts values.
     */
    public String getLoginUserId() {
        return loginUserId;
    }

    public String getLoginUserLastName() {
        return loginUserLastName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setLoginUserFirstName(String loginUserFirstName) {
        this.loginUserFirstName = loginUserFirstName;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setLoginUserLastName(String loginUserLastName) {
        this.loginUserLastName = loginUserLastName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
