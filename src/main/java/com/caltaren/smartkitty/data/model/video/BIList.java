/*
 * Wraps a single nickname string, null until set, behind a getter and setter.
 */
package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;

public class BIList implements Serializable {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
