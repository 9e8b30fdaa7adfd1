/*
 * Adds a user name to the bind reply. The name is stored as received and decoded with
 * AppUtils.decodeUnicode only when read, so toString prints the decoded name.
 */
package com.renrarix.cane.http.result;

import util.AppUtils;

/**
 * 登录返回结果信息实体.<br />
 */
public class LoginResult extends BondResult{
	private String name;

	public String getName() {
		return AppUtils.decodeUnicode(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "LoginResult [name=" + getName() + ", simnum=" + this.getSimnum() + ", getResult()=" + getResult() + ", getImei()=" + getImei() + ", toString()=" + super.toString() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + "]";
	}
}
