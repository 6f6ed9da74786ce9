/*
 * Plain data record for a notification row, with an index and three text fields; every field is
 * public and mutable.
 */
package com.belsania.model;

public class NotificationItem {

    public NotificationItem(){

    }

    public NotificationItem(int position,String title,String subtitle,String content){
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
    }
    public int position = 0;
    public String title = null;
    public String subtitle = null;
    public String content = null;
}
