/*
 * Base Fragment that creates an ImageFetcher when its view is created and offers helpers for
 * progress dialogs, two confirm dialogs, toasts and a single-choice list dialog. Each show helper
 * builds a new dialog and stores it in a field, and the matching dismiss helper or button listener
 * acts on that field. A dismiss therefore applies to the most recently shown dialog of its kind.
 * Subclasses must supply their own view, because onCreateView only sets up mImageFetcher and then
 * returns Fragment's default of null.
 */
package com.fenvino.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvino.activity.LoginActivity;
import com.fenvino.activity.R;
import com.fenvino.image.ImageCache;
import com.fenvino.image.ImageFetcher;
import com.fenvino.widget.CustomToast;
import com.fenvino.widget.NoCancelProgressDialog;
import com.fenvino.widget.PositiveNegativeDialog;
import com.fenvino.widget.ProgressDialog;
import com.fenvino.widget.TitleView;

public class FenviNoFragment extends Fragment {
	/**
	 * 			自定义Toast
	 */
	private Toast toast;
	
	/**
	 * Public and never assigned here, so it stays null unless a subclass sets it.
	 */
	public TitleView titleView;
	
	private ProgressDialog progressDialog;
	
	private NoCancelProgressDialog nocancelProgressDialog;
	
	private PositiveNegativeDialog showUserCenterDialog;
	
	private PositiveNegativeDialog needLoginDialog;
	
	/**
	 * Final, so subclasses cannot change it, unlike FenviNoConstants.pageNum, which can be
	 * reassigned at runtime.
	 */
	protected final int pageItemSize = 10;
	
	/**
	 * Set only by initImageFetcher, so it is null until onCreateView has run.
	 */
	protected ImageFetcher mImageFetcher;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before super so that mImageFetcher already exists when a subclass override calls
		// super and then loads images. It needs getActivity() and getResources(), so the fragment
		// must be attached.
		initImageFetcher();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 		拨打客服电话的提示对话框
	 */
	public void showUserCenterDialog(){
		// Built on getActivity() rather than a Context argument, so the fragment must be attached.
		PositiveNegativeDialog.Builder customBuilder = new PositiveNegativeDialog.Builder(getActivity());
		customBuilder
		.setMessage("亲，您即将拨打折扣联盟官方客服电话，我们等您哦~")
		.setNegativeButton("我再看看",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Dismisses through the field, not the dialog parameter, so it closes
						// whichever dialog the last showUserCenterDialog call stored.
						showUserCenterDialog.dismiss();
					}
		})
		.setCloseButtonListener(
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						showUserCenterDialog.dismiss();
					}
				})
		.setPositiveButton("拨打客服",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// The positive button, like the other two, only dismisses the dialog.
						showUserCenterDialog.dismiss();
					}
		});
		showUserCenterDialog = customBuilder.create();
		showUserCenterDialog.show();
	}
	
	public void showProgressMessageDialog(Context mContext,String showMessage,boolean isDimissByClickOuter){
		// Each call replaces the stored dialog, so an earlier one still showing can no longer be
		// reached by dismissProgressMessageDialog.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(showMessage);
		// The flag is passed straight to setCancelable.
		progressDialog.setCancelable(isDimissByClickOuter);
		progressDialog.show();
		
	}
	
	public void initImageFetcher() {
		// The thumbnail size in pixels comes from the port_size dimension resource.
		int mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.port_size);
		ImageCache.ImageCacheParams cacheParams =
		        new ImageCache.ImageCacheParams(getActivity(), "images");
		cacheParams.setMemCacheSizePercent(getActivity(), 0.2f); // Set memory cache to 20% of app memory

        mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
        mImageFetcher.setLoadingImage(R.drawable.ic_launcher);
        // The cache is attached after the fetcher is built, using the "images" parameters set
        // above.
        mImageFetcher.addImageCache(getFragmentManager(), cacheParams);
        mImageFetcher.setImageFadeIn(false);
		
	}
	
	public void dismissProgressMessageDialog(){
		// Requires a prior showProgressMessageDialog. Before that the field is null and this call
		// throws NullPointerException.
		progressDialog.dismiss();
	}
	
	public void showNeedLoginDialog(Context mContext,String showMessage){
		PositiveNegativeDialog.Builder customBuilder = new PositiveNegativeDialog.Builder(mContext);
		customBuilder.setMessage(showMessage).setNegativeButton("随便看看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				needLoginDialog.dismiss();
			}
		}).setCloseButtonListener(
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						needLoginDialog.dismiss();
					}
				})
		.setPositiveButton("立刻登录",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// The Intent is built from getActivity() rather than mContext, and it
						// passes key_fromguesthome=true to LoginActivity.
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.putExtra("key_fromguesthome", true);
						startActivity(intent);
						// Runs after startActivity, so the dialog closes as soon as LoginActivity
						// is launched.
						needLoginDialog.dismiss();
					}
				});
		needLoginDialog = customBuilder.create();
		needLoginDialog.show();
	}
	
	public void showProgressNoCancelMessageDialog(Context mContext,String showMessage,boolean isDimissByClickOuter){
		nocancelProgressDialog = new NoCancelProgressDialog(mContext);
		// Same setCancelable pass-through as showProgressMessageDialog, except the message is set
		// after it.
		nocancelProgressDialog.setCancelable(isDimissByClickOuter);
		nocancelProgressDialog.setMessage(showMessage);
		nocancelProgressDialog.show();
	}
	
	public void dismissProgressNoCancelMessageDialog(){
		// Like dismissProgressMessageDialog, this needs a prior showProgressNoCancelMessageDialog,
		// or the field is null.
		nocancelProgressDialog.dismiss();
	}
	
	/**
	 * 		显示自定义Toast
	 * @param context
	 * @param toastMessage
	 */
	public void showToastMessage(Context context,String toastMessage){
		// Builds a new Toast on every call without cancelling earlier ones, so rapid calls show
		// one after another.
		toast = Toast.makeText(context, toastMessage, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public void showToastMessageNoRepeat(Context context,String toastMessage){
		// Unlike showToastMessage, this keeps no toast field and sets no gravity, leaving display
		// to CustomToast.
		CustomToast.showToast(context,toastMessage, Toast.LENGTH_LONG);
	}
	
	public void showRadioButton(String dialogTitle,String[] listAdapterString,Context context,DialogInterface.OnClickListener radioButtonDialogClick,DialogInterface.OnClickListener positiveClick,DialogInterface.OnClickListener negativeClick){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(dialogTitle);
		// Checked index 1 preselects the second entry, so with sortOrder that is 附近, and with
		// firstItem it is 旅游 rather than 全部. radioButtonDialogClick receives the tapped index as
		// which.
		builder.setSingleChoiceItems(listAdapterString, 1, radioButtonDialogClick);
		builder.setPositiveButton("确定", positiveClick);
		builder.setNegativeButton("取消", negativeClick);
		// AlertDialog buttons dismiss the dialog themselves after their listener runs, so
		// positiveClick and negativeClick need not dismiss it.
		builder.show();
	}
}
