package com.norvirex.norvirex.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The paging part of a list answer: the page number to ask for next (0 when there is none) and
 * the time stamps the next request sends back as "datetime" / "serverdatetime".
 */
public class Page {

    @SerializedName("nextpage")
    private long nextPage;
    @SerializedName("datetime")
    private long datetime;
    @SerializedName("serverdatetime")
    private long serverdatetime;

    public long getNextPage() {
        return nextPage;
    }

    public long getDatetime() {
        return datetime;
    }

    public long getServerdatetime() {
        return serverdatetime;
    }

    public boolean hasNextPage() {
        return nextPage > 0;
    }
}
