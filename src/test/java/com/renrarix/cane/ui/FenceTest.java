/*
 * Tests geofences on the device. Fences written straight into the local database through
 * GeoFenceDao appear in the list reached from the main screen and can be deleted after a
 * confirmation. A located map tap opens a paged place search, and a chosen place fills the
 * new-fence form, whose save goes to the same store. Each listed fence opens a map with its marker
 * and a circle coloured by type. Helpers build every screen from the intent the previous one
 * started, and settle lets delayed main-looper work finish before views are read.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.interfaces.ICircle;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.GeoFence;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import db.GeoFenceDao;

/** Jobs F1-F4: fences kept on the device, a place searched around a map tap, a fence made from it and shown. */
public class FenceTest extends CaneTestBase {
	/** NewFenceActivity files every fence under this user id, and the list reads that one. */
	private static final String FENCE_USER = "launcer_su";

	/**
	 * Every fence gets the same coordinates, so any fence's position can be compared against one
	 * stored fence.
	 */
	private static GeoFence store(String id, String name, double radius, int type) {
		GeoFence fence = new GeoFence();
		fence.setFenceId(id);
		fence.setFenceName(name);
		fence.setUserId(FENCE_USER);
		fence.setLatitude(22.5447);
		fence.setLongitude(114.0585);
		fence.setRadius(radius);
		fence.setFenceType(type);
		new GeoFenceDao(context()).insertGeoFence(fence);
		return fence;
	}

	private static List<GeoFence> stored() {
		return new GeoFenceDao(context()).queryGeoFences(FENCE_USER);
	}

	/** The screen an activity asked for, set up as Android would start it. */
	private static <T extends Activity> T open(Class<T> screen, Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once when the previous screen started a different activity, instead of building
		// the wrong one.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Lets layout passes and delayed messages (a tap is confirmed after the double-tap timeout) run. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static ListView fenceRows(FenceListActivity list, int count) {
		ListView rows = list.findViewById(R.id.id_listview);
		// The list fills asynchronously; once the adapter has the expected count, settle lets the
		// ListView lay out its child rows so getChildAt can reach them.
		waitFor(count + " fences", () -> rows.getAdapter().getCount() == count);
		settle();
		return rows;
	}

	private static String rowText(ListView rows, int i, int id) {
		// Index i is a child view position, which matches the adapter position only while the list
		// is scrolled to the top.
		return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
	}

	@Test
	public void fenceTabListsFencesAndDeletesOneAfterAsking() {
		// The main screen gets a current user and cane name in the config preferences before it is
		// built.
		prefs().edit().putString("current_user_name", "alice").putString("current_cane_name", "Grandpa").commit();
		store("1", "Home", 150, 1);
		store("2", "Crossing", 80, 2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View listButton = main.findViewById(R.id.show_fence_list_btn);
		// The list button stays hidden until the fence tab is chosen.
		assertEquals(View.GONE, listButton.getVisibility());
		main.findViewById(R.id.fence_btn).performClick();
		assertEquals(View.VISIBLE, listButton.getVisibility());
		listButton.performClick();
		FenceListActivity list = open(FenceListActivity.class, main);
		ListView rows = fenceRows(list, 2);
		assertEquals("Home", rowText(rows, 0, R.id.fence_name_text));
		assertEquals("Crossing", rowText(rows, 1, R.id.fence_name_text));

		rows.getChildAt(0).findViewById(R.id.del_btn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.del_prompt), shadowOf(ask).getMessage().toString());
		// Cancelling must leave both fences in the database.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, stored().size());
		rows.getChildAt(0).findViewById(R.id.del_btn).performClick();
		// Confirming removes the first row, Home; fenceRows then waits until the adapter shrinks
		// to one row before the remaining row is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		rows = fenceRows(list, 1);
		assertEquals("Crossing", rowText(rows, 0, R.id.fence_name_text));
		assertEquals("Crossing", stored().get(0).getFenceName());
	}

