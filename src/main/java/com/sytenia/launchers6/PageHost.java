package com.sytenia.launchers6;

/**
 * Hands out the callback that binds are meant for, as long as it is still the model's.
 */
interface PageHost {
    /** expected if it is still the current callback, else null. */
    PageCallback getCurrentCallback(PageCallback expected);
}
