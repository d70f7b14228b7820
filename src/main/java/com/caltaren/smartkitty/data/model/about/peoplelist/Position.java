/*
 * Serializable holder for a single role name string, which also has package access.
 */
package com.caltaren.smartkitty.data.model.about.peoplelist;

import java.io.Serializable;

public class Position implements Serializable{
    String roleName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