	@Test
	public void mapTapListsPlacesWithin2KmNearestFirst30APage() {
		FenceListActivity list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
		list.findViewById(R.id.new_btn).performClick();
		ShowMapActivity map = open(ShowMapActivity.class, list);
		// The location SDK has no fix here; the app's listener hears one as the SDK would give it. A failed one moves nothing.
		AMapLocation failed = new AMapLocation("");
		failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
		map.onLocationChanged(failed);
		assertTrue(((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().zoom < 18f);
		AMapLocation fix = new AMapLocation("");
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		map.onLocationChanged(fix);
		// The first child of the map's first child is the view that takes touches; a down and an
		// up 50 ms apart at its centre make a single tap.
		View surface = ((ViewGroup) ((MapView) map.findViewById(R.id.map)).getChildAt(0)).getChildAt(0);
		float x = surface.getWidth() / 2f, y = surface.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A single tap is confirmed only after the double-tap timeout, which the second of looper
		// time in settle covers.
		settle();
		Intent tap = shadowOf(map).getNextStartedActivity();
		assertEquals(PoiSearchActivity.class.getName(), tap.getComponent().getClassName());
		// The tap at the map's centre after the fix must come out at the fix's coordinates within
		// 1e-4 degrees.
		assertEquals(22.54, tap.getDoubleExtra("latitude", 0), 1e-4);
		assertEquals(114.06, tap.getDoubleExtra("longitude", 0), 1e-4);

		// The first page is awaited before the list is laid out, so that only scrolling asks for the next one.
		ActivityController<PoiSearchActivity> search = Robolectric.buildActivity(PoiSearchActivity.class, tap);
		PoiSearchActivity poi = search.create().start().resume().get();
		ListView places = poi.findViewById(R.id.poi_listview);
		waitFor("first page", () -> places.getAdapter().getCount() == 30);
		search.visible();
		settle();
		assertEquals(30, places.getAdapter().getCount());
		assertEquals("Metro Exit, Huanggang Rd", rowText(places, 0, R.id.item_text));
		assertEquals("174 Huanggang Rd, Futian District, Shenzhen, China", rowText(places, 0, R.id.item_address));

		// Selecting the last of the 30 rows scrolls to the end, which asks for the next page; 43
		// rows means the second page added 13 places.
		places.setSelection(29);
		waitFor("second page", () -> places.getAdapter().getCount() == 43);
		settle();
		PoiItem picked = (PoiItem) places.getAdapter().getItem(30);
		// Position 30 is the first place of the second page; its title and coordinates must reach
		// the new-fence form unchanged.
		places.performItemClick(null, 30, 30);
		Intent form = shadowOf(poi).getNextStartedActivity();
		assertEquals(NewFenceActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(picked.getTitle(), form.getStringExtra("poi_name"));
		assertEquals(picked.getLatLonPoint().getLatitude(), form.getDoubleExtra("poi_latitude", 0), 0);
		assertEquals(picked.getLatLonPoint().getLongitude(), form.getDoubleExtra("poi_longitude", 0), 0);
	}

	private static NewFenceActivity fenceForm() {
		// The same extras a place search passes, so the form starts with the place name and
		// position filled in.
		Intent place = new Intent(context(), NewFenceActivity.class).putExtra("poi_name", "Shenzhen Library")
				.putExtra("poi_latitude", 22.5447).putExtra("poi_longitude", 114.0585);
		return Robolectric.buildActivity(NewFenceActivity.class, place).setup().get();
	}

	@Test
	public void placeSavedAsFenceShowsInTheList() {
		// The list is set up and then paused, standing behind the form as in the app, and is
		// resumed only after the save.
		ActivityController<FenceListActivity> list = Robolectric.buildActivity(FenceListActivity.class).setup().pause();
		NewFenceActivity form = fenceForm();
		assertEquals("Shenzhen Library", ((EditText) form.findViewById(R.id.fence_name_edt)).getText().toString());
		((EditText) form.findViewById(R.id.fence_radius_edt)).setText("300");
		// Choosing the safe type is what makes the saved fence type 1.
		form.findViewById(R.id.type_safe_btn).performClick();
		form.findViewById(R.id.finish_btn).performClick();
		assertEquals(form.getString(R.string.save_result_success), ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		GeoFence saved = stored().get(0);
		assertEquals(22.5447, saved.getLatitude(), 0);
		assertEquals(114.0585, saved.getLongitude(), 0);
		assertEquals(300, saved.getRadius(), 0);
		assertEquals(1, saved.getFenceType());

		// On resume the list must show the fence saved while it was paused.
		list.resume();
		assertEquals("Shenzhen Library", rowText(fenceRows(list.get(), 1), 0, R.id.fence_name_text));
	}

	@Test
	public void fenceFormRefusesAnEmptyNameOrABadRadius() {
		NewFenceActivity form = fenceForm();
		EditText name = form.findViewById(R.id.fence_name_edt);
		EditText radius = form.findViewById(R.id.fence_radius_edt);
		// A name of one space is refused as empty, so whitespace alone does not count as a name.
		name.setText(" ");
		radius.setText("300");
		form.findViewById(R.id.finish_btn).performClick();
		assertEquals(form.getString(R.string.empty_alarm, form.getString(R.string.fence_name)),
				ShadowToast.getTextOfLatestToast());
		name.setText("Library");
		radius.setText("");
		form.findViewById(R.id.finish_btn).performClick();
		assertEquals(form.getString(R.string.empty_alarm, form.getString(R.string.fence_radius)),
				ShadowToast.getTextOfLatestToast());
		// A lone dot passes the empty check but is not a number, so it gets the invalid-radius
		// message instead.
		radius.setText(".");
		form.findViewById(R.id.finish_btn).performClick();
		assertEquals(form.getString(R.string.pls_valid_radius), ShadowToast.getTextOfLatestToast());
		// None of the three refusals closes the form or stores a fence.
		assertFalse(form.isFinishing());
		assertTrue(stored().isEmpty());
	}

	/** The circles on the map: map2d keeps them in its overlay layer (AMap.a → .a → .f → .c) and offers no getter. */
	private static List<ICircle> circles(MapView view) throws Exception {
		Object layer = view.getMap();
		// Each name is looked up on the runtime class of the object reached so far; a missing
		// field throws NoSuchFieldException, and the object at the end must be a List.
		for (String name : new String[] {"a", "a", "f", "c"}) {
			Field field = layer.getClass().getDeclaredField(name);
			field.setAccessible(true);
			layer = field.get(layer);
		}
		List<ICircle> circles = new ArrayList<>();
		// Other overlay kinds in the same list are skipped, leaving only the circles.
		for (Object overlay : (List<?>) layer) {
			if (overlay instanceof ICircle) {
				circles.add((ICircle) overlay);
			}
		}
		return circles;
	}

	@Test
	public void fenceShowsItsMarkerAndACircleInTheColourOfItsType() throws Exception {
		GeoFence home = store("1", "Home", 150, 1);
		store("2", "Crossing", 80, 2);
		FenceListActivity list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
		ListView rows = fenceRows(list, 2);
		// Index 0 is Home, type 1, safe colour, radius 150; index 1 is Crossing, type 2, dangerous
		// colour, radius 80.
		int[] colours = {R.color.geofence_safe_color, R.color.geofence_dangerous_color};
		double[] radii = {150, 80};
		for (int i = 0; i < 2; i++) {
			// Rows are clicked in turn from the same list; each click starts ShowFenceActivity,
			// which open builds from that intent.
			rows.performItemClick(rows.getChildAt(i), i, i);
			MapView map = open(ShowFenceActivity.class, list).findViewById(R.id.map);
			LatLng marker = map.getMap().getMapScreenMarkers().get(0).getPosition();
			// Both fences share the coordinates store gives, so Home's position is right for
			// either row.
			assertEquals(home.getLatitude(), marker.latitude, 1e-6);
			assertEquals(home.getLongitude(), marker.longitude, 1e-6);
			List<ICircle> circles = circles(map);
			// Exactly one circle means the screen draws only the tapped fence.
			assertEquals(1, circles.size());
			assertEquals(radii[i], circles.get(0).getRadius(), 0);
			// Fill and stroke both use the colour of the fence's type.
			assertEquals(list.getColor(colours[i]), circles.get(0).getFillColor());
			assertEquals(list.getColor(colours[i]), circles.get(0).getStrokeColor());
		}
	}
}
