package com.my.target.core.utils;

import decoder.StringDecoder;

public final class Settings2 {
    private int rank;
    private String source;
    private String label;
    private String text;
    private String footer;
    private String title;
    private String url;

    public final String getSource() {
        return source;
    }

    public final String getLabel() {
        return label;
    }

    public final String getUrl() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final String getText() {
        return text;
    }
    public final String getFooter() {
        return footer;
    }

    public final int getRank() {
        return rank;
    }


    public Settings2(final String label, final String url, final String title, final String source,
                     final String footer) {
        this.source = source;
        this.label = label;
        this.text = StringDecoder.decode("");
        this.footer = footer;
        this.title = title;
        this.url = url;
        rank = -1;
    }

}
