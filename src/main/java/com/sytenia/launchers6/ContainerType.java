/*
 * Plain two-value enum; callers compare against the constants directly.
 */
package com.sytenia.launchers6;

/**
 * Where an edited item is shown: on the desktop or dock, or in the app drawer.
 */
public enum ContainerType {
    WORKSPACE,
    APPS_CUSTOMIZE
}
