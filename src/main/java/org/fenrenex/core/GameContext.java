/*
 * Runs a whole match on one device: the engine controller applies moves, robots supply the moves
 * of their seats, and seat 0 waits for its view controller to call executeMove. Control advances
 * in steps passed to schedule. By default each step is queued and run after the current one
 * returns, so a chain of robot moves loops instead of nesting calls. After each valid move,
 * moveRequested and the controller's ended flags decide whether the next turn, the next hand or
 * nothing follows.
 */
package org.fenrenex.core;

import java.util.ArrayDeque;
import java.util.List;

import org.fenrenex.event.Subscription;
import org.fenrenex.game.AbstractGameController;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.support.ControllerContext;
import org.fenrenex.game.descriptor.GameDescriptor;
import org.fenrenex.game.factory.ModelFactory;
import org.fenrenex.game.lifecycle.Lifecycle;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.player.GamePlayer;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ContestResultFactory;
import org.fenrenex.game.robot.RobotRegistry;
import org.fenrenex.game.view.GameView;
import org.fenrenex.game.view.ViewFactory;

/**
 * A local match: the model and engine controller of a {@link ModelFactory}, robots at the seats
 * without a local player, and the context of the local seat 0's view.
 * <p>
 * The match runs in steps handed to {@link #schedule(Runnable, boolean)}: the start of a hand, a
 * robot's move, the turn after a trick; the turn after any other move follows at once. A move of the local seat is made through
 * {@link #executeMove(Move)} once it was requested. The events go out through the model's
 * lifecycle: after each move moveExecuted, moveEnded, then trickEnded, gameEnded and matchEnded
 * when the move ended them; then, in the next step, gameStarted when a hand starts, turnStarted,
 * and moveRequested when the local seat is to move.
 */
public class GameContext implements ControllerContext {

	private final ModelFactory factory;

	private final GameModel model;

	private final AbstractGameController<?> controller;

	private final RobotRegistry<GameModel> registry;

	private final PlayerInfo[] infos;

	/** The robot of each seat; null at the local seat. */
	private final GamePlayer[] robots;

	private GameView view;

	private Controller viewController;

	/**
	 * Set when the local seat's turn starts and cleared only by a valid local move; canMove
	 * depends on it.
	 */
	private boolean moveRequested;

	/**
	 * Held by waitForConfirm until confirm runs it; a later waitForConfirm replaces a step that
	 * has not yet run.
	 */
	private Runnable waitingStep;

	/**
	 * Null until the first hand ends; afterwards it holds the result of the latest finished hand.
	 */
	private ContestResult gameResult;

	private ContestResult matchResult;

	/**
	 * The queue of pending steps; together with running, it turns nested schedule calls into
	 * queued ones.
	 */
	private final ArrayDeque<Runnable> steps = new ArrayDeque<Runnable>();

	private boolean running;

	/**
	 * Seat 0 is the local player; seats 1 and up get the game's robots in their registry order.
	 */
	@SuppressWarnings("unchecked")
	public GameContext(ModelFactory factory, PlayerInfo local) {
		this.factory = factory;
		this.model = factory.getModel();
		this.controller = (AbstractGameController<?>) factory.getController();
		this.registry = (RobotRegistry<GameModel>) factory.getGame().getRobotRegistry();
		int count = model.getPlayerCount();
		this.infos = new PlayerInfo[count];
		this.robots = new GamePlayer[count];
		infos[0] = local;
		model.setPlayerName(0, local.getName());
		List<String> names = registry.getRobotNames();
		for (int seat = 1; seat < count; seat++) {
			// Robot names cycle in registry order: with two names and four seats, seats 1, 2 and 3
			// get the first, second and first name. The list must not be empty when there is more
			// than one seat, or the modulo divides by zero.
			setRobot(seat, names.get((seat - 1) % names.size()));
		}
	}

	/**
	 * Seats the named robot; at seat 0 it replaces the local player.
	 */
	public void setRobot(int seat, String robotName) {
		// The info, the model's name and the robot change together. A robot at seat 0 makes
		// canMove false and lets turn schedule that seat's moves like any other robot's.
		infos[seat] = new PlayerInfo(robotName);
		model.setPlayerName(seat, robotName);
		robots[seat] = registry.createRobot(robotName, model, seat, infos[seat]);
	}

	/**
	 * Builds the view of seat 0 and the game's view controller on this context.
	 */
	@SuppressWarnings("unchecked")
	public void attach(ViewFactory<?> viewFactory) {
		view = ((ViewFactory<GameModel>) viewFactory).create(model, 0, infos[0]);
		viewController = factory.getGame().getControllerFactory().createController(this);
	}

	/**
	 * The game's view controller that {@link #attach(ViewFactory)} made.
	 */
	public Controller getViewController() {
		return viewController;
	}

	public void start() {
		schedule(new Runnable() {
			@Override
			public void run() {
				// With the default schedule this runs at once, so gameStarted and the first turn
				// fire during start; listeners must subscribe before start to see them.
				controller.startMatch();
				handStarted();
			}
		}, false);
	}

