package util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The map offset the main screen and the track list apply to the cane's GPS fixes. */
public class CoordinateConverterTest {

	@Test
	public void shiftsPointsInsideChinaOnly() {
		// Beijing: the published WGS-84 -> GCJ-02 reference pair.
		assertArrayEquals(new double[] {39.91640428150164, 116.41024449916938}, CoordinateConverter.convert(39.915, 116.404), 1e-9);
		// London, and Tokyo east of the box around China, stay as they are.
		assertArrayEquals(new double[] {51.5, -0.1}, CoordinateConverter.convert(51.5, -0.1), 0);
		assertArrayEquals(new double[] {35.68, 139.76}, CoordinateConverter.convert(35.68, 139.76), 0);
	}
}
