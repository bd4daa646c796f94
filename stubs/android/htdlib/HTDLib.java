// Stand-in for the HandyTicketDE ticketing library, a ticketing and billing service that is not
// rebuilt here: it takes the traffic network config and opens a screen that sells nothing.
package htdlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class HTDLib
{
	public static final String EXTRA_KVP = "kvp";

	private static final HashMap<String, String> networks = new HashMap<String, String>();

	public static void init(Context context, String networkName, String kvp, String organisationId, String clientName,
			String efaName, String serverBaseUrl, int mode)
	{
		networks.put(kvp, networkName);
	}

	/**
	 * The name of the network initialised for kvp, or null.
	 */
	public static String getNetworkName(String kvp)
	{
		return networks.get(kvp);
	}

	public static void showTicketing(Activity activity, String kvp)
	{
		if (!networks.containsKey(kvp))
			throw new IllegalStateException("HandyTicketDE library not initialised for KVP " + kvp);
		activity.startActivity(new Intent(activity, HTDTicketingActivity.class).putExtra(EXTRA_KVP, kvp));
	}
}
