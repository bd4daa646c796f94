package com.ixvatro.MdvCompanion.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.common.i18n.I18n;

import java.util.List;

/**
 * Hands a screen's request outcome to the UI thread: the answer to onResult, a failure as a
 * message. Also builds the screens' rows, fields and buttons.
 */
abstract class UiHttpListener implements IHttpListener
{
	private final Activity activity;

	UiHttpListener(Activity activity)
	{
		this.activity = activity;
	}

	protected abstract void onResult(HttpRequest request);

	@Override
	public void onResponseReceived(final HttpRequest request)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				onResult(request);
			}
		});
	}

	@Override
	public void onAborted(HttpRequest request)
	{
		showMessage(activity, "RequestFailed");
	}

	@Override
	public void onContentUpdate(HttpRequest request)
	{
	}

	/**
	 * Shows the text of that I18n key as a toast, from any thread.
	 */
	static void showMessage(final Activity activity, final String key)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(activity, I18n.get(key), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Replaces the rows of list with one text row each, or the text of emptyKey when there are
	 * none.
	 */
	static void showRows(LinearLayout list, List<?> rows, String emptyKey)
	{
		list.removeAllViews();
		for (Object row : rows)
			addRow(list, String.valueOf(row));
		if (rows.isEmpty())
			addRow(list, I18n.get(emptyKey));
	}

	static EditText addField(LinearLayout list, String hintKey)
	{
		EditText field = new EditText(list.getContext());
		field.setHint(I18n.get(hintKey));
		list.addView(field);
		return field;
	}

	static Button addButton(LinearLayout list, String textKey, View.OnClickListener listener)
	{
		Button button = new Button(list.getContext());
		button.setText(I18n.get(textKey));
		button.setOnClickListener(listener);
		list.addView(button);
		return button;
	}

	static TextView addRow(LinearLayout list, String text)
	{
		TextView row = new TextView(list.getContext());
		row.setPadding(10, 10, 10, 10);
		row.setText(text);
		list.addView(row);
		return row;
	}
}
