/*
 * Holds an id, a name and an optional address, and can be written out through Java object
 * serialisation.
 */
package com.ixvivel.earn100.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and a change
 * to its members changes that value.
 */
public class LinkItem implements Serializable {
    private String id;
    private String name;
    private String url;

    public LinkItem() {
    }

    /**
     * Leaves url null.
     */
    public LinkItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public LinkItem(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
