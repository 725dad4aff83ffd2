/*
 * Keeps ratings and play counts in memory, per rating type and player id, and creates the inner
 * maps on first access. New Rating objects take ids from a counter that every stored rating pushes
 * past its own id. fetchRatings can fill in missing ratings from the descriptors given by
 * getDescriptors. updateRating sets one player's values and count. copyFrom replaces the whole
 * contents with one rating type read from another RatingStore.
 */
package org.fenrenex.gamestore.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.fenrenex.game.IdUtil;
import org.fenrenex.game.rating.AbstractRatingStore;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.rating.RatingStore;
import org.fenrenex.rating.type.RatingType;

/**
 * Rating store at the client side. The store keeps a map of type id -> player id -> rating and type id ->
 * player id -> count.
 */
public class ClientRatingStore extends AbstractRatingStore
{
    /**
     * Id for the next created Rating; storeRating and storeRatings keep it above every stored id.
     */
    private int nextRatingId = 1;

    /**
     * Maps type id to player id to rating; inner maps are added lazily and are only removed by
     * reset.
     */
    private final Map<Integer, Map<Long, Rating>> ratingsByType;

    /**
     * Maps type id to player id to count; updateRating drops a player's entry when the count is
     * zero or less.
     */
    private final Map<Integer, Map<Long, Integer>> countsByType;

    private boolean enabled;

    public ClientRatingStore(boolean enabled)
    {
        this.enabled = enabled;
        ratingsByType = new HashMap<Integer, Map<Long, Rating>>();
        countsByType = new HashMap<Integer, Map<Long, Integer>>();
    }

    /**
     * Returns the live inner map, creating and registering an empty one on first request, so puts
     * by callers land in the store.
     */
    protected Map<Long, Rating> getRatings(int typeId)
    {
        Map<Long, Rating> player2rating = ratingsByType.get(typeId);
        if (player2rating == null)
        {
            player2rating = new HashMap<Long, Rating>();
            ratingsByType.put(typeId, player2rating);
        }
        return player2rating;
    }

    protected Map<Long, Integer> getCounts(int typeId)
    {
        Map<Long, Integer> player2count = countsByType.get(typeId);
        if (player2count == null)
        {
            player2count = new HashMap<Long, Integer>();
            countsByType.put(typeId, player2count);
        }
        return player2count;
    }

    /**
     * Each rating replaces any earlier one for its player; for example, storing ids 5 and 9 while
     * nextRatingId is 3 leaves it at 10. The assert only runs when assertions are enabled.
     */
    @Override
    protected void storeRatings(int typeId, long currentTime, Collection<Rating> ratings)
    {
        Map<Long, Rating> ratingsByPlayer = getRatings(typeId);
        for (Rating r : ratings)
        {
            assert (r.getTypeId() == typeId);
            ratingsByPlayer.put(r.getPlayerId(), r);
            nextRatingId = Math.max(r.getId() + 1, nextRatingId);
        }
    }

    @Override
    public Map<Long, Rating> fetchRatings(long currentTime, RatingType ratingType, boolean createOnDemand)
    {
        return ensureRatings(currentTime, ratingType.getId(), createOnDemand);
    }

    /**
     * Returns the live map for the type. With createOnDemand, a rating is created for each
     * descriptor player that lacks one, and createRating puts it into this same map, so the
     * returned map includes it.
     */
    private Map<Long, Rating> ensureRatings(long currentTime, int typeId, boolean createOnDemand)
    {
        Map<Long, Rating> player2rating = getRatings(typeId);

        for (RatingDescriptor d : getDescriptors(currentTime))
        {
            Rating r = player2rating.get(d.getPlayerId());
            if (r == null && createOnDemand)
            {
                // create
                r = createRating(typeId, d);
            }
        }

        return player2rating;
    }

    /**
     * Takes the next id and copies mean and uncertainty from the descriptor. storeRating's max
     * then leaves the counter unchanged, because the counter has already moved past this id.
     */
    private Rating createRating(int typeId, RatingDescriptor d)
    {
        long playerId = d.getPlayerId();
        long mean = d.getMean();
        long uncertainty = d.getUncertainty();

        Rating r = new Rating(nextRatingId++, typeId, playerId);
        r.setMean(mean);
        r.setUncertainty(uncertainty);

        storeRating(r);

        return r;
    }

