/*
 * Serializable wrapper for a list of BPeopleLevelResult groups, each of which holds a type and its
 * own BLevelList entries.
 */
package com.caltaren.smartkitty.data.model.about.peoplelist;

import java.io.Serializable;
import java.util.List;

public class BPersonResult implements Serializable{
    List<BPeopleLevelResult> personlist;

    public List<BPeopleLevelResult> getPersonlist() {
        return personlist;
    }

    public void setPersonlist(List<BPeopleLevelResult> personlist) {
        this.personlist = personlist;
    }
}
