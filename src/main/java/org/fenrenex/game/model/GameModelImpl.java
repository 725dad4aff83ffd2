/*
 * Holds a match's state split into a hidden part, a public part and one private part per seat; the
 * number of private parts fixes the seat count, and the names and per-seat generators are sized to
 * it. setSeed rebuilds the model generator and one generator per seat from one seed, so a match
 * can be replayed. The generators, player states and lifecycle are transient and are not written
 * when the model is serialized.
 */
package org.fenrenex.game.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.lifecycle.Lifecycle;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.util.RandomGenerator;

/**
 * A game model made of a hidden part, a public part and one private part per seat, with the
 * options, progress, move history, stage, player names and random generators of the match.
 */
public abstract class GameModelImpl<H extends HiddenModelImpl, P extends PublicModelImpl, R extends PrivateModelImpl>
		implements GameModel, Serializable {

	private static final long serialVersionUID = 1L;

	private H hiddenModel;

	private P publicModel;

	private R[] privateModels;

	private GameOptions options;

	/**
	 * Final and serialized with the model, so hand and move counts are kept when the model is
	 * saved.
	 */
	private final GameProgress progress = new GameProgress();

	private final List<PlayerMove> moveHistory = new ArrayList<PlayerMove>();

	private Stage stage = Stage.NONE;

	private String[] playerNames;

	/**
	 * Transient: a deserialized model has no generator until setSeed runs again.
	 */
	private transient RandomGenerator random;

	private transient PlayerState[] playerStates;

	private final transient Lifecycle lifecycle = new Lifecycle();

	protected GameModelImpl(H hiddenModel, P publicModel, R[] privateModels) {
		this.hiddenModel = hiddenModel;
		this.publicModel = publicModel;
		this.privateModels = privateModels;
		this.playerNames = new String[privateModels.length];
		// Must come after the privateModels assignment, since setSeed sizes playerStates from it;
		// seeding from System.nanoTime gives each new model different draws.
		setSeed(System.nanoTime());
	}

	/** For deserialization */
	protected GameModelImpl() {
	}

	/**
	 * Seeds the model's generator with the seed and the generator of seat i with seed + 1 + i, so
	 * a seed replays the same match.
	 */
	public void setSeed(long seed) {
		// Example: seed 100 with four seats gives the model 100 and the seats 101, 102, 103 and
		// 104.
		random = new RandomGenerator(seed);
		playerStates = new PlayerState[privateModels.length];
		for (int seat = 0; seat < playerStates.length; seat++) {
			playerStates[seat] = new PlayerState(new RandomGenerator(seed + 1 + seat));
		}
	}

	public P getPublicModel() {
		return publicModel;
	}

	public R getPrivateModel(int seat) {
		return privateModels[seat];
	}

	public GameOptions getOptions() {
		return options;
	}

	public void setOptions(GameOptions options) {
		this.options = options;
	}

	@Override
	public int getPlayerCount() {
		return privateModels.length;
	}

	public String getPlayerName(int seat) {
		return playerNames[seat];
	}

	@Override
	public void setPlayerName(int seat, String name) {
		playerNames[seat] = name;
	}

	/**
	 * The moves of the current hand, failed ones included when the controller records them.
	 */
	public List<PlayerMove> getMoveHistory() {
		// The live list, not a copy.
		return moveHistory;
	}

	/**
	 * The last move of the history, or null when the hand has none yet.
	 */
	public PlayerMove getLastMove() {
		return moveHistory.isEmpty() ? null : moveHistory.get(moveHistory.size() - 1);
	}

	public RandomGenerator getRandom() {
		return random;
	}

	@Override
	public GameProgress getProgress() {
		return progress;
	}

	public PlayerState getPlayerState(int seat) {
		return playerStates[seat];
	}

	@Override
	public Stage getStage() {
		return stage;
	}

	@Override
	public void setStage(Stage stage) {
		this.stage = stage;
	}

	@Override
	public Lifecycle getLifecycle() {
		return lifecycle;
	}

}
