// Stand-in for the Tencent iLive SDK's live layer (live-video/IM cloud, not rebuilt): the answer to a role change.
package com.tencent.livesdk;

public class ILVChangeRoleRes {
    private final String role;

    public ILVChangeRoleRes(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }
}
