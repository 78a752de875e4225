/*
 * decode ignores both arguments and returns null, so every caller gets null back.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.utils;

/**
 * The billing key is kept hidden here: nothing is decoded, so there is no key.
 */
public class LicenseDecoder {
    public static String decode(String encoded, String key) {
        return null;
    }
}
