/*
 * Builds translator proxies from interfaces over the app's string resources and checks how calls
 * become resource keys. A nested translator's method name prefixes its children's keys, parameters
 * without @Argument join the key with underscores, and @Argument values fill the text. A key with
 * no resource comes back as itself. It also checks resolving references by name, and that
 * malformed interface methods throw when they are called.
 */
package org.fenrenex.android.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.fenrenex.games.card.hearts.HeartsVariant;
import org.fenrenex.translation.Argument;
import org.fenrenex.translation.BaseTranslator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Translator proxies over the app's string resources (the options editor's test runs the app's
 * translator).
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorHandlerTest {

    /**
     * Robolectric's application supplies the app's resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    public interface Labels extends BaseTranslator {
        String US(@Argument int endScore);
    }

    public interface Root extends BaseTranslator {
        Labels variant();

        Labels other(HeartsVariant variant, int n);

        String missing(int seat, HeartsVariant variant, @Argument int value);

        String mixed(@Argument int value, int index);

        Labels argument(@Argument int value);

        int number();
    }

    private Root root() {
        return TranslatorHandler.create(Root.class, context);
    }

    @Test
    public void nestedTranslatorsPrefixTheirKeys() {
        assertEquals("American: 13 cards a hand, to 100 points", root().variant().US(100));
        // DUTCH and 2 become key parts, giving other_DUTCH_2_US; no resource has that key, so the
        // key itself is returned and 7 does not appear.
        assertEquals("other_DUTCH_2_US", root().other(HeartsVariant.DUTCH, 2).US(7));
    }

    @Test
    public void missingKeyIsItsOwnText() {
        assertEquals("missing_3_US", root().missing(3, HeartsVariant.US, 5));
    }

    @Test
    public void referencesAreResolvedByNameWithTheirArguments() {
        TranslatorHandler handler = new TranslatorHandler(context, null);
        assertEquals("Hearts", handler.resolve("app_name"));
        assertEquals("nothing", handler.resolve("nothing"));
        assertEquals("American: 13 cards a hand, to 7 points", handler.resolve("variant_US( 7 )"));
        // Text after the closing parenthesis stops the string from being read as a reference, so
        // it comes back unchanged.
        assertEquals("variant_US(7)x", handler.resolve("variant_US(7)x"));
    }

    @Test
    public void malformedMethodsAreRefused() {
        // root() succeeds although Root declares malformed methods; the refusal comes only when
        // one of them is called.
        Root root = root();
        assertThrows(RuntimeException.class, () -> root.mixed(1, 2));
        assertThrows(RuntimeException.class, () -> root.argument(1));
        assertThrows(RuntimeException.class, () -> root.number());
    }
}
