// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): what a cloud recording is called.
package com.tencent.ilivesdk.core;

import com.tencent.av.TIMAvManager;

public class ILiveRecordOption {
    String fileName;
    int classId;
    boolean transCode;
    TIMAvManager.RecordType recordType;

    public ILiveRecordOption fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ILiveRecordOption classId(int classId) {
        this.classId = classId;
        return this;
    }

    public ILiveRecordOption transCode(boolean transCode) {
        this.transCode = transCode;
        return this;
    }

    public ILiveRecordOption recordType(TIMAvManager.RecordType recordType) {
        this.recordType = recordType;
        return this;
    }
}
