/*
 * Carries the reply to an SOS number request: an int result code and the SOS number string, each
 * with a getter and setter, and a toString for logging.
 */
package com.renrarix.cane.http.result;

/**
 * 设置SOS返回结果信息实体.<br />
 */
public class SetSosResult {
	private int result;
	private String sosnumber;

	public int getResult() {
		return result;
	}

	public String getSosnumber() {
		return sosnumber;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSosnumber(String sosnumber) {
		this.sosnumber = sosnumber;
	}

	@Override
	public String toString() {
		return "AddSosResult [result=" + result + ", sosnumber=" + sosnumber + "]";
	}
}
