/*
 * Draws a card table on one canvas and runs its card moves through an animation queue. The
 * constructor builds one Hand and one trick Area per seat, all sharing a CardSize. setHand,
 * playCard, setPlayedCard and showPassDirection change the hands and areas, mostly through queue
 * entries, so that model changes made at once still show in order after the moves before them.
 * Touches on hand 0 drag a CardSprite by changing its origin; a release either offers the slot to
 * the CardSelectListener or animates the card back. onDraw paints the felt, the areas, the hands,
 * the queue's sprites, the turn mark and an optional overlay, in that order.
 */
package org.fenrenex.android.card;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.card.input.CardSelectListener;
import org.fenrenex.android.play.CanvasPainter;
import org.fenrenex.android.text.AnimationQueue;
import org.fenrenex.android.text.MoveAnimation;
import org.fenrenex.android.text.TextSprite;
import org.fenrenex.android.translate.DisplayUtil;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardLocation;
import org.fenrenex.card.CardMapping;
import org.fenrenex.card.Cards;
import org.fenrenex.core.GameContext;
import org.fenrenex.games.card.hearts.ui.HeartsController;

/**
 * A card table drawn on a canvas: a hand and a trick area per seat, hand 0 being the local
 * player's, face up, the others face down (unless all hands are shown). The local player plays a
 * card by dragging it up out of the hand; cards move to the table and to the trick's winner in
 * animations, one after the other. Subclasses place the hands and areas in onLayout.
 */
public class CardTableView extends ViewGroup {

    private static final int FELT = 0xff1d6b3a;

    /** The time of a card's move at the middle animation speed, in ms. */
    private static final int MOVE_TIME = 400;

    /** How long a finished trick stays before it goes to its winner, in ms. */
    private static final int TRICK_TIME = 500;

    private final FenreNexActivity activity;

    private final CardSize cardSize;

    private final Hand[] hands;

    private final Area[] areas;

    private final AnimationQueue animationQueue;

    private final Rect tableRect = new Rect();

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * False at first, so setHand only stores cards, and a hand is placed at the next layoutHands
     * or refresh.
     */
    private boolean layoutEnabled;

    /**
     * Read only at ACTION_DOWN: turning it off does not stop a drag already under way.
     */
    private boolean interactive;

    private CardSelectListener cardSelectListener;

    private CanvasPainter painter;

    /**
     * -1 draws no turn mark; otherwise it is the index of the hand whose name gets the mark.
     */
    private int turn = -1;

    /**
     * The sprite under the finger between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; null when no
     * drag is under way.
     */
    private CardSprite dragged;

    /**
     * Slot of dragged in hand 0. It is negative after a down that hit no card, and after any down
     * while not interactive.
     */
    private int draggedId;

    /**
     * Offset of the touch from the dragged card's top left corner, so the card keeps its place
     * under the finger instead of jumping to it.
     */
    private final Point grip = new Point();

