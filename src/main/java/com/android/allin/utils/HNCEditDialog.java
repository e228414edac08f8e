/*
 * Builds an input dialog from the hand_import_dialog layout. Callers set a hint, a label text and
 * up to two buttons with listeners on the Builder, then call create(), which inflates the layout,
 * wires or hides each button and applies the texts. The Builder keeps the inflated EditText and
 * TextView, so getContext and getTextString read the current field contents only after create()
 * has run and return null before that. Button listeners receive the dialog plus BUTTON_POSITIVE or
 * BUTTON_NEGATIVE; the click handlers do not dismiss the dialog themselves.
 */
package com.android.allin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.allin.R;

public class HNCEditDialog extends Dialog {

	public HNCEditDialog(Context context) {
		super(context);
	}

	public HNCEditDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the settings until create(). A Builder tracks the views of the last dialog it created,
	 * so a second create() call rebinds editText and textView to the new layout.
	 */
	public static class Builder {
		private String positiveButtonText;
		private String negativeButtonText;
		private boolean digit;
		/**
		 * Assigned by create() and null until then, which is the case the getters check for.
		 */
		private EditText editText;
		private TextView textView;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private Context context;
		private String hint;
		private String textViewString;

		public Builder(Context context, boolean digit) {
			this.context = context;
			this.digit = digit;
		}

		public Builder setHint(String hint) {
			this.hint = hint;
			return this;
		}

		/**
		 * Resolves a string resource through the context so that both overloads store a plain
		 * String. A null listener leaves the button visible but with no click handler.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setText(String text) {
			this.textViewString = text;
			return this;
		}

		/**
		 * Button texts and listeners are applied to the inflated views before the layout becomes
		 * the dialog content. A null button text hides that button with GONE, while a non-null
		 * text with a null listener shows a button that does nothing.
		 */
		public HNCEditDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final HNCEditDialog dialog = new HNCEditDialog(context, R.style.Dialog);
			// Inflated without a parent, so the size comes from the explicit LayoutParams passed
			// next.
			View layout = inflater.inflate(R.layout.hand_import_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// Keeps these views on the Builder so the getters can read the user's input after the
			// dialog is shown.
			editText = ((EditText) layout.findViewById(R.id.message));
			textView = ((TextView) layout.findViewById(R.id.date_hnc));
			// A null text or hint leaves whatever the layout XML defines.
			if (textViewString != null) {
				textView.setText(textViewString);
			}
			if (hint != null) {
				editText.setHint(hint);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Returns what is in the message field at call time, or null if create() was never called.
		 */
		public String getContext() {
			return editText != null ? editText.getText().toString() : null;
		}

		public String getTextString() {
			return textView != null ? textView.getText().toString() : null;
		}
	}

}
