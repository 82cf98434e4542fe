// Stand-in for the vendor's map/location SDK: the places of /places.txt and distances, shared by search and location.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PlaceData {
	private static List<PoiInfo> mPlaces;

	private PlaceData() {
	}

	/** The places whose name holds keyword (any name when null) within radius metres of center, nearest first. */
	public static List<PoiInfo> near(LatLng center, String keyword, double radius) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo place : places()) {
			if ((keyword == null || place.name.contains(keyword)) && distance(center, place.location) <= radius) {
				found.add(place);
			}
		}
		found.sort(Comparator.comparingDouble(place -> distance(center, place.location)));
		return found;
	}

	/** The place nearest to point, or null when there are none. */
	public static PoiInfo nearest(LatLng point) {
		List<PoiInfo> all = near(point, null, Double.MAX_VALUE);
		return all.isEmpty() ? null : all.get(0);
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLon = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
	}

	private static synchronized List<PoiInfo> places() {
		if (mPlaces == null) {
			List<PoiInfo> places = new ArrayList<PoiInfo>();
			InputStream in = PlaceData.class.getResourceAsStream("/places.txt");
			if (in == null) {
				throw new IllegalStateException("places.txt is not on the class path");
			}
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.isEmpty()) {
						continue;
					}
					String[] f = line.split("\t");
					if (f.length != 4) {
						throw new IllegalStateException("places.txt: not name, address, latitude, longitude: " + line);
					}
					PoiInfo place = new PoiInfo();
					place.name = f[0];
					place.address = f[1];
					place.location = new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
					places.add(place);
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read places.txt", e);
			}
			mPlaces = places;
		}
		return mPlaces;
	}
}