    public CardTableView(FenreNexActivity activity, GameContext context, int handCount) {
        super(activity);
        this.activity = activity;
        // A ViewGroup skips onDraw by default; clearing the flag lets the table draw itself.
        setWillNotDraw(false);
        // One CardSize serves all hands, areas and moving sprites, so a layout resizes every card
        // at once.
        cardSize = new CardSize(activity.getGameApplication().getSettings());
        animationQueue = new AnimationQueue(this);
        markPaint.setColor(0xffffd000);
        hands = new Hand[handCount];
        areas = new Area[handCount];
        for (int i = 0; i < handCount; i++) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x22000000);
            background.setCornerRadius(DisplayUtil.dpToPixels(getResources(), 8));
            // Seat 0 is always face up. The other seats are face up too when the static
            // HeartsController.showAllHands is set at the time the view is built; later changes to
            // it have no effect.
            CardMapping mapping = i == 0 || HeartsController.showAllHands ? CardMapping.FACE_UP
                    : CardMapping.FACE_DOWN;
            // Called from the constructor, so an override runs before the subclass's own fields
            // are initialised and must not rely on them.
            hands[i] = createHand(i, mapping, background);
            areas[i] = new Area(cardSize);
        }
    }

    /** Override to change hand layouts. */
    protected Hand createHand(int player, CardMapping mapping, Drawable background) {
        // The density lets the hand scale its label text for the screen.
        return new Hand(cardSize, mapping, background, getResources().getDisplayMetrics().densityDpi);
    }

    /** When enabled, a hand is laid out as soon as its cards are set; else by layoutHands(). */
    public void setLayoutEnabled(boolean layoutEnabled) {
        this.layoutEnabled = layoutEnabled;
    }

    public FenreNexActivity getActivity() {
        return activity;
    }

    public Hand getHand(int player) {
        return hands[player];
    }

    /** The trick area where the seat's played card lies. */
    public Area getArea(int seat) {
        return areas[seat];
    }

    public AnimationQueue getAnimationQueue() {
        return animationQueue;
    }

    public CardSize getCardSize() {
        return cardSize;
    }

    /** The table in its own coordinates; set at each layout. */
    public Rect getTableRect() {
        return tableRect;
    }

    /** Whether the local player may drag cards. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setCardSelectListener(CardSelectListener cardSelectListener) {
        this.cardSelectListener = cardSelectListener;
    }

    /** An overlay drawn over the table until it is replaced or cleared (null). */
    public void setPainter(CanvasPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setHand(int player, Cards cards) {
        hands[player].setCards(cards);
        if (layoutEnabled) {
            // Without layout enabled the new cards get no places yet, because Hand.setCards only
            // matches the sprite count.
            hands[player].refresh();
        }
        invalidate();
    }

    public void layoutHands() {
        for (Hand hand : hands) {
            hand.refresh();
        }
        invalidate();
    }

    /**
     * Shows the card in the seat's trick area once the animations before have ended, as they may
     * still bring a card to the area or take the trick away.
     */
    public void setPlayedCard(final int seat, final Card card) {
        // With a null animation the entry is just a step of the queue: the runnable runs when the
        // entries before it are done, for example after a card's move into this area ends.
        animationQueue.append(null, new Runnable() {
            @Override
            public void run() {
                areas[seat].setCard(card);
            }
        }, null);
    }

    public void clearPlayedCards() {
        for (int seat = 0; seat < areas.length; seat++) {
            // Each seat gets its own queued step, so the areas empty only after pending moves,
            // including a trick on its way to a winner.
            setPlayedCard(seat, null);
        }
    }

    public void setScoreText(int seat, String text) {
        getPlayerLabel(seat).setText(text);
        invalidate();
    }

    /** The label under the seat's name, which shows its score. */
    public TextSprite getPlayerLabel(int seat) {
        return hands[seat].getScoreView();
    }

    /** Marks the seat to move. */
    public void showTurn(int seat) {
        turn = seat;
        invalidate();
    }

    /** The centre of the seat's trick area, where its cards go; a fresh point. */
    public Point getHandOrigin(int seat) {
        return areas[seat].getCenter();
    }

    /**
     * Prepares the local hand for choosing the cards to pass: every card back in its place.
     * Cards are chosen by dragging them up, the one way the pass setting (0) offers.
     */
    public void startPassing(int passSetting) {
        hands[0].refresh();
        invalidate();
    }

    /**
     * The seat's card leaves its hand (at once, so that the slots of the hand keep matching
     * the model) and moves to the seat's trick area after the animations before it.
     */
    public void playCard(final Card card, int player, int slot) {
        Hand hand = hands[player];
        // Taken before removeCard. The origin is where the card is drawn now, so a card let go
        // after a drag starts its move from where it was released, not from its slot.
        CardLocation from = hand.getLocation(slot);
        hand.removeCard(slot);
        final Area area = areas[player];
        Point to = area.getPosition();
        // Queued, so the card appears and moves only after earlier moves. It shows the same card
        // on both halves, and the area gets the card at the end, not before.
        moveCard(card, from, card, new CardLocation(to.x, to.y), true, new Runnable() {
            @Override
            public void run() {
                area.setCard(card);
            }
        });
    }

    /**
     * The finished trick goes to its winner's hand, after the animations before it and a short
     * look at the trick.
     */
    public void showPassDirection(int winner) {
        // getCenter gives a fresh point, so offsetting it by half a card turns it into the top
        // left corner that centres a card on the winner's hand. Example: centre (540, 1700) with a
        // 100 by 150 card gives (490, 1625).
        Point to = hands[winner].getCenter();
        to.offset(-cardSize.getCardWidth() / 2, -cardSize.getCardHeight() / 2);
        final CardSprite[] trick = new CardSprite[areas.length];
        // One empty sprite per seat joins the queue now. With no card, each draws nothing until
        // seat 0's move starts.
        for (int seat = 0; seat < areas.length; seat++) {
            trick[seat] = new CardSprite(cardSize);
            animationQueue.add(trick[seat]);
        }
        Point start = areas[0].getPosition();
        // trick[0] moves from its area to the same point for TRICK_TIME. This is a queued pause,
        // during which the areas still show the finished trick.
        animationQueue.append(MoveAnimation.create(activity, trick[0], start, start, TRICK_TIME),
                null, null);
        for (int seat = 0; seat < areas.length; seat++) {
            final CardSprite sprite = trick[seat];
            MoveAnimation move = MoveAnimation.create(activity, sprite,
                    areas[seat].getPosition(), to, MOVE_TIME);
            Runnable onEnd = new Runnable() {
                @Override
                public void run() {
                    animationQueue.remove(sprite);
                }
            };
            // Only seat 0's move is appended. At its start the areas' cards pass to the sprites
            // and the areas empty, so no card shows twice. The other moves are added with 0 and
            // start along with it, and each sprite leaves the queue when it arrives.
            if (seat == 0) {
                animationQueue.append(move, new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < areas.length; i++) {
                            trick[i].setCard(areas[i].getCard());
                            areas[i].setCard(null);
                        }
                    }
                }, onEnd);
            } else {
                animationQueue.add(move, onEnd, 0);
            }
        }
    }

    /**
     * Moves a card over the table: it shows card on the first half of the way and endCard on
     * the second, then onEnd runs.
     * 
     * @param queued
     *            true to start once the animations before have ended, false to start with the
     *            one added last
     */
    protected void moveCard(Card card, CardLocation from, final Card endCard, CardLocation to,
            boolean queued, final Runnable onEnd) {
        // A sprite of its own, drawn by the queue rather than by a hand.
        final CardSprite sprite = new CardSprite(cardSize);
        sprite.setCard(card);
        sprite.setPosition(from.getX(), from.getY());
        Point start = sprite.getPosition();
        Point end = new Point(to.getX(), to.getY());
        // Example: from (100, 400) to (300, 200) gives middle (200, 300), with each half taking
        // MOVE_TIME / 2 = 200 ms.
        Point middle = new Point((start.x + end.x) / 2, (start.y + end.y) / 2);
        MoveAnimation first = MoveAnimation.create(activity, sprite, start, middle, MOVE_TIME / 2);
        MoveAnimation second = MoveAnimation.create(activity, sprite, middle, end, MOVE_TIME / 2);
        // Runs as the first half ends, so the sprite switches from card to endCard at the
        // midpoint; when both are equal, as in playCard, nothing changes.
        Runnable turnOver = new Runnable() {
            @Override
            public void run() {
                sprite.setCard(endCard);
            }
        };
        // A queued card shows when it starts to move.
        if (queued) {
            animationQueue.append(first, new Runnable() {
                @Override
                public void run() {
                    animationQueue.add(sprite);
                }
            }, turnOver);
        } else {
            // Not queued: the sprite shows at once, and the first half starts with the entry added
            // last (offset 0).
            animationQueue.add(sprite);
            animationQueue.add(first, turnOver, 0);
        }
        // The second half is added with the first half's duration, so in both cases it begins
        // where the first ends. At its end the sprite leaves the queue before the caller's onEnd
        // runs, so the card is not drawn twice once the hand or area shows it.
        animationQueue.add(second, new Runnable() {
            @Override
            public void run() {
                animationQueue.remove(sprite);
                onEnd.run();
            }
        }, first.getDuration());
    }

    /**
     * The last slots of the hand get newCards at once; they show as each card, drawn as cards
     * on the way from its point, arrives.
     */
    protected void moveCards(final Hand hand, Cards cards, List<Point> from, Cards newCards) {
        // Example: a hand of 13 with 3 new cards fills slots 10 to 12. cards, from and newCards
        // are read at the same index j, so all three need at least newCards.size() entries, and
        // the hand must already hold its final count.
        int first = hand.getCards().size() - newCards.size();
        for (int j = 0; j < newCards.size(); j++) {
            int slot = first + j;
            // Read before setCard and before any refresh, so the target is the slot's current
            // drawn point.
            CardLocation to = hand.getLocation(slot);
            hand.setCard(slot, newCards.get(j));
            // The model slot holds its card at once, but its sprite stays blank until the moving
            // card arrives and refresh draws the slot again.
            hand.getSprite(slot).setCard(null);
            Point point = from.get(j);
            // Not queued, so all the cards start moving together with the entry added last.
            moveCard(cards.get(j), new CardLocation(point.x, point.y), newCards.get(j), to, false,
                    new Runnable() {
                        @Override
                        public void run() {
                            hand.refresh();
                        }
                    });
        }
    }

    /** Moves the sprite back to its place in the group. */
    protected void returnCard(SpriteGroup group, int id) {
        final CardSprite sprite = group.getSprite(id);
        // From where the sprite is drawn back to its place, in half a move's time.
        MoveAnimation back = MoveAnimation.create(activity, sprite, sprite.getOrigin(),
                sprite.getPosition(), MOVE_TIME / 2);
        // Added with offset 0 rather than appended, so it starts at once alongside the latest
        // entry. Only at its end does the layer drop to 0, which sorts the card back into the
        // hand.
        animationQueue.add(back, new Runnable() {
            @Override
            public void run() {
                sprite.setLayer(0);
            }
        }, 0);
    }

    /**
     * A card of the local hand was let go with its top left corner at point. Dragged up by more
     * than a fifth of a card it is offered to the listener; a card not played goes back.
     */
    protected void onCardReleased(SpriteGroup group, int id, Point point) {
        // Positive when the card went up. Example: a card height of 150 gives stepY 154 and a
        // limit of 30, so a lift of 31 pixels or more is offered.
        int dY = group.getSprite(id).getPosition().y - point.y;
        // The listener is asked only past the limit, and it must be set whenever the table is
        // interactive, since it is called without a null check. A false answer sends the card
        // back.
        if (dY <= cardSize.getStepY() / 5 || !cardSelectListener.cardSelected(id)) {
            returnCard(group, id);
        }
    }

    /**
     * Drags cards of the local hand while interactive. Any other touch goes to the view's own
     * handling, so clicks and long clicks reach their listeners.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Only hand 0 is searched, and only while interactive; findSprite gives a negative id
            // when no card is hit.
            draggedId = interactive ? hands[0].findSprite(x, y) : -1;
            if (draggedId >= 0) {
                dragged = hands[0].getSprite(draggedId);
                Point origin = dragged.getOrigin();
                grip.set(x - origin.x, y - origin.y);
                // Layer 1 lifts the card above the hand and makes refresh keep it where it is
                // drawn.
                dragged.setLayer(1);
                // Consuming the down keeps the move and up events coming to this view.
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragged != null) {
                // Only the origin moves. The position stays the slot's place, which returnCard
                // goes back to.
                dragged.setOrigin(x - grip.x, y - grip.y);
                invalidate();
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragged != null) {
                Point point = dragged.getOrigin();
                // Cleared before the release is handled, so a new touch starts a fresh drag even
                // while this card animates.
                dragged = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    onCardReleased(hands[0], draggedId, point);
                } else {
                    // A cancelled gesture never offers the card; the card just goes back.
                    returnCard(hands[0], draggedId);
                }
                invalidate();
                return true;
            }
            break;
        }
        // Touches that are not part of a drag, including downs while not interactive, reach View's
        // own handling, which fires the click listener that CardTable sets to resume play.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps the table's size in its own coordinates, with the top left corner at 0, 0.
        tableRect.set(0, 0, right - left, bottom - top);
    }

    /** A changed card size setting takes effect when the table is back in front. */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // isOutdated compares the small cards setting with the one used by the last
        // CardSize.layout, so a layout is requested only after a change.
        if (hasWindowFocus && cardSize.isOutdated()) {
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(FELT);
        for (Area area : areas) {
            area.draw(canvas);
        }
        // The local hand last, so that a card dragged from it is above the others.
        for (int i = hands.length - 1; i >= 0; i--) {
            hands[i].draw(canvas);
        }
        // The queue's sprites come after the hands, so a card in flight is drawn above every hand
        // and area.
        animationQueue.draw(canvas);
        // Example: a font height of 40 gives a radius of 10, with the mark centred 30 pixels right
        // of the name's end and 20 pixels below its top.
        if (turn >= 0) {
            TextSprite name = hands[turn].getNameView();
            Point p = name.getPosition();
            float radius = name.getFontHeight() / 4f;
            canvas.drawCircle(p.x + name.measureWidth() + 3 * radius, p.y + name.getFontHeight() / 2f,
                    radius, markPaint);
        }
        // The overlay comes last, above everything, until setPainter(null).
        if (painter != null) {
            painter.paint(canvas);
        }
    }

    /**
     * A seat's trick area: its card is drawn at the top left of its bounds.
     */
    public static class Area extends CardSprite {

        /**
         * Package private, so areas are built only by the table view.
         */
        Area(CardSize size) {
            super(size);
        }

        public void setBounds(int left, int top, int right, int bottom) {
            // Only the top left corner is kept. Right and bottom are not read; the card's size
            // comes from CardSize.
            setPosition(left, top);
        }
    }

}
