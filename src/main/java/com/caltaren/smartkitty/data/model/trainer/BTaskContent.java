/*
 * Pairs a name with its content text. Both are plain strings, unvalidated and null until set.
 */
package com.caltaren.smartkitty.data.model.trainer;

import java.io.Serializable;

public class BTaskContent implements Serializable {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
