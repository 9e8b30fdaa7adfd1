/*
 * Subclasses Gson's TypeToken so that getType() keeps the generic type ArrayList<CaneInfo>, which
 * SettingsListResponseHandler passes to fromJson.
 */
package com.renrarix.cane.ui;

import com.google.gson.reflect.TypeToken;
import com.renrarix.cane.db.model.CaneInfo;

import java.util.ArrayList;

class CaneInfoListTypeToken extends TypeToken<ArrayList<CaneInfo>> {

	final SettingsListResponseHandler owner;
	
	CaneInfoListTypeToken(SettingsListResponseHandler owner) {
		this.owner = owner;
	}
}
