// Stand-in for the HandyTicketDE library's ticketing screen: it names the network and sells
// nothing (unpaid).
package htdlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HTDTicketingActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String kvp = getIntent().getStringExtra(HTDLib.EXTRA_KVP);
		TextView text = new TextView(this);
		text.setText("HandyTicketDE (stand-in): " + HTDLib.getNetworkName(kvp) + ", KVP " + kvp + ". No tickets are sold here.");
		setContentView(text);
	}
}
