/*
 * Plays a seeded US match to its end through GameContext and prints each seat's match score. It
 * then feeds the match result for player 1 into every US rating definition of a ClientRatingStore
 * and prints each fetched value and total. Last, it prints a Match record built with the same seed
 * 42, and the player's MatchResult.
 */
package org.fenrenex.example;

import java.util.List;

import org.fenrenex.core.GameContext;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.rating.ContestEntry;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDefinition;
import org.fenrenex.games.card.hearts.HeartsGame;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsModelFactory;
import org.fenrenex.games.card.hearts.HeartsOptions;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.fenrenex.gamestore.client.ClientRatingStore;
import org.fenrenex.match.Match;
import org.fenrenex.match.MatchResult;
import org.fenrenex.util.SoftwareVersion;

/**
 * The README's example: four robots play a US match; its result updates seat 0's ratings in a
 * ClientRatingStore, and the match is kept as a Match record.
 */
public class RatingsExample {

    public static void main(String[] args) {
        HeartsOptions options = new HeartsOptions();
        options.setVariant(HeartsVariant.US);
        GameContext match = new GameContext(new HeartsModelFactory(options), new PlayerInfo("You"));
        match.setRobot(0, "@Helen");
        ((HeartsModel) match.getModel()).setSeed(42);
        // The seed is set before start(), which returns with the match over, so getMatchResult can
        // be read at once.
        match.start();
        ContestResult result = match.getMatchResult();
        System.out.println("Match scores of seats 0-3: " + scores((HeartsModel) match.getModel()));

        // playTime is 20 minutes in milliseconds: 20 × 60 × 1000 = 1200000.
        long player = 1, playTime = 20 * 60 * 1000;
        ClientRatingStore store = new ClientRatingStore(true);
        HeartsGame game = (HeartsGame) match.getGame();
        for (RatingDefinition definition : game.getRatingDefinitions(HeartsVariant.US, true)) {
            // Update and fetch both use time 1; the fetched map is keyed by player id, so
            // get(player) finds this entry.
            store.updateRatings(1, definition, List.of(new ContestEntry(player, playTime, result)));
            Rating rating = store.fetchRatings(1, definition, false).get(player);
            System.out.println("rating " + definition.getId() + ": value " + rating.getValue()
                    + ", total " + rating.getTotal());
        }

        // GameSeed(42) repeats the seed set on the model above.
        Match record = new Match(1, HeartsVariant.US.getId(), new SoftwareVersion(1, 0, 0), new GameSeed(42));
        System.out.println(record);
        System.out.println("Result of player " + player + ": " + new MatchResult(player, playTime, true, result));
    }

    private static String scores(HeartsModel model) {
        StringBuilder text = new StringBuilder();
        for (int seat = 0; seat < 4; seat++) {
            // Seat 0 gets no separator, giving a line like 26, 0, 52, 30.
            text.append(seat == 0 ? "" : ", ").append(model.getMatchScore(seat));
        }
        return text.toString();
    }
}
