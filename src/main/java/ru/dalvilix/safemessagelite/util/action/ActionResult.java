/*
 * Mutable result holder: success flag defaulting to true, error text, payload.
 */
package ru.dalvilix.safemessagelite.util.action;

public class ActionResult {
    public boolean ok = true;
    public String errors;
    public Object data;

}
