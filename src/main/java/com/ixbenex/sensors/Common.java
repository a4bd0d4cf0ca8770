/*
 * Shared sensor rows, written by Main and read by Adapter.
 */
package com.ixbenex.sensors;

import com.ixbenex.Sensor;

public class Common {
	/**
	 * 取得したセンサー類
	 */
	public static Sensor Sensors[];
}
