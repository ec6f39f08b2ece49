/*
 * Like Action, but supplies its icon as a Drawable object.
 */
package ru.dalvilix.safemessagelite.util.action;

import android.graphics.drawable.Drawable;

public interface Action2<T> {

    void performAction(T... params);

    Drawable getDrawable();

    CharSequence getName();

}
