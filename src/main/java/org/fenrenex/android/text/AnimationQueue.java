/*
 * Drives a list of entries with one self-reposting Runnable on the main looper. Scheduling posts
 * it only when idle. Each run starts entries whose time has come, advances started ones by elapsed
 * time and removes those that have ended. It then reposts itself every 16 ms until the list is
 * empty. Timed entries count from the start of the entry added just before them, while sequential
 * entries wait for all earlier entries to end. Loose sprites are a separate list that draw paints
 * on every invalidate.
 */
package org.fenrenex.android.text;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the table's animations on the main thread, frame by frame, and draws the sprites that are
 * not part of a hand (indicators, cards on their way). An animation either starts some time after
 * the one added before it started, or waits until all added before it have ended.
 */
public class AnimationQueue implements Runnable {

    /**
     * Milliseconds between runs, about 60 frames a second.
     */
    private static final int FRAME = 16;

    private final View view;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<Sprite> sprites = new ArrayList<Sprite>();

    private final List<Entry> entries = new ArrayList<Entry>();

    /**
     * True while a run is posted, which keeps schedule from posting a second copy.
     */
    private boolean running;

    public AnimationQueue(View view) {
        this.view = view;
    }

    /** Draws the sprite with the queue until it is removed. */
    public void add(Sprite sprite) {
        sprites.add(sprite);
        view.invalidate();
    }

    public void remove(Sprite sprite) {
        sprites.remove(sprite);
        view.invalidate();
    }

    /**
     * Starts the animation delay ms after the animation added before it started, or delay ms
     * from now when none waits or runs. onEnd (may be null) runs when it has ended.
     */
    public void add(MoveAnimation animation, Runnable onEnd, int delay) {
        // Chains to the last entry still listed. If that entry has already ended and been removed,
        // the new one counts its delay from its own creation instead. For example, four adds with
        // delay 100 start each one 100 ms after the one before it started.
        Entry last = entries.isEmpty() ? null : entries.get(entries.size() - 1);
        schedule(new Entry(animation, null, onEnd, last, delay));
    }

    /**
     * Starts the animation when all animations added before it have ended. onStart and onEnd
     * (either may be null) run when it starts and ends; a null animation ends as it starts.
     */
    public void append(MoveAnimation animation, Runnable onStart, Runnable onEnd) {
        Entry entry = new Entry(animation, onStart, onEnd, null, 0);
        entry.sequential = true;
        schedule(entry);
    }

    /** Drops the animations that have not ended. */
    public void clear() {
        // Started entries stay at their last frame, the dropped entries' onEnd callbacks never
        // run, and loose sprites are kept.
        handler.removeCallbacks(this);
        entries.clear();
        running = false;
    }

    public void draw(Canvas canvas) {
        for (Sprite sprite : sprites) {
            sprite.draw(canvas);
        }
    }

    private void schedule(Entry entry) {
        entries.add(entry);
        // Only an add while idle posts the runnable; later entries are picked up on its next
        // frame.
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        // An entry added before has not ended yet.
        boolean pending = false;
        // Iterates a copy because finished entries are removed, and onStart or onEnd may add or
        // clear entries during the loop.
        for (Entry entry : new ArrayList<Entry>(entries)) {
            if (!entry.started) {
                long at;
                if (entry.sequential) {
                    // pending is set by any earlier entry that has not started or not ended, so a
                    // sequential entry starts only once all of those are done.
                    at = pending ? -1 : now;
                } else if (entry.previous == null) {
                    at = entry.added + entry.delay;
                } else {
                    // Waits until the previous entry has started, then counts from that entry's
                    // start time rather than from now, so frame lateness does not add up along a
                    // chain.
                    at = entry.previous.started ? entry.previous.start + entry.delay : -1;
                }
                // -1 means waiting on another entry; an entry that cannot start yet also holds
                // back every sequential entry after it.
                if (at < 0 || at > now) {
                    pending = true;
                    continue;
                }
                entry.started = true;
                // The start time can lie before now, so the first update already jumps ahead by
                // that difference.
                entry.start = at;
                if (entry.onStart != null) {
                    entry.onStart.run();
                }
            }
            int duration = entry.animation == null ? 0 : entry.animation.getDuration();
            // For example, a 400 ms animation 100 ms after starting gives 0.25; a null animation
            // or zero duration gives 1 and ends on its first frame.
            float fraction = duration <= 0 ? 1 : Math.min(1f, (now - entry.start) / (float) duration);
            if (entry.animation != null) {
                entry.animation.update(fraction);
            }
            if (fraction < 1) {
                pending = true;
            } else {
                // Removed before onEnd runs, so anything onEnd schedules sees the queue without
                // this entry.
                entries.remove(entry);
                if (entry.onEnd != null) {
                    entry.onEnd.run();
                }
            }
        }
        // Invalidates every frame so moved sprites are redrawn.
        view.invalidate();
        if (entries.isEmpty()) {
            running = false;
        } else {
            handler.postDelayed(this, FRAME);
        }
    }

    private static class Entry {

        final MoveAnimation animation;

        final Runnable onStart;

        final Runnable onEnd;

        final Entry previous;

        final int delay;

        /**
         * Set when add or append creates the entry; only an entry with no previous entry uses it,
         * as the base for its delay.
         */
        final long added = SystemClock.uptimeMillis();

        boolean sequential;

        boolean started;

        long start;

        Entry(MoveAnimation animation, Runnable onStart, Runnable onEnd, Entry previous,
                int delay) {
            this.animation = animation;
            this.onStart = onStart;
            this.onEnd = onEnd;
            this.previous = previous;
            this.delay = delay;
        }
    }

}
