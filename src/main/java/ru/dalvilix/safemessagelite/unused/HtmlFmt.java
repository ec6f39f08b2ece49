/*
 * Builds two parallel strings through chained calls: HTML text with colored and italic font tags,
 * and the same words as plain text. br adds only to the HTML, while every other call adds the same
 * characters to both.
 */
package ru.dalvilix.safemessagelite.unused;

public class HtmlFmt {

    private StringBuilder html = new StringBuilder();
    private StringBuilder plain = new StringBuilder();

    public String value() {
        return html.toString();
    }

    public String valuePlain() { return plain.toString(); }

    /**
     * A line break appears only in the HTML; the plain text gets nothing, so text on either side
     * joins directly.
     */
    public HtmlFmt br() {
        html.append("<br>");
        return this;
    }

    public HtmlFmt qm() {
        html.append("\"");
        plain.append("\"");
        return this;
    }

    public HtmlFmt y(Object o) {
        html.append("<font color=\"#F0E68C\">" + o.toString() + "</font>");
        plain.append(o.toString());
        return this;
    }

    public HtmlFmt w(Object o) {
        html.append("<i><font color=\"#c5c5c5\">" + o.toString() + "</font></i>");
        plain.append(o.toString());
        return this;
    }

    public HtmlFmt space() {
        html.append(" ");
        plain.append(" ");
        return this;
    }
}
