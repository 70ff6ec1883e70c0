/*
 * Keeps game settings in two stores. Static methods keep the music and sound flags in the default
 * shared preferences, while an instance keeps grid size and progress in the "Puzzle" file through
 * an editor it holds. It also applies a font from assets to text views.
 */
package com.telvazo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class SettingsManager {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * The editor is created once here and reused by every setter of this instance.
	 */
	public SettingsManager(Context c) {
		prefs = c.getSharedPreferences("Puzzle", Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.apply();
	}
	public static void applyFont(Context context, String fontName, TextView... element) {
		// The path is built from the name, e.g. fontName "abc" loads "fonts/abc.ttf"; one typeface
		// object is shared by all the given views.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName+".ttf");
		for (TextView textElem : element) {
			textElem.setTypeface(typeface);
		}
	}
	public static boolean isMusicEnabled(Context context) {
		// Both flags default to true when they were never set.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("music", true);
	}
	public static boolean isSoundEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sound", true);
	}
	public static void setMusicEnabled(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("music", enabled);
		// commit writes synchronously, so the value is saved by the time the method returns.
		editor.commit();
	}
	public static void setSoundEnabled(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("sound", enabled);
		editor.commit();
	}
	public void setRows(int rows) {
		editor.putInt("settings_rows", rows);
		editor.commit();
	}
	public int getRows() {
		// Until the setters run, the defaults give a grid of 4 rows by 3 columns.
		return prefs.getInt("settings_rows",4);
	}
	public void setColumns(int columns) {
		editor.putInt("settings_colums", columns);
		editor.commit();
	}
	public int getColumns() {
		return prefs.getInt("settings_colums", 3);
	}
	public void setLastPassedLevel(int lastLevel) {
		editor.putInt("last_passed_level", lastLevel);
		editor.commit();
	}
	public int getLastPassedLevel() {
		// 0 means no level has been passed yet.
		return prefs.getInt("last_passed_level", 0);
	}
}
