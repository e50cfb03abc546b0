/*
 * A plain mutable row of the drawer order, filled by ItemDatabase.getAllRecords and written back
 * by its add and update methods.
 */
package com.sytenia.launchers6.database;

/**
 * An app's place in the custom drawer order, keyed by its flattened component name.
 */
public class ItemRecord {
    /**
     * The row's _id; 0 until addRecord or the caller sets it.
     */
    public int id;
    public String title;
    public String componentName;
    /**
     * Sort key of the order; rows with equal positions are ordered by id.
     */
    public int position;
}
