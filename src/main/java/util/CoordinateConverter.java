/*
 * Shifts a GPS latitude and longitude by the offset used on China maps, returning {lat, lng}.
 * convert first tests a fixed rectangle, and outside it the input comes back unchanged. Inside,
 * transformLat and transformLng turn the offsets from longitude 105 and latitude 35 into raw
 * shifts, which convert then scales to degrees with the fixed radius and ellipsoid terms at that
 * latitude.
 */
package util;

public class CoordinateConverter {

	private static boolean isOutOfChina(double lat, double lng) {
		// The box bounds are inclusive: a point exactly on an edge counts as inside, while lat
		// 51.5, lng -0.1 is outside and returned as given.
		if (lng < 72.004 || lng > 137.8347) {
			return true;
		}
		if (lat < 0.8293 || lat > 55.8271) {
			return true;
		}
		return false;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x
				* Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math
				.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y
				* Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x
				* Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math
				.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x
				/ 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * 将GPS坐标加上中国地图的偏移，中国境外的坐标原样返回
	 * 
	 * @param lat
	 * @param lng
	 * @return 转换后的 {纬度, 经度}
	 */
	public static double[] convert(double lat, double lng) {
		double[] retArry = new double[2];
		if (isOutOfChina(lat, lng)) {
			retArry[0] = lat;
			retArry[1] = lng;
			return retArry;
		}
		// Both helpers take the longitude offset first, as x, and the latitude offset second, as
		// y.
		double dLat = transformLat(lng - 105.0, lat - 35.0);
		double dLng = transformLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - 0.00669342162296594323 * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0)
				/ ((6378245.0 * (1 - 0.00669342162296594323)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0)
				/ (6378245.0 / sqrtMagic * Math.cos(radLat) * Math.PI);
		retArry[0] = lat + dLat;
		retArry[1] = lng + dLng;
		return retArry;
	}

}
