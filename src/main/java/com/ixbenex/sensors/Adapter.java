/*
 * Feeds the shared sensor array to a ListView, one inflated row per sensor. getView fills a whole
 * row with number, type, name, version, vendor, power and six readings. The public updateView(int)
 * rewrites only the six reading fields of a row already on screen, finding it among the list's
 * visible children. The TextView fields are scratch holders reassigned on every call, so they
 * carry nothing between rows.
 */
package com.ixbenex.sensors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbenex.Sensor;

public class Adapter extends BaseAdapter {
	private static final String VERSION_LABEL = "Ver.";
	private LayoutInflater sensorInflater;
	private ListView listView;
	private TextView
		tvNo,
		tvType,
		tvName,
		tvVendor,
		tvVersion,
		tvPower,
		tvValue1,
		tvValue2,
		tvValue3,
		tvValue4,
		tvValue5,
		tvValue6;
	//コンストラクタ作成
	public Adapter(Context c, ListView view) {
		//LayoutInflaterを作成
		sensorInflater = LayoutInflater.from(c);
		// Kept so updateView(int) can reach the rows this list is currently showing.
		listView = view;
	}

	@Override
	public int getCount() {
		// Row count follows Common.Sensors, so that array must be filled before the adapter is
		// attached; a null array would throw here.
		return Common.Sensors.length;
	}

	@Override
	public Object getItem(int position) {
		return Common.Sensors[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//convertViewは使いまわしされている可能性があるのでnullの時だけ新しく作る
		if (convertView == null) {
			//LayoutInflaterからビューを取得
			convertView = sensorInflater.inflate(R.layout.sensor, null);
		}
		//データを設定する
		updateView(convertView, position);
		//生成したViewを返す
		return convertView;
	}
	/**
	 * センサーの行の値のみを更新する。
	 */
	public void updateView(int position){
		// A ListView's children are only its visible rows, so the row index becomes a child index
		// by subtracting the first visible position: row 7 with row 5 at the top is child 2.
		int visiblePosition = listView.getFirstVisiblePosition();
		// Rows above the top of the screen have no child view to update.
		if(position - visiblePosition < 0){
			return ;
		}
		if(listView.getChildCount() > 0){
			View view = listView.getChildAt(position - visiblePosition);
			// getChildAt yields null when the row lies below the last visible child; such rows are
			// filled by getView when they scroll into view.
			if(view == null){
				return ;
			}
			tvValue1 = view.findViewById(R.id.Value1);
			// Only the six reading fields are touched; type, name and the other fixed fields keep
			// what getView set.
			tvValue1.setText(Common.Sensors[position].Values[0]);
			tvValue2 = view.findViewById(R.id.Value2);
			tvValue2.setText(Common.Sensors[position].Values[1]);
			tvValue3 = view.findViewById(R.id.Value3);
			tvValue3.setText(Common.Sensors[position].Values[2]);
			tvValue4 = view.findViewById(R.id.Value4);
			tvValue4.setText(Common.Sensors[position].Values[3]);
			tvValue5 = view.findViewById(R.id.Value5);
			tvValue5.setText(Common.Sensors[position].Values[4]);
			tvValue6 = view.findViewById(R.id.Value6);
			tvValue6.setText(Common.Sensors[position].Values[5]);
		}
	}
	/**
	 * センサーの行の表示内容をすべて設定する。
	 */
	private void updateView(View view, int position){
		tvNo = view.findViewById(R.id.No);
		tvType = view.findViewById(R.id.Type);
		tvName = view.findViewById(R.id.Name);
		tvVersion = view.findViewById(R.id.Version);
		tvVendor = view.findViewById(R.id.Vendor);
		tvPower = view.findViewById(R.id.Power);
		tvValue1 = view.findViewById(R.id.Value1);
		tvValue2 = view.findViewById(R.id.Value2);
		tvValue3 = view.findViewById(R.id.Value3);
		tvValue4 = view.findViewById(R.id.Value4);
		tvValue5 = view.findViewById(R.id.Value5);
		tvValue6 = view.findViewById(R.id.Value6);
		// Rows are numbered from 1 for display.
		tvNo.setText(String.valueOf(position + 1));
		// Types at or past the end of TYPE fall back to index 0, so a platform type 30 shows
		// "UNKNOW".
		tvType.setText(Sensor.TYPE[Common.Sensors[position].Sensor.getType() >= Sensor.TYPE.length ? 0 : Common.Sensors[position].Sensor.getType()]);
		tvName.setText(Common.Sensors[position].Sensor.getName());
		tvVersion.setText(VERSION_LABEL + " " + Common.Sensors[position].Sensor.getVersion());
		tvVendor.setText(Common.Sensors[position].Sensor.getVendor());
		// Power is shown as the raw float followed by the mA unit.
		tvPower.setText(Common.Sensors[position].Sensor.getPower() + " " + Sensor.POWER_UNIT);
		tvValue1.setText(Common.Sensors[position].Values[0]);
		tvValue2.setText(Common.Sensors[position].Values[1]);
		tvValue3.setText(Common.Sensors[position].Values[2]);
		tvValue4.setText(Common.Sensors[position].Values[3]);
		tvValue5.setText(Common.Sensors[position].Values[4]);
		tvValue6.setText(Common.Sensors[position].Values[5]);
	}
}
