/*
 * Bottom-anchored share sheet built through its nested Builder. Callers register listeners for
 * close, WeChat, WeChat moment and QQ, then create() inflates the share layout, attaches each
 * registered listener to its view and returns the dialog without showing it. Which share targets
 * respond is fixed when create() runs: a share view whose listener is still null at that point
 * gets no click handler at all.
 */
package com.fenvino.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.activity.R;

public class ShareContentDialog extends Dialog {

	public ShareContentDialog(Context context, int theme) {
		super(context, theme);
	}

	public ShareContentDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private View contentView;
		private Context context;
		DialogInterface.OnClickListener weChatButtonClickListener;
		DialogInterface.OnClickListener qqButtonClickListener;
		DialogInterface.OnClickListener closeButtonClickListener;
		DialogInterface.OnClickListener weChatMomentClicklistener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each setter only stores its value and returns this builder so calls can be chained;
		 * nothing is inflated or wired until create().
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setWeChatButton(DialogInterface.OnClickListener listener) {
			this.weChatButtonClickListener = listener;
			return this;
		}

		public Builder setWeChatMomentButton(DialogInterface.OnClickListener listener) {
			this.weChatMomentClicklistener = listener;
			return this;
		}

		public Builder setQQButton(DialogInterface.OnClickListener listener) {
			this.qqButtonClickListener = listener;
			return this;
		}

		public Builder setCloseButtonListener(DialogInterface.OnClickListener listener) {
			this.closeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public ShareContentDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ShareContentDialog dialog = new ShareContentDialog(context,
					R.style.Theme_Dialog_From_Bottom);
			// Inflated without a parent, so its size comes from the explicit layout params passed
			// when it is attached to the dialog.
			View layout = inflater.inflate(R.layout.share_content_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			((ImageView) layout.findViewById(R.id.img_close))
					.setOnClickListener(new View.OnClickListener() {
						// The close view is wired unconditionally and checks for a listener only
						// when tapped, so with no close listener a tap does nothing and the dialog
						// stays open.
						public void onClick(View v) {
							if (closeButtonClickListener != null) {
								// The which value doesn't identify the button: close and WeChat
								// pass BUTTON_POSITIVE, moment and QQ pass BUTTON_NEGATIVE, so tell
								// listeners apart by the setter used.
								closeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
						}
					});

			if (weChatButtonClickListener != null) {
				((TextView) layout.findViewById(R.id.TextView_WeiXin))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The dialog is handed to each listener so it can dismiss it; no
								// view in this sheet dismisses the dialog itself.
								weChatButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			if (weChatMomentClicklistener != null) {
				((TextView) layout.findViewById(R.id.TextView_Moment))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								weChatMomentClicklistener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							}
						});
			}

			if (qqButtonClickListener != null) {
				((TextView) layout.findViewById(R.id.TextView_QQ))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								qqButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							}
						});
			}
			// Tapping outside the sheet cancels it without calling any of the registered
			// listeners.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
