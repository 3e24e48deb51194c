/*
 * Builder collects the title, message, button texts and listeners, then create inflates
 * ls_dialog_custom into a new dialog. The shared build step sets the title and binds both buttons
 * before setContentView, and create then fills the message. CustomDialogLogin's builder reuses
 * build with its own layout. Each button passes its tap to the given listener together with the
 * dialog and a button constant.
 */
package com.ls.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvivel.app.R;

/**
 * Confirmation dialog with a title, a message and up to two buttons. A button without text is
 * hidden; a listener that wants the dialog closed dismisses it itself.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * This is protected so a subclass builder can pass it to its own dialog constructor.
		 */
		protected Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Calling this again replaces both text and listener, and a null text hides the button.
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// The message is filled here, not in build, because layouts passed to build by other
			// builders need not contain ls_dialog_message.
			View layout = build(dialog, R.layout.ls_dialog_custom);
			((TextView) layout.findViewById(R.id.ls_dialog_message)).setText(message);
			return dialog;
		}

		/** Inflates the layout into the dialog with the title and the buttons; CustomDialogLogin shares it. */
		protected View build(Dialog dialog, int layoutId) {
			View layout = LayoutInflater.from(context).inflate(layoutId, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			// Content is set only after the title and buttons are filled in.
			dialog.setContentView(layout);
			return layout;
		}
	}

	private static void bindButton(final Dialog dialog, Button button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		// Only null hides the button; "" shows a blank one.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		// With no listener the button is shown but a tap does nothing, and the dialog stays open.
		if (listener != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener gets the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, so one
					// listener can serve both buttons by checking which.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
