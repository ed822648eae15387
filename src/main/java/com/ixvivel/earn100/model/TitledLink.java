/*
 * Holds a title, an icon and a link as three strings. They can be reached either as public fields
 * or through the matching getters and setters, which read and write those same fields.
 */
package com.ixvivel.earn100.model;

public final class TitledLink {
    public String title;
    public String icon;
    public String link;

    public TitledLink() {
    }

    /**
     * Arguments go in title, icon, link order and are all strings, so swapped arguments compile
     * without error.
     */
    public TitledLink(String title, String icon, String link) {
        this.title = title;
        this.icon = icon;
        this.link = link;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getLink() {
        return this.link;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
