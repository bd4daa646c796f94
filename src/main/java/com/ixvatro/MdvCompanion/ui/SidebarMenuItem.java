package com.ixvatro.MdvCompanion.ui;

import android.app.Fragment;
import android.graphics.Bitmap;

/**
 * One sidebar entry: the I18n key of its label, its icon and the screen it shows (null where the
 * activity handles the selection itself).
 */
public class SidebarMenuItem
{
	private final String labelKey;
	private final Bitmap icon;
	private final Fragment fragment;

	public SidebarMenuItem(String labelKey, Bitmap icon, Fragment fragment)
	{
		this.labelKey = labelKey;
		this.icon = icon;
		this.fragment = fragment;
	}

	public String getLabelKey()
	{
		return labelKey;
	}

	public Bitmap getIcon()
	{
		return icon;
	}

	public Fragment getFragment()
	{
		return fragment;
	}
}
