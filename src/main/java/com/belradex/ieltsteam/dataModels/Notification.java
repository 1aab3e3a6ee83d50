/*
 * Holds a notification's int id, title and text as public fields, each with a getter and a setter.
 */
package com.belradex.ieltsteam.dataModels;

@SuppressWarnings("All")
public class Notification {
    /**
     * Defaults to 0 until set, and text fields default to null.
     */
    public int notificationId;
    public String title;
    public String text;

    public int getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }
}
