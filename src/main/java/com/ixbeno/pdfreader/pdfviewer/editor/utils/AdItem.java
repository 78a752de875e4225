/*
 * Holds the store link of one advertised app, fixed when the object is built.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.utils;

/**
 * An advertised app, given by its store link.
 */
public class AdItem {
    private final String link;

    public AdItem(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
