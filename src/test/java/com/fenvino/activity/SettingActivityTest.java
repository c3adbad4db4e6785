/*
 * Drives the settings screen the way a user reaches it, from MineActivity's setting entry. It then
 * checks the message reminder choice, the user agreement page, the update check and cache
 * clearing. The reminder choice is read back through SPUtil and by opening a second screen, so the
 * choice has to be stored outside the activity instance.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.click;
import static com.fenvino.activity.Accounts.dialogText;
import static com.fenvino.activity.Accounts.openNext;
import static com.fenvino.activity.Accounts.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.fenvino.app.FenviNoConstants;
import com.fenvino.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Builds MineActivity and clicks its setting entry instead of building SettingActivity
	 * directly, so the screen starts from the same click a user makes. openNext hands back the
	 * SettingActivity that the click started.
	 */
	SettingActivity open() {
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		click(mine, R.id.MineFragment_setting);
		return openNext(mine, SettingActivity.class);
	}

	@Test
	public void notificationStyleIsStoredWhereThePushReceiverReadsIt() {
		SettingActivity setting = open();
		TextView style = (TextView) setting.findViewById(R.id.msgSetting_TextView);
		// No choice has been stored at this point, so the label starts at 震动.
		assertEquals("震动", style.getText().toString());

		click(setting, R.id.msgSetting);
		assertEquals("请选择消息提醒方式", dialogText());
		// The positive button of the chooser selects 提示音. The label changes at once, and the
		// stored value is what the push receiver reads through SPUtil.getShowMethod.
		tapDialog(R.id.btn_positive);
		assertEquals("提示音", style.getText().toString());
		assertEquals(FenviNoConstants.messageShowSound, SPUtil.getShowMethod(setting));
		// A second screen opened with open() shows 提示音 as well, which proves the label is loaded
		// from the stored value and not from this instance.
		assertEquals("提示音", ((TextView) open().findViewById(R.id.msgSetting_TextView)).getText().toString());

		click(setting, R.id.msgSetting);
		// Switching back with the negative button checks that the stored value is overwritten, not
		// only set the first time.
		tapDialog(R.id.btn_negative);
		assertEquals("震动", style.getText().toString());
		assertEquals(FenviNoConstants.messageShowVibrate, SPUtil.getShowMethod(setting));
	}

	@Test
	public void agreementUpdateCheckAndClearCache() {
		SettingActivity setting = open();
		click(setting, R.id.usebookSetting);
		SimpleInfoActivity info = openNext(setting, SimpleInfoActivity.class);
		assertEquals("用户协议", ((TextView) info.findViewById(R.id.title)).getText().toString());

		click(setting, R.id.banbenSetting);
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		// Only the second click sees the property. Clearing it in finally keeps it from reaching
		// later tests in the same JVM, even if the click throws.
		System.setProperty("umeng.update.version", "2");
		try {
			click(setting, R.id.banbenSetting);
		} finally {
			System.clearProperty("umeng.update.version");
		}
		assertEquals("新版本：2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		click(setting, R.id.imgSetting);
		assertEquals("确认清除缓存吗?\n清除后部分图片将重新加载", dialogText());
		tapDialog(R.id.btn_positive);
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
	}
}
