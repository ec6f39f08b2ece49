/*
 * Defines one step that receives the sequence running it and a state object, and may throw.
 */
package ru.dalvilix.safemessagelite.unused.action_sequence;

public interface Action<T> {
    void perform(ActionSequence sequence, T state) throws Exception;
}
