/*
 * Gson type token for ArrayList of SosNumber, so a JSON array parses into SosNumber objects
 * instead of untyped maps.
 */
package com.renrarix.cane.ui;

import com.google.gson.reflect.TypeToken;
import com.renrarix.cane.db.model.SosNumber;

import java.util.ArrayList;

class SosNumberListTypeToken extends TypeToken<ArrayList<SosNumber>> {

	final SosNumberLoadHandler owner;
	
	SosNumberListTypeToken(SosNumberLoadHandler owner) {
		this.owner = owner;
	}
	
}
