/*
 * Hosts the sidebar as a list of container views. onCreate makes the empty list and keeps the
 * activity as the context; onActivityCreated builds six containers in display order and attaches
 * SidebarAdapter. onSidebarOpen and onDestroy forward to every container, each cast to
 * BaseContainer.
 */
package com.so.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.util.EventLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SidebarFragment extends ListFragment {
	/**
	 * Same object as the fourth list entry.
	 */
	FavoriteAppContainerView favoriteContainer;
	List containers;
	Context context; 
	
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created empty here and filled in onActivityCreated; list order is row order, because the
		// adapter maps each position to its list index.
		containers = new ArrayList();
		context = getActivity();
    }

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list, null);
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		favoriteContainer = new FavoriteAppContainerView(context);
		containers.add(new ShortcutContainerView(context));
		containers.add(new PopularAppsView(context));
		containers.add(new RecentAppsContainerView(context));
		containers.add(favoriteContainer);
		
		CleanupToolView cleanupToolView = new CleanupToolView(context);
		// The cleanup view gets its padding from dimension resources before it is added.
		cleanupToolView.setPadding(getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left), getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right), getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
		containers.add(cleanupToolView);
		containers.add(new KKtoolsContainerView(context));
		// Set after the list is complete, so the first layout shows all six rows.
		setListAdapter(new SidebarAdapter(this));	
	}

	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Calls release on every container when the fragment is destroyed.
	 */
	public final void onDestroy() {
		super.onDestroy();
		if (containers != null) {
			Iterator iterator = containers.iterator();
			while (iterator.hasNext()) {
				((BaseContainer) iterator.next()).release();
			}
		}
	}
	
	/**
	 * Forwards the open event to every container, then logs it; a logging failure is ignored so
	 * that opening still completes.
	 */
	public final void onSidebarOpen() {
		if (containers != null) {
			Iterator iterator = containers.iterator();
			while (iterator.hasNext()) {
				((BaseContainer) iterator.next()).onSidebarOpened();
			}
		}
		
		// log the sidebar open event
	    try {
	    	EventLogger.logEvent("Launcher", "openSidebar", "label");	
		} catch (Exception e) {

		}
	}
	
}
