package com.ixvatro.BOGCompanion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvatro.common.i18n.I18n;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app against the stand-in server and reads what its screens show.
 */
public class AppTestSupport
{
	public static BOGActivity startApp() throws Exception
	{
		StandInServer.ensureStarted();
		// as a new process on an English device begins
		I18n.usedLanguage = "en";
		return Robolectric.buildActivity(BOGActivity.class).setup().get();
	}

	/**
	 * Taps the sidebar item at position and returns the screen it shows.
	 */
	public static ViewGroup select(Activity activity, int position)
	{
		((ListView) ((ViewGroup) content(activity).getParent()).getChildAt(0)).performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
		return content(activity);
	}

	/**
	 * The screen beside the sidebar.
	 */
	public static ViewGroup content(Activity activity)
	{
		return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
	}

	/**
	 * Taps the view showing text and waits until the screen has changed.
	 */
	public static List<String> tapAndWait(final View screen, String text) throws Exception
	{
		final List<String> before = texts(screen);
		find(screen, text).performClick();
		await(() -> !texts(screen).equals(before));
		return texts(screen);
	}

	/**
	 * Runs the main looper until condition holds (the background requests have answered), for 10 s
	 * at most.
	 */
	public static void await(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 200 && !condition.call(); i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * The texts of view and its children in order; an EditText gives its hint.
	 */
	public static List<String> texts(View view)
	{
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView)
			texts.add(String.valueOf(((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint()));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/**
	 * The first view under root showing that text (or hint).
	 */
	public static View find(View root, String text)
	{
		if (root instanceof TextView && (text.equals(String.valueOf(((TextView) root).getText())) || text.equals(String.valueOf(((TextView) root).getHint()))))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
