// Stand-in for Gaode's search SDK (com.amap.api.services.core.PoiItem), whose served jars need Gaode's own servers:
// one place found by PoiSearch (title = name, snippet = address, and its point).
package com.amap.api.services.core;

public class PoiItem {
	private final LatLonPoint point;
	private final String title;
	private final String snippet;

	public PoiItem(LatLonPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
