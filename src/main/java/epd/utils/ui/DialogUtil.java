/*
 * Builds two list dialogs. paramListDialog inflates a layout and adds one clickable row per
 * string, each reporting its index to the listener; it then shows the dialog and sizes the content
 * to a fraction of the screen. paramListMultiCheckDialog shows a checkbox list built from
 * key/value items, pre-checks the rows whose key is in checkedKeys, and on confirm hands back the
 * keys of the checked rows. The multi-check state sits in static arrays shared by the choice
 * listener, the confirm listener and the next call.
 */
package epd.utils.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.module.Person.bean.DialogItemInfo;

import java.util.ArrayList;

public class DialogUtil {

	/**
	 * Holds one checked flag per row of the latest multi-check dialog; the choice listener writes
	 * it and the confirm button reads it.
	 */
	private static boolean[] selected;
	private static String[] params;
	/**
	 * Matches params by index, so the confirm handler can map a checked row back to its key.
	 */
	private static String[] keys;

	public interface OnDialogSelect {
		public void onSelect(int index);
	}

	public interface OnMultiDialogSelect {
		public void onSelect(ArrayList<String> indexList);
	}

	@SuppressLint("NewApi")
	public static Dialog paramListDialog(String[] params, Context context,
			int dialog_body_bg_id, int dialog_item_bg_id,
			int dialog_item_text_color_id, final OnDialogSelect listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(
				EfunResourceUtil.findLayoutIdByName(context,
						"epd_person_safe_area_choose_dialog"), null);
		LinearLayout dialog_body = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(context, "dialog_body"));
		// -1 means keep the layout's own background; the item background and text color below use
		// the same sentinel.
		if (dialog_body_bg_id != -1) {
			dialog_body.setBackgroundResource(dialog_body_bg_id);
		}
		for (int i = 0; i < params.length; i++) {
			final View v = inflater.inflate(
					EfunResourceUtil.findLayoutIdByName(
							context,
							"epd_person_safe_area_choose_dialog_item"), null);
			dialog_body.addView(v);
			TextView tvView = (TextView) v.findViewById(EfunResourceUtil.findViewIdByName(context, "dialog_item"));
			tvView.setText(params[i]);
			if (dialog_item_bg_id != -1) {
				tvView.setBackgroundResource(dialog_item_bg_id);
			}

			if (dialog_item_text_color_id != -1) {
				tvView.setTextColor(context.getResources().getColor(
						dialog_item_text_color_id));
			}

			// Only the first row's text view gets new zero-margin LayoutParams, which replace
			// those from the item layout.
			if (i == 0) {
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.setMargins(0, 0, 0, 0);
				tvView.setLayoutParams(params2);
			}
			final int position = i;
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					listener.onSelect(position);
				}
			});
		}

		AlertDialog.Builder builder;
		// Below API 11 the builder shows the strings as its own list and reports the clicked row
		// index; the inflated view is attached only in the API 11 branch further down.
		if (Build.VERSION.SDK_INT < 11) {
			builder = new AlertDialog.Builder(context);
			builder.setItems(params, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface paramDialogInterface,
						int paramInt) {
					listener.onSelect(paramInt);
				}
			});
		} else {
			builder = new AlertDialog.Builder(context, EfunResourceUtil.findStyleIdByName(context, "dateDialog"));
		}
		Dialog dialog;
		dialog = builder.create();
		dialog.show();
		// Example: a 1080x1920 portrait area gives a 720x960 content size, and a 1920x1080
		// landscape area gives 960x810. With fewer than four items the height becomes
		// WRAP_CONTENT.
		int[] size = Screen.getAvailableScreen(context);
		int[] dialogSize = new int[2];
		if (Screen.isPortrait(context)) {
			dialogSize[0] = size[0] * 2 / 3;
			dialogSize[1] = size[1] * 1 / 2;
		} else {
			dialogSize[0] = size[0] * 1 / 2;
			dialogSize[1] = size[1] * 3 / 4;
		}
		if (params.length < 4)
			dialogSize[1] = LinearLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				dialogSize[0], dialogSize[1]);
		if (Build.VERSION.SDK_INT >= 11) {
			Window window = dialog.getWindow();
			if (window != null) {
				window.addContentView(view, params2);
			}
		}
		return dialog;
	}

	@SuppressLint("NewApi")
	public static Dialog paramListMultiCheckDialog(Context context,
			ArrayList<DialogItemInfo> items, String[] checkedKeys,
			final OnMultiDialogSelect listener) {
		// Returns null without showing anything when items is null.
		if (items == null)
			return null;
		params = new String[items.size()];
		keys = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			params[i] = items.get(i).getValue();
			keys[i] = items.get(i).getKey();
		}
		
		selected = new boolean[params.length];
		// Each row starts unchecked and is checked if its key equals any entry in checkedKeys. For
		// example, keys {a,b,c} with checkedKeys {c} give {false,false,true}. A null checkedKeys
		// leaves every row unchecked.
		for (int i = 0; i < params.length; i++) {
			selected[i] = false;
			if (checkedKeys != null) {
				for (int j = 0; j < checkedKeys.length; j++) {
					if (keys[i].equals(checkedKeys[j])) {
						selected[i] = true;
					}
				}
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context,EfunResourceUtil.findStyleIdByName(context, "dateDialog"));
		DialogInterface.OnMultiChoiceClickListener choiceListener = new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				selected[which] = isChecked;
			}
		};

		// Initial checks and later clicks share this one array.
		builder.setMultiChoiceItems(params, selected, choiceListener);
		DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Keys come back in row order, not click order.
				ArrayList<String> indexList = new ArrayList<String>();
				for (int i = 0; i < selected.length; i++) {
					if (selected[i])
						indexList.add(keys[i]);
				}
				listener.onSelect(indexList);
			}
		};
		builder.setPositiveButton(EfunResourceUtil.findStringByName(context, "epd_cs_response_confirm"), btnListener);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

}
