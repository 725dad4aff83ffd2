/*
 * Each setChoice call builds a fresh vertical layout and makes it the dialog's whole content:
 * white message text, a radio group of the options and an OK button. Radio ids map back to option
 * indexes, and the click handler closes the dialog before reporting the checked option to the
 * choice.
 */
package org.fenrenex.android.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.game.ui.choice.Choice;
import org.fenrenex.game.ui.choice.ChoiceOption;

/**
 * Asks a choice: its message, one radio button per option with the choice's default checked, and
 * an OK button that closes the dialog and reports the checked option to the choice.
 */
public class ChoiceDialog extends GameDialog {

    public ChoiceDialog(FenreNexActivity activity, int background) {
        super(activity, android.R.style.Theme_DeviceDefault_Dialog);
        // The background is a drawable resource id, set on the window behind the content.
        getWindow().setBackgroundDrawableResource(background);
    }

    /** Options are identified by their index in the given order. */
    public void setChoice(final Choice choice, final ChoiceOption... options) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText(choice.getMessage());
        message.setTextColor(Color.WHITE);
        layout.addView(message);
        final RadioGroup group = new RadioGroup(getContext());
        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1 so that none is 0 or -1, the value RadioGroup returns when nothing is
            // checked; option 2 gets id 3.
            button.setId(i + 1);
            button.setText(options[i].getLabel());
            button.setTextColor(Color.WHITE);
            group.addView(button);
        }
        // The default option is an index into options, shifted by the same 1. It must be in range,
        // or nothing is checked and a tap on OK would index options at -2.
        group.check(choice.getDefaultOption() + 1);
        layout.addView(group);
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Undoes the id shift: a checked id of 3 reports options[2].
                choice.choose(options[group.getCheckedRadioButtonId() - 1]);
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    @Override
    public String getDialogName() {
        return "Choice";
    }

}
