/*
 * Holds a DESCRIPTION and a NAVIGATION string, both null until set, and is Serializable so default
 * serialization writes both fields.
 */
package com.gardadex.model;

import java.io.Serializable;

public class ToolsValueModel implements Serializable {
    private String DESCRIPTION;

    private String NAVIGATION;

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public String getNAVIGATION() {
        return NAVIGATION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public void setNAVIGATION(String NAVIGATION) {
        this.NAVIGATION = NAVIGATION;
    }
}
