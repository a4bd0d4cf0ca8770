/*
 * Checks Main against Robolectric's shadow SensorManager. Helpers register fake sensors, start the
 * activity and idle the main looper, then push readings through the shadow or call Main's trigger
 * listener directly. Assertions read only the laid-out ListView rows, finding them by their Name
 * text, so sensors are added before start() and the tall 400x1400dp qualifier leaves room for
 * every row. Tests cover the listed columns, routing of a reading to its own row, listener
 * registration across pause and resume, the options menu toggle, exit, reading thinning and value
 * formatting per sensor type.
 */
package com.ixbenex.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Mainの仕事をRobolectricのSensorManager上で確かめる。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MainTest {
	/**
	 * Value TextView ids in column order; values() joins their texts with '|', so a row with no
	 * readings reads "||||||".
	 */
	private static final int[] VALUES = {R.id.Value1, R.id.Value2, R.id.Value3, R.id.Value4, R.id.Value5, R.id.Value6};
	/**
	 * Kept so tests can drive pause and resume after start().
	 */
	private ActivityController<Main> controller;
	private Main activity;

	/**
	 * Static so Launch can use it too; the shadow of this manager holds the added sensors and
	 * registered listeners.
	 */
	static SensorManager sensorManager() {
		return (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * ShadowSensor sets only the type and name, so vendor, version and power are written into
	 * Sensor's private fields by reflection before the sensor joins the shadow's list; every test
	 * calls this before start().
	 */
	static Sensor addSensor(int type, String name, String vendor, int version, float power) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(sensor).setName(name);
		ReflectionHelpers.setField(sensor, "mVendor", vendor);
		ReflectionHelpers.setField(sensor, "mVersion", version);
		ReflectionHelpers.setField(sensor, "mPower", power);
		shadowOf(sensorManager()).addSensor(sensor);
		return sensor;
	}

	private void start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		activity = controller.get();
		// Runs any work posted to the main looper so the rows are laid out before asserting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectricはトリガーを呼ばないので、Mainが登録したリスナーに値1を渡す。
	 */
	static void trigger(Main main, Sensor sensor) {
		// TriggerEvent has no public constructor, so it is built by reflection with a one-element
		// value array, which values[0] then fills with 1.
		TriggerEvent event = ReflectionHelpers.callConstructor(TriggerEvent.class, ClassParameter.from(int.class, 1));
		event.sensor = sensor;
		event.values[0] = 1f;
		((TriggerEventListener)ReflectionHelpers.getField(main, "mTriggerEventListener")).onTrigger(event);
	}

	/**
	 * The timestamp is fixed at 1; only sensor and values matter to these tests.
	 */
	private void send(Sensor sensor, float... values) {
		shadowOf(sensorManager()).sendSensorEventToListeners(
			SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build());
	}

	/**
	 * 名前で見える行を探し、そのTextViewの文字列を返す。
	 */
	private String text(String name, int id) {
		ListView lvSensors = activity.findViewById(R.id.lvSensors);
		// Only laid-out children are searched, so a row that is off screen ends in the
		// AssertionError below.
		for (int i = 0; i < lvSensors.getChildCount(); i++) {
			View view = lvSensors.getChildAt(i);
			if (((TextView)view.findViewById(R.id.Name)).getText().toString().equals(name)) {
				return ((TextView)view.findViewById(id)).getText().toString();
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Three readings give, for example, "X: 1 m/s^2|Y: 1 m/s^2|Z: 1 m/s^2||||", with one '|' after
	 * each of the six cells.
	 */
	private String values(String name) {
		StringBuilder sb = new StringBuilder();
		for (int id : VALUES) {
			sb.append(text(name, id)).append('|');
		}
		return sb.toString();
	}

	@Test
	public void listsEverySensor() {
		addSensor(Sensor.TYPE_ACCELEROMETER, "Accel", "Bosch", 2, 0.25f);
		addSensor(Sensor.TYPE_LIGHT, "Light", "Sharp", 1, 0.5f);
		addSensor(65537, "Custom", "Acme", 3, 1.5f);
		start();
		ListView lvSensors = activity.findViewById(R.id.lvSensors);
		// One row per added sensor; the No column holds the 1-based position, i + 1.
		assertEquals(3, lvSensors.getChildCount());
		Map<String, String> rows = new HashMap<>();
		rows.put("Accel", "ACCELEROMETER|Bosch|Ver. 2|0.25 mA");
		rows.put("Light", "LIGHT|Sharp|Ver. 1|0.5 mA");
		rows.put("Custom", "UNKNOW|Acme|Ver. 3|1.5 mA");
		for (int i = 0; i < lvSensors.getChildCount(); i++) {
			String name = ((TextView)lvSensors.getChildAt(i).findViewById(R.id.Name)).getText().toString();
			assertEquals(String.valueOf(i + 1), text(name, R.id.No));
			// remove makes each expected row match at most once, so a repeated name compares
			// against null and fails.
			assertEquals(rows.remove(name), text(name, R.id.Type) + "|" + text(name, R.id.Vendor) + "|"
				+ text(name, R.id.Version) + "|" + text(name, R.id.Power));
		}
	}

	@Test
	public void readingReachesItsRow() {
		addSensor(Sensor.TYPE_LIGHT, "Light", "Sharp", 1, 0.5f);
		addSensor(Sensor.TYPE_ACCELEROMETER, "Accel", "Bosch", 2, 0.25f);
		addSensor(Sensor.TYPE_ACCELEROMETER, "Accel2", "Bosch", 1, 0.25f);
		start();
		List<Sensor> accels = sensorManager().getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Sending to the second accelerometer must fill only its row, so rows are matched by
		// sensor, not by type; -2f shows as "-2" and 1.234567f as "1.2346".
		send(accels.get(1), 1.234567f, -2f, 9.81f);
		assertEquals("X: 1.2346 m/s^2|Y: -2 m/s^2|Z: 9.81 m/s^2||||", values(accels.get(1).getName()));
		assertEquals("||||||", values(accels.get(0).getName()));
		assertEquals("||||||", values("Light"));
	}

	@Test
	public void significantMotionReachesItsRow() {
		addSensor(Sensor.TYPE_LIGHT, "Light", "Sharp", 1, 0.5f);
		addSensor(Sensor.TYPE_SIGNIFICANT_MOTION, "Motion", "Bosch", 1, 0.1f);
		addSensor(Sensor.TYPE_SIGNIFICANT_MOTION, "Motion2", "Bosch", 1, 0.1f);
		start();
		List<Sensor> motions = sensorManager().getSensorList(Sensor.TYPE_SIGNIFICANT_MOTION);
		// Triggering the second motion sensor shows "1.0" in its row while the first stays empty.
		trigger(activity, motions.get(1));
		assertEquals("1.0", text(motions.get(1).getName(), R.id.Value1));
		assertEquals("", text(motions.get(0).getName(), R.id.Value1));
	}

	@Test
	public void listensOnlyWhileResumed() {
		addSensor(Sensor.TYPE_ACCELEROMETER, "Accel", "Bosch", 2, 0.25f);
		addSensor(Sensor.TYPE_LIGHT, "Light", "Sharp", 1, 0.5f);
		start();
		controller.pause();
		// After pause no listener remains; after resume the activity is registered again.
		assertTrue(shadowOf(sensorManager()).getListeners().isEmpty());
		controller.resume();
		assertTrue(shadowOf(sensorManager()).getListeners().contains(activity));
	}

	@Test
	public void explanationItemTogglesTopArea() {
		start();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.Explanation);
		View llTop = activity.findViewById(R.id.llTop);
		// The item starts checked, and each selection flips both llTop's visibility and the
		// checked state.
		assertTrue(item.isChecked());
		activity.onOptionsItemSelected(item);
		assertEquals(View.GONE, llTop.getVisibility());
		assertFalse(item.isChecked());
		activity.onOptionsItemSelected(item);
		assertEquals(View.VISIBLE, llTop.getVisibility());
		assertTrue(item.isChecked());
	}

	@Test
	public void exitFinishesAndKillsProcess() {
		start();
		activity.findViewById(R.id.btnExit).performClick();
		assertTrue(activity.isFinishing());
		// ShadowProcess records the kill instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void thinningCounterIsShared() {
		Sensor accel = addSensor(Sensor.TYPE_ACCELEROMETER, "Accel", "Bosch", 2, 0.25f);
		Sensor humidity = addSensor(Sensor.TYPE_RELATIVE_HUMIDITY, "Humidity", "Sensirion", 1, 0.1f);
		start();
		// With readings alternating between two sensors, the expected texts need the
		// accelerometer's second reading to be skipped while humidity's second, 45.5, shows, so
		// skipping follows one count across sensors.
		send(accel, 1f, 1f, 1f);
		send(humidity, 40f);
		send(accel, 2f, 2f, 2f);
		send(humidity, 45.5f);
		assertEquals("X: 1 m/s^2", text("Accel", R.id.Value1));
		assertEquals("45.5 %", text("Humidity", R.id.Value1));
	}

	@Test
	public void uncalibratedTypesFillSixValues() {
		Sensor magnetic = addSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, "Mag", "AKM", 1, 0.1f);
		Sensor gyroscope = addSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, "Gyro", "Bosch", 1, 0.1f);
		start();
		send(magnetic, 1.234f, 2f, 3f, 0.123456f, 5f, 6f);
		// Resetting iDelay to 0 before a send lets that reading show instead of being thinned.
		ReflectionHelpers.setField(activity, "iDelay", 0);
		send(gyroscope, 1f, 2f, 3f, 0.125f, 5f, 6f);
		// Uncalibrated magnetic field marks its first three values _nc, while uncalibrated
		// gyroscope marks its last three _df.
		assertEquals("X_nc: 1.23 uT|Y_nc: 2 uT|Z_nc: 3 uT|X: 0.12346 uT|Y: 5 uT|Z: 6 uT|", values("Mag"));
		assertEquals("X: 1 rad/s|Y: 2 rad/s|Z: 3 rad/s|X_df: 0.12 rad/s|Y_df: 5 rad/s|Z_df: 6 rad/s|", values("Gyro"));
	}

	@Test
	public void gyroscopeAndProximityShowAndroidsUnits() {
		Sensor gyroscope = addSensor(Sensor.TYPE_GYROSCOPE, "Gyro", "Bosch", 1, 0.1f);
		Sensor proximity = addSensor(Sensor.TYPE_PROXIMITY, "Proximity", "Sharp", 1, 0.1f);
		start();
		send(gyroscope, 0.5f, 1f, 2f);
		ReflectionHelpers.setField(activity, "iDelay", 0);
		send(proximity, 5f);
		assertEquals("X: 0.5 rad/s|Y: 1 rad/s|Z: 2 rad/s||||", values("Gyro"));
		// Proximity is shown in cm, gyroscope in rad/s.
		assertEquals("5 cm", text("Proximity", R.id.Value1));
	}

	@Test
	public void rotationVectorShowsOnlyTheValuesItGets() {
		Sensor rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR, "Rotation", "Google", 1, 0.1f);
		start();
		send(rotation, 0.1f, 0.2f, 0.3f);
		// Rotation vector fills only as many cells as values sent, labelling a fourth C and a
		// fifth A with no unit.
		assertEquals("X: 0.1 |Y: 0.2 |Z: 0.3 ||||", values("Rotation"));
		ReflectionHelpers.setField(activity, "iDelay", 0);
		send(rotation, 0.1f, 0.2f, 0.3f, 0.8f);
		assertEquals("X: 0.1 |Y: 0.2 |Z: 0.3 |C: 0.8 |||", values("Rotation"));
		ReflectionHelpers.setField(activity, "iDelay", 0);
		send(rotation, 0.1f, 0.2f, 0.3f, 0.9f, 0.5f);
		assertEquals("X: 0.1 |Y: 0.2 |Z: 0.3 |C: 0.9 |A: 0.5 ||", values("Rotation"));
	}
}
