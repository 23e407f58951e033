package com.dalnerio.xiding.bean;

/**
 * Answer of POST login: the API token and the IM signature.
 */
public class LoginResult {
    private String jwtToken;
    private String userSig;

    public String getJwtToken() {
        return jwtToken;
    }

    public String getUserSig() {
        return userSig;
    }
}
