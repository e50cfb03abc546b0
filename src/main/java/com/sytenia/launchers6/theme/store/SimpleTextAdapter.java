/*
 * Shows a list of strings as list_dialog_item rows in an AdapterView; each item must be a String,
 * since getView casts it, and item ids are just positions.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.launchers6.R;

import java.util.List;

public final class SimpleTextAdapter extends BaseAdapter {
    private List items;
    private Context context;

    public SimpleTextAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused and only its text and tag change; a new row is inflated only
        // when none is passed in.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.list_dialog_item, null);
        }
        String text = (String) this.items.get(position);
        ((TextView) view.findViewById(R.id.text)).setText(text);
        // The row's tag holds the same string as its text.
        view.setTag(text);
        return view;
    }
}
