/*
 * Bridges the Hearts game logic and the Android table. The HeartsView callbacks push hands, played
 * cards, scores and pass directions into HeartsTableView, while taps and pass selections on that
 * view become calls on the PlayerActionListener. Seat 0 is the local player throughout, and its
 * hand is read from the current model at the moment of input; setModel may swap that model.
 * setActionListener has to run before startPassing, resumePlay or a moon-shot choice, since those
 * call the listener directly. A moon shot loops: promptMoonShot shows a dialog, the pick reaches
 * onChoiceChanged and then retryMoonshot, and a rejected pick shows the dialog again.
 */
package org.fenrenex.android.games.hearts;

import android.content.res.Resources;

import java.util.Set;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.card.CardTable;
import org.fenrenex.android.card.input.CardSelectListener;
import org.fenrenex.android.option.Settings;
import org.fenrenex.android.view.ChoiceDialog;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.core.GameContext;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.ui.choice.Choice;
import org.fenrenex.game.ui.choice.ChoiceListener;
import org.fenrenex.game.ui.choice.ChoiceOption;
import org.fenrenex.game.player.ModelHolder;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsRules;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.fenrenex.games.card.hearts.bot.HeartsPlayer;
import org.fenrenex.games.card.hearts.ui.HeartsView;
import org.fenrenex.games.card.hearts.ui.HeartsView.PlayerActionListener;

/**
 * Android implementation of a game table for the Hearts card game.
 * 
 */
