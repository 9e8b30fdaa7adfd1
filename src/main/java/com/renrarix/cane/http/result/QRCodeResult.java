/*
 * Getter-only reply object, so Gson is the only thing that fills both fields from the reply JSON.
 */
package com.renrarix.cane.http.result;

/**
 * Reply to the share-code request: result 1 means code holds the code to show.
 */
public class QRCodeResult {
	private int result;
	private String code;

	public String getCode() {
		return code;
	}

	public int getResult() {
		return result;
	}
}
