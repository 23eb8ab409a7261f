package com.brirotra.hzj.model;

/**
 * Answer to logging in (a JWT token and whether sold counts are shown) or to asking for an upload
 * token.
 */
public class CoreToken extends CoreBase {
    private String token;
    private boolean show_order_count;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isShow_order_count() {
        return show_order_count;
    }

    public void setShow_order_count(boolean show_order_count) {
        this.show_order_count = show_order_count;
    }
}