	/**
	 * Runs the step. The default runs steps one after the other, in order, once the running step
	 * returns; a host overrides this to pace them, for example with a pause after a trick or by
	 * {@link #waitForConfirm(Runnable)}.
	 * 
	 * @param afterTrick
	 *            true when the step follows a move that ended a trick or a hand
	 */
	protected void schedule(Runnable step, boolean afterTrick) {
		// Queues first: when called from inside a running step, the new step only waits in the
		// queue and the outer loop runs it after the current step returns.
		steps.add(step);
		if (running) {
			return;
		}
		running = true;
		try {
			Runnable next;
			while ((next = steps.poll()) != null) {
				next.run();
			}
		} finally {
			// Reset in finally so an exception thrown by a step does not leave every later
			// schedule call merely queuing.
			running = false;
		}
	}

	/**
	 * Keeps the step until {@link #confirm()}.
	 */
	protected void waitForConfirm(Runnable step) {
		waitingStep = step;
	}

	@Override
	public void confirm() {
		Runnable step = waitingStep;
		if (step != null) {
			// Cleared before running, so the step may wait again for a new confirmation, and a
			// repeated confirm does nothing.
			waitingStep = null;
			step.run();
		}
	}

	/**
	 * Nothing to reset: a requested move stays requested until the seat makes it.
	 */
	@Override
	public void reset() {
	}

	private Lifecycle lifecycle() {
		return model.getLifecycle();
	}

	private void handStarted() {
		lifecycle().gameStarted();
		turn();
	}

	private void turn() {
		lifecycle().turnStarted();
		int seat = 0;
		// Scans seats from 0 for the current player; the model must have one, or the scan runs
		// past the arrays.
		while (!model.isCurrentPlayer(seat)) {
			seat++;
		}
		final GamePlayer robot = robots[seat];
		if (robot == null) {
			// The local seat does not move here; the flag and the moveRequested event wait for
			// executeMove.
			moveRequested = true;
			lifecycle().moveRequested();
		} else {
			final int robotSeat = seat;
			// A robot move is queued as its own step rather than played now, so a host's schedule
			// can pace it.
			schedule(new Runnable() {
				@Override
				public void run() {
					play(robotSeat, robot.nextMove());
				}
			}, false);
		}
	}

	/**
	 * Executes the move. A failed move changes nothing and only moveExecuted tells of it; a
	 * requested move stays requested.
	 */
	private void play(int seat, Move move) {
		MoveResult result = controller.executeMove(seat, move);
		// Sent for invalid moves too, before the validity check.
		lifecycle().moveExecuted(new PlayerMove(seat, move, result));
		if (!result.isValid()) {
			return;
		}
		if (robots[seat] == null) {
			moveRequested = false;
			lifecycle().moveRequestEnded();
		}
		lifecycle().moveEnded();
		// Captured before listeners run. The flag stays set until startHand, so it also drives the
		// scheduling below.
		boolean handEnded = controller.isHandEnded();
		if (controller.isTrickEnded()) {
			lifecycle().trickEnded();
		}
		if (handEnded) {
			gameResult = createResult(Stage.GAME);
			lifecycle().gameEnded();
		}
		if (controller.isMatchEnded()) {
			matchResult = createResult(Stage.MATCH);
			lifecycle().matchEnded();
			// A finished match schedules nothing more, so play stops here.
			return;
		}
		if (handEnded) {
			// The next hand is dealt in a later step, after the ending events have gone out.
			schedule(new Runnable() {
				@Override
				public void run() {
					controller.startHand();
					handStarted();
				}
			}, true);
		} else if (controller.isTrickEnded()) {
			schedule(new Runnable() {
				@Override
				public void run() {
					turn();
				}
			}, true);
		} else {
			// Any other valid move passes the turn within the current step, without a new schedule
			// call.
			turn();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ContestResult createResult(Stage stage) {
		ContestResultFactory results = factory.getGame().getGameFactory().createResultFactory(stage);
		return results.createResult(model);
	}

	@Override
	public void executeMove(Move move) {
		// Always plays as seat 0 and does not consult canMove. The controller's rules decide
		// validity, and an invalid move leaves the request open.
		play(0, move);
	}

	@Override
	public boolean canMove() {
		// False once a robot sits at seat 0, before a move is requested, and after the local move
		// has been made.
		return robots[0] == null && moveRequested && model.isCurrentPlayer(0);
	}

	@Override
	public Subscription subscribe(final LifecycleListener listener) {
		lifecycle().addListener(listener);
		return new Subscription() {
			@Override
			public void unsubscribe() {
				lifecycle().removeListener(listener);
			}
		};
	}

	@Override
	public void detach() {
		// Only drops the view; the view controller and its subscriptions are left as they are.
		view = null;
	}

	@Override
	public GameModel getModel() {
		return model;
	}

	@Override
	public GameView getView() {
		return view;
	}

	@Override
	public int getSeat() {
		return 0;
	}

	@Override
	public PlayerInfo getPlayerInfo(int seat) {
		return infos[seat];
	}

	public GameDescriptor getGame() {
		return factory.getGame();
	}

	public ContestResult getGameResult() {
		return gameResult;
	}

	public ContestResult getMatchResult() {
		return matchResult;
	}

	public boolean isMatchEnded() {
		return controller.isMatchEnded();
	}

}
