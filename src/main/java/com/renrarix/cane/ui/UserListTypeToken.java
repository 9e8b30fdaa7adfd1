/*
 * Captures the generic type ArrayList<UserInfo> for Gson; UserListResponseHandler creates it and
 * passes itself in.
 */
package com.renrarix.cane.ui;

import com.google.gson.reflect.TypeToken;
import com.renrarix.cane.db.model.UserInfo;

import java.util.ArrayList;

class UserListTypeToken extends TypeToken<ArrayList<UserInfo>> {
	final UserListResponseHandler handler;

	UserListTypeToken(UserListResponseHandler handler) {
		this.handler = handler;
	}

}
