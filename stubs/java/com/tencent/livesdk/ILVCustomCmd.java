// Stand-in for the Tencent iLive SDK's live layer (live-video/IM cloud, not rebuilt): a numbered command with a parameter, to a room's group or to one member.
package com.tencent.livesdk;

public class ILVCustomCmd {
    private int cmd;
    private ILVText.ILVTextType type = ILVText.ILVTextType.eGroupMsg;
    private String param = "";
    private String destId;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public ILVText.ILVTextType getType() {
        return type;
    }

    public void setType(ILVText.ILVTextType type) {
        this.type = type;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }
}
