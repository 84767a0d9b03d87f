/*
 * Pairs an access token with a refresh token. The two-argument constructor sets both; the empty
 * one leaves both null for setters or a deserializer to fill.
 */
package com.privoza.tlt.model;

public class TokenModel {
    private String accessToken;
    private String refreshToken;

    public TokenModel() {
    }

    public TokenModel(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
