/*
 * Keeps a string list in a SharedPreferences file named after the list. The count goes under
 * "Amount" and each element goes under its index as a string key, so "0", "1", and so on.
 */
package com.BraneVia.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SharePreferencesArrayZ {
	Context mActivity;
	String  AMOUNT = "Amount";

	public SharePreferencesArrayZ(Context _mActivity){
		this.mActivity = _mActivity;
	}

	public void creatAndUpdataArray(String _arrayName, ArrayList<String> _inputArray){
		SharedPreferences mSharedPreferences = mActivity.getSharedPreferences(_arrayName, Context.MODE_PRIVATE);
		// The count and each element are committed separately, so a list of n items costs n+1
		// writes.
		mSharedPreferences.edit().putInt(AMOUNT, _inputArray.size()).commit();
		for(int i = 0; i < _inputArray.size(); i++){
			mSharedPreferences.edit().putString(""+i, _inputArray.get(i)).commit();
		}
	}

	public ArrayList<String> getArray(String _arrayName){
		ArrayList<String> outputArray = new ArrayList<String>();
		SharedPreferences mSharedPreferences = mActivity.getSharedPreferences(_arrayName, Context.MODE_PRIVATE);
		// Only indexes below the stored count are read. Entries left over from a longer earlier
		// list are never returned.
		int amount = mSharedPreferences.getInt(AMOUNT, 0);
		if(amount != 0){
			for(int i = 0; i < amount; i++){
				// An index with no stored value is read back as the string "false".
				outputArray.add(mSharedPreferences.getString(""+i, "false"));
			}
		}
		return outputArray;
	}
}
