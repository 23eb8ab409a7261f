/*
 * Holds the account summary as plain mutable fields, each read and written through its own getter
 * and setter with no checks and no derived values. Nothing ties the fields together, so any of
 * them may be set alone and in any order.
 */
package com.brirotra.hzj.model;

/**
 * Summary of the signed-in account: profile basics, the counts of new notifications, orders and
 * vouchers to verify, the coupon limit and the service phone.
 */
public class CoreMyStuff extends CoreBase {
    private String nickname;
    private String phone;
    private String avatar_url;
    /**
     * Until set, notification, order and validation read 0, as int fields default to zero, so a
     * summary built without them shows no new items.
     */
    private int notification;
    private int order;
    private int validation;
    private int coupon_limit;
    /**
     * Kept as text like phone, so digits, dashes or leading zeros pass through unchanged.
     */
    private String service_phone;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getValidation() {
        return validation;
    }

    public void setValidation(int validation) {
        this.validation = validation;
    }

    public int getCoupon_limit() {
        return coupon_limit;
    }

    public void setCoupon_limit(int coupon_limit) {
        this.coupon_limit = coupon_limit;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }
}
