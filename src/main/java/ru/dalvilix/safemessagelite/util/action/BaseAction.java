package ru.dalvilix.safemessagelite.util.action;

/**
 * Action base with an empty name and no icon; subclasses supply only performAction.
 */
public abstract class BaseAction implements Action {
    @Override
    public CharSequence getName() {
        return "";
    }

    @Override
    public int getIcon() {
        return 0;
    }
}
