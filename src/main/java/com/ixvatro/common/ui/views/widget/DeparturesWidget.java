/*
 * Splits a widget update between the provider, which only starts a service, and UpdateService. The
 * service reads the last stop from ProfileManager, runs a DepartureMonitorRequest and writes the
 * text into every placed widget of the class named in the intent. The class name travels as an
 * extra, so subclasses that set widgetClass and updateServiceClass reuse this flow. Each path
 * through the service ends in show, which stops the service.
 */
package com.ixvatro.common.ui.views.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ixvatro.common.R;
import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.common.i18n.I18n;
import com.ixvatro.efa.basic.Departure;
import com.ixvatro.efa.http.dm.DepartureMonitorRequest;
import com.ixvatro.efa.profile.ProfileManager;

/**
 * Home screen widget with the departures of the stop last searched. An update starts
 * updateServiceClass, which loads them and puts them on the widgets of widgetClass.
 */
public class DeparturesWidget extends AppWidgetProvider
{
	/**
	 * App preference that holds the stop last searched on the departures screen.
	 */
	public static final String LAST_STOP = "Departures.LastStop";

	/**
	 * Extra key for the provider's class name, which UpdateService needs to find the widgets to
	 * update.
	 */
	private static final String EXTRA_WIDGET_CLASS = "widgetClass";

	protected Class<?> widgetClass = DeparturesWidget.class;
	protected Class<?> updateServiceClass = UpdateService.class;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// The appWidgetIds passed in go unused; the service updates all widgets of widgetClass at
		// once.
		Intent intent = new Intent(context, updateServiceClass);
		intent.putExtra(EXTRA_WIDGET_CLASS, widgetClass.getName());
		context.startService(intent);
	}

	public static class UpdateService extends Service
	{
		@Override
		public void onStart(Intent intent, int startId)
		{
			ProfileManager.init(this);
			final ComponentName widget = new ComponentName(this, intent.getStringExtra(EXTRA_WIDGET_CLASS));
			final String stop = ProfileManager.getInstance().getAppPreference(LAST_STOP, "");
			if (stop.length() == 0)
			{
				// No stop searched yet: the widget shows a hint and no request is sent.
				show(widget, I18n.get("Departures.NoStop"));
				return;
			}
			new DepartureMonitorRequest(stop, new IHttpListener()
			{
				@Override
				public void onResponseReceived(HttpRequest r)
				{
					// Starts with the stop name, then one line per departure in its toString form.
					StringBuilder text = new StringBuilder(stop);
					for (Departure departure : ((DepartureMonitorRequest) r).getDepartures())
						text.append('\n').append(departure);
					if (((DepartureMonitorRequest) r).getDepartures().isEmpty())
						text.append('\n').append(I18n.get("Departures.None"));
					show(widget, text.toString());
				}

				@Override
				public void onAborted(HttpRequest r)
				{
					show(widget, I18n.get("RequestFailed"));
				}

				@Override
				public void onContentUpdate(HttpRequest r)
				{
				}
			}).start();
		}

		private void show(ComponentName widget, String text)
		{
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_departures);
			views.setTextViewText(R.id.widget_departures, text);
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			// One RemoteViews is applied to every widget id of that provider class.
			manager.updateAppWidget(manager.getAppWidgetIds(widget), views);
			stopSelf();
		}

		@Override
		public IBinder onBind(Intent intent)
		{
			return null;
		}
	}
}
