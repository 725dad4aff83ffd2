/*
 * Lays out and drives a four-seat hearts table. onLayout places the four hands, their trick areas,
 * the pass button and one status toggle image. Passing runs from setPassDirection, through
 * onCardReleased, which collects up to three selected card ids, to onClick, which hands them to
 * the registered validator; exchangeCards then animates the passed cards between hands. passStage
 * is the shared state: positive while the local player chooses, -1 once a pass was accepted, 0
 * without passing. The variant given at construction fixes which toggle exists: direction arrows
 * for DUTCH, the hearts-broken image otherwise. Only the matching setter may be called.
 */
package org.fenrenex.android.games.hearts;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenrenex.android.DeviceUtil;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.card.CardSize;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.card.CardTableView;
import org.fenrenex.android.card.Hand;
import org.fenrenex.android.card.SpriteGroup;
import org.fenrenex.android.image.ImageBase;
import org.fenrenex.android.text.AnimationQueue;
import org.fenrenex.android.text.DrawableImage;
import org.fenrenex.android.text.MoveAnimation;
import org.fenrenex.android.text.ToggleImage;
import org.fenrenex.android.translate.DisplayUtil;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardLocation;
import org.fenrenex.card.CardMapping;
import org.fenrenex.card.Cards;
import org.fenrenex.card.HandLayout;
import org.fenrenex.core.GameContext;
import org.fenrenex.games.card.hearts.HeartsVariant;

/** Responsible for drawing the cards, the targets and indictors
 * for trick taking games */
@SuppressLint("ViewConstructor")
public class HeartsTableView extends CardTableView implements View.OnClickListener {

	/**
	 * Visible only while exactly three cards are selected. onLayout places it over seat 0's trick
	 * area.
	 */
	private final ImageButton passButton;
	
	private final Drawable passLeftIcon;

	private final Drawable passUpIcon;
	
	private final Drawable passRightIcon;
	
	private final ImageBase upArrow;
	
	private final ImageBase downArrow;
	
	private final ToggleImage directionSwitch;
	
	private final ImageBase heartsBrokenImage;
	
	private final ImageBase heartsUnbrokenImage;
	
	private final ToggleImage heartsBrokenSwitch;

	/**
	 * Whichever of the two toggles this variant created. It is the one queued for drawing and
	 * positioned left of the bottom hand.
	 */
	private final ToggleImage activeSwitch;
	
	/** What stage of passing are we: 
	 * <ul>
	 * <li>0 = no passing
	 * <li>1-3 = passing left, up, right
	 * <li>-1 = passing finished
	 * </ul>
	 */
	private int passStage;
	
	/** The listener is informed when 3 cards were chosen for 
	 * the pass */
	private HeartsTable.SelectionValidator passListener;
	
	/** The local player keeps track of his selected cards */
	private final Set<Integer> selectedCards;
	
	/**
	 * Seat 0 is the local bottom hand and gets a HandLayout. All three pass icons are loaded up
	 * front so updatePassButton can swap them without touching resources.
	 */
	public HeartsTableView(FenreNexActivity activity,
			GameContext gameContext, HeartsVariant variant) {
		super(activity, gameContext, 4);
		setLayoutEnabled(true);
		getHand(0).setLayout(new HandLayout());
		Resources resources = getResources();
		
		passButton = new ImageButton(activity);
		passButton.setVisibility(View.INVISIBLE);
		passButton.setOnClickListener(this);
		addView(passButton);
		passLeftIcon = resources.getDrawable(R.drawable.button_passto_left);
		passUpIcon = resources.getDrawable(R.drawable.button_passto_up);
		passRightIcon = resources.getDrawable(R.drawable.button_passto_right);
		
		AnimationQueue queue = getAnimationQueue();
		if (variant == HeartsVariant.DUTCH) {
			upArrow = new DrawableImage(resources.getDrawable(R.drawable.direction_up));
			downArrow = new DrawableImage(resources.getDrawable(R.drawable.direction_down));		
			directionSwitch = new ToggleImage(upArrow);
			heartsBrokenImage = null;
			heartsUnbrokenImage = null;
			heartsBrokenSwitch = null;
			activeSwitch = directionSwitch;
		} else {
			upArrow = null;
			downArrow = null;
			directionSwitch = null;
			heartsBrokenImage = new DrawableImage(resources.getDrawable(R.drawable.hearts_broken));		
			heartsUnbrokenImage = new DrawableImage(resources.getDrawable(R.drawable.hearts_unbroken));		
			heartsBrokenSwitch = new ToggleImage(heartsUnbrokenImage);
			activeSwitch = heartsBrokenSwitch;
		}
		// Only the active toggle is queued, so the null fields of the other variant are never
		// drawn.
		queue.add(activeSwitch);
		
		selectedCards = new HashSet<Integer>();
	}
		
