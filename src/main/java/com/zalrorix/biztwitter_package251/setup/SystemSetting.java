/*
 * Activity that shows two spinners, one for the auto-update cycle and one for the receive
 * frequency, and preselects each from the labels stored by SystemSetupManage. A single listener
 * copies each selection into strCycle or strFre. The save button turns those labels into
 * milliseconds, stores the labels and the numbers together, and closes the screen. The conversion
 * reads the first two characters of each label as a number, so it depends on each label starting
 * with two digits.
 */
package com.zalrorix.biztwitter_package251.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.zalrorix.biztwitter_package251.R;

/**
 * @category 功能：系统设置
 */
public class SystemSetting extends Activity {

	private static final String TAG = "SystemSetting";

	private void sysout(Object o) {
		Log.i(TAG, "SystemSetting-" + o.toString());
	}

	/**
	 * Hold the last label spinSel reported for each spinner; the save handler parses them.
	 */
	private String 	strCycle, strFre;//自动更新周期，接收频率

	private String 	cycles[] = null,//自动更新周期
			frequency[] = null;//接收频率

	private Spinner spinCycle, spinFre;//自动更新周期，接收频率

	/**
	 * Only records this Activity as the Context, and preferences are first read in onCreate.
	 */
	private SystemSetupManage setupManage = new SystemSetupManage(this,
			Context.MODE_PRIVATE);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order of the labels fixes each spinner position, and getIndex maps a stored label
		// back to that position.
		String[] cycles = new String[] { getString(R.string.minutes15),
				getString(R.string.minutes30), getString(R.string.minutes60) };
		String[] frequency = new String[] { getString(R.string.seconds60),
				getString(R.string.seconds30), getString(R.string.seconds90) };

		setContentView(R.layout.system_setup);
		// Element 0 is the cycle label and element 1 the frequency label, with the 15-minute and
		// 60-second labels as defaults before any save.
		String[] setInfo = setupManage.getSetupStringInfo();//获取存储的两个频率状态

		spinCycle = (Spinner) findViewById(R.id.spinnerAutoCycle);
		ArrayAdapter<String> cycleAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cycles);
		cycleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinCycle.setAdapter(cycleAdapter);
		spinCycle.setOnItemSelectedListener(spinSel);
		// A stored label not found in the array falls back to position 0.
		spinCycle.setSelection(getIndex(cycles, setInfo[0]));//初始化周期状态

		spinFre = (Spinner) findViewById(R.id.spinnerFre);
		ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, frequency);
		frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinFre.setAdapter(frequencyAdapter);
		spinFre.setOnItemSelectedListener(spinSel);
		spinFre.setSelection(getIndex(frequency, setInfo[1]));//初始化频率状态

		Button btnSave = (Button) findViewById(R.id.savesetup);
		btnSave.setOnClickListener(clickSave);
	}
	/*
	 * 获取最新的频率索引
	 */
	private int getIndex(String[] strs, String str) {
		// Returns the position of the last equal entry, or 0 when nothing matches or either
		// argument is null; looking up the seconds30 label in frequency gives 1.
		int index = 0;
		if (strs != null && str != null) {
			for (int i = 0; i < strs.length; i++) {
				if (strs[i].equals(str)) {
					index = i;
				}
			}
		}
		return index;
	}

	//频率选择器监听事件
	private OnItemSelectedListener spinSel = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Both spinners share this listener, so the view id chooses which field to update.
			switch (parent.getId()) {
				case R.id.spinnerAutoCycle:
					strCycle = spinCycle.getSelectedItem().toString();
					break;
				case R.id.spinnerFre:
					strFre = spinFre.getSelectedItem().toString();
					break;

				default:
					break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};
	
	//保存按钮监听事件
	private OnClickListener clickSave = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			//按指定规则存储当前用户所选的频率
			int iCycle = Integer.parseInt(strCycle.substring(0, 2)) * 60 * 1000,
				iFrequency = Integer.parseInt(strFre.substring(0, 2)) * 1000;
			setupManage.saveInfo(strCycle, strFre, iCycle, iFrequency);
			finish();
		}

	};

}
