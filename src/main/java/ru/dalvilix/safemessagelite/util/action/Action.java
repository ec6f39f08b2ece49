/*
 * Contract for a named action with a drawable-resource icon, run with varargs.
 */
package ru.dalvilix.safemessagelite.util.action;

import android.support.annotation.DrawableRes;

public interface Action<T> {

    void performAction(T... params);

    @DrawableRes
    int getIcon();

    CharSequence getName();

}
