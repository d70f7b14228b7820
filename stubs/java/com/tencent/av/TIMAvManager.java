// Stand-in for the Tencent AV SDK's record types (part of the iLive live-video cloud, not rebuilt).
package com.tencent.av;

public class TIMAvManager {
    public enum RecordType { VIDEO, AUDIO }
}
