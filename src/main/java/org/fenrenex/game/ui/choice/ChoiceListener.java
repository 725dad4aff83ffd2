/*
 * Callback through which a Choice reports the option that was picked.
 */
package org.fenrenex.game.ui.choice;

/**
 * Receives the option picked for a choice.
 */
public interface ChoiceListener {

    void onChoiceChanged(Choice source, ChoiceOption option);

}
