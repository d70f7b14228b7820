/*
 * Holds one member row as three strings: userId, nickname and groupName. BMember also keeps a
 * groupName at its own level, and nothing keeps the two copies equal.
 */
package com.caltaren.smartkitty.data.model.workshop;

import java.io.Serializable;

public class BGroup implements Serializable {
    private String userId;
    private String nickname;
    private String groupName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
