/*
 * Serializable holder of an access token, its type and an int expires_in value.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelToken implements Serializable {

    public String access_token;
    public String token_type;
    public int expires_in;
}
