/*
 * Builds a two-wheel province and city picker from a JSON string holding a "provinces" array and a
 * "city" array whose entries carry province_id, entityId and name. setJson parses these into
 * province_list and city_map (province entity id to its cities in JSON order), then builds the
 * wheels. Each wheel's end-select callback updates province_name, city_name, city_code and
 * cityInfo, then posts REFRESH_VIEW so the handler reports the current names to the
 * OnSelectingListener. While no JSON is set, onFinishInflate returns early, so a picker inflated
 * from XML shows nothing until setJson runs.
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
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.entity.CityInfo;
import com.branero.puppymoney.util.MoneyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市联动选择器
 * 
 */
public class CityPicker extends LinearLayout {

	private Context context;

	private String json;

	private ScrollerNumberPicker provincePicker;

	private ScrollerNumberPicker cityPicker;

	/**
	 * A value of -1 means the wheel has not reported a selection yet; the callbacks raise these to
	 * at least 0.
	 */
	private int tempProvinceIndex = -1;

	private int temCityIndex = -1;

	private int tempCounyIndex = -1;

	private OnSelectingListener onSelectingListener;

	private static final int REFRESH_VIEW = 1;

	private List<CityInfo> province_list = new ArrayList<CityInfo>();

	private HashMap<String, ArrayList<Cityinfo2>> city_map = new HashMap<String, ArrayList<Cityinfo2>>();

	/**
	 * These defaults are returned by the getters until a wheel callback overwrites them.
	 */
	private String province_name = "北京";
	private String city_name = "北京市";
	private String couny_name = "北京";
	private String city_code = "101010100";
	/**
	 * Stays null until the user changes province or city; getCity falls back in that case.
	 */
	private Cityinfo2 cityInfo;
	private JSONParser parser;

	/**
	 * The no-argument Handler binds to the creating thread's looper. Posting defers the listener
	 * call until the wheel callback has returned.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true, province_name, city_name,
							couny_name, city_code);
				break;
			default:
				break;
			}
		}

	};


	public CityPicker(Context context) {
		super(context);
		this.context = context;
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setJson(String json) {
		this.json = json;
		getaddressinfo();
		// The framework's own onFinishInflate call happened before json existed and returned
		// early, so it is run again here to build the wheels.
		this.onFinishInflate();
	}

	private void getaddressinfo() {
			parser = new JSONParser();
			// 获取封装好省份信息的ArrayList
			province_list = parser.getJSONParserResult(json);
			city_map = parser.getJSONParserResultArray(json);
	}

	/**
	 * Linear search of province_list by name. It returns "" when no province matches, and city_map
	 * has no key "".
	 */
	public String getID(String province_name) {
		String id = "";
		for (CityInfo data : province_list) {
			if (data.getName().equals(province_name)) {
				id = data.getEntityId();
				break;
			}
		}
		return id;
	}
	/**
	 * The reverse lookup turns an entity id back into a province name, returning "" when none
	 * matches.
	 */
	public String getName(String id) {
		String name = "";
		for (CityInfo data : province_list) {
			if (data.getEntityId().equals(id)) {
				name = data.getName();
				break;
			}
		}
		return name;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (MoneyUtils.isNullOrEmpty(json))
			return;
		
		// 给每个Scroller添加内容
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);

		provincePicker.setData(parser.toArrayLists(province_list));
		// The city wheel starts with the first province's cities, so province_list must hold at
		// least one entry.
		cityPicker.setData(parser.toArrayList(city_map.get(province_list.get(0)
				.getEntityId())));

		// 设置默认显示的项的索引
		provincePicker.setDefault(0);
		cityPicker.setDefault(0);

		// 省份选择监听事件
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			public void endSelect(int id, String text) {
				// 过滤异常数据
				if (text.equals("") || text == null)
					return;

				// City data reload only when a different province index is chosen. For example,
				// moving from index 0 to 3 loads province 3's cities, resets the wheel to 0, and
				// takes city_code and cityInfo from that province's first city.
				if (tempProvinceIndex != id) {
					String selectDay = cityPicker.getSelectedText();
					if (selectDay == null || selectDay.equals(""))
						return;

					if (temCityIndex < 0)
						temCityIndex = 0;
					if (tempCounyIndex < 0)
						tempCounyIndex = 0;

					province_name = text;

					cityPicker.setData(parser.toArrayList(city_map
							.get(getID(text))));
					cityPicker.setDefault(0);
					temCityIndex = 0;
					city_name = cityPicker.getSelectedText();
					city_code = city_map.get(getID(province_name)).get(0)
							.getId();

					cityInfo = city_map.get(getID(province_name)).get(0);
				}
				tempProvinceIndex = id;

				// The refresh is posted even when the same province was chosen again.
				Message msg = new Message();
				msg.what = REFRESH_VIEW;
				handler.sendMessage(msg);
			}

