/*
 * Binds owner.launchers to ListView rows, one per launcher, each showing the launcher's icon to
 * the left of its label. Count, items and row views all read that list directly by position.
 */
package com.sytenia.launchers6.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.launchers6.R;

final class LauncherListAdapter extends BaseAdapter {
  private LauncherListAdapter(LauncherListView owner) {
    this.owner = owner;
  }

  /**
   * The byte argument is ignored; this delegates to the private constructor.
   */
  LauncherListAdapter(LauncherListView owner, byte marker) {
    this(owner);
  }

  final LauncherListView owner;

  @Override
  public final int getCount() {
    return this.owner.launchers.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.owner.launchers.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // Positions double as ids, so an id follows the row's position rather than the launcher.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view;
    // The layout's root must be a TextView, because the rows are cast to one below.
    if (convertView == null)
      view = this.owner.inflater.inflate(R.layout.add_list_item, null);
    else
      view = convertView;

    LauncherInfo launcherInfo = (LauncherInfo) this.owner.launchers.get(position);
    ((TextView) view)
            .setCompoundDrawablesWithIntrinsicBounds(launcherInfo.getIcon(this.owner.context), null, null, null);
    ((TextView) view).setText(launcherInfo.getLabel());
    return view;
  }
}
