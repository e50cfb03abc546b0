/*
 * Holds one final reference to a LauncherHost owner and nothing else.
 */
package com.sytenia.launchers6;

final class OwnerRef {
    final LauncherHost owner;

    OwnerRef(LauncherHost owner) {
        this.owner = owner;
    }
}
