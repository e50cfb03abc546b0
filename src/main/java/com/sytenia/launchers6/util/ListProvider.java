/*
 * Abstract source of items: a subclass loads an ArrayList from a source string.
 */
package com.sytenia.launchers6.util;

import java.util.ArrayList;

public abstract class ListProvider {
    public abstract ArrayList loadItems(String source);
}
