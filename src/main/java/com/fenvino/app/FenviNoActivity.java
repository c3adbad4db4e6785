/*
 * Acts as a base activity for the app's screens. onCreate caches the application object, warns
 * when the network is down and builds an image fetcher with a cache, and both start overrides add
 * a slide-left transition to every launch. Each dialog helper builds a new dialog per call and
 * stores it in a field; the dialog's own buttons and the matching dismiss method act on whatever
 * instance that field holds last. Title-bar helpers need titleView to be looked up first through
 * an initTitleView overload or setLeftImage. Other helpers size a ListView to its full content and
 * lay one-time guide images over the screen.
 */
package com.fenvino.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvino.activity.LoginActivity;
import com.fenvino.activity.R;
import com.fenvino.image.ImageCache;
import com.fenvino.image.ImageFetcher;
import com.fenvino.util.SPUtil;
import com.fenvino.util.Utils;
import com.fenvino.widget.ContactDialog;
import com.fenvino.widget.CustomToast;
import com.fenvino.widget.MessageDialog;
import com.fenvino.widget.NoCancelMessageDialog;
import com.fenvino.widget.NoCancelProgressDialog;
import com.fenvino.widget.PositiveNegativeDialog;
import com.fenvino.widget.ProgressDialog;
import com.fenvino.widget.ShareContentDialog;
import com.fenvino.widget.TitleView;
import com.fenvino.widget.XEditText;

public class FenviNoActivity extends FragmentActivity {

