/*
 * Holds a message and the listeners that are told of the picked option. choose calls every
 * listener in the order it was added, passing the choice itself as the source, and
 * getDefaultOption always returns 0.
 */
package org.fenrenex.game.ui.choice;

import java.util.ArrayList;
import java.util.List;

/**
 * A question with a message and a preselected option; the picked option is reported to the
 * listeners.
 */
public class Choice {

    /**
     * A listener added twice is called twice per choose call.
     */
    private final List<ChoiceListener> listeners = new ArrayList<ChoiceListener>();

    private String message;

    /** Index of the option preselected when the choice is shown. */
    public int getDefaultOption() {
        return 0;
    }

    public void addListener(ChoiceListener listener) {
        listeners.add(listener);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Reports the picked option to every listener. */
    public void choose(ChoiceOption option) {
        for (ChoiceListener listener : listeners) {
            listener.onChoiceChanged(this, option);
        }
    }

}
