/*
 * Holds one feed entry: a title, an optional image address, a video address, a date and the Site
 * it came from. The constructor sets every field without checks, so any of them may be null, and
 * no setter changes them afterwards.
 */
package com.zenvovex.android.model;

import java.util.Date;

public class Item {
    private String title;
    private String image;
    private String videoUrl;
    private Date date;
    private Site siteFeed;

    public Item(String title, String image, String videoUrl, Date date, Site siteFeed) {
        this.title = title;
        this.image = image;
        this.videoUrl = videoUrl;
        this.date = date;
        this.siteFeed = siteFeed;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Date getDate() {
        return date;
    }

    public Site getSiteFeed() {
        return siteFeed;
    }
}
