package org.fenrenex.translation;

/**
 * Marker for translator interfaces backed by a translation handler.
 */
public interface BaseTranslator {
}
