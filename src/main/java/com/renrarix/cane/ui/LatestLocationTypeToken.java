/*
 * Captures the ArrayList<UserLocation> type for Gson when LatestLocationHandler parses its
 * locations; the handler is only stored.
 */
package com.renrarix.cane.ui;

import com.google.gson.reflect.TypeToken;
import com.renrarix.cane.db.model.UserLocation;

import java.util.ArrayList;

class LatestLocationTypeToken extends TypeToken<ArrayList<UserLocation>> {
	final LatestLocationHandler handler;

	LatestLocationTypeToken(LatestLocationHandler handler) {
		this.handler = handler;
	}
}
