/*
 * Callback receiving an ActionResult instead of a typed value; may throw.
 */
package ru.dalvilix.safemessagelite.util.action;

public interface ActionCallback2 {

    void actionPerformed(ActionResult result) throws Exception;
}
