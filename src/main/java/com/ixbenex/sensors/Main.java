/*
 * Lists every sensor the device reports and keeps its readings live on screen. onCreate wraps each
 * platform sensor into Common.Sensors and attaches the Adapter; onResume registers this activity
 * as listener for each sensor, or a one-shot trigger listener for significant motion, and onPause
 * removes them again. Each event finds its row by sensor reference, formats the values into that
 * row's strings under one shared throttling counter, and asks the adapter to redraw just that row.
 * The options menu toggles the top area, and an AdMob banner follows the activity lifecycle.
 */
package com.ixbenex.sensors;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * センサー情報を表示するアプリケーション。
 * センサーの情報一覧を表示する。
 */
public class Main extends Activity implements SensorEventListener{
	/**
	 * ユーザインタフェース用リストビュー
	 */
	private ListView lvSensors;
	/**
	 * ユーザインタフェース行用アダプタ
	 */
	private Adapter sensorAdapter;
	/**
	 * センサー管理クラス
	 */
	private SensorManager mSensorManager;
	/**
	 * センサーのリスト
	 */
	private List<android.hardware.Sensor> lsSensors;
	/**
	 * 間引き変数
	 * センサーの値が次々に飛んでくると見にくい。
	 */
	private int iDelay = 0;
	/**
	 * 上部エリア
	 */
	private LinearLayout llTop;
	/**
	 * 広告表示用(AdMob)
	 */
	private AdView adView;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        /**
         * 上部エリアの取得
         */
        llTop = findViewById(R.id.llTop);
        /**
         * 終了ボタンの取得
         */
        Button btnExit = findViewById(R.id.btnExit);
        /**
         * 終了ボタンの処理
         */
        btnExit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
				// Ends the whole process right after finishing the activity, not only this screen.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
        });
        /**
         * センサーリストの取得
         */
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// TYPE_ALL asks for every sensor; this list's order becomes the row order, and onResume
		// and onPause walk the same list.
		lsSensors = mSensorManager.getSensorList(android.hardware.Sensor.TYPE_ALL);
		//取得センサーの分だけ行を作成する。
		Common.Sensors = new com.ixbenex.Sensor[lsSensors.size()];
		// Common.Sensors is filled before the adapter is created because the adapter's getCount
		// reads it as soon as the list has it.
		for(int i = 0;i < lsSensors.size();i++){
			com.ixbenex.Sensor qSensor = new com.ixbenex.Sensor();
			qSensor.Sensor = lsSensors.get(i);
			Common.Sensors[i] = qSensor;
		}
		//リストビューを取得する
		lvSensors = findViewById(R.id.lvSensors);
		//アダプタを作成する
		sensorAdapter = new Adapter(this,lvSensors);
		//リストビューにアダプタを設定する
		lvSensors.setAdapter(sensorAdapter);
		//広告を表示する
		adView = findViewById(R.id.adView);
		// A default ad request with no extra options.
		AdRequest adRequest = new AdRequest.Builder()        
		.build();  
		adView.loadAd(adRequest);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setup, menu);
		// Returning true lets the inflated setup menu be shown.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.Explanation:{
			// The item's checked state tracks whether the top area is shown: a checked tap hides
			// it and unchecks, an unchecked tap shows it and checks, so each tap flips both.
			if(item.isChecked()){
				llTop.setVisibility(View.GONE);
				item.setChecked(false);
			}else{
				llTop.setVisibility(View.VISIBLE);
				item.setChecked(true);
			}
		}
		break;
		default:
			// Any other item goes to the platform's default handling.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	/**
	 * Kept in a field so onPause can cancel the same listener instance that onResume requested.
	 */
	private TriggerEventListener mTriggerEventListener;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	protected void onResume() {
		// Listeners are attached on every resume and removed in onPause, so sensors only report
		// while this screen is in front.
		for(android.hardware.Sensor Sensor:lsSensors){
			// Significant motion is a trigger sensor, which delivers through requestTriggerSensor
			// rather than registerListener and fires at most once per request, so it is armed
			// again only on the next resume.
			if(Sensor.getType() == android.hardware.Sensor.TYPE_SIGNIFICANT_MOTION){
				mTriggerEventListener = new TriggerEventListener() {
					@Override
					public void onTrigger(final TriggerEvent event) {
						// Finds the row by comparing sensor references; if none matches, row 0 is
						// written.
						int iPostion = 0;
						for(int i = 0;i < Common.Sensors.length;i++){
							if(Common.Sensors[i].Sensor == event.sensor){
								iPostion = i;
								break;
							}
						}
						// Only the first value is stored, with no throttling check.
						Common.Sensors[iPostion].Values[0] =String.valueOf(event.values[0]);
						sensorAdapter.updateView(iPostion);
					}
				};
				mSensorManager.requestTriggerSensor(mTriggerEventListener, Sensor);
			}else{
				// SENSOR_DELAY_UI asks for a rate suited to screen updates; the events arrive in
				// onSensorChanged below.
				mSensorManager.registerListener(this,Sensor,SensorManager.SENSOR_DELAY_UI);
			}
		}
		if(adView != null){
			adView.resume();
		}
		super.onResume();
	}
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	protected void onPause() {
        if(adView != null){
            adView.pause();
        }
		super.onPause();
		for(android.hardware.Sensor Sensor:lsSensors){
			if(Sensor.getType() == android.hardware.Sensor.TYPE_SIGNIFICANT_MOTION){
				// Cancels the trigger armed in onResume, using the listener kept in the field.
				mSensorManager.cancelTriggerSensor(mTriggerEventListener, Sensor);
			}else{
				// Removes this activity only for this sensor, matching the per-sensor registration
				// in onResume.
				mSensorManager.unregisterListener(this,Sensor);
			}
		}
	}
	@Override
	public void onDestroy(){
        if(adView != null){
            // Releases the banner together with the activity.
            adView.destroy();
        }
		super.onDestroy();
	}
	
	/**
	 * Required by SensorEventListener; accuracy changes are not shown.
	 */
	@Override
	public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Row lookup by sensor reference, defaulting to row 0 when nothing matches.
		int iPostion = 0;
		for(int i = 0;i < Common.Sensors.length;i++){
			if(Common.Sensors[i].Sensor == event.sensor){
				iPostion = i;
				break;
			}
		}
		// Each case formats only the components its sensor type delivers into Values[0..5]; a type
		// with no case keeps its strings unchanged but still reaches the row refresh and counter
		// step below.
		switch(event.sensor.getType()){
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_ORIENTATION:{
			// iDelay is one counter for all sensors, so an event from any sensor advances it; it
			// runs 0 to 101 before resetting, so a % 50 check passes at 0, 50 and 100, three times
			// in 102 events.
			if(iDelay %  50 == 0){
				String UNIT = "°";
				// Each # prints a digit only when needed: up to six fraction digits, with trailing
				// zeros and a bare decimal point dropped.
				DecimalFormat df = new DecimalFormat("#.######");
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
			}
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_ACCELEROMETER:{
			if(iDelay %  50 == 0){
				String UNIT = "m/s^2";
				DecimalFormat df = new DecimalFormat("#.####");
				// A reading of 9.81 on X shows as "X: 9.81 m/s^2".
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
			}
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_MAGNETIC_FIELD:{
			if(iDelay %  50 == 0){
				String UNIT = "uT";
				DecimalFormat df = new DecimalFormat("#.#####");
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
			}
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_GYROSCOPE:{
			if(iDelay %  50 == 0){
				String UNIT = "rad/s";
				DecimalFormat df = new DecimalFormat("#.#####");
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
			}
		}
		break;
            /**
             * 10回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_LIGHT:{
			// Passes at 0, 10, ... 100 of the 0 to 101 cycle, 11 times per 102 events; with "#.#"
			// a reading of 12.34 shows "12.3 lux" and 3.0 shows "3 lux".
			if(iDelay % 10 == 0){
				String UNIT = "lux";
				DecimalFormat df = new DecimalFormat("#.#");
				Common.Sensors[iPostion].Values[0] = df.format(event.values[0]) + " " + UNIT;
			}
		}
		break;
            /**
             * 20回に１回
             */
		case android.hardware.Sensor.TYPE_PRESSURE:{
			// Passes at 0, 20, 40, 60, 80 and 100, six times per cycle.
			if(iDelay % 20 == 0){
				String UNIT = "hPa";
				DecimalFormat df = new DecimalFormat("#.###");
				Common.Sensors[iPostion].Values[0] = df.format(event.values[0]) + " " + UNIT;
			}
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_TEMPERATURE:{
			if(iDelay %  50 == 0){
				String UNIT = "°C";
				DecimalFormat df = new DecimalFormat("#.#####");
				Common.Sensors[iPostion].Values[0] = df.format(event.values[0]) + " " + UNIT;
			}
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_PROXIMITY:{
			if(iDelay %  50 == 0){
				String UNIT = "cm";
				DecimalFormat df = new DecimalFormat("#.#####");
				Common.Sensors[iPostion].Values[0] = df.format(event.values[0]) + " " + UNIT;
			}
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_GRAVITY:{
			if(iDelay %  50 == 0){
				String UNIT = "m/s^2";
				DecimalFormat df = new DecimalFormat("#.###");
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
			}
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_LINEAR_ACCELERATION:{
			if(iDelay %  50 == 0){
				String UNIT = "m/s^2";
				DecimalFormat df = new DecimalFormat("#.###");
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
			}
		}
		break;
		/**
		 * 50回に1回表示を更新する。
		 */
		case android.hardware.Sensor.TYPE_ROTATION_VECTOR:{
			if(iDelay % 50 == 0){
				// With an empty unit the text still ends with the separating space.
				String UNIT = "";
				DecimalFormat df = new DecimalFormat("#.#####");
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
				// Values[3] and Values[4] are written only when the event carries a fourth or
				// fifth component; otherwise they keep their earlier text.
				if(event.values.length > 3){
					Common.Sensors[iPostion].Values[3] = "C: " + df.format(event.values[3]) + " " + UNIT;
				}
				if(event.values.length > 4){
					Common.Sensors[iPostion].Values[4] = "A: " + df.format(event.values[4]) + " " + UNIT;
				}
			}
		}
		break;
            /**
             * 間引きなしで表示を更新する。
             */
		case android.hardware.Sensor.TYPE_RELATIVE_HUMIDITY:{
			// Humidity is written on every event, with no counter check.
			String UNIT = "%";
			DecimalFormat df = new DecimalFormat("#.#####");
			Common.Sensors[iPostion].Values[0] = df.format(event.values[0]) + " " + UNIT;
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_AMBIENT_TEMPERATURE:{
			if(iDelay % 50 == 0){
				String UNIT = "°C";
				DecimalFormat df = new DecimalFormat("#.#####");
				Common.Sensors[iPostion].Values[0] = df.format(event.values[0]) + " " + UNIT;
			}
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:{
			if(iDelay % 50 == 0){
				String UNIT = "uT";
				DecimalFormat df = new DecimalFormat("#.##");
				// The first three components use two fraction digits and the _nc labels; the next
				// three use five digits and plain labels.
				Common.Sensors[iPostion].Values[0] = "X_nc: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y_nc: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z_nc: " + df.format(event.values[2]) + " " + UNIT;
				DecimalFormat df1 = new DecimalFormat("#.#####");
				Common.Sensors[iPostion].Values[3] = "X: " + df1.format(event.values[3]) + " " + UNIT;
				Common.Sensors[iPostion].Values[4] = "Y: " + df1.format(event.values[4]) + " " + UNIT;
				Common.Sensors[iPostion].Values[5] = "Z: " + df1.format(event.values[5]) + " " + UNIT;
			}
		}
		break;
		/**
		 * 50回に1回表示を更新する。
		 */
		case android.hardware.Sensor.TYPE_GAME_ROTATION_VECTOR:{
			if(iDelay % 50 == 0){
				String UNIT = "";
				DecimalFormat df = new DecimalFormat("#.#####");
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
			}
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_GYROSCOPE_UNCALIBRATED:{
			if(iDelay % 50 == 0){
				String UNIT = "rad/s";
				DecimalFormat df = new DecimalFormat("#.##");
				// All six components use two fraction digits; the last three carry the _df labels.
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
				Common.Sensors[iPostion].Values[3] = "X_df: " + df.format(event.values[3]) + " " + UNIT;
				Common.Sensors[iPostion].Values[4] = "Y_df: " + df.format(event.values[4]) + " " + UNIT;
				Common.Sensors[iPostion].Values[5] = "Z_df: " + df.format(event.values[5]) + " " + UNIT;
			}
		}
		break;
            /**
             * 間引きなしで値を表示しているだけ。
             */
		case android.hardware.Sensor.TYPE_STEP_DETECTOR:{
			String UNIT = "";
			DecimalFormat df = new DecimalFormat("#.##");
			// Written on every event, with no counter check.
			Common.Sensors[iPostion].Values[0] = df.format(event.values[0]) + " " + UNIT;
		}
		break;
            /**
             * 間引きなしで値を表示しているだけ。
             */
		case android.hardware.Sensor.TYPE_STEP_COUNTER:{
			String UNIT = "";
			DecimalFormat df = new DecimalFormat("#.##");
			// Written on every event; "#.##" prints a whole count such as 1234.0 as "1234".
			Common.Sensors[iPostion].Values[0] = df.format(event.values[0]) + " " + UNIT;
		}
		break;
            /**
             * 50回に1回表示を更新する。
             */
		case android.hardware.Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:{
			if(iDelay % 50 == 0){
				String UNIT = "";
				DecimalFormat df = new DecimalFormat("#.#####");
				// Five components are shown as X, Y, Z, C and A in Values[0..4].
				Common.Sensors[iPostion].Values[0] = "X: " + df.format(event.values[0]) + " " + UNIT;
				Common.Sensors[iPostion].Values[1] = "Y: " + df.format(event.values[1]) + " " + UNIT;
				Common.Sensors[iPostion].Values[2] = "Z: " + df.format(event.values[2]) + " " + UNIT;
				Common.Sensors[iPostion].Values[3] = "C: " + df.format(event.values[3]) + " " + UNIT;
				Common.Sensors[iPostion].Values[4] = "A: " + df.format(event.values[4]) + " " + UNIT;
			}
		}
		break;
		}
		// The row is redrawn after every event, including throttled ones, so unchanged text is
		// simply set again.
		sensorAdapter.updateView(iPostion);
		// Post-increment means the test sees the old value, so 101 is the last value the cases see
		// before the counter resets to 0.
		if(iDelay++ > 100){
			iDelay = 0;
		}
	}
}