    /**
     * Replaces any rating the player already has for this type and keeps nextRatingId above the
     * stored id.
     */
    protected void storeRating(Rating rating)
    {
        Map<Long, Rating> ratingsByPlayer = getRatings(rating.getTypeId());
        ratingsByPlayer.put(rating.getPlayerId(), rating);
        nextRatingId = Math.max(rating.getId() + 1, nextRatingId);
    }

    /**
     * Creates the rating if the player has none, then sets the mean and the uncertainty.
     */
    public void updateRating(int typeId, RatingDescriptor participant, long mean, long uncertainty, int count)
    {
        Map<Long, Rating> player2rating = getRatings(typeId);

        assert (participant != null);

        long playerId = participant.getPlayerId();

        Rating rating = player2rating.get(playerId);
        // A newly created rating starts with the participant's own mean and uncertainty, which the
        // next two lines overwrite with the given values.
        if (rating == null)
        {
            // create
            rating = createRating(typeId, participant);
        }
        rating.setMean(mean);
        rating.setUncertainty(uncertainty);

        Map<Long, Integer> player2count = getCounts(typeId);

        // A count of zero or below removes the player's entry instead of storing it, so
        // fetchCounts then has no value for that player.
        if (count <= 0)
        {
            player2count.remove(playerId);
        } else
        {
            player2count.put(playerId, count);
        }
    }

    public Set<Integer> getTypeIds()
    {
        // Returns the live key set of the ratings map, so it follows later changes and is emptied
        // by reset.
        return ratingsByType.keySet();
    }

    /**
     * Clears all ratings and counts.
     */
    @Override
    public void reset()
    {
        // nextRatingId is private here and is not touched, so ids created after a reset continue
        // from the old counter.
        ratingsByType.clear();
        countsByType.clear();
        super.reset();
    }

    @Override
    public Map<Long, Integer> fetchCounts(long currentTime, RatingType ratingType)
    {
        int typeId = ratingType.getId();
        // Returns the live per-type map, created empty if absent, so callers see and can change
        // the stored counts.
        return getCounts(typeId);
    }

    public void copyFrom(RatingStore fromStore, RatingType ratingType)
    {
        // Clears every rating type first, so only the copied type remains afterwards.
        reset();

        int typeId = ratingType.getId();

        // Each time is copied in turn into the same maps, so a player present at several times
        // ends with the values from the last time iterated.
        for (long currentTime : fromStore.getTimes())
        {
            Map<Long, Rating> toPlayer2rating = getRatings(typeId);

            Map<Long, Rating> fromPlayer2rating = fromStore.fetchRatings(currentTime, ratingType, false);
            Map<Long, Integer> fromPlayer2count = fromStore.fetchCounts(currentTime, ratingType);

            Map<Long, Integer> toPlayer2count = getCounts(typeId);

            for (Map.Entry<Long, Rating> fromEntry : fromPlayer2rating.entrySet())
            {
                long playerId = fromEntry.getKey();
                Rating fromRating = fromEntry.getValue();

                // Existing target ratings keep their ids; new ones take the next id and go
                // straight into the map, bypassing storeRating.
                Rating toRating = toPlayer2rating.get(playerId);
                if (toRating == null)
                {
                    // create
                    toRating = new Rating(nextRatingId++, typeId, playerId);
                    toPlayer2rating.put(playerId, toRating);
                }
                toRating.setMean(fromRating.getMean());
                toRating.setUncertainty(fromRating.getUncertainty());

                Integer fromCount = fromPlayer2count.get(playerId);
                // A player with no source count at this time loses any count copied from an
                // earlier time.
                if (fromCount == null)
                {
                    toPlayer2count.remove(playerId);
                } else
                {
                    toPlayer2count.put(playerId, fromCount);
                }
            }
        }
    }

    @Override
    public int getRatingValue(long playerId, RatingType ratingType)
    {
        Map<Long, Rating> player2rating = ratingsByType.get(ratingType.getId());
        if (player2rating == null)
            return 0;
        // Looks up the rating stored under IdUtil.compose(playerId, 999), not under playerId
        // itself; a missing type or rating yields 0.
        Rating rating = player2rating.get(IdUtil.compose(playerId, 999));
        if (rating == null)
            return 0;
        // The mean is divided by 1000000 with integer division before the int cast; for example,
        // 1523400000 gives 1523.
        return (int) (rating.getMean() / 1000000);
    }

}
