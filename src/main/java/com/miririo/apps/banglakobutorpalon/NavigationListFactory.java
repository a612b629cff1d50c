package com.miririo.apps.banglakobutorpalon;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.util.Arrays;

public class NavigationListFactory {

	// The pages, in the order of the string-array that names them
	static final Class<?>[] PAGES = { Custompage201439.class, Custompage201441.class, Custompage201442.class,
			Custompage201443.class, Custompage201445.class, Custompage201448.class, Custompage201451.class,
			Custompage201452.class };

	// Builds the drop-down of the pages titled by the string-array of that name, for the page that asks
	public NavigationList create(Context context, String name) {
		int titles = context.getResources().getIdentifier(name, "array", context.getPackageName());
		// Entries are drawn in the action bar's own theme, so that they read well on the bar
		Context barContext = ((SherlockActivity) context).getSupportActionBar().getThemedContext();
		return new NavigationList(context, barContext, context.getResources().getStringArray(titles));
	}

	static class NavigationList extends ArrayAdapter<String> implements ActionBar.OnNavigationListener {

		private final Context context;
		final int current;

		NavigationList(Context context, Context barContext, String[] titles) {
			super(barContext, R.layout.sherlock_spinner_item, titles);
			setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
			this.context = context;
			current = Arrays.asList(PAGES).indexOf(context.getClass());
		}

		// Starts the picked page; the current one is already showing
		@Override
		public boolean onNavigationItemSelected(int position, long id) {
			if (position != current) {
				context.startActivity(new Intent(context, PAGES[position]));
			}
			return true;
		}
	}
}
