// Stand-in for Gaode's search SDK (com.amap.api.services.core.ServiceSettings), whose served jars need Gaode's own
// servers: the search language, kept in a singleton.
package com.amap.api.services.core;

public class ServiceSettings {
	private static final ServiceSettings instance = new ServiceSettings();

	private String language;

	public static ServiceSettings getInstance() {
		return instance;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
