package com.norvirex.norvirex.model;

/** A picture of the default gallery (logos or banners) that a tournament can pick, by its address. */
public class GalleryModelKt {
    public String url;
    public boolean isSelected;

    public GalleryModelKt(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
