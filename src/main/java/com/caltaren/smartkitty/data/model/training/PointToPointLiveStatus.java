/*
 * Records live session state as three independent booleans and an int room id, each behind a plain
 * accessor.
 */
package com.caltaren.smartkitty.data.model.training;

import java.io.Serializable;

public class PointToPointLiveStatus implements Serializable{

    /**
     * liveInitiator and liveParticipant are separate flags. Nothing here stops both from being
     * true, or openLive from being false while either is set.
     */
    private boolean liveInitiator;
    private boolean liveParticipant;
    private boolean openLive;
    /**
     * Defaults to 0, unlike BTraining.taskLiveRoomId, which starts at -1.
     */
    private int roomId;

    public boolean isLiveInitiator() {
        return liveInitiator;
    }

    public void setLiveInitiator(boolean liveInitiator) {
        this.liveInitiator = liveInitiator;
    }

    public boolean isLiveParticipant() {
        return liveParticipant;
    }

    public void setLiveParticipant(boolean liveParticipant) {
        this.liveParticipant = liveParticipant;
    }

    public boolean isOpenLive() {
        return openLive;
    }

    public void setOpenLive(boolean openLive) {
        this.openLive = openLive;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
