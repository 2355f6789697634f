/*
 * Lists the four kinds of statistics: batting, bowling, fielding and MVP.
 */
package app.adapter;

public enum StatCategory {
    BATTING,
    BOWLING,
    FIELDING,
    MVP
}
