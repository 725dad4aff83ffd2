/*
 * Makes one left-to-right pass over the source text, copying the literal stretches between
 * placeholders into a builder and appending the resolver's result for each name found.
 */
package org.fenrenex.util;

/**
 * Replaces each placeholder open + name + close in a text with the resolver's text for the name.
 * A name ends at the first close after its open; resolved text is not scanned again, and an open
 * without a close stays as it is.
 */
public class Substitutor {

    private final String open;

    private final String close;

    private final VariableResolver resolver;

    public Substitutor(String open, String close, VariableResolver resolver) {
        this.open = open;
        this.close = close;
        this.resolver = resolver;
    }

    public String substitute(String text) {
        StringBuilder result = new StringBuilder();
        int pos = 0;
        int start = text.indexOf(open);
        while (start != -1) {
            // The close is sought only after the open. With open "${" and close "}", the text
            // "a${x}b" yields the name x, and scanning resumes at b.
            int end = text.indexOf(close, start + open.length());
            // When no close follows, the loop stops; the tail from pos, including the unmatched
            // open, is copied once at the end.
            if (end == -1) {
                break;
            }
            result.append(text, pos, start);
            result.append(resolver.resolve(text.substring(start + open.length(), end)));
            pos = end + close.length();
            start = text.indexOf(open, pos);
        }
        return result.append(text, pos, text.length()).toString();
    }
}
