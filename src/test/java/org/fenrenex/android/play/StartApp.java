/*
 * Boots GamePlayActivity through Robolectric in an 800 by 480 dp landscape configuration. It
 * advances the main looper's clock until the activity's context reports that the local player may
 * move. It then reads the Hearts model and the application's player names to print the own hand,
 * who is to move and each seat's scores and card count. Last, it draws the window's decor view
 * into a bitmap and saves it as a PNG.
 */
package org.fenrenex.android.play;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.fenrenex.android.GameApplication;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test): starts the app as a phone does, runs it until the local
 * player is asked to move, prints what the table shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        // At most 600 steps of 100 ms, so 60 s of looper time; if the local player is never asked,
        // the loop just ends and the printout shows canMove false.
        for (int i = 0; i < 600 && !activity.context.canMove(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Runs 2 s more of queued main-looper work after the request, so the drawn screen reflects
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GameApplication app = activity.getGameApplication();
        // Assumes the context holds a Hearts model; any other model type throws ClassCastException
        // here.
        HeartsModel model = (HeartsModel) activity.context.getModel();
        System.out.println("Own hand: " + model.getCards(0));
        System.out.println("To move: " + app.getPlayerName(model.getCurrentPlayer()) + " ("
                + model.getState() + ", local player asked: " + activity.context.canMove() + ")");
        for (int seat = 0; seat < 4; seat++) {
            System.out.println(app.getPlayerName(seat) + ": " + model.getMatchScore(seat) + "+"
                    + model.getHandScore(seat) + ", " + model.getCards(seat).size() + " cards");
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the dp qualifier fixes.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if that
        // directory is missing; try-with-resources closes the file even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

}
