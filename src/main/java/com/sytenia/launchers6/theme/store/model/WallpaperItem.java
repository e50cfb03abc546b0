package com.sytenia.launchers6.theme.store.model;

import java.io.Serializable;

public final class WallpaperItem implements Serializable {
    public String id;
    public String url;
    public String localPath;
    public String thumbnailPath;
    public boolean valid = true;
    public int state = 0;

    /**
     * Restores every field to the value of a newly constructed item.
     */
    public final void reset() {
        this.id = null;
        this.url = null;
        this.localPath = null;
        this.thumbnailPath = null;
        this.valid = true;
        this.state = 0;
    }
}
