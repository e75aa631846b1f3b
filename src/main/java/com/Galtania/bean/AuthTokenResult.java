/*
 * Holds a token type, an expiry and an access token, all as strings.
 */
package com.Galtania.bean;

public class AuthTokenResult {
    public String token_type;
    public String expires_in;
    public String access_token;
}
