/*
 * A dialog hands the user's choice back to its host through these callbacks, one method per
 * choice.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.views;

import com.ixbeno.pdfreader.pdfviewer.editor.utils.AdItem;
import com.pelveno.reader.model.Apps;

/**
 * The more-apps dialog's choices.
 */
public interface FileOptionsListener {
    void onMoreAppClick(Apps app);

    void onAdItemClick(AdItem adItem);

    void onExit();

    void onBack();
}
