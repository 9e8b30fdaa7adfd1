/*
 * Subclasses Gson's TypeToken so that getType() yields the generic ArrayList<CaneInfo> type;
 * CaneListLoadHandler parses the sticks array into that type.
 */
package com.renrarix.cane.ui;

import com.google.gson.reflect.TypeToken;
import com.renrarix.cane.db.model.CaneInfo;

import java.util.ArrayList;

class CaneInfoListType extends TypeToken<ArrayList<CaneInfo>> {
	final CaneListLoadHandler parent;

	CaneInfoListType(CaneListLoadHandler caneListLoadHandler) {
		this.parent = caneListLoadHandler;
	}
}
