package com.dramerio.play.struct;

/**
 * Display settings of a player: rotation in degrees (rotateScreen) and the window ratio
 * (setWindowRatio).
 */
public class UluPlayerConfiguration {
    public enum Rotation {
        Degree0(0), Degree90(90), Degree180(180), Degree270(270);

        private final int mValue;

        Rotation(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum Ratio {
        Fit(0), Fill(1);

        private final int mValue;

        Ratio(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
