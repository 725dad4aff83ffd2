/*
 * Supplies a scoreboard's rows. Each row is a bar of cells whose values share one scale, on which
 * the row height spans the whole bar. getColumnLabel takes a row index and names that row.
 */
package org.fenrenex.android.scoreboard;

/**
 * Data of a scoreboard: each row is one bar made of stacked cells.
 */
public interface ScoreboardModel {

    /** The value that fills a whole bar. */
    float getRowHeight();

    /**
     * Measured on the row-height scale; for example, with a row height of 100, a value of 25 fills
     * a quarter of the bar.
     */
    float getCellValue(int row, int column);

    /** Text shown at the end of a cell, or null. */
    String getCellText(int row, int column);

    /** Text shown right of a row's bar. */
    String getRowLabel(int row);

    /** Name shown left of a row's bar. */
    String getColumnLabel(int row);

    int getRowCount();

    /** Number of cells in a row. */
    int getColumnSpan(int row);

}
