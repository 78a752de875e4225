/*
 * Two public static, non-final fields, so any code may change them at run time.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.consts;

public class ValuesStatic {
    /** Delay of the "continue reading" reminder, in seconds. */
    public static int timeNoti = 3600;
    public static boolean isShowVN = false;
}
