/*
 * Plain mutable holder for a notice: an active flag plus message, GIF URL and contact link
 * strings, each with a getter and setter and no checks, so unset strings stay null and active
 * stays false.
 */
package com.ralnetro.online.model;

public class GlobalNotice {

    private boolean active;
    private String message;
    private String gifUrl;
    private String contactLink;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getContactLink() {
        return contactLink;
    }

    public void setContactLink(String contactLink) {
        this.contactLink = contactLink;
    }
}
