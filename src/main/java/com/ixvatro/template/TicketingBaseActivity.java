package com.ixvatro.template;

import android.app.Activity;

/**
 * Base of the screens from which tickets are bought: while one is shown, it is
 * currentTicketingActivity, on which the ticketing backends show their dialogs.
 */
public class TicketingBaseActivity extends Activity
{
	public static TicketingBaseActivity currentTicketingActivity = null;

	@Override
	protected void onResume()
	{
		super.onResume();
		currentTicketingActivity = this;
	}

	@Override
	protected void onPause()
	{
		if (currentTicketingActivity == this)
			currentTicketingActivity = null;
		super.onPause();
	}
}
