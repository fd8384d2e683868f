package com.zaldelin.catalogs.beauty.app.gallery.model;

import java.io.Serializable;

/**
 * One catalog page: its 1-based label and the addresses of its images. It travels to the
 * slideshow in a Bundle, hence Serializable.
 */
public class Image implements Serializable {
    public String page;
    private String small, medium, large, timestamp;
    private boolean current;

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
