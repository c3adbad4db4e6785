/*
 * Drives the profile screen under Robolectric for a signed-in user with no nickname. It checks
 * that a nickname already taken by another user is refused, and that gender and birthday choices
 * are saved on the current user. It also follows a gallery pick through the crop request and the
 * upload until the picture becomes the stored avatar.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChangUserMsgActivityTest {
	Context context;
	ChangUserMsgActivity profile;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// A first user takes the nickname Tom and then logs out, so the second sign-up, with no
		// nickname, is the current user the screen edits.
		Accounts.signUp(context, "13800000005", "secret1", "Tom");
		BmobUser.logOut(context);
		Accounts.signUp(context, "13800000006", "secret1", null);
		profile = Robolectric.buildActivity(ChangUserMsgActivity.class).setup().get();
	}

	/**
	 * The current user is read back from the SDK on each call, so assertions see what the screen
	 * saved.
	 */
	LiPinUser stored() {
		return BmobUser.getCurrentUser(context, LiPinUser.class);
	}

	String shown(int id) {
		return ((TextView) profile.findViewById(id)).getText().toString();
	}

	/**
	 * The dialog's view is the EditText for the name. The positive button submits it, and idle
	 * lets the uniqueness query and the save callbacks run on the main looper.
	 */
	void nickname(String name) {
		click(profile, R.id.ChangUserMsgActivity_RelativeLayout_username);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Accounts.idle();
	}

	@Test
	public void nicknameMustBeUniqueGenderAndBirthdayAreSaved() {
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ChangUserMsgActivity_TextView_username_nosetting).getVisibility());
		nickname("Tom");
		assertEquals("已存在该昵称，不支持重名", ShadowToast.getTextOfLatestToast());
		// A refused name leaves the stored nickname null.
		assertEquals(null, stored().getNickname());
		nickname("Jerry");
		assertEquals("Jerry", stored().getNickname());
		assertEquals("Jerry", shown(R.id.ChangUserMsgActivity_TextView_username));

		click(profile, R.id.ChangUserMsgActivity_RelativeLayout_sex);
		// Item 1 of the gender list is the choice stored as 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Accounts.idle();
		assertEquals("女", stored().getGender());
		assertEquals("女", shown(R.id.ChangUserMsgActivity_ImageView_sex));

		click(profile, R.id.ChangUserMsgActivity_RelativeLayout_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in DatePickerDialog, so (2000, 0, 15) is January 15th, which is
		// stored as 2000-01-15.
		picker.updateDate(2000, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Accounts.idle();
		assertTrue(stored().getBirthday().getDate().startsWith("2000-01-15"));
		assertEquals("生日修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryPictureIsCroppedUploadedAndBecomesTheAvatar() {
		click(profile, R.id.ChangUserMsgActivity_RelativeLayout_userPhoto);
		// Item 1 of the photo dialog chooses the gallery, which starts a GET_CONTENT request whose
		// result is supplied next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop request asks for 200px output, matching the 200 × 200 bitmap returned as its
		// data extra.
		assertEquals(200, crop.intent.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Accounts.idle();

		String url = stored().getAvatar().getFileUrl(context);
		// The avatar URL points to a local file, so after the upload its path must exist with
		// non-zero length.
		assertTrue(new File(Uri.parse(url).getPath()).length() > 0);
		assertEquals(url, SPUtil.getUserAvatarUrl(context));
		assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
	}
}
