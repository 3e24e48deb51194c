/*
 * Shows a modal dialog of one user's learning statistics for a course class. The Builder collects
 * the title, button labels and listeners, and the user, course and course-class ids. create()
 * inflates the layout and starts a worker thread that fetches the statistics through
 * LmsDataService. The thread posts the JSON as a message with what 2 to the static handler, which
 * fills the text views with note and exam counts and with "actual/共total" pairs for tests,
 * homework and study time. The text views and handler are static, so they belong to whichever
 * dialog was created last. The id setters must run before create(), because the thread reads the
 * ids as soon as it starts.
 */
package com.ls.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ls.data.LmsDataService;
import com.pelvivel.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogStatistics extends Dialog {

	/** 笔记 */
	private static TextView txtBj;
	/** 考试 */
	private static TextView txtKs;
	/** 测试 */
	private static TextView txtCs;
	/** 作业 */
	private static TextView txtZy;
	/** 在线学习时长 */
	private static TextView txtLearn;
	/**
	 * Placeholder only: create() assigns a new handler before the loading thread starts, so
	 * statistics messages reach the handler bound to the newest layout.
	 */
	private static Handler handler = new Handler();

	public CustomDialogStatistics(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialogStatistics(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private String uId;
		private String courseId;
		private String courseClassId;
		private View contentView;

		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		/**
		 * Runs on a worker thread because the web request blocks. It never touches views and
		 * passes the JSON to the handler instead. Any exception, a network failure included, is
		 * printed and no message is sent, so the fields keep the text from the layout.
		 */
		private Runnable loadStatistics = new Runnable() {

			@Override
			public void run() {
				// 获取用户学习统计信息
				LmsDataService service = new LmsDataService(context);
				try {
					JSONObject jdata = service.getUserStaticticsByUidFromWeb(uId, courseClassId, courseId);
					Message m = handler.obtainMessage();
					// The handler reads the JSON only for this code and ignores any other value.
					m.what = 2;
					m.obj = jdata;
					m.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		public Builder(Context context) {
			this.context = context;

		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			// getText returns a CharSequence, and the cast works only when the string resource has
			// no styling spans.
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setCourseId(String cId) {
			this.courseId = cId;
			return this;
		}

		public Builder setCourseClassId(String ccId) {
			this.courseClassId = ccId;
			return this;
		}

		public Builder setUserId(String uId) {
			this.uId = uId;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param okButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int okButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(okButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String okButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = okButtonText;
			this.positiveButtonClickListener = listener;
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
			this.negativeButtonText = (String) context.getText(cancelButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String cancelButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = cancelButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialogStatistics create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialogStatistics dialog = new CustomDialogStatistics(context, R.style.Dialog);
			// Touching outside does not dismiss the dialog, so the user has to use a button or
			// Back.
			dialog.setCanceledOnTouchOutside(false);
			View layout = inflater.inflate(R.layout.dialog_statistics_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.title)).setText(this.title);

			txtBj = (TextView) layout.findViewById(R.id.txt_bj);
			txtKs = (TextView) layout.findViewById(R.id.txt_ks);
			txtCs = (TextView) layout.findViewById(R.id.txt_cs);
			txtZy = (TextView) layout.findViewById(R.id.txt_zy);
			txtLearn = (TextView) layout.findViewById(R.id.txt_learn_length);

			// Replaced before the thread starts, so the first result goes here. A Handler built
			// with no arguments is bound to the looper of the thread calling create(), which is
			// where the text views may be updated.
			handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					JSONObject jdata = (JSONObject) msg.obj;
					try {

						if (msg.what == 2) {
							txtBj.setText(jdata.getString("Note"));
							txtKs.setText(jdata.getString("Exam"));
							// Example: ActualTest "3" and Test "5" are shown as "3/共5".
							txtCs.setText(jdata.getString("ActualTest") + "/共" + jdata.getString("Test"));

							txtZy.setText(jdata.getString("ActualSchoolWork") + "/共" + jdata.getString("SchoolWork"));

							txtLearn.setText(jdata.getString("ActualStudy") + "/共" + jdata.getString("Study"));
						}

					} catch (JSONException e) {
						// A missing key stops at the first failed getString, so fields set before
						// it keep their new values and the rest keep their old text.
						e.printStackTrace();
					}
				}
			};
			// The fetch runs while the buttons below are being wired; results arrive later through
			// the handler.
			new Thread(loadStatistics).start();

			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
				// If there is text but no listener, the button is visible but does nothing when
				// clicked.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog itself is passed as the DialogInterface, so the listener
							// can dismiss it.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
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
