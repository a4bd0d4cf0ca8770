/*
 * Holds one platform sensor and six display strings, each starting empty, that the sensor screen
 * fills and shows.
 */
package com.ixbenex;

public class Sensor{
	/**
	 * TYPE is indexed by platform type number, so type 1 reads "ACCELEROMETER".
	 */
	public static final String
		POWER_UNIT = "mA",
		TYPE[] = new String[] {
			"UNKNOW",
			"ACCELEROMETER",
			"MAGNETIC FIELD",
			"ORIENTATION",
			"GYROSCOPE",
			"LIGHT",
			"PRESSURE",
			"TEMPERATURE",
			"PROXIMITY",
			"GRAVITY",
			"LINEAR ACCELERATION",
			"ROTATION VECTOR",
			"RELATIVE HUMIDITY",
			"AMBIENT TEMPERATURE",
			"MAGNETIC FIELD UNCALIBRATED",
			"GAME ROTATION VECTOR",
			"GYROSCOPE UNCALIBRATED",
			"SIGNIFICANT MOTION",
			"STEP DETECTOR",
			"STEP COUNTER",
			"GEOMAGNETIC ROTATION VECTOR",
			"HEART RATE"
		};
	public android.hardware.Sensor Sensor;
	public String
	Values[] = {
		"",
		"",
		"",
		"",
		"",
		""
	};
}
