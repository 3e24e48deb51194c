/*
 * Shows a read-only dialog about one assessment part. The Builder stores the part's name, score,
 * score line, proportion, actual score and pass status as strings, and create() copies each one
 * into its own text view. The name is used both as the title and in a field. Only a negative
 * button is supported, and it is hidden when no text was given for it. setTitle and setContentView
 * return the builder without storing anything, so the title always comes from the part name.
 */
package com.ls.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvivel.app.R;

public class CustomDialogStatisticsLearnState extends Dialog {

	public CustomDialogStatisticsLearnState(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialogStatisticsLearnState(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String negativeButtonText;
		/**
		 * These strings are shown exactly as given; one left unset is passed to setText as null,
		 * which TextView shows as empty text.
		 */
		private String partName;
		private String partScore;
		private String partStatus;
		private String partActiviScore;
		private String partScale;
		private String partActualScore;

		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;

		}

		/**
		 * Keeps the builder chainable but stores nothing; create() sets the title from partName.
		 */
		public Builder setTitle(String title) {
			return this;
		}

		public Builder setPartName(String partName) {
			this.partName = partName;
			return this;
		}

		public Builder setPartScore(String partScore) {
			this.partScore = partScore;
			return this;
		}

		public Builder setPartActiveScore(String partActiviScore) {
			this.partActiviScore = partActiviScore;
			return this;
		}

		public Builder setPartScale(String partScale) {
			this.partScale = partScale;
			return this;
		}

		public Builder setPartStatus(String partStatus) {
			this.partStatus = partStatus;
			return this;
		}

		public Builder setPartActualScore(String partActualScore) {
			this.partActualScore = partActualScore;
			return this;
		}

		public Builder setContentView(View v) {

			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param cancelButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int cancelButtonText, DialogInterface.OnClickListener listener) {
			// The cast works only when the string resource has no styling spans, because getText
			// returns a CharSequence.
			this.negativeButtonText = (String) context.getText(cancelButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String cancelButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = cancelButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialogStatisticsLearnState create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialogStatisticsLearnState dialog = new CustomDialogStatisticsLearnState(context, R.style.Dialog);
			// Touching outside does not dismiss the dialog, so only the button or Back closes it.
			dialog.setCanceledOnTouchOutside(false);
			View layout = inflater.inflate(R.layout.dialog_statistics_ks_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.title)).setText(this.partName);
			((TextView) layout.findViewById(R.id.txt_khyz)).setText(this.partName);

			((TextView) layout.findViewById(R.id.txt_fz)).setText(this.partScore);

			((TextView) layout.findViewById(R.id.txt_jgf)).setText(this.partActiviScore);

			((TextView) layout.findViewById(R.id.txt_khbl)).setText(this.partScale);

			((TextView) layout.findViewById(R.id.txt_df)).setText(this.partActualScore);

			((TextView) layout.findViewById(R.id.txt_tgzt)).setText(this.partStatus);
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
				// If there is text but no listener, the button is shown but does nothing when
				// clicked.
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The dialog is handed to the listener so it can dismiss the dialog.
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
