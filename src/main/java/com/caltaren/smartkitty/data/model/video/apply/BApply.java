/*
 * Describes one application by id, nickname and an active flag, all given together when the object
 * is built.
 */
package com.caltaren.smartkitty.data.model.video.apply;

import java.io.Serializable;

/**
 * Two applications are equal when their ids are: a repeated application is found by contains.
 */
public class BApply implements Serializable {
    private String id;
    private String nickName;
    private boolean active;

    /**
     * The only constructor, so there is no no-arg way to create an instance.
     */
    public BApply(String id, String nickName, boolean active) {
        this.id = id;
        this.nickName = nickName;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object o) {
        // Only id counts: toggling active or changing the nickname keeps the object equal. An
        // instance whose id is null equals nothing, itself included.
        return o instanceof BApply && id != null && id.equals(((BApply) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, otherwise the id's own hash is used, so equal ids always share a
        // bucket.
        return id == null ? 0 : id.hashCode();
    }
}
