package app.cricket.common.scroll;

/** Which way a list was last scrolled: UP shows what is further down. */
public enum ScrollDirection { STOP, UP, DOWN }
