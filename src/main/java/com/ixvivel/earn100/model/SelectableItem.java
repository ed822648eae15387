/*
 * Pairs an id with a selected flag and an optional icon bitmap. The fields are public, so callers
 * can bypass isSel and setSel, and nothing here sets icon.
 */
package com.ixvivel.earn100.model;

import android.graphics.Bitmap;

/**
 * 可被选择的Item
 */
public final class SelectableItem {
    public String id;
    public boolean selected;
    public Bitmap icon;

    public SelectableItem() {
    }

    public SelectableItem(String id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean isSel() {
        return this.selected;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setSel(boolean selected) {
        this.selected = selected;
    }
}
