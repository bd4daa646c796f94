/*
 * Each step is split at its first colon into a verb and an argument and run against the current
 * content view, then settle lets answers arrive before printScreen; the helper methods locate
 * views, and print walks the content tree.
 */
package com.ixvatro.BOGCompanion;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does (BOGActivity under the BOGCompanion application, in
 * Robolectric) with the stand-in server running, and prints what the screen shows: the sidebar's
 * texts in order, then the selected screen. -Dapp.do runs the user's steps, separated by ";",
 * printing the screen after each: "select:Trips" taps a sidebar item, "type:Stop=Bochum Hbf" types
 * into the field with that hint, "click:Search" taps the view with that text (or "click:cart"
 * the cart button), "widget" updates the departures widget and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	private BOGActivity activity;

	@Test
	public void start() throws Exception
	{
		activity = AppTestSupport.startApp();
		printScreen();
		// With app.do unset, the split yields a single empty step, which the empty check skips.
		for (String step : System.getProperty("app.do", "").split(";"))
		{
			if (step.trim().isEmpty())
				continue;
			// Limit 2 keeps later colons in the argument; a step without a colon has no action[1]
			// and throws when a verb uses it.
			String[] action = step.trim().split(":", 2);
			System.out.println("> " + step.trim());
			if (action[0].equals("select"))
			{
				ListView sidebar = sidebar();
				for (int i = 0; i < sidebar.getAdapter().getCount(); i++)
				{
					// Every item whose label matches is clicked, not just the first.
					if (label(sidebar, i).equals(action[1]))
						sidebar.performItemClick(null, i, i);
				}
			}
			else if (action[0].equals("type"))
			{
				// "Stop=Bochum Hbf" splits into the hint "Stop" and the text "Bochum Hbf".
				String[] hintAndText = action[1].split("=", 2);
				((EditText) AppTestSupport.find(content(), hintAndText[0])).setText(hintAndText[1]);
			}
			else if (action[0].equals("click"))
				(action[1].equals("cart") ? cart(content()) : AppTestSupport.find(content(), action[1])).performClick();
			else if (action[0].equals("widget"))
			{
				AppWidgetManager manager = AppWidgetManager.getInstance(activity);
				int id = shadowOf(manager).createWidget(BOGDeparturesWidget.class, R.layout.widget_departures);
				// The next service start that the application recorded is handed to
				// BOGUpdateService, which is created and started by hand.
				Intent started = shadowOf(activity.getApplication()).getNextStartedService();
				Robolectric.buildService(BOGDeparturesWidget.BOGUpdateService.class, started).create().startCommand(0, 1);
				settle();
				System.out.println("Widget: " + ((TextView) shadowOf(manager).getViewFor(id)).getText());
				// Skips the screen print, so a widget step prints only the widget text.
				continue;
			}
			settle();
			printScreen();
		}
	}

	private ListView sidebar()
	{
		// Relies on the sidebar list being the first child of the content view's parent.
		return (ListView) ((ViewGroup) content().getParent()).getChildAt(0);
	}

	private String label(ListView sidebar, int position)
	{
		// An item's label is the text of its second child view.
		return String.valueOf(((TextView) ((ViewGroup) sidebar.getAdapter().getView(position, null, sidebar)).getChildAt(1)).getText());
	}

	private ViewGroup content()
	{
		return AppTestSupport.content(activity);
	}

	/**
	 * Lets the requests' background threads answer and the main thread show the results.
	 */
	private void settle() throws InterruptedException
	{
		// Fifteen rounds of 100 ms give about 1.5 s for threads to answer, idling the main looper
		// after each.
		for (int i = 0; i < 15; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	private View cart(View view)
	{
		// Depth-first search that returns the first ImageButton found, or null when the subtree
		// has none.
		for (int i = 0; !(view instanceof ImageButton) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = cart(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return view instanceof ImageButton ? view : null;
	}

	private void printScreen()
	{
		ListView sidebar = sidebar();
		System.out.println("Sidebar:");
		for (int i = 0; i < sidebar.getAdapter().getCount(); i++)
			System.out.println("  " + label(sidebar, i));
		System.out.println("Screen:");
		print(content(), "  ");
		if (ShadowToast.getLatestToast() != null)
			System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
		// Reset after printing so the next screen reports only toasts raised since then.
		ShadowToast.reset();
		// Taking the next started activity consumes it, so each one is printed once.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null)
			System.out.println("Opens: " + started.getComponent() + started.getData() + " " + started.getExtras());
	}

	private void print(View view, String indent)
	{
		// The checks go from subclass to superclass, since CompoundButton extends Button, and
		// Button and EditText both extend TextView.
		if (view instanceof EditText)
			System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		else if (view instanceof android.widget.CompoundButton)
			System.out.println(indent + (((android.widget.CompoundButton) view).isChecked() ? "(x) " : "( ) ") + ((TextView) view).getText());
		else if (view instanceof android.widget.Button)
			System.out.println(indent + "(" + ((TextView) view).getText() + ")");
		else if (view instanceof TextView)
			System.out.println(indent + String.valueOf(((TextView) view).getText()).replace("\n", " / "));
		else if (view instanceof ImageButton)
			System.out.println(indent + "(cart)");
		else if (view instanceof WebView)
			System.out.println(indent + "WebView: " + shadowOf((WebView) view).getLastLoadedUrl());
		// Children keep the parent's indent, so the output is flat, and a WebView's children are
		// skipped.
		for (int i = 0; view instanceof ViewGroup && !(view instanceof WebView) && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i), indent);
	}
}
