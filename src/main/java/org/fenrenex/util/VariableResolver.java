/*
 * Callback that a Substitutor calls once for each placeholder name it finds.
 */
package org.fenrenex.util;

/**
 * Gives the text for a placeholder name (see {@link Substitutor}).
 */
public interface VariableResolver {

    String resolve(String name);
}
