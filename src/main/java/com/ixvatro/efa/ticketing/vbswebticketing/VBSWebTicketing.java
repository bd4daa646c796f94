/*
 * Connects the ticketing framework to a web ticket shop. loadTicketMapping fills a table of ticket
 * keys to shop ticket types. loadAvailableTickets uses that table to mark matching tickets
 * purchasable and attach the shop type, and purchaseTicket sends that type to the shop. The
 * mapping must be loaded before tickets are fetched, and a ticket must pass through
 * loadAvailableTickets before purchase, because the purchase path reads the extension set there.
 */
package com.ixvatro.efa.ticketing.vbswebticketing;

import android.content.Context;
import android.widget.Toast;

import com.ixvatro.common.util.GlobalDataManager;
import com.ixvatro.common.util.MDVLogger;
import com.ixvatro.efa.basic.Ticket;
import com.ixvatro.efa.basic.Trip;
import com.ixvatro.efa.ticketing.MobileTicketing;
import com.ixvatro.efa.ticketing.MobileTicketingCallback;
import com.ixvatro.efa.ticketing.TicketingManager;
import com.ixvatro.efa.ticketing.TicketingStorageManager;
import com.ixvatro.efa.ticketing.availableTickets.AvailableTicketsLoader;
import com.ixvatro.efa.ticketing.exceptions.AvailableTicketsLoadingException;
import com.ixvatro.efa.ticketing.exceptions.MobileTicketingException;
import com.ixvatro.efa.ticketing.vbswebticketing.requests.VBSTicketingPurchaseRequest;
import com.ixvatro.template.TicketingBaseActivity;

import java.util.HashMap;
import java.util.List;

public class VBSWebTicketing extends MobileTicketing {

	private VBSWebTicketingSettings settings = null;
	private final String LOG_TAG = "VBSWebTicketing";
	
	/**
	 * Maps a ticket key to the ticket type sent to the shop; only loadTicketMapping fills it.
	 */
	private final HashMap<String, String> purchasableTickets = new HashMap<String, String>();
	
	public VBSWebTicketing(VBSWebTicketingSettings settings) {
		super();
		this.settings = settings;
	}

	@Override
	public void initStorageBackend(TicketingStorageManager storageManager) {
		
	}

	@Override
	public boolean supportsPurchasedTicketsManagement() {
		return false;
	}

	@Override
	public void purchaseTicket(final Ticket ticket, final MobileTicketingCallback mobileTicketingCallback) {
		
		if (this.userIsAuthenticated()) {
			// go straight to purchase
			firePurchaseRequest(ticket, mobileTicketingCallback);
		}
		else {
			// The dialog is built here but shown on the UI thread below, and its listener either
			// continues the purchase or ends it.
			final VBSWebTicketingLoginDialog loginDialog = new VBSWebTicketingLoginDialog(
					TicketingBaseActivity.currentTicketingActivity, 
					this.settings, 
					new VBSWebTicketingLoginDialog.LoginDialogListener() {
						@Override
						public void onDialogClosed(boolean userIsLoggedIn) {
							if (userIsLoggedIn) {
								// the purchase request reports the result to the callback
								firePurchaseRequest(ticket, mobileTicketingCallback);
							}
							else {
								// A dialog closed without login reports a null exception, so the
								// callback must accept null.
								mobileTicketingCallback.exceptionThrown(null);
							}
						}

						@Override
						public void onError(final String error) {
							// An error only produces a toast; the purchase callback is not called
							// here.
							TicketingBaseActivity.currentTicketingActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(TicketingBaseActivity.currentTicketingActivity, error, Toast.LENGTH_LONG).show();
								}
							});
						}
					});
			TicketingBaseActivity.currentTicketingActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					loginDialog.show();
				}
			});
			
		}
	}
	
	private void firePurchaseRequest(final Ticket ticket, final MobileTicketingCallback mobileTicketingCallback) {
		MDVLogger.d(LOG_TAG, "User logged in...firing purchase request!");
		
		// The cast expects the VBSWebTicketExtension attached in loadAvailableTickets. A ticket
		// without it throws ClassCastException or NullPointerException.
		VBSWebTicketExtension ext = (VBSWebTicketExtension)ticket.getTicketExtension();
		final VBSTicketingPurchaseRequest purchaseRequest = new VBSTicketingPurchaseRequest(settings.getEmail(), settings.getPassword(), ext.ticketType,new VBSTicketingPurchaseRequest.VBSTicketingPurchaseListener() {
			
			@Override
			public void onSuccess(String redirectURL) {
				// The shop's redirect URL is kept under a global key for later code to read; the
				// callback receives only the ticket.
				GlobalDataManager.getInstance().saveGlobalValue("VBSTicketingRedirectURL", redirectURL);
				mobileTicketingCallback.ticketPurchased(ticket);
			}
			
			@Override
			public void onFailure(int errorCode, final String errorMessage) {
				mobileTicketingCallback.exceptionThrown(new MobileTicketingException(errorMessage));
			}
		});
				
		purchaseRequest.start();
	}

	@Override
	public void loadAvailableTickets(Trip trip, Context context, final TicketingManager.AvailableTicketsSharedResult result) {
		final Trip tripRef = trip;
		AvailableTicketsLoader loader = new AvailableTicketsLoader();
		loader.setCallback(new AvailableTicketsLoader.AvailableTicketsLoaderCallback() {
			
			@Override
			public void onTicketsLoadingFailed(Exception exception) {
				result.reportError(new AvailableTicketsLoadingException(exception));
			}
			
			@Override
			public void onTicketLoadingStarted() {
				
			}
			
			@Override
			public void onTicketsLoaded(List<Ticket> tickets, String mobilityProviderName,
					AvailableTicketsLoader loader) {
					
				// Takes units from the first ticket with a non-empty value; if none has one, units
				// stays null and no ticket becomes purchasable.
				String units = null;
				
				for (Ticket possibleTickets : tickets) {
					if (possibleTickets.getUnits() != null && possibleTickets.getUnits().length() > 0) {
						units = possibleTickets.getUnits();
						break;
					}
				}
				
				for (Ticket t : tickets) {
					// A ticket becomes purchasable only if its key is in the mapping and the units
					// are exactly "BS". For example, with key A mapped to X and units "BS", ticket
					// A gets type X.
					if (purchasableTickets.containsKey(t.getKey()) && "BS".equals(units)) {
						t.setPurchasable(true);
						t.setSelectedTicketingBackend(getName());
						
						VBSWebTicketExtension ext = new VBSWebTicketExtension();
						ext.ticketType = purchasableTickets.get(t.getKey());
						t.setTicketExtension(ext);
					}
				}
				
				// All tickets are passed on, whether purchasable or not.
				result.addResult(tripRef, tickets, true);
			}
		});
		loader.loadTickets(context, trip);
	}

	public void loadTicketMapping(List<String> ticketMappingFileLines) {
		if (ticketMappingFileLines != null) {
			for (String line : ticketMappingFileLines) {
				// Splits on commas or semicolons, so "A;X,Y" maps A to X and ignores Y. A line
				// without a separator is skipped, and a repeated key keeps the last line's value.
				String[] splitLine = line.split(",|;");
				if (splitLine.length >= 2) {
					String efaTicketName = splitLine[0];
					String VBSTicketName = splitLine[1];
					
					this.purchasableTickets.put(efaTicketName, VBSTicketName);
				}
			}
		}
	}

	@Override
	public boolean userIsAuthenticated() {
		// Only the email is checked; a null or empty password still counts as authenticated.
		return this.settings.getEmail() != null && this.settings.getEmail().length() > 0;
	}
	
}
