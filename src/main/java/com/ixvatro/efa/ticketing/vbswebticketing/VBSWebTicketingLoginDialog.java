/*
 * Control passes from show to the OK button to login, whose request listener either stores the
 * credentials or reports the shop's message; the dialog holds no state beyond its three
 * collaborators.
 */
package com.ixvatro.efa.ticketing.vbswebticketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvatro.efa.ticketing.vbswebticketing.requests.VBSTicketingLoginRequest;

/**
 * Asks for the web shop's e-mail and password and checks them with the shop. On success they are
 * kept in the settings and the listener hears onDialogClosed(true); a refusal reaches onError
 * with the shop's text; cancelling gives onDialogClosed(false).
 */
public class VBSWebTicketingLoginDialog
{
	private final Activity activity;
	private final VBSWebTicketingSettings settings;
	private final LoginDialogListener listener;

	public VBSWebTicketingLoginDialog(Activity activity, VBSWebTicketingSettings settings, LoginDialogListener listener)
	{
		this.activity = activity;
		this.settings = settings;
		this.listener = listener;
	}

	public void show()
	{
		LinearLayout fields = new LinearLayout(activity);
		fields.setOrientation(LinearLayout.VERTICAL);
		// Final so the OK listener can read the field's text when it is clicked, not when the
		// dialog is built.
		final EditText email = new EditText(activity);
		email.setHint("E-Mail");
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		fields.addView(email);
		final EditText password = new EditText(activity);
		password.setHint("Passwort");
		// The password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		fields.addView(password);

		new AlertDialog.Builder(activity).setTitle("Login").setView(fields)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						login(email.getText().toString(), password.getText().toString());
					}
				})
				.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Cancelling never starts a request and never touches the stored
						// credentials.
						listener.onDialogClosed(false);
					}
				})
				.show();
	}

	private void login(final String email, final String password)
	{
		// email and password are final because the request listener captures them for
		// setCredentials.
		new VBSTicketingLoginRequest(email, password, new VBSTicketingLoginRequest.VBSTicketingLoginListener()
		{
			@Override
			public void onSuccess()
			{
				// Credentials are saved only after the shop accepts them, so a refused login keeps
				// the previous ones.
				settings.setCredentials(email, password);
				listener.onDialogClosed(true);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage)
			{
				// On a refusal only onError fires, not onDialogClosed, and the errorCode is
				// dropped.
				listener.onError(errorMessage);
			}
		}).start();
	}

	public interface LoginDialogListener
	{
		public void onDialogClosed(boolean userIsLoggedIn);

		public void onError(String error);
	}
}
