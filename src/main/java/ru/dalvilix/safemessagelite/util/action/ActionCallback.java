/*
 * Callback receiving an action's typed result; it may throw any Exception.
 */
package ru.dalvilix.safemessagelite.util.action;

public interface ActionCallback<T> {

    void actionPerformed(T result) throws Exception;

}