	/**
	 * Created by initImageFetcher during onCreate, so subclasses can use it only after
	 * super.onCreate has returned.
	 */
	protected ImageFetcher mImageFetcher;
	/**
	 * Set from getApplication in onCreate; the cast throws ClassCastException unless the
	 * manifest's application class is FenviNoApplication.
	 */
	public FenviNoApplication ejianzhiApplication;
	/**
	 * Each dialog field holds the last instance its show method created. It stays null until that
	 * method runs, and each new show replaces the reference.
	 */
	private MessageDialog messageDialog;
	private NoCancelMessageDialog nocancelMessageDialog;
	public ProgressDialog progressDialog;
	private ProgressDialog showDialPhoneDialog;
	private NoCancelProgressDialog nocancelProgressDialog;
	private PositiveNegativeDialog showLogOutDialog;
	private ShareContentDialog shareDialog;
	private PositiveNegativeDialog needLoginDialog;
	/**
	 * Shared by showDialPhoneDialog and showUserCenterDialog, so the buttons of whichever dialog
	 * is open dismiss the instance created by the most recent of those two calls.
	 */
	private PositiveNegativeDialog showUserCenterDialog;
	private PositiveNegativeDialog showPositiveNegativeDialog;
	private ContactDialog contactDialog;
	public TitleView titleView;
	private Toast toast;
	private String userId = null;
	protected final int pageItemSize = 10;
	private String DialPhoneNumber;
	private Context currentContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes before the network check because showMessageDialog and the later toast setup
		// depend on this field.
		ejianzhiApplication = (FenviNoApplication) this.getApplication();
		// A failed check only shows a cancelable message; creation still goes on.
		if (!Utils.checkNetAvailable(this)) {
			showMessageDialog(this, "网络连接有问题，请检查设置", true);
		}
		toast = new Toast(ejianzhiApplication.getBaseContext());
		// Runs after super.onCreate because it reads resources and the support fragment manager.
		initImageFetcher();
	}

	/**
	 * Covers the window with a full-size image. Tapping the image removes it and stores a seen
	 * flag in SPUtil for the three drawables listed in the switch.
	 */
	public void addGuideImage(final int resourceId) {
		View decorView = getWindow().getDecorView();
		// R.id.root must exist in the current layout. Otherwise v is null and getParent throws
		// NullPointerException.
		View v = decorView.findViewById(R.id.root);
		final ViewParent viewParent = v.getParent();
		// Does nothing when the root's parent is not a FrameLayout.
		if (viewParent instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout) viewParent;
			final ImageView guideImage = new ImageView(this);
			// Only the MATCH_PARENT width and height matter here, so the image fills the frame.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			guideImage.setLayoutParams(layoutParams);
			guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
			guideImage.setImageResource(resourceId);
			guideImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					frameLayout.removeView(guideImage);
					// The switch picks a flag by drawable id. Any other id just removes the
					// overlay and stores no flag.
					switch (resourceId) {
					case R.drawable.fahuodan:
						SPUtil.saveFaHuoDan(FenviNoActivity.this, true);
						break;
					case R.drawable.lipindetail_intro:
						SPUtil.saveLiPinDetail(FenviNoActivity.this, true);
						break;
					case R.drawable.mine:
						SPUtil.saveGuidanceMine(FenviNoActivity.this, true);
						break;
					default:
						break;
					}
				}
			});
			// Added as the frame's last child, so it is drawn above the root content.
			frameLayout.addView(guideImage);
		}
	}

	/**
	 * Sets the ListView to the height of all rows plus dividers plus 5 px, so the list shows every
	 * row at once. For example, 3 rows of 60 px with 2 px dividers give 180 + 2×2 + 5 = 189. With
	 * zero rows the divider term is negative: the height becomes 5 minus the divider height.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				// A null convertView makes the adapter build a new view for each row. measure(0,
				// 0) passes MeasureSpec.UNSPECIFIED for both axes, so each row reports its own
				// preferred height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			// The list must already have layout params, for example from being in an inflated
			// layout. Otherwise params is null and the assignment below throws.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			params.height += 5;
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Computes the same height as setListViewHeightBasedOnChildren but adds 40 px instead of 5.
	 * For example, 3 rows of 60 px with 2 px dividers give 180 + 4 + 40 = 224.
	 */
	public void setExploreListView(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			params.height += 40;
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Calls overridePendingTransition right after launching, which applies the slide-left
	 * animation to that launch. Subclasses get it just by calling startActivity.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Applies the same slide-left pair to launches that expect a result.
		super.startActivityForResult(intent, requestCode);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public boolean judgeLoginStatus() {
		return true;
	}

	void initImageFetcher() {
		// The thumbnail size is read in pixels from R.dimen.port_size and passed to the fetcher's
		// constructor.
		int mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.port_size);
		// Cache parameters use the name "images" and a memory fraction of 0.2f, and are attached
		// through the support fragment manager.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
		cacheParams.setMemCacheSizePercent(this, 0.2f);

		mImageFetcher = new ImageFetcher(this, mImageThumbSize);
		// Rows show the launcher icon until their image loads, and fade-in is switched off.
		mImageFetcher.setLoadingImage(R.drawable.ic_launcher);
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false);
	}

	public String getUserId_2() {
		return userId;
	}

	// ========================showMessageDialog======================
	public void showMessageDialog(Context mContext, String showMessage, boolean isDimissByClickOuter) {
		// Builds a new dialog on every call. isDimissByClickOuter is passed straight to
		// setCancelable.
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage(showMessage);
		messageDialog.setCancelable(isDimissByClickOuter);
		messageDialog.show();
	}

	public void dismissMessageDialog() {
		// Needs an earlier showMessageDialog call; otherwise messageDialog is null and this throws
		// NullPointerException.
		messageDialog.dismiss();
	}

	public void showNocancelMessageDialog(Context mContext, String showMessage, boolean isDimissByClickOuter) {
		nocancelMessageDialog = new NoCancelMessageDialog(mContext);
		nocancelMessageDialog.setCancelable(isDimissByClickOuter);
		nocancelMessageDialog.setMessage(showMessage);
		nocancelMessageDialog.show();
	}

	/**
	 * The catch swallows any exception, so a call made before showNocancelMessageDialog, when the
	 * field is null, does nothing.
	 */
	public void dismissNocancelProgressMessageDialog() {
		try {
			nocancelMessageDialog.dismiss();
		} catch (Exception e) {

		}
	}

	// ========================showProgressDialog======================
	public void showProgressMessageDialog(Context mContext, String showMessage, boolean isDimissByClickOuter) {
		// This field is public, so code outside the subclasses can reach the current progress
		// dialog.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(showMessage);
		progressDialog.setCancelable(isDimissByClickOuter);
		progressDialog.show();
	}

	public void dismissProgressMessageDialog() {
		// Needs an earlier showProgressMessageDialog call; otherwise progressDialog is null.
		progressDialog.dismiss();
	}

	public void showProgressNoCancelMessageDialog(Context mContext, String showMessage, boolean isDimissByClickOuter) {
		nocancelProgressDialog = new NoCancelProgressDialog(mContext);
		nocancelProgressDialog.setCancelable(isDimissByClickOuter);
		nocancelProgressDialog.setMessage(showMessage);
		nocancelProgressDialog.show();
	}

	public void dismissProgressNoCancelMessageDialog() {
		// Needs an earlier showProgressNoCancelMessageDialog call; otherwise the field is null.
		nocancelProgressDialog.dismiss();
	}

	/**
	 * Use system Toast;
	 * 
	 * @param toastMessage
	 */
	public void showToastMessage(String toastMessage) {
		// Replaces the stored toast each time. It uses the application's base context instead of
		// this activity and shows the toast centred on screen.
		toast = Toast.makeText(ejianzhiApplication.getBaseContext(), toastMessage, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
public void showToastMessageNoRepeat(Context context,String toastMessage){
	CustomToast.showToast(context, toastMessage, 1);
}
	
	/**
	 * Looks up R.id.titleView in the activity's content, so call it after setContentView. When the
	 * flag is true, the title's back control finishes this activity.
	 */
	public void initTitleView(boolean isBackFinishActivity) {
		titleView = (TitleView) findViewById(R.id.titleView);
		if (isBackFinishActivity) {
			setTitleViewLeftListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FenviNoActivity.this.finish();
				}
			});
		}
	}
