package com.miririo.apps.banglakobutorpalon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

public final class ActionBarHelper {

	private ActionBarHelper() {
	}

	// The theme is the app's action-bar colour, given by its resource id
	public static int getThemeId(Context context) {
		return R.color.action_bar;
	}

	public static void setNavigationList(ActionBar actionBar, boolean showTitle, NavigationListFactory.NavigationList list) {
		actionBar.setDisplayShowTitleEnabled(showTitle);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(list, list);
		actionBar.setSelectedNavigationItem(list.current);
	}

	public static void applyTheme(ActionBar actionBar, int themeId) {
		actionBar.setBackgroundDrawable(new ColorDrawable(actionBar.getThemedContext().getResources().getColor(themeId)));
	}

	public static void updateTheme(ActionBar actionBar, int themeId) {
		applyTheme(actionBar, themeId);
	}

	// Shows the About dialog for its item; any other item is left to the activity
	public static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == R.id.about) {
			activity.showDialog(0);
			return true;
		}
		return false;
	}
}
