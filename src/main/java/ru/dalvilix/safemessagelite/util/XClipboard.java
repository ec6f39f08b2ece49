/*
 * Wraps the system ClipboardManager. write replaces the primary clip with a labeled plain-text
 * clip. readText returns the text of the current clip's first item when its description advertises
 * plain text or HTML.
 */
package ru.dalvilix.safemessagelite.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class XClipboard {

    public static void write(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    public static String readText(Context context) {

        // An empty string is the result when the clipboard holds no clip or holds another type.
        String pasteData = "";

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if(clipboard.hasPrimaryClip()
                && (
                clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || // if has a plain text data
                        clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)
                )
                ) {

            // since the clipboard contains plain text.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

            // Gets the clipboard as text.
            pasteData = item.getText().toString();
        }

        return pasteData;
    }
}
