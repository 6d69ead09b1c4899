package com.aldelin.ecommunity.plugin.home.results;

/**
 * Answer of the to-do task count request: {"data": count}; the count is kept as text because it
 * is shown as it comes.
 */
public class MessionunreadResult {
    private String data;

    public String getData() {
        return data;
    }
}
