// Small replacement for the cascade address picker (com.mrwujay.cascade.activity.CitySelectActivity): pick a province,
// then a city, then a district from a small bundled list; the three names come back as the String extras
// "province", "city" and "district".
package com.mrwujay.cascade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Three equal-width ListViews each show one shared list through an adapter. A province tap refills
 * the cities from AREAS and empties the districts. A city tap fills the districts from the row
 * that matches both stored names. Only a district tap sets RESULT_OK, sends the remembered
 * province and city, and closes the screen.
 */
public class CitySelectActivity extends Activity {

	// each row: province, city, then the city's districts
	private static final String[][] AREAS = {
		{"北京市", "北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"},
		{"上海市", "上海市", "黄浦区", "徐汇区", "静安区", "浦东新区"},
		{"天津市", "天津市", "和平区", "河西区", "南开区"},
		{"重庆市", "重庆市", "渝中区", "江北区", "南岸区"},
		{"广东省", "广州市", "天河区", "越秀区", "海珠区", "白云区"},
		{"广东省", "深圳市", "福田区", "南山区", "罗湖区", "宝安区"},
		{"浙江省", "杭州市", "上城区", "西湖区", "滨江区"},
		{"浙江省", "宁波市", "海曙区", "江北区", "鄞州区"},
		{"江苏省", "南京市", "玄武区", "秦淮区", "鼓楼区"},
		{"江苏省", "苏州市", "姑苏区", "吴中区", "虎丘区"},
		{"四川省", "成都市", "锦江区", "青羊区", "武侯区"},
		{"湖北省", "武汉市", "江岸区", "武昌区", "洪山区"},
	};

	private final List<String> provinces = new ArrayList<String>();
	private final List<String> cities = new ArrayList<String>();
	private final List<String> districts = new ArrayList<String>();
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> districtAdapter;
	private String province;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (String[] row : AREAS) {
			if (!provinces.contains(row[0])) {
				provinces.add(row[0]);
			}
		}
		LinearLayout layout = new LinearLayout(this);
		ListView provinceList = addList(layout, new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, provinces));
		cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
		ListView cityList = addList(layout, cityAdapter);
		districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, districts);
		ListView districtList = addList(layout, districtAdapter);
		setContentView(layout);

		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				province = provinces.get(position);
				cities.clear();
				for (String[] row : AREAS) {
					if (row[0].equals(province)) {
						cities.add(row[1]);
					}
				}
				districts.clear();
				cityAdapter.notifyDataSetChanged();
				districtAdapter.notifyDataSetChanged();
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				city = cities.get(position);
				districts.clear();
				for (String[] row : AREAS) {
					if (row[0].equals(province) && row[1].equals(city)) {
						districts.addAll(Arrays.asList(row).subList(2, row.length));
					}
				}
				districtAdapter.notifyDataSetChanged();
			}
		});
		districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("province", province);
				data.putExtra("city", city);
				data.putExtra("district", districts.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private ListView addList(LinearLayout layout, ArrayAdapter<String> adapter) {
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		layout.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		return list;
	}
}
