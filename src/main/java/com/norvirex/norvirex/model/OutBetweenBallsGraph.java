package com.norvirex.norvirex.model;

/** A slice of the out-between-balls card: how often the batsman got out within a range of balls faced. */
public class OutBetweenBallsGraph {
    public String gap;
    public Integer outCount;
}
