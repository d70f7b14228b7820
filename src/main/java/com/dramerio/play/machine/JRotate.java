/*
 * Holds the two turn values as raw strings from the reply; both setters store them unparsed.
 */
package com.dramerio.play.machine;

/**
 * Device turn state from a rotate reply ("turn_h", "turn_v").
 */
public class JRotate {
    private String mTurnHorizontal;
    private String mTurnVertical;

    public void setTurnHorizontal(String value) {
        mTurnHorizontal = value;
    }

    public void setTurnVertical(String value) {
        mTurnVertical = value;
    }
}
