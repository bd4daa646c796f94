/*
 * Tracks the app's current screen state, counts each from-to transition and mirrors screen changes
 * and events to a Google Analytics tracker. The single shared instance holds the count map, the
 * current state and the tracker. changeToState updates the map, and save and load write and read
 * it as "from > to=count" lines in a private app file. startGoogleAnalytics and
 * stopGoogleAnalytics are reference counted, so the tracker exists from the first start until the
 * matching last stop, and the analytics calls do nothing while it is null. Queued hits go out when
 * dispatchLocalhits or the last stop runs.
 */
package com.ixvatro.common.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton state manager to save and load state changes and its frequency.
 */
public class StateManager {
    private static final String FILENAME = "stateChanges.txt";
    /**
     * Number of startGoogleAnalytics calls not yet matched by stopGoogleAnalytics; only the step
     * up from 0 creates the tracker.
     */
    private int analyticsReferenceCount=0;
    private String uaNumber;
    private Context context;
    /**
     * 600000 ms, used both as the tracker's session timeout and as the idle gap after which
     * changeToState starts a new session.
     */
    private static final int SESSION_TIMEOUT = 1000 * 60 * 10; // 10 mins
    private Tracker analyticsTracker = null;

    // Indicates the state of the singleton
    private String currentState = "root";

    private boolean isGoogleAnalyticsRunning = false;
    // This holds a state change and the number of times it was called e.g root > depInput = 1
    private final HashMap<String,Integer> stateChangeCount = new HashMap<>();

    // session handling
    private long lastStateChange=0;

    //Singleton part of the class
    private static StateManager instance = null;

    /**
     * Creates the instance lazily on the first call; every later call returns the same object, so
     * counts and tracker are shared across the app.
     */
    public static StateManager getInstance(){
        if(instance == null){
            instance = new StateManager();
        }
        return instance;
    }

    //private constructor to force use of getInstance
    private StateManager(){

    }


    /**
     * This is used to signal a state change and increment the stateChange count
     */
    public void changeToState(String toState){

        long now = System.currentTimeMillis();
        // After more than 10 minutes since the last change, and with a tracker, a new-session
        // screen view is sent and the method goes on even when the state is unchanged; otherwise a
        // null or repeated state is ignored.
        if ( (now - lastStateChange) > SESSION_TIMEOUT && analyticsTracker != null){
            analyticsTracker.setScreenName(toState);
            analyticsTracker.send(new HitBuilders.AppViewBuilder().setNewSession().build());
        }
        else{
            if(toState==null || currentState.equals(toState)){
                return;
            }
        }
        lastStateChange = now;
        try{
            // The ordinary screen view is sent here as well, so a change after a timeout yields
            // two hits for the same screen.
            if(analyticsTracker!=null){
                analyticsTracker.setScreenName(toState);
                analyticsTracker.send(new HitBuilders.AppViewBuilder().build());
            }
            //increment the state change count
            String key = currentState + " > " + toState;
            // The key joins the old and new state, e.g. moving from root to depInput twice leaves
            // "root > depInput" mapped to 2.
            Integer count;
            if(!stateChangeCount.containsKey(key)) {
                count = 0;
                stateChangeCount.put(key, count);
            }
            else {
                count = stateChangeCount.get(key);
            }
            count++;
            stateChangeCount.put(key,count);

            //store the new state
            currentState = toState;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends queued hits now; the tracker check also ensures startGoogleAnalytics has stored the
     * context used here.
     */
    public void dispatchLocalhits(){
        try {
            if(analyticsTracker!=null) {
                GoogleAnalytics.getInstance(context).dispatchLocalHits();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * @return true if start has been called
     */
    public boolean isGoogleAnalyticsRunning() {
        return isGoogleAnalyticsRunning;
    }

    /**
     * Load state counts from local storage
     */
    public void load(Context context){
        // The map is cleared first, so a missing or unreadable file leaves no counts.
        stateChangeCount.clear();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = context.openFileInput(FILENAME);
            int count = 0;
            byte buffer[] = new byte[1024];
            String readBuffer = "";
            // Reads the file in 1024-byte chunks until read returns -1 and joins them into one
            // string.
            while (count > -1){
                count = fis.read(buffer);
                if(count>0){
                    String s = new String(buffer,0,count);
                    readBuffer += s;
                }
            }
            String lines[] = readBuffer.split("\n");
            // Each line must be "key=count"; a line without "=" or with a non-numeric count
            // throws, is caught below and stops loading, keeping the entries parsed before it. An
            // empty file yields one empty line and thus an empty map.
            for (String line : lines){
                String parts[] = line.split("=");
                int callCount = Integer.parseInt(parts[1]);
                stateChangeCount.put(parts[0],callCount);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Save state counts to local storage.
     */
    public void save(Context context){
        // Writes one "key=count" line per map entry, in the format load parses, replacing the
        // file; line order follows the HashMap iteration order.
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE will create the file (or replace a file of the same name)
            fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            Iterator<String> iter = stateChangeCount.keySet().iterator();
            while (iter.hasNext()){
                String key = iter.next();
                Integer count = stateChangeCount.get(key);
                String s = key + "=" + count + "\n";
                byte[] b = s.getBytes();
                fos.write(b, 0, b.length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(fos!=null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void startGoogleAnalytics(String uaNumber, Context context){
        // Only the first active start configures analytics; later calls just raise the count and
        // keep the earlier UA number and context. A negative local dispatch period turns off
        // periodic dispatch, so queued hits go out only through dispatchLocalHits. Setting
        // lastStateChange to now keeps the first changeToState from opening a new session at once.
        if (analyticsReferenceCount==0) {
            GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(-1);
            analyticsTracker = GoogleAnalytics.getInstance(context).newTracker(uaNumber);
            analyticsTracker.setSessionTimeout(SESSION_TIMEOUT);
            isGoogleAnalyticsRunning = true;
            this.uaNumber = uaNumber;
            this.context = context;
            lastStateChange = System.currentTimeMillis();
        }
        analyticsReferenceCount++;
    }

    public void stopGoogleAnalytics(){
        analyticsReferenceCount--;
        try {
            if (analyticsTracker!=null) {
            	// When the last reference is released, an event with session control "end" closes
            	// the session before the tracker is dropped; queued hits are then dispatched with
            	// the context saved at start.
            	if( analyticsReferenceCount <= 0){
            		analyticsTracker.send(
    						new HitBuilders.EventBuilder()
    						.set("&sc", "end").build() );
            		analyticsReferenceCount = 0;
            		isGoogleAnalyticsRunning = false;
            		analyticsTracker = null;
            	}
                GoogleAnalytics.getInstance(context).dispatchLocalHits();
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        // Repeats the reset outside the try, so the count is clamped at 0 and the tracker cleared
        // even if sending failed or stop was called more often than start.
        if( analyticsReferenceCount <= 0){
    		analyticsReferenceCount = 0;
    		isGoogleAnalyticsRunning = false;
    		analyticsTracker = null;
    	}
    }

    public void trackEvent(String category, String action, String label, int value){
    	try{
    		// Events are dropped while no tracker is active; failures are logged instead of
    		// thrown.
    		if( analyticsTracker != null ){
    			 analyticsTracker.send(new HitBuilders.EventBuilder()
    			.setCategory(category)
    			.setAction(action)
    			.setLabel(label)
    			.setValue(value)
    			.build());
    		}

    	}catch(Exception e){
    		MDVLogger.e("StateManager", e.getMessage(), e);
    	}
    }
}
