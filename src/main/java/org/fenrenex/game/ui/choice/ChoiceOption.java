/*
 * Holds an option's label, which is fixed once constructed.
 */
package org.fenrenex.game.ui.choice;

/**
 * One labelled option of a choice.
 */
public class ChoiceOption {

    private final String label;

    public ChoiceOption(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
