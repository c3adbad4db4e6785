/*
 * Shows a full-screen contact dialog with a close image, phone, message and online buttons and a
 * text body, built through the nested fluent Builder. The Builder's setters only store texts and
 * listeners; create() inflates the contact_dialog layout, fills in each button whose text was set
 * and wires its click to the matching listener, passing the dialog itself. Button texts and the
 * message are read once inside create(), while the listener fields are read again when a click
 * happens. The stored title and content view are not read by create().
 */
package com.fenvino.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.activity.R;

public class ContactDialog extends Dialog {

	public ContactDialog(Context context, int theme) {
		super(context, theme);
	}

	public ContactDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private String phoneButtonText;
		private String messageButtonText;
		/**
		 * Package-private listener fields; the click handlers built in create() read them from
		 * this Builder when the user taps.
		 */
		DialogInterface.OnClickListener PhoneButtonClickListener;
		DialogInterface.OnClickListener MesssageButtonClickListener;
		DialogInterface.OnClickListener CloseButtonClickListener;
		DialogInterface.OnClickListener OnlineButtonClickListener;
		private String onlineButtonText;
		private View contentView;
		private String message;
		private String title;
		private Context context;
		/**
		 * The context is used for resolving string resources, inflating the layout and
		 * constructing the dialog.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 */

		public Builder setMessage(int message) {
			// The resource is resolved right away through the builder's context, so a later change
			// of locale does not update the stored message.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the content view to display in the dialog.
		 * 
		 * @param v
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		
		/**
		 * Set the message button
		 * 
		 * @param positiveButtonText
		 * @param listener
		 */
		public Builder setMessageButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.messageButtonText = positiveButtonText;
			this.MesssageButtonClickListener = listener;
			return this;
		}
		
		
		/**
		 * Set the online message button
		 * 
		 * @param negativeButtonText
		 * @param listener
		 */
		public Builder setOnlineButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.onlineButtonText = negativeButtonText;
			this.OnlineButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Set the phone button
		 * 
		 * @param phoneButtonText
		 * @param listener
		 */
		public Builder setPhoneButton(String phoneButtonText,
				DialogInterface.OnClickListener listener) {
			this.phoneButtonText = phoneButtonText;
			this.PhoneButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Set the close button listener
		 * 
		 * @param listener
		 */
		public Builder setCloseButtonListener(DialogInterface.OnClickListener listener) {
			CloseButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public ContactDialog create() {
			// The inflater comes from the builder's context, so the layout uses that context's
			// theme and resources.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ContactDialog dialog = new ContactDialog(context,
					R.style.dialog_fullscreen);
			// The layout is inflated without a parent, so its size is given by the LayoutParams
			// passed on the next call: full width, content height.
			View layout = inflater.inflate(R.layout.contact_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((ImageView) layout.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
				// This handler does not dismiss the dialog; the close listener gets the dialog and
				// must dismiss it itself, and with no listener a tap does nothing.
				public void onClick(View v) {
					if (CloseButtonClickListener != null) {
						CloseButtonClickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
					}
				}
			});
			// set the phone button
			if (phoneButtonText != null) {
				((Button) layout.findViewById(R.id.btn_phone))
						.setText(phoneButtonText);
				// A button whose text was never set keeps the layout's own text and gets no click
				// handler here; likewise a text without a listener leaves the button unwired.
				if (PhoneButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_phone))
							.setOnClickListener(new View.OnClickListener() {
								// Phone and message both report BUTTON_POSITIVE, so one listener
								// shared by both cannot tell them apart by the button code.
								public void onClick(View v) {
									PhoneButtonClickListener.onClick(dialog,
											Dialog.BUTTON_POSITIVE);
								}
							});
				}
			} 
			
			if (messageButtonText != null) {
				((Button) layout.findViewById(R.id.btn_message))
						.setText(messageButtonText);
				if (MesssageButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_message))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									MesssageButtonClickListener.onClick(dialog,
											Dialog.BUTTON_POSITIVE);
								}
							});
				}
			}
			

			if (onlineButtonText != null) {
				((Button) layout.findViewById(R.id.btn_online))
						.setText(onlineButtonText);
				if (OnlineButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_online))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The online button reports BUTTON_NEGATIVE, unlike the other
									// buttons, which report BUTTON_POSITIVE.
									OnlineButtonClickListener.onClick(dialog,
											Dialog.BUTTON_NEGATIVE);
								}
							});
				}
			}

			// With no message set, the text view keeps whatever text the layout defines.
			if (message != null) {
				((TextView) layout.findViewById(R.id.text_content))
						.setText(message);
			}
		
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
