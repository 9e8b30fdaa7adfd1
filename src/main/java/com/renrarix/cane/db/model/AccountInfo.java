/*
 * Subtype of CaneInfo that adds no fields, only a fixed serialVersionUID.
 */
package com.renrarix.cane.db.model;

public class AccountInfo extends CaneInfo {

	private static final long serialVersionUID = 1L;
}
