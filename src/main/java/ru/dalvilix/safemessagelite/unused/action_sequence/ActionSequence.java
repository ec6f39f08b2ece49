/*
 * Runs queued actions one at a time. Each run takes the first action off the list and performs it
 * with this sequence and the given state, so an action continues the chain by calling run again.
 * An exception from perform is logged through L.e and not rethrown.
 */
package ru.dalvilix.safemessagelite.unused.action_sequence;

import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.util.L;

public class ActionSequence<T> {
    public List<Action> actions = new ArrayList<Action>();
    private static final String TAG = ActionSequence.class.getSimpleName();

    public <T> void run(T state) throws Exception {
        try {
            if( actions.size() != 0 ) {
                Action action = actions.get(0);
                // The action is removed before perform, so a nested run from inside it starts the
                // next action.
                actions.remove(0);
                action.perform(this, state);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
