/*
 * Builder collects a message, button texts and listeners. create() makes a dialog with the
 * dialog_fullscreen style, and setUp inflates positive_negative_dialog into it, fills in the text
 * and wraps each listener so a click passes the dialog and a DialogInterface button constant. A
 * Builder subclass can pass its own layout to setUp, as long as that layout has the same view ids.
 */
package com.fenvino.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvino.activity.R;

/**
 * Dialog with a message, a negative and a positive button and a close button, built by Builder.
 * No button dismisses it by itself; each listener must do that.
 */
public class PositiveNegativeDialog extends Dialog {

	public PositiveNegativeDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * Protected so that Builder subclasses can use it to inflate their own layouts.
		 */
		protected Context context;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnClickListener closeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Without a negative button text the negative button is hidden.
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setCloseButtonListener(DialogInterface.OnClickListener listener) {
			this.closeButtonClickListener = listener;
			return this;
		}

		public PositiveNegativeDialog create() {
			// Every call builds a new dialog from the builder's current fields, so one builder can
			// make several dialogs.
			PositiveNegativeDialog dialog = new PositiveNegativeDialog(context, R.style.dialog_fullscreen);
			setUp(dialog, R.layout.positive_negative_dialog);
			return dialog;
		}

		/**
		 * Inflates layoutId as the dialog's content, wires message, buttons and close, and
		 * returns the layout.
		 */
		protected View setUp(Dialog dialog, int layoutId) {
			// Inflated with no parent, so the root's size comes from setContentView below: full
			// width and wrapped height.
			View layout = LayoutInflater.from(context).inflate(layoutId, null);
			dialog.setContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.text_content)).setText(message);
			Button positive = (Button) layout.findViewById(R.id.btn_positive);
			// The positive button is always visible, and a null text leaves it blank.
			positive.setText(positiveButtonText);
			positive.setOnClickListener(click(dialog, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE));
			Button negative = (Button) layout.findViewById(R.id.btn_negative);
			negative.setText(negativeButtonText);
			negative.setVisibility(negativeButtonText == null ? View.GONE : View.VISIBLE);
			// The listener is attached even when the button is hidden.
			negative.setOnClickListener(click(dialog, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE));
			// The close image reports DialogInterface.BUTTON_NEUTRAL as its which value, so a
			// listener shared by several buttons can tell a close apart.
			layout.findViewById(R.id.img_close).setOnClickListener(click(dialog, closeButtonClickListener, DialogInterface.BUTTON_NEUTRAL));
			return layout;
		}

		/**
		 * Static, so the returned listener keeps only the dialog, the listener and the which
		 * value. A null listener makes the click do nothing and leaves the dialog open.
		 */
		private static View.OnClickListener click(final Dialog dialog, final DialogInterface.OnClickListener listener, final int which) {
			return new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			};
		}
	}
}
