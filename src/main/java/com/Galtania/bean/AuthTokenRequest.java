/*
 * Holds a client id, a client secret and a grant type as public strings.
 */
package com.Galtania.bean;

public class AuthTokenRequest {
    public String client_id;
    public String client_secret;
    public String grant_type;
}
