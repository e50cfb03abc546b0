/*
 * Leaves every page unchanged; transform does nothing.
 */
package com.android.pagetransition;

import com.sytenia.launchers6.PagedView;

public final class NoTransform
    implements PageTransformer
{
    public final void transform(PagedView pagedView, int screenCenter) {}
}