public class HeartsTable extends CardTable<HeartsTableView> implements
        ChoiceListener, ModelHolder, HeartsView {

    /**
     * Read only for the pass setting handed to the view when passing starts.
     */
    private final Settings options;

    /**
     * Not final: setModel replaces it, and the input listeners read it at call time.
     */
    private HeartsModel model;

    private PlayerActionListener actionListener;

    private Choice moonshotChoice;

    private ChoiceOption decreaseOption;

    private ChoiceOption increaseOption;

    public HeartsTable(FenreNexActivity activity, Settings options,
            GameContext controller, HeartsModel model) {
        // The table view is built for the variant of the model given here; a later setModel does
        // not rebuild it.
        super(activity, controller, new HeartsTableView(activity, controller, model
                .getVariant()));
        this.options = options;
        this.model = model;
        // The dialog preselects what the bot analysis for seat 0 advises. It returns option 1
        // (increase) to shoot the moon and option 0 (decrease) otherwise, matching the order given
        // to setChoice. It analyzes the table's current model.
        this.moonshotChoice = new Choice() {
            @Override
            public int getDefaultOption() {
                return new HeartsPlayer(0, getModel(), 0).moonShotMove().getOthersUp() ? 1 : 0;
            }
        };
        Resources resources = activity.getResources();
        this.decreaseOption = new ChoiceOption(
                resources.getString(R.string.moonshotDecrease));
        this.increaseOption = new ChoiceOption(
                resources.getString(R.string.moonshotIncrease));
        // The table listens to its own choice, so a pick in the dialog arrives at onChoiceChanged.
        this.moonshotChoice.addListener(this);
    }

    @Override
    public void setModel(GameModel state) {
        this.model = (HeartsModel) state;
    }

    @Override
    public void setActionListener(PlayerActionListener listener) {
        final HeartsTableView tableView = getTableView();
        tableView.setCardSelectListener(new CardSelectListener() {

            @Override
            public boolean cardSelected(int slot) {
                Cards cards = getModel().getCards(0);
                // A slot outside seat 0's hand is refused without reaching the listener; otherwise
                // the listener's answer decides whether the tap counts.
                if (slot >= 0 && slot < cards.size()) {
                    Card card = cards.get(slot);
                    return listener.playCard(card);
                } else {
                    return false;
                }
            }
        });
        tableView.setListener(new SelectionValidator() {
            @Override
            public boolean accepts(Set<Integer> slots) {
                // Each selected slot is taken as an index into seat 0's current hand, and the
                // resulting set is offered as the pass.
                Cards cards = getModel().getCards(0);
                Cards passCards = new Cards();
                for (Integer idx : slots) {
                    passCards.add(cards.get(idx));
                }
                return listener.passCards(passCards);
            }
        });
        this.actionListener = listener;
    }

    HeartsModel getModel() {
        return model;
    }

    @Override
    public void setPlayerInfo(int player, PlayerInfo info) {
        String name = getPlayerName(player);
        getTableView().setPlayerName(player, name);
    }

    @Override
    public void setHand(int player, Cards cards) {
        getTableView().setHand(player, cards);
    }

    private String getPlayerName(int player) {
        // The local seat uses the name stored in the model; the other seats use the application's
        // opponent names.
        if (player == 0) {
            return model.getPlayerName(0);
        } else {
            return getActivity().getGameApplication().getOpponentName(player);
        }
    }

    @Override
    public void setPlayedCards(Cards cards) {
        // Expects at least four cards, where position i holds the card of seat i.
        for (int i = 0; i < 4; i++) {
            getTableView().setPlayedCard(i, cards.get(i));
        }
    }

    @Override
    public void clearPlayedCards() {
        getTableView().clearPlayedCards();
    }

    @Override
    protected void updateView() {
        // All four hands are pushed first, so the single layout pass sees them together.
        for (int i = 0; i < 4; i++) {
            setHand(i, model.getCards(i));
        }
        getTableView().layoutHands();
    }

    @Override
    protected void resumePlay() {
        actionListener.onConfirm();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void startPassing() {
        // The view is prepared for passing before the listener is reset.
        getTableView().startPassing(options.getPassSetting());
        actionListener.onReset();
    }

    @Override
    public void setPassDirection(final int winner) {
        // Runs through the UI executor instead of touching the view directly; winner is final so
        // the Runnable can capture it.
        getUiExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getTableView().showPassDirection(winner);
            }
        });
    }

    @Override
    public MoveResult playCard(int player, int slot, Card card) {
        // Only animates the card on the view; the move is reported as SUCCESS without any check
        // here, as in passCards and moonShot below.
        getTableView().playCard(card, player, slot);
        return MoveResult.SUCCESS;
    }

    @Override
    public MoveResult passCards(int from, Cards cards) {
        return MoveResult.SUCCESS;
    }

    @Override
    public MoveResult moonShot(int from, boolean moonshot) {
        return MoveResult.SUCCESS;
    }

    @Override
    public void setScoreText(int player, String text) {
        getTableView().setScoreText(player, text);
    }

    @Override
    public void showPassTarget() {
        // The offset is the pass target seen from seat 0 for the current hand number.
        int offset = HeartsRules.getPassTarget(model.getProgress().getHandNumber(), 0);
        getTableView().setPassDirection(offset);
    }

    @Override
    public void promptMoonShot() {
        ChoiceDialog dialog = new ChoiceDialog(getActivity(),
                R.drawable.g4a_border_darker_inner);
        // Not cancelable, so the player must pick one of the two options.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.moonshotTitle);
        Resources resources = getActivity().getResources();
        int threshold;
        HeartsVariant variant = getModel().getVariant();
        // The threshold in the message is 15 for the Dutch variant and 26 for US; any other
        // variant throws.
        switch (variant) {
        case DUTCH:
            threshold = 15;
            break;
        case US:
            threshold = 26;
            break;
        default:
            throw new RuntimeException(String.valueOf(variant));
        }
        String message = resources.getString(R.string.moonshotMessage, threshold);
        moonshotChoice.setMessage(message);
        // decreaseOption comes first and increaseOption second, matching the indices 0 and 1 that
        // getDefaultOption returns.
        dialog.setChoice(moonshotChoice, decreaseOption, increaseOption);
        dialog.show();
    }

    void retryMoonshot(boolean othersUp) {
        // A refused choice reopens the dialog, so the prompt repeats until the listener accepts.
        if (!actionListener.moonShot(othersUp)) {
            promptMoonShot();
        }
    }

    @Override
    public void setActivePlayer(int player) {
        getTableView().getPlayerLabel(player).setText("");
    }

    @Override
    public void showPassedCards() {
        int passDirection;
        // Hand number modulo 4 gives the pass direction: 0 passes by +1, 1 by -1 and 2 by +2,
        // while 3 throws.
        switch (model.getProgress().getHandNumber() % 4) {
        case 0:
            passDirection = 1;
            break;
        case 1:
            passDirection = -1;
            break;
        case 2:
            passDirection = 2;
            break;
        default:
            throw new RuntimeException("illegal passing");
        }
        // The seat whose cards seat 0 receives: direction 1 gives 3, direction -1 gives 1 and
        // direction 2 gives 2; adding 4 keeps the result non-negative.
        int from = (0 - passDirection + 4) % 4;
        getTableView().exchangeCards(passDirection, model.getPassCards(0), model.getPassCards(from));
    }

    @Override
    public void setDirectionIcon(boolean up) {
        getTableView().setDirectionIcon(up);
    }

    @Override
    public void setHeartsBroken(boolean heartsBroken) {
        getTableView().setHeartsBroken(heartsBroken);
    }

    @Override
    public void onChoiceChanged(Choice source,
            ChoiceOption choice) {
        // Picking increaseOption reports othersUp true; the other option reports false.
        retryMoonshot(choice == increaseOption);
    }

    interface SelectionValidator {

        /**
         * Validates components selected by the user.
         * 
         * @param slots
         *            the slot indices of the components
         * @return true if the components are accepted <code>false</code>
         *         otherwise
         */
        boolean accepts(Set<Integer> slots);

    }

}
