/*
 * Runs Main under Robolectric as a launcher would, after registering four sensors with the shadow
 * SensorManager through MainTest's helpers. It then feeds 100 rounds of readings to each sensor
 * Main listens to, fires the significant-motion trigger once, and prints every list row as its
 * TextView texts joined by " | ". Nothing is asserted; the printed lines are the result.
 */
package com.ixbenex.sensors;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * 起動: Robolectricを端末としてMainを起動し、センサーの値を送って一覧の各行を表示する。
 * mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() {
		MainTest.addSensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer", "Bosch", 1, 0.13f);
		MainTest.addSensor(Sensor.TYPE_LIGHT, "Light", "Sharp", 2, 0.75f);
		Sensor motion = MainTest.addSensor(Sensor.TYPE_SIGNIFICANT_MOTION, "Significant motion", "Google", 1, 0.3f);
		// Type 65537 gives a row that Main labels UNKNOW, as listsEverySensor in MainTest expects.
		MainTest.addSensor(65537, "Vendor sensor", "Acme", 3, 1.0f);
		//ランチャーと同じくMainを起動する
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		//登録されたセンサーから順に値を送る
		SensorManager sensorManager = MainTest.sensorManager();
		for (int round = 1; round <= 100; round++) {
			for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
				// Events go only to sensors that Main registered a listener for; the others are
				// skipped.
				if (shadowOf(sensorManager).hasListener(main, sensor)) {
					// Values grow with the round, so the last round sends 10, 20 and 30 with
					// timestamp 100.
					shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
						.setValues(new float[] {round * 0.1f, round * 0.2f, round * 0.3f}).setTimestamp(round).build());
				}
			}
		}
		//端末を動かした: 有意な動きセンサーが一度だけ発火する
		MainTest.trigger(main, motion);
		//一覧の各行を、画面外の行も含めて一行ずつ表示する
		ListView lvSensors = main.findViewById(R.id.lvSensors);
		for (int i = 0; i < lvSensors.getCount(); i++) {
			// Calling getView with a null convertView builds each row, including rows off screen
			// that getChildAt would not reach.
			ViewGroup row = (ViewGroup)lvSensors.getAdapter().getView(i, null, lvSensors);
			StringBuilder line = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) {
				line.append(j == 0 ? "" : " | ").append(((TextView)row.getChildAt(j)).getText());
			}
			System.out.println(line);
		}
	}
}