			@Override
			public void selecting(int id, String text) {

			}

		});

		// 市级选择监听事件
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				// 过滤异常数据
				if (text.equals("") || text == null)
					return;

				// The id indexes the current province's city list, which matches wheel order
				// because toArrayList keeps list order.
				if (temCityIndex != id) {
					// 获取当前选择的省份
					String selectMonth = provincePicker.getSelectedText();
					if (selectMonth == null || selectMonth.equals(""))
						return;

					if (tempCounyIndex < 0)
						tempCounyIndex = 0;

					if (tempProvinceIndex < 0)
						tempProvinceIndex = 0;

					city_name = text;

					city_code = city_map.get(getID(selectMonth)).get(id)
							.getId();

					cityInfo = city_map.get(getID(selectMonth)).get(id);
				}
				temCityIndex = id;

				Message msg = new Message();
				msg.what = REFRESH_VIEW;
				handler.sendMessage(msg);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}

	/**
	 * 选择地区监听接口
	 * 
	 */
	public interface OnSelectingListener {

		/**
		 * 省、市是否选中
		 * 
		 * @param selected
		 * @param province
		 * @param city
		 * @param couny
		 * @param city_code
		 */
		public void selected(boolean selected, String province, String city,
				String couny, String city_code);
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getprovince_name() {
		return province_name;
	}

	public String getcity_name() {
		return city_name;
	}

	public String getcouny_name() {
		return couny_name;
	}

	public String getCity_code() {
		return city_code;
	}

	/**
	 * Falls back to a fixed default city when nothing was selected. Otherwise a copy is returned
	 * whose province field holds the name in place of the stored id.
	 */
	public Cityinfo2 getCity() {
		Cityinfo2 result;
		if(cityInfo==null){
			result = new Cityinfo2("110100", "北京", "北京");
		} else {
			// The stored cityInfo keeps its province id, so repeated calls yield the same name.
			result = new Cityinfo2(cityInfo.getId(), cityInfo.getCity_name(),
					getName(cityInfo.getProvince_name()));
		}
		return result;
	}

	public static class JSONParser {

		private List<CityInfo> list = new ArrayList<CityInfo>();

		/**
		 * The list is cleared first, so a parse error returns an empty list.
		 */
		public List<CityInfo> getJSONParserResult(String JSONString) {
			try {
				list.clear();
				JSONObject object = new JSONObject(JSONString);
				list = JsonHelper.fromJsonArray(object, CityInfo.class, "provinces");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}

		/**
		 * Cities are grouped by province_id in JSON order. Entries with ids A, B, A give A mapped
		 * to the first and third entries and B to the second. A JSONException returns null.
		 */
		public HashMap<String, ArrayList<Cityinfo2>> getJSONParserResultArray(
				String JSONString) {
			HashMap<String, ArrayList<Cityinfo2>> addressList = new HashMap<String, ArrayList<Cityinfo2>>();
			try {
				JSONObject object = new JSONObject(JSONString);
				JSONArray array = object.getJSONArray("city");
				for (int i = 0; i < array.length(); i++) {
					JSONObject city_object = (JSONObject) array.get(i);
					String id = city_object.getString("province_id");
					if (addressList.containsKey(id)) {
						Cityinfo2 cityinfo = new Cityinfo2(
								city_object.getString("entityId"),
								city_object.getString("name"),
								id);
						ArrayList<Cityinfo2> cityinfos = addressList.get(id);
						cityinfos.add(cityinfo);
						addressList.remove(id);
						addressList.put(id, cityinfos);
					} else {
						Cityinfo2 cityinfo = new Cityinfo2(
								city_object.getString("entityId"),
								city_object.getString("name"),
								id);
						ArrayList<Cityinfo2> cityinfos = new ArrayList<Cityinfo2>();
						cityinfos.add(cityinfo);
						addressList.put(id, cityinfos);
					}
				}
			} catch (JSONException e) {
				return null;
			}
			return addressList;
		}

		// 获取封装好市/区信息的ArrayList
		public ArrayList<String> toArrayList(List<Cityinfo2> data) {
			ArrayList<String> day = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				day.add(data.get(i).getCity_name());
			}
			return day;
		}

		// 获取封装好省份信息的ArrayList
		public ArrayList<String> toArrayLists(List<CityInfo> data) {
			ArrayList<String> day = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				day.add(data.get(i).getName());
			}
			return day;
		}

	}
}
