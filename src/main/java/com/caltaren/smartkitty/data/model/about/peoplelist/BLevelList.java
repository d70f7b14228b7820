/*
 * One person row with an id, nickname, role name and level.
 */
package com.caltaren.smartkitty.data.model.about.peoplelist;

import java.io.Serializable;

public class BLevelList implements Serializable {
    /**
     * id is a boxed Integer and can be null, so unboxing an unset id throws. level is an int and
     * defaults to 0.
     */
    private Integer id;
    private String nickName;
    private String roleName;
    private int level;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
