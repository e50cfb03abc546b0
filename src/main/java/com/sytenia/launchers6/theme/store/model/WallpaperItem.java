/*
 * Serializable mutable record for one wallpaper entry, with its text fields starting null, valid
 * true and state zero.
 */
package com.sytenia.launchers6.theme.store.model;

import java.io.Serializable;

public final class WallpaperItem implements Serializable {
    public String imageUrl;
    public String thumbnailUrl;
    public String localPath;
    public String description;
    public boolean valid = true;
    public int state = 0;

    /**
     * Restores those initial values so the same object can be reused.
     */
    public final void reset() {
        this.imageUrl = null;
        this.thumbnailUrl = null;
        this.localPath = null;
        this.description = null;
        this.valid = true;
        this.state = 0;
    }
}
