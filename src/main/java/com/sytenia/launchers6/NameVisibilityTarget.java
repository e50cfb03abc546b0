/*
 * Lets a caller show or hide a view's name through one setter.
 */
package com.sytenia.launchers6;

/**
 * A view whose name can be shown or hidden (a folder icon's title).
 */
interface NameVisibilityTarget {
    void setNameVisible(boolean visible);
}