public void setLeftImage(int leftImageResourceId){
	// Looks the title up again, replacing any titleView found earlier through the View overload.
	titleView = (TitleView) findViewById(R.id.titleView);
	titleView.setLeftButtonDrawable(leftImageResourceId);
}
	public void initTitleView(View baseView, boolean isBackFinishActivity) {
		// Searches inside baseView instead of the activity's content, and sets the same optional
		// back behaviour.
		titleView = (TitleView) baseView.findViewById(R.id.titleView);
		if (isBackFinishActivity) {
			setTitleViewLeftListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FenviNoActivity.this.finish();
				}
			});
		}
	}

	/**
	 * This setter and the ones below call titleView directly, so one of the lookups above must
	 * have run first.
	 */
	public void setTitleViewContent(String Content) {
		titleView.setTitleText(Content);
	}

	public TitleView initTitleView(View baseView) {

		// Stores and returns the title found in baseView but adds no back listener.
		titleView = (TitleView) baseView.findViewById(R.id.titleView);
		return titleView;

	}

	public void setTitleViewLeftContent(String titleViewLeftCotent) {
		titleView.setBackButtonPromp(titleViewLeftCotent);
	}

	public void setTitleViewLeftListener(View.OnClickListener titleViewClickListener) {
		titleView.setOnBackListener(titleViewClickListener);
	}

	public void setTitleViewRightImageListener(View.OnClickListener titleViewClickListener) {
		titleView.setOnRightImageListener(titleViewClickListener);
	}
	
	public void setTitleViewRightSecondImageListener(View.OnClickListener titleViewClickListener) {
		titleView.setOnSecondRightImageListener(titleViewClickListener);
	}

	public void setSearchEditActionListener(TextView.OnEditorActionListener editorAction) {
		titleView.setSearchBarListener(editorAction);
	}

	public void setSearchEditDrawRightListener(XEditText.DrawableRightListener drawbleRightListener) {
		titleView.setSearchBarDrawableRightListener(drawbleRightListener);
	}

	public void setTitleViewRightTVListener(View.OnClickListener titleViewClickListener) {
		titleView.setOnRightTVListener(titleViewClickListener);
	}
  /**
   * Gives one listener to all three right-side controls. The handler can tell them apart through
   * the View it receives.
   */
  public void setRightListener(View.OnClickListener titleViewClickListener){
	  titleView.setOnRightTVListener(titleViewClickListener);
	  titleView.setOnSecondRightImageListener(titleViewClickListener);
	  titleView.setOnRightImageListener(titleViewClickListener);
  }
	public void showNeedLoginDialog(Context mContext, String showMessage) {

		// The listeners read needLoginDialog when clicked. By then the field holds the dialog
		// created on the create line below, so each button dismisses this call's dialog.
		PositiveNegativeDialog.Builder customBuilder = new PositiveNegativeDialog.Builder(mContext);
		customBuilder.setMessage(showMessage).setNegativeButton("随便看看", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				needLoginDialog.dismiss();
			}
		}).setCloseButtonListener(new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				needLoginDialog.dismiss();
			}
		}).setPositiveButton("立刻登录", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				needLoginDialog.dismiss();
				// The positive button opens LoginActivity with key_fromguesthome set to true. It
				// goes through the overridden startActivity, so the slide transition applies.
				Intent intent = new Intent(getBaseContext(), LoginActivity.class);
				intent.putExtra("key_fromguesthome", true);
				startActivity(intent);
			}
		});
		needLoginDialog = customBuilder.create();
		needLoginDialog.show();
	}
	
	public void showShareSDKDialog(Context mContext,DialogInterface.OnClickListener QQClickListener,DialogInterface.OnClickListener weChatClickListenr,DialogInterface.OnClickListener momentClickListener) {

		// Only the close button is handled here. The QQ, WeChat and Moments buttons run the
		// caller's listeners, which must dismiss shareDialog themselves if needed.
		ShareContentDialog.Builder customBuilder = new ShareContentDialog.Builder(mContext);
		customBuilder.setQQButton(QQClickListener).setCloseButtonListener(new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				shareDialog.dismiss();
			}
		}).setWeChatButton(weChatClickListenr)
		 .setWeChatMomentButton(momentClickListener);
		shareDialog = customBuilder.create();
		shareDialog.show();
	}
	
	public void showDialPhoneDialog(Context mContext,String showTitle,String negativeString,String positiveContent,String phoneNumber) {

		// Stores the number and context in fields before the dialog is built. All three buttons
		// only dismiss it through the shared showUserCenterDialog field.
		DialPhoneNumber = phoneNumber;
		currentContext = mContext;
		PositiveNegativeDialog.Builder customBuilder = new PositiveNegativeDialog.Builder(mContext);
		customBuilder.setMessage(showTitle).setNegativeButton(negativeString, new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showUserCenterDialog.dismiss();
			}
		}).setCloseButtonListener(new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showUserCenterDialog.dismiss();
			}
		}).setPositiveButton(positiveContent, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showUserCenterDialog.dismiss();
			}
		});
		showUserCenterDialog = customBuilder.create();
		showUserCenterDialog.show();
	}
	
	public void showUserCenterDialog(Context mContext) {

		// All three buttons, including the positive one, only dismiss the dialog through the
		// shared field.
		PositiveNegativeDialog.Builder customBuilder = new PositiveNegativeDialog.Builder(mContext);
		customBuilder.setMessage("亲，您即将拨打e兼职官方客服电话，有任何问题我们都会为你解答噢~~").setNegativeButton("我再看看", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showUserCenterDialog.dismiss();
			}
		}).setCloseButtonListener(new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showUserCenterDialog.dismiss();
			}
		}).setPositiveButton("拨打客服", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showUserCenterDialog.dismiss();
			}
		});
		showUserCenterDialog = customBuilder.create();
		showUserCenterDialog.show();
	}

	// ========================logoutDialog======================
	public void showLogOutDialog(Context mContext) {
		// All three buttons only dismiss the dialog through showLogOutDialog.
		PositiveNegativeDialog.Builder customBuilder = new PositiveNegativeDialog.Builder(mContext);
		customBuilder.setMessage("亲，您确定要登出折扣联盟吗?小折会想你的么么哒！").setNegativeButton("我再看看", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showLogOutDialog.dismiss();
			}
		}).setCloseButtonListener(new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showLogOutDialog.dismiss();
			}
		}).setPositiveButton("立刻登出", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showLogOutDialog.dismiss();
			}
		});
		showLogOutDialog = customBuilder.create();
		showLogOutDialog.show();
	}

	public void showContactDialog(Context mContext, DialogInterface.OnClickListener messageClickListener, DialogInterface.OnClickListener onlineClickListener, DialogInterface.OnClickListener phoneClickListener) {

		// Only the close button dismisses contactDialog. The message, phone and online buttons run
		// the caller's listeners.
		ContactDialog.Builder customBuilder = new ContactDialog.Builder(mContext);
		customBuilder
				.setMessage(
						"亲爱的，及时联系能够提高您的录用通过率噢~~~兼职时，请告知兼职信息从e兼职获取，并通过e兼职审核通过，将提高您的兼职认可度噢~")
				.setMessageButton("发短信", messageClickListener).setCloseButtonListener(new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						contactDialog.dismiss();
					}
				}).setPhoneButton("打电话", phoneClickListener).setOnlineButton("在线交谈", onlineClickListener);
		contactDialog = customBuilder.create();
		contactDialog.show();
	}

	/**
	 * The caller's listener handles the positive button, and the close button dismisses the
	 * dialog. The negative button is added only when negativeShowMessage is non-empty.
	 */
	public void showPositiveNegativeDialog(Context mContext, String showTitle, String negativeShowMessage, String positiveShowMessage, DialogInterface.OnClickListener positiveClickListener) {

		PositiveNegativeDialog.Builder customBuilder = new PositiveNegativeDialog.Builder(mContext);
		customBuilder.setMessage(showTitle).setCloseButtonListener(new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showPositiveNegativeDialog.dismiss();
			}
		}).setPositiveButton(positiveShowMessage, positiveClickListener);
		// Passing "" gives a dialog with only the positive and close buttons. Passing null throws
		// NullPointerException at equals.
		if (!negativeShowMessage.equals("")) {
			customBuilder.setNegativeButton(negativeShowMessage, new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					showPositiveNegativeDialog.dismiss();
				}
			});
		}
		showPositiveNegativeDialog = customBuilder.create();
		showPositiveNegativeDialog.show();
	}

	/**
	 * Always adds a negative button and gives it the caller's listener, so that listener decides
	 * whether the dialog closes.
	 */
	public void showPositiveNegativeDialog(Context mContext, String showTitle, String negativeShowMessage, String positiveShowMessage, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {

		PositiveNegativeDialog.Builder customBuilder = new PositiveNegativeDialog.Builder(mContext);
		customBuilder.setMessage(showTitle).setNegativeButton(negativeShowMessage, negativeClickListener).setCloseButtonListener(new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showPositiveNegativeDialog.dismiss();
			}
		}).setPositiveButton(positiveShowMessage, positiveClickListener);
		showPositiveNegativeDialog = customBuilder.create();
		showPositiveNegativeDialog.show();
	}

	public void dismissPositiveNegativeDialog() {
		// Dismisses the latest dialog from either showPositiveNegativeDialog overload. It is null
		// before the first of them has run.
		showPositiveNegativeDialog.dismiss();
	}

	// =====================SelectDataRadioButton====================
	public void showRadioButton(String dialogTitle, String[] listAdapterString, Context context, DialogInterface.OnClickListener radioButtonDialogClick, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
		// Builds a standard AlertDialog that is not stored in any field. Index 1 starts selected,
		// so the second entry is preselected. A tap on an item calls radioButtonDialogClick with
		// that item's index and leaves the dialog open. The confirm and cancel buttons call their
		// listeners, and then the dialog closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(dialogTitle);
		builder.setSingleChoiceItems(listAdapterString, 1, radioButtonDialogClick);
		builder.setPositiveButton("确定", positiveClick);
		builder.setNegativeButton("取消", negativeClick);
		builder.show();
	}

}
