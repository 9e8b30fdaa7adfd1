/*
 * Named TypeToken subclass whose generic superclass records ArrayList<FamilyNumber>, letting Gson
 * deserialize the contactentries array into that list type.
 */
package com.renrarix.cane.ui;

import com.google.gson.reflect.TypeToken;
import com.renrarix.cane.db.model.FamilyNumber;

import java.util.ArrayList;

class FamilyNumberListTypeToken extends
		TypeToken<ArrayList<FamilyNumber>> {
	
	final FamilyNumberListFetchHandler owner;
	
	FamilyNumberListTypeToken(FamilyNumberListFetchHandler handler){
		owner = handler;
	}

}
