/*
 * Departures widget that points the base widget at this class and at its own update service, which
 * makes sure this app's configuration exists before the base service starts working.
 */
package com.ixvatro.BOGCompanion;

import android.content.Intent;

import com.ixvatro.common.ui.views.widget.DeparturesWidget;
import com.ixvatro.common.util.AppConfig;

public class BOGDeparturesWidget extends DeparturesWidget
{
	public BOGDeparturesWidget()
	{
		super();
		this.widgetClass = com.ixvatro.BOGCompanion.BOGDeparturesWidget.class;
		this.updateServiceClass = com.ixvatro.BOGCompanion.BOGDeparturesWidget.BOGUpdateService.class;
	}

	public static class BOGUpdateService extends DeparturesWidget.UpdateService
	{
		@Override
		public void onStart(Intent intent, int startId)
		{
			// Konfiguration initialisieren, falls der Dienst ohne Activity gestartet wurde
			try
			{
				AppConfig.getInstance();
			}
			catch(IllegalStateException e)
			{
				AppConfig.init(new BOGAppConfig());
			}
			
			// By this point a configuration exists, whichever branch ran.
			super.onStart(intent, startId);
		}
	}
}
