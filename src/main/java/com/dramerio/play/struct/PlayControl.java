/*
 * Each constant carries the switch string a device expects; FastForward is "1". Speed is a level
 * step: from level 2 (speed 4), Acceleration gives level 3 (speed 8) and Normal keeps level 2.
 */
package com.dramerio.play.struct;

/**
 * Playback controls sent to a device (MachineControl.setPlayerControl): the value is the "switch"
 * field, and a Speed value is added to the current fast-forward level (speed = 2^level).
 */
public enum PlayControl {
    FastForward("1");

    private final String mValue;

    PlayControl(String value) {
        mValue = value;
    }

    public String getValueString() {
        return mValue;
    }

    public enum Speed {
        Normal(0), Acceleration(1);

        private final int mValue;

        Speed(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
