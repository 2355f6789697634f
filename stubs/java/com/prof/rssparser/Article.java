// Stand-in for the RSS Parser library 2.x (com.prof.rssparser, not served here), written from the app's calls:
// one item of a feed as read by Parser.
package com.prof.rssparser;

import java.util.ArrayList;
import java.util.List;

public class Article {
    private String title;
    private String author;
    private String link;
    private String pubDate;
    private String description;
    private String image;
    private final List<String> categories = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void addCategory(String category) {
        categories.add(category);
    }
}
