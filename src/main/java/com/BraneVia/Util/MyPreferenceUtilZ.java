/*
 * Saves and reads app settings. Single int, boolean and string values go into one
 * SharedPreferences file named "preferenceName". String lists are passed to
 * SharePreferencesArrayZ, which keeps each list in its own file named after the list. addList
 * reads a stored list, reorders it in memory and writes the whole list back.
 */
package com.BraneVia.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class MyPreferenceUtilZ {
	private SharePreferencesArrayZ mPreferencesArray;
	private SharedPreferences mPreferences;
	public static final String preferenceName = "preferenceName";


	public MyPreferenceUtilZ(Context mContext) {
		this.mPreferencesArray = new SharePreferencesArrayZ(mContext);
		mPreferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}

	public void saveArrayPreference(String _arrayName, ArrayList<String> _inputArray) {
		mPreferencesArray.creatAndUpdataArray(_arrayName, _inputArray);
	}

	public ArrayList<String> getArrayPreference(String _arrayName) {
		return mPreferencesArray.getArray(_arrayName);
	}

	public void savePreference(String key, int value) {
		SharedPreferences.Editor mEditor =mPreferences.edit();
		mEditor.putInt(key, value);
		// commit() writes synchronously, and each save opens its own editor. So each call is a
		// separate disk write.
		mEditor.commit();
	}

	public void savePreference(String key, boolean value) {
		SharedPreferences.Editor mEditor =mPreferences.edit();
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	public void savePreference(String key, String value) {
		SharedPreferences.Editor mEditor =mPreferences.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public int getPreferenceValue(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public boolean getPreferenceValue(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public String getPreferenceValue(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}
	
	/**
	 * Moves the path to the front of the stored list, adding it if absent.
	 */
	public void addList(String path, String listName) {
		// An absent or empty list comes back as an empty ArrayList, not null.
		ArrayList<String> tempList = getArrayPreference(listName);
		if(tempList.size() > 0 && tempList.get(0).equals("false")) tempList.remove(0);
		else if (tempList.size() == 0) tempList.add(path);
		else {
			// The first match moves to the front. For [a,b,c] and path b, index becomes 1 and the
			// result is [b,a,c]. For path d there is no match, so d is put at the front:
			// [d,a,b,c].
			int index = -1;
			int i = 0;
			for (String s : tempList) {
				if (path.equals(s)) {
					index = i;
					break;
				}
				i++;
			}
			if (index == -1) tempList.add(0, path);
			else {
				tempList.remove(index);
				tempList.add(0, path);
			}
		}
		// The whole list is rewritten, so its new size replaces the stored count.
		saveArrayPreference(listName, tempList);
	}
}
