/*
 * Builds a three-level province, city and county picker from the asset area1.json. The constructor
 * parses the asset into a list of province names and two lookup maps. onFinishInflate then fills
 * the three ScrollerNumberPicker wheels and attaches their listeners. When a wheel stops, its
 * listener refills the wheels below it and updates the stored names and code, then posts a message
 * so the handler reports the selection to an OnSelectingListener. The parsed maps and current
 * names are shared state, read by the listeners and the getters.
 */
package com.branero.puppymoney.ui.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.AssetTextReader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPicker2 extends LinearLayout {
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private ScrollerNumberPicker counyPicker;
	private Context context;
	private JSONParser parser;
	/**
	 * Row each wheel last stopped on, or -1 before that wheel's first endSelect. A listener
	 * refills the lower wheels only when the new row differs, so stopping again on the same row
	 * just re-reports the selection.
	 */
	private int tempProvinceIndex = -1, temCityIndex = -1, tempCounyIndex = -1;

	private OnSelectingListener onSelectingListener;
	private ArrayList<String> province_list = new ArrayList<String>();
	/**
	 * Maps each province name to its cities, in area1 order; couny_map maps each city name to its
	 * counties. Because city names are keys, cities with the same name in different provinces
	 * share one entry, and only one of their county lists survives.
	 */
	private HashMap<String, ArrayList<Cityinfo2>> city_map = new HashMap<String, ArrayList<Cityinfo2>>();
	private HashMap<String, ArrayList<Cityinfo2>> couny_map = new HashMap<String, ArrayList<Cityinfo2>>();
	/**
	 * Starting selection. province_name and city_name are used as map keys in onFinishInflate, so
	 * both must exist in the parsed data.
	 */
	private String province_name = "北京市", city_name = "北京市", couny_name = "东城区";
	private String city_code ="101010100";
	private  String city_string;
	private static final int REFRESH_VIEW = 0x001;

	public CityPicker2(Context context) {
		super(context);
		this.context = context;
		getaddressinfo();

	}

	public CityPicker2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getaddressinfo();

	}

	/**
	 * city_map must be assigned before getJSONParserResultArray2 runs, because that method walks
	 * the field rather than a parameter. If parsing fails, the maps become null and the province
	 * list holds one placeholder entry.
	 */
	private void getaddressinfo() {

		String addressJson = AssetTextReader.readAsset(context, "area1.json");

		parser = new JSONParser();
		province_list = parser.getJSONParserResult(addressJson, "area0");
		city_map = parser.getJSONParserResultArray(addressJson, "area1");
		couny_map = parser.getJSONParserResultArray2(addressJson, "area2");

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The wheels exist only after the layout is inflated into this view, so data and listeners
		// are attached here rather than in the constructor.
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker2, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
		provincePicker.setData(province_list);
		cityPicker
				.setData(parser.toArrayList(city_map.get(province_name)));
		counyPicker
				.setData(parser.toArrayList2(couny_map.get(city_name)));
		provincePicker.setDefault(0);
		cityPicker.setDefault(0);
		counyPicker.setDefault(0);

		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				// Province changed: the city wheel gets that province's cities and resets to row
				// 0, then the county wheel gets the first city's counties. city_code becomes the
				// first county's id. For example, moving from row 0 to row 2 resets both lower
				// wheels and both stored indexes to 0.
				if (tempProvinceIndex != id) {

					// While a lower wheel has no selected text the refill is skipped, and so are
					// the index update and the message.
					String selectedText = cityPicker.getSelectedText();
					if (selectedText == null || selectedText.equals(""))
						return;

					String selectedText2 = counyPicker.getSelectedText();
					if (selectedText2 == null || selectedText2.equals(""))
						return;

					temCityIndex = 0;
					tempCounyIndex = 0;
					province_name = text;
					cityPicker.setData(parser
							.toArrayList(city_map.get(text)));

					cityPicker.setDefault(0);
					city_name = cityPicker.getSelectedText();
					counyPicker
							.setData(parser.toArrayList2(couny_map
											.get(cityPicker.getSelectedText())));
					counyPicker.setDefault(0);
					couny_name =counyPicker.getSelectedText();
					city_code = couny_map.get(city_name).get(0).getId();
				}
				// Handler() binds to the looper of the thread that built this view, so the
				// listener runs after this callback returns, not inside it.
				tempProvinceIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;

				// City changed: only the county wheel is refilled. A province index still at -1 is
				// set to 0 so it counts as chosen.
				if (temCityIndex != id) {


					String selectedText = provincePicker.getSelectedText();
					if (selectedText == null || selectedText.equals(""))
						return;

					String selectedText2 = counyPicker.getSelectedText();
					if (selectedText2 == null || selectedText2.equals(""))
						return;

					tempCounyIndex = 0;
					if (tempProvinceIndex < 0) {
						tempProvinceIndex = 0;
					}
					city_name = text;
					counyPicker
							.setData(parser.toArrayList2(couny_map
											.get(text)));
					counyPicker.setDefault(0);
					couny_name =counyPicker.getSelectedText();
					city_code = couny_map.get(city_name).get(0).getId();

				}
				temCityIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);

			}

			@Override
			public void selecting(int id, String text) {
			}
		});

		counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;

				if (tempCounyIndex != id) {

					String selectedText = provincePicker.getSelectedText();
					if (selectedText == null || selectedText.equals(""))
						return;

					String selectedText2 = cityPicker.getSelectedText();
					if (selectedText2 == null || selectedText2.equals(""))
						return;
					if (temCityIndex < 0) {
						temCityIndex = 0;
					}
					if (tempProvinceIndex < 0) {
						tempProvinceIndex = 0;
					}
					couny_name = text;
					// The wheel row matches the list index because toArrayList2 keeps the list's
					// order. So row id picks the county whose id becomes city_code.
					city_code = couny_map.get(city_name).get(id).getId();

				}
				tempCounyIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);

			}

			@Override
			public void selecting(int id, String text) {
			}
		});

	}

	/**
	 * Receives REFRESH_VIEW from the wheel listeners and passes on the current names and code;
	 * selected is always true.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true, province_name, city_name,couny_name,city_code);
				break;
			default:
				break;
			}
		}

	};

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getprovince_name(){
		return this.province_name;
	}
	public String getcity_name(){
		return this.city_name;
	}
	public String getcouny_name(){
		return this.couny_name;
	}
	public String getCity_code(){
		return this.city_code;
	}
	public interface OnSelectingListener {
		public void selected(boolean selected,String province_name,String city_name,String couny_name,String city_code);
	}

	/**
	 * Reads the wheels' current text, not the stored names. The wheels are null until
	 * onFinishInflate.
	 */
	public String getCity_string() {

		city_string  = provincePicker.getSelectedText() + "--"
				+ cityPicker.getSelectedText()
				+ "--" + counyPicker.getSelectedText();
		return city_string;
	}
	/**
	 * In area0, index 0 holds an entry's id and index 1 its name. In area1 and area2, index 0
	 * holds the id, index 1 the parent's id and index 2 the name.
	 */
	private class JSONParser {

		public ArrayList<String> getJSONParserResult(String JSONString,
													 String areaArrayName) {
			ArrayList<String> data = new ArrayList<String>();
			try {
				JSONObject obj = new JSONObject(JSONString);
				JSONArray jsonArray = obj.getJSONArray(areaArrayName);

				for (int i = 0; i < jsonArray.length(); i++) {
					data.add(jsonArray.getJSONArray(i).getString(1));
				}
			} catch (JSONException e) {
				data.add("失败");
			}
			return data;
		}

		/**
		 * Gives each area0 province the area1 entries whose parent id equals the province id,
		 * keyed by province name. A province with no match gets an empty list.
		 */
		public HashMap<String, ArrayList<Cityinfo2>> getJSONParserResultArray(
				String JSONString, String areaArrayName) {
			HashMap<String, ArrayList<Cityinfo2>> data = new HashMap<String, ArrayList<Cityinfo2>>();
			try {
				ArrayList<Cityinfo2> list;
				JSONObject obj = new JSONObject(JSONString);
				JSONArray jsonArray0 = obj.getJSONArray("area0");

				for (int i = 0; i < jsonArray0.length(); i++) {
					list = new ArrayList<Cityinfo2>();
					JSONArray jsonArray = obj.getJSONArray(areaArrayName);
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONArray m = (JSONArray) jsonArray.get(j);
						if (m.getString(1).equals(
								jsonArray0.getJSONArray(i).getString(0)))
							list.add(
									new Cityinfo2(m.getString(0), m.getString(2),
									jsonArray0.getJSONArray(i).getString(1)));
					}
					data.put("" + jsonArray0.getJSONArray(i).getString(1), list);
				}
			} catch (JSONException e) {
				data = null;
			}

			return data;
		}

		/**
		 * Repeats the grouping one level down: each city in city_map collects the area2 entries
		 * whose parent id equals the city's id, carrying the city and province names along.
		 */
		public HashMap<String, ArrayList<Cityinfo2>> getJSONParserResultArray2(
				String JSONString, String areaArrayName) {
			HashMap<String, ArrayList<Cityinfo2>> data = new HashMap<String, ArrayList<Cityinfo2>>();
			try {

				JSONObject obj = new JSONObject(JSONString);
				JSONArray jsonArray = obj.getJSONArray(areaArrayName);

				for (String keys : city_map.keySet()) {
					for (Cityinfo2 city : city_map
							.get(keys)) {
						ArrayList<Cityinfo2> list = new ArrayList<Cityinfo2>();
						for (int i = 0; i < jsonArray.length(); i++) {
							if (city.getId().equals(jsonArray.getJSONArray(i).getString(1)))
								list.add(new Cityinfo2(jsonArray.getJSONArray(i)
										.getString(0), city.getCity_name(), jsonArray.getJSONArray(i).getString(2),city.getProvince_name()));
						}
						data.put(city.getCity_name(), list);
					}
				}

			} catch (JSONException e) {
				data = null;
			}
			return data;
		}

		/**
		 * Turns a Cityinfo2 list into wheel labels (city names here, county names in
		 * toArrayList2). A null list from an unknown key throws NullPointerException.
		 */
		public ArrayList<String> toArrayList(ArrayList<Cityinfo2> data) {
			ArrayList<String> data2 = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				data2.add(data.get(i).getCity_name());
			}
			return data2;
		}
		public ArrayList<String> toArrayList2(ArrayList<Cityinfo2> data) {
			ArrayList<String> data2 = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				data2.add(data.get(i).getCounty_name());
			}
			return data2;
		}

	}

}
