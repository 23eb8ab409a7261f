/*
 * Holds a travel note's detail as plain fields with getters and setters and no logic; collected
 * and is_public are false until set.
 */
package com.brirotra.hzj.model;

/**
 * Detail of a travel note: the page (url) showing it, its share text and whether the user has
 * collected it.
 */
public class CoreTravelDetailModel extends CoreBase {
    private String title;
    private String url;
    /**
     * share_digest is kept exactly as given; no length or content rule is applied here.
     */
    private String share_digest;
    private boolean collected;
    private boolean is_public;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_digest() {
        return share_digest;
    }

    public void setShare_digest(String share_digest) {
        this.share_digest = share_digest;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * This getter is named is_public() rather than isIs_public(), unlike isCollected, so callers
     * must use this exact name.
     */
    public boolean is_public() {
        return is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }
}
