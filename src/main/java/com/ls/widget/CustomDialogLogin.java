package com.ls.widget;

import android.content.Context;

import com.pelvivel.app.R;

/**
 * Password-change dialog: a title, old and new password fields and up to two buttons.
 */
public class CustomDialogLogin extends CustomDialog {

	public CustomDialogLogin(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public CustomDialogLogin create() {
			CustomDialogLogin dialog = new CustomDialogLogin(context, R.style.Dialog);
			build(dialog, R.layout.ls_dialog_login);
			return dialog;
		}
	}
}
