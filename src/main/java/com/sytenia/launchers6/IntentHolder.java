/*
 * Wraps one Intent in a field that callers may read or replace.
 */
package com.sytenia.launchers6;

import android.content.Intent;

final class IntentHolder
{

    public IntentHolder(Intent intent)
    {
        this.intent = intent;
    }

    Intent intent;
}
