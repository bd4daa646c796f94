/*
 * Keeps locally stored network plan PDFs in step with a list of plans. Plan metadata is held as a
 * JSON array in an app preference through ProfileManager, and each PDF lives in the app's files
 * directory as key + ".pdf". updateNetworkPlans sorts the input against the stored list into plans
 * to download, keep and delete. A background task then deletes and downloads the files and, back
 * on the main thread, stores the new list. The sorting lists are fields shared with that task.
 */
package com.ixvatro.common.util.config;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvatro.common.util.NetworkPlan;
import com.ixvatro.efa.profile.ProfileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class RemoteNetworkplanManager {
    /**
     * Preference key under which the plan list is stored as JSON.
     */
    public final String REMOTE_SAVED_NETWORK_PLANS = "REMOTE_SAVED_NETWORK_PLANS";
    private Context context;
    private ArrayList<NetworkPlan> networkPlansToSave;
    private ArrayList<NetworkPlan> networkPlansToUpdate;
    private ArrayList<NetworkPlan> networkPlansToKeep;
    private ArrayList<NetworkPlan> removedNetworkPlans;
    public RemoteNetworkplanManager(Context _context){
        context = _context;
    }


    /**
     * Compares the given plans with the stored ones: new or newer plans are downloaded,
     * unchanged ones are kept and stored plans missing from the input are deleted.
     */
    public void updateNetworkPlans(ArrayList<NetworkPlan> inpNetworkPlancollection){
        networkPlansToSave = new ArrayList<NetworkPlan>();
        networkPlansToUpdate = new ArrayList<NetworkPlan>();
        networkPlansToKeep = new ArrayList<NetworkPlan>();
        ArrayList<NetworkPlan> oldNetworkPlancollection = loadStoredNetworkPlans();
        // This is the same list object as the stored one: it starts with every stored plan and
        // loses only plans matched with an equal or older stamp. A matched plan with a newer stamp
        // therefore stays in it, and its old PDF is deleted before the new one is downloaded.
        removedNetworkPlans = oldNetworkPlancollection;
        for(NetworkPlan newPlan : inpNetworkPlancollection){
            boolean isNetworkPlanExist = false;
            // Keys match ignoring case, and the first matching stored plan decides. Example: with
            // stored A(stamp 5), input A(7) and B sends both A and B to download, while input A(5)
            // or A(3) keeps the stored A.
            for (NetworkPlan oldPlan : oldNetworkPlancollection){
                if(newPlan.key.equalsIgnoreCase(oldPlan.key)
                        && newPlan.modificationStamp > oldPlan.modificationStamp){
                    isNetworkPlanExist = true;
                    networkPlansToSave.add(newPlan);
                    break;
                }
                else if(newPlan.key.equalsIgnoreCase(oldPlan.key)){
                    isNetworkPlanExist = true;
                    networkPlansToKeep.add(oldPlan);
                    removedNetworkPlans.remove(oldPlan);
                    break;
                }
            }
            // Plans whose key is not stored yet are new and are downloaded.
            if(!isNetworkPlanExist){
                networkPlansToSave.add(newPlan);
            }
        }

        new AsyncTask<Void, Void, Void>(){
            protected Void doInBackground(Void... params){
                for (NetworkPlan planToRemove : removedNetworkPlans){
                    deletePdfFromInterStorage(planToRemove.key);
                }
                // Plans whose download fails are taken out of the save list, so they are missing
                // from the stored list until a later update brings them again; kept plans are
                // appended afterwards.
                ArrayList<NetworkPlan> notDownloadedAndSavedNetworkPlans = new ArrayList<NetworkPlan>();
                for (NetworkPlan newPlan : networkPlansToSave){
                    boolean isDownloadedAndSaved = DownloadPdf(newPlan.downloadUrl, newPlan.key);
                    if(!isDownloadedAndSaved){
                        notDownloadedAndSavedNetworkPlans.add(newPlan);
                    }
                }
                for (NetworkPlan newPlan : notDownloadedAndSavedNetworkPlans){
                    networkPlansToSave.remove(newPlan);
                }
                networkPlansToSave.addAll(networkPlansToKeep);
                return null;
            }
            // Runs on the main thread after all deletes and downloads, so the stored list changes
            // only once the files are in place.
            protected void onPostExecute(Void result){
                saveNetworkPlans( networkPlansToSave);
            }
        }.execute();
    }

    public ArrayList<NetworkPlan> loadStoredNetworkPlans(){
        ArrayList<NetworkPlan> retVal;
        String savedNetworkArrayJson = ProfileManager.getInstance().getAppPreference(REMOTE_SAVED_NETWORK_PLANS, "");
        // An empty preference means nothing was stored yet and gives an empty list instead of
        // parsing.
        if("".equalsIgnoreCase(savedNetworkArrayJson)){
            retVal = new ArrayList<NetworkPlan>();
        }
        else {
            Type type = new TypeToken<ArrayList<NetworkPlan>>() {}.getType();
            Gson gson = new Gson();
            retVal = gson.fromJson(savedNetworkArrayJson, type);
        }
        return retVal;
    }

    private void saveNetworkPlans(ArrayList<NetworkPlan> inpList){
        Gson gson = new Gson();
        String json = gson.toJson(inpList);
        ProfileManager.getInstance().setAppPreference(REMOTE_SAVED_NETWORK_PLANS, json);
    }

    /**
     * Returns the path whether or not the file exists, or null when the key fails the directory
     * check.
     */
    public File readPdfFromInternalStorage(String key){
        return pdfFileInFilesDir(key);
    }
    public boolean deletePdfFromInterStorage(String key){
        File file = pdfFileInFilesDir(key);
        // False when the key is rejected or the file could not be deleted.
        return file != null && file.delete();
    }

    private File pdfFileInFilesDir(String key){
        File dir = context.getFilesDir();
        File file = new File(dir, key + ".pdf");
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            // Only a path whose canonical form stays inside the files directory is returned; a key
            // such as "../x" resolves outside it and gives null, as does an I/O error.
            if (file.getCanonicalPath().startsWith(dirPath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    public boolean DownloadPdf(String downloadUrl, String key){
        boolean isDownloadedAndSaved = false;
        FileOutputStream fileOutput = null;
        HttpURLConnection urlConnection = null;
        try {
            // The file is opened, replacing any earlier one, before the connection is made, so a
            // failed download can leave an empty or partial file under the key.
            fileOutput = context.openFileOutput(key + ".pdf", Context.MODE_PRIVATE);
            URL url = new URL(downloadUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // Copies the response in 1024-byte chunks until read returns -1 at the end of the
            // stream.
            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            fileOutput.close();
            // True only after the whole body was written and the file closed.
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The file and the connection are released on failure too.
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {}
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only after an exception, so the result is false.
        return isDownloadedAndSaved;
    }
}