	@Override
	/** Override to change hand layouts */
	protected Hand createHand(int player, CardMapping mapping, Drawable background) {
		Hand result = super.createHand(player, mapping, background);
		
		if (player == 0) {
			result.setMaxWidth(100);
		}
		return result;
	}

	/** Registers the validator for the cards chosen to pass */
	void setListener(HeartsTable.SelectionValidator passListener) {
		this.passListener = passListener;
	}

	/** Make sure all info items are in place */
	private void placeInfo(int width, int height) {
		// Example: an 800x480 view gives xShift 800/4-6 = 194 and yShift (int)(480/2.5)-6 = 186.
		int xShift = width / 4 - 6;
		int yShift = (int) (height / 2.5) - 6;
		getCardSize().layout(getTableRect(), xShift, yShift);
	}
	
	// +++ Game screen methods
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int width = right-left;
		// A zero or negative size leaves every earlier position untouched.
		if (width<=0) return;
		
		int height = bottom-top;
		if (height<=0) return;
				
		placeInfo(width, height);
		CardSize cardSize = getCardSize();
		int cardWidth = cardSize.getCardWidth();
		int cardHeight = cardSize.getCardHeight();
		int topN = top;
		// If the view is taller than four vertical card steps, the top hand fits 4 pixels below
		// the top edge. Otherwise it is pushed up by half a card.
		if (height>cardSize.getStepY()*4) {
			// 	we have enough room for upper player as is
			topN = top + 4;
		} else {
			// try to make room
			topN-=cardSize.getCardHeight()/2;
			Hand hand2 = getHand(2);
			if (DeviceUtil.isTablet(getActivity())) {
				// overlap to prevent clipping
				hand2.setOverlap(true);
				// On tablets the top hand overlaps its cards with 52dp spacing. topN is raised so
				// the hand's bottom edge, topN plus cardHeight, lies at least spacing+4 pixels
				// down.
				int spacing = DisplayUtil.dpToPixels(getResources(), 52);
				hand2.setSpacing(spacing+2);
				topN = Math.max(topN, 4+spacing-cardSize.getCardHeight());
			}						
		}
		
		int heightN = bottom-topN;				
		// Side columns are one card width plus 40 pixels wide. topS lies just below the top hand
		// and bottomS just above the bottom hand.
		int widthLeft = cardWidth+4+36;
		int widthRight = right - cardWidth - 4 - 36;
		int topS = topN + cardHeight+2;
		int bottomS = bottom-cardHeight-2;
		
		int boardWidth = getWidth();
		int boardHeight = getHeight();
		
		int switchWidth = activeSwitch.getImageWidth();
		int switchHeight = activeSwitch.getImageHeight();
		// The bottom hand starts right of the toggle image, which sits at x=5 and is centered
		// vertically in the bottom row.
		getHand(0).layout(switchWidth+10, bottomS, right, bottom, boardWidth, boardHeight);
		getHand(1).layout(0, 4, widthLeft, bottomS, boardWidth, boardHeight);
		getHand(2).layout(widthLeft, topN, widthRight, topS, boardWidth, boardHeight);
		getHand(3).layout(widthRight, 4, right, bottomS, boardWidth, boardHeight);
		activeSwitch.setPosition(5 , bottomS + (cardHeight-switchHeight)/2);

