/*
 * Loads places from a file and builds reverse-geocode and radius-search replies from them, nearest
 * first.
 */
package caneserver;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the map services' place data (stubs/data/places.txt): Google's reverse geocoder answers the nearest
 * place's address, and the place search behind the Gaode search stand-in lists the places within a radius.
 */
class Places {
	static class Place {
		String name, address;
		double latitude, longitude;
	}

	final List<Place> list = new ArrayList<>();

	Places(Path file) throws IOException {
		for (String[] f : CaneState.rows(file)) {
			Place p = new Place();
			p.name = f[0];
			p.latitude = Double.parseDouble(f[1]);
			p.longitude = Double.parseDouble(f[2]);
			p.address = f[3];
			list.add(p);
		}
	}

	/** Metres between two points on the earth (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	List<Place> byDistance(double lat, double lng) {
		List<Place> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.latitude, p.longitude)));
		return sorted;
	}

	/** GET /maps/api/geocode/json?latlng=<lat>,<lng>&language=<lang> */
	Map<String, Object> geocode(String latlng) {
		String[] ll = latlng.split(",");
		List<Place> sorted = byDistance(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("status", sorted.isEmpty() ? "ZERO_RESULTS" : "OK");
		List<Map<String, Object>> results = new ArrayList<>();
		if (!sorted.isEmpty()) {
			// Only the nearest place's formatted_address is given and language is ignored, unlike
			// Google, which can return several results with more fields.
			results.add(Map.of("formatted_address", sorted.get(0).address));
		}
		r.put("results", results);
		return r;
	}

	/** GET /place/around?latitude=&longitude=&radius=<metres>&offset=<n>&limit=<k>: nearest first, one page. */
	Map<String, Object> around(double lat, double lng, double radius, int offset, int limit) {
		List<Map<String, Object>> within = new ArrayList<>();
		for (Place p : byDistance(lat, lng)) {
			if (distance(lat, lng, p.latitude, p.longitude) <= radius) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("name", p.name);
				m.put("address", p.address);
				m.put("latitude", p.latitude);
				m.put("longitude", p.longitude);
				within.add(m);
			}
		}
		Map<String, Object> r = CaneState.reply(1, "total", within.size());
		r.put("places", within.subList(Math.min(offset, within.size()), Math.min(offset + limit, within.size())));
		return r;
	}
}
