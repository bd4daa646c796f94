/*
 * Backs the activity's ListView, which gets the adapter after initSidebarItems has added the
 * items. getView builds every row anew, ignoring convertView, and looks the label up through
 * I18n.get each time. That is why notifyDataSetChanged after a language change shows the new
 * texts.
 */
package com.ixvatro.MdvCompanion.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvatro.common.i18n.I18n;

/**
 * The sidebar's rows: each shows its item's icon and label in the current language.
 */
public class SidebarAdapter extends ArrayAdapter<SidebarMenuItem>
{
	public SidebarAdapter(Context context)
	{
		// Resource id 0 is never inflated, since getView builds each row itself.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SidebarMenuItem item = getItem(position);
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(10, 10, 10, 10);
		ImageView icon = new ImageView(getContext());
		icon.setImageBitmap(item.getIcon());
		row.addView(icon);
		TextView label = new TextView(getContext());
		label.setPadding(10, 0, 0, 0);
		label.setText(I18n.get(item.getLabelKey()));
		row.addView(label);
		return row;
	}
}