		// Seat 0's trick area sits right above the bottom hand and seat 2's right below the top
		// hand. Seats 1 and 3 sit at mid height, shifted 5/8 of a card width. Example: cardWidth
		// 80 gives delta 50, so the side areas overlap the center column by 30 pixels.
		int xS = left + width / 2 - cardWidth/2; 
		int yS = topN + heightN / 2 - cardHeight/2;
		int delta = cardWidth*5/8;
		int xS2 = xS-delta;
		int xS3 = xS+delta;
		getArea(0).setBounds(xS, bottomS-cardHeight, xS+cardWidth, bottomS);
		getArea(1).setBounds(xS2, yS, xS2+cardWidth, yS+cardHeight);
		getArea(2).setBounds(xS, topS, xS+cardWidth, topS+cardHeight);		
		getArea(3).setBounds(xS3, yS, xS3+cardWidth, yS+cardHeight);
					
		int passWidth = passLeftIcon.getIntrinsicWidth();
		int passHeight = passLeftIcon.getIntrinsicHeight();
		// The button's size comes from the left icon; it is centered horizontally on seat 0's
		// trick area and top-aligned with it.
		int passX = xS + (cardWidth - passWidth)/2;
		passButton.layout(passX, bottomS-cardHeight, 
				passX+passWidth, bottomS-cardHeight+passHeight);
		setInteractive(false);
	}

	public void setPlayerName(int seat, String playerName) {
		getHand(seat).getNameView().setText(playerName);
	}
	// --- Game screen methods

	// +++ Card passing
	
	public void setPassDirection(int passDirection) {
		// The icon is updated before passStage is stored. Refreshing seat 0 redraws the local hand
		// for the new stage.
		updatePassButton(passDirection);
		this.passStage = passDirection;
		
		Hand hand = getHand(0);
		hand.refresh();
	}
	
	private void updatePassButton(int direction) {
		Drawable drawable;
		switch (direction) {
		case 1:
			drawable = passLeftIcon;
			break;
		case 2:
			drawable = passUpIcon;
			break;
		case 3:
			drawable = passRightIcon;
			break;
		// Stages 0 and -1 return here without changing the icon or invalidating.
		default:
			return;
		}
		passButton.setBackgroundDrawable(drawable);
		invalidate();
	}
	
	@Override
	/** The player is dragging a few cards around a pass is on the board */
	protected void onCardReleased(SpriteGroup group,
			int id, Point point) {
		// With passStage 0 or -1, a release is an ordinary play and goes to the base class.
		if (passStage<=0) {
			// this must be the game proper
			super.onCardReleased(group, id, point);
			return;
		}
		CardSprite sprite = group.getSprite(id);
		if (sprite==null) {
			System.err.println("warning, no sprite at "+id);
			return;
		}
		Point position = sprite.getPosition();
		
		// dY is how far the card was dragged upward from its resting position. More than a fifth
		// of a vertical step counts as a selection; with stepY 100, a drag of 21 pixels or more
		// selects.
		int dY = position.y-point.y;
		int newY = position.y-getCardSize().getStepY()/3;
		int zOrder = group.getZOrder(id);
		// Because && binds tighter than ||, a fourth new card goes back however far it was
		// dragged. An already selected card dragged too little also goes back and is deselected.
		if (!selectedCards.contains(id) && selectedCards.size()>=3
			|| dY<=getCardSize().getStepY()/5) {
			// already 3 cards or dragged to little => put back
			returnCard(group, id);
			selectedCards.remove(id);
		} else {
			if (!selectedCards.contains(id)) {
				selectedCards.add(id);
			}
			// A selected card animates (duration argument 300) from its origin to a third of a
			// step above its position. The callback then drops it back to layer 0 and restores the
			// z order read before the move.
			MoveAnimation recoil = MoveAnimation.create(getContext(), sprite, 
					sprite.getOrigin(), new Point(position.x,newY),300);
			getAnimationQueue().add(recoil, new Runnable() {
				
				@Override
				public void run() {
					sprite.setLayer(0);
					sprite.setZOrder(zOrder);
				}
			},0);
		}
		// Recomputed after every release, so the button shows exactly when three cards are
		// selected.
		passButton.setVisibility(selectedCards.size()==3?View.VISIBLE:View.INVISIBLE);
	}

	@Override
	public void onClick(View button) {
		// A press while passStage is not positive, or a rejected selection, changes nothing. On
		// acceptance the selection is cleared and passStage becomes -1, so later releases go to
		// normal play.
		if (button==passButton && passStage>0 && passListener.accepts(selectedCards)) {
			selectedCards.clear();
			passButton.setVisibility(View.INVISIBLE);
			passStage = -1;
		}		
	}

	
	/** The player on the bottom is given new cards, the others' 3 cards vanish */
	public void exchangeCards(int passDirection, final Cards oldCards, Cards newCards) {
		// For each opponent seat, the source is the seat passing to it. With passDirection 1, seat
		// 1 receives from seat 0 and seat 2 from seat 1; adding 4 before % 4 keeps the index in
		// 0..3.
		for (int targetPlayer=1; targetPlayer<4; targetPlayer++) {
			final Hand targetHand = getHand(targetPlayer);
			int seat = (targetPlayer-passDirection+4) % 4;
			final Hand sourceHand = getHand(seat);
			
			for (int j = 0; j<3; j++) {
				// Slots 10 to 12 of each hand hold the three passed cards. Target slots are
				// emptied first and refilled face down when each move finishes.
				int n = j + 10;
				targetHand.getSprite(n).setCard(null);
				final int n1 = n;
				// if the local player is the source, the passed cards are known
				Card passedCard = seat==0?oldCards.get(j):Card.HIDDEN;
				CardLocation target = targetHand.getLocation(n);
				// a known card starts from its place in the hand,
				// otherwise from the matching pass slot
				if (seat==0) {
					// When the local player passes, the card starts from its own index in seat 0's
					// hand instead of a pass slot.
					n = sourceHand.getCards().indexOf(oldCards.get(j));
				}
				CardLocation initial = sourceHand.getLocation(n);	
				moveCard(passedCard, initial, Card.HIDDEN, target, false, new Runnable() {
					
					@Override
					public void run() {
						targetHand.setCard(n1,Card.HIDDEN);
					}
				});				
			}			
		}
		Hand hand = getHand(0);
		// Each passed card's index is looked up again with indexOf right before its moveToFront
		// call, not taken from an earlier loop.
		for (int j=0; j<3; j++) {
			hand.moveToFront(hand.getCards().indexOf(oldCards.get(j)));
		}
		// New cards fly in from pass slots 10-12 of the seat passing to the local player, found
		// with the same formula. With passDirection 1 that is (0-1+4)%4 = 3.
		Hand prior = getHand((0-passDirection+4)%4);
		List<Point> pointList = new ArrayList<Point>();
		for (int j = 0; j<3; j++) {
			pointList.add(prior.getSprite(j+10).getOrigin());
		}
		moveCards(hand, new Cards(Card.HIDDEN,Card.HIDDEN,Card.HIDDEN), pointList, newCards);
	}

	/** Set the appropriate direction indicator arrow */
	public void setDirectionIcon(boolean up) {
		// directionSwitch and both arrows exist only in the DUTCH variant.
		directionSwitch.setImage(up?upArrow:downArrow);		
	}

	/** Set the hearts broken/unbroken display */ 
	public void setHeartsBroken(boolean broken) {
		// heartsBrokenSwitch and its two images exist only outside the DUTCH variant.
		heartsBrokenSwitch.setImage(broken?heartsBrokenImage:heartsUnbrokenImage);
	}

}
