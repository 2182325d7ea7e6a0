/*
 * Tracks a persistent set of package names as CharSequence values, kept in a serialized HashSet in
 * private app storage under a fixed file name. A single instance, created when the class loads,
 * loads the set lazily on the first get, add or remove, and uses an empty set if the file is
 * absent or unreadable. Additions and removals touch only memory until one of the save methods
 * runs.
 */
package com.jalrarel.app.notification;

import android.content.Context;
import android.util.Log;

import com.jalrarel.main.BTNotificationApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

public final class PushAppList {
    private static final String TAG = "AppManager/PushAppList";
    private static final String SAVE_FILE_NAME = "PushAppList"; 
    private static final PushAppList INSTANCE = new PushAppList();
    /**
     * Null until first loaded; a failed load still leaves a non-null empty set here.
     */
    private HashSet<CharSequence> mPushAppList = null;
    private Context mContext = null;
    
    private PushAppList() {
        Log.i(TAG, "PushAppList(), PushAppList created!");
        mContext = BTNotificationApplication.getInstance().getApplicationContext();
    }
    
    public static PushAppList getInstance() {
        return INSTANCE;
    }
    
    public HashSet<CharSequence> getPushAppList() {
        if (mPushAppList == null) {
            loadPushAppListFromFile();
        }
        Log.i(TAG, "getPushAppList(), mPushAppList = " + mPushAppList.toString());
        return mPushAppList;
    }
    
    private void loadPushAppListFromFile() {
        Log.i(TAG, "loadIgnoreListFromFile(),  file_name= " + SAVE_FILE_NAME);
        if (mPushAppList == null) {
            try {
                FileInputStream fis = mContext.openFileInput(SAVE_FILE_NAME);
                ObjectInputStream ois = new ObjectInputStream(fis);
                // Replaces the field only when deserialization completes, so any exception leaves
                // it null and the check below applies.
                mPushAppList = (HashSet<CharSequence>) ois.readObject();
                ois.close();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mPushAppList == null) {
            mPushAppList = new HashSet<CharSequence>();
        }
    }
    
    /**
     * Removing an absent name does nothing, and neither this nor addPushItem saves, so callers
     * must call a save method to persist the change.
     */
    public void removePushItem(CharSequence packageName) {
        if (mPushAppList == null) {
            loadPushAppListFromFile();
        }
        if (mPushAppList.contains(packageName)) {
            mPushAppList.remove(packageName);
        }
    }

    public void addPushItem(CharSequence packageName) {
        if (mPushAppList == null) {
            loadPushAppListFromFile();
        }
        if (!mPushAppList.contains(packageName)) {
            mPushAppList.add(packageName);
        }
    }
    
    /**
     * Persists the current field without loading it first, so calling this before any access
     * writes a serialized null.
     */
    public void savePushAppList() {
        try {
            FileOutputStream fos = mContext.openFileOutput(SAVE_FILE_NAME,
                    Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(mPushAppList);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes the supplied set first and adopts it as the cached list only if no IOException
     * occurred, keeping memory and file in step on success.
     */
    public void savePushAppList(HashSet<CharSequence> pushAppList) {
        Log.i(TAG, "setIgnoreList(),  file_name= " + SAVE_FILE_NAME);
        try {
            FileOutputStream fos = mContext.openFileOutput(SAVE_FILE_NAME,
                    Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(pushAppList);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mPushAppList = pushAppList;
        Log.i(TAG, "setIgnoreList(),  mIgnoreList= " + mPushAppList);
    }
}
