/*
 * Rotation and Ratio each wrap an int, which getValue returns for the player's rotateScreen and
 * setWindowRatio calls.
 */
package com.dramerio.play.struct;

/**
 * Display settings of a player: rotation in degrees (rotateScreen) and the window ratio
 * (setWindowRatio). Nothing in the app names a value yet.
 */
public class UluPlayerConfiguration {
    public enum Rotation {
        ;

        private int mValue;

        public int getValue() {
            return mValue;
        }
    }

    public enum Ratio {
        ;

        private int mValue;

        public int getValue() {
            return mValue;
        }
    }
}
