/*
 * Keeps one process-wide set of package names, stored as a Java-serialized HashSet in the app's
 * private file storage. The getter, add and remove all load the set from the file on first use,
 * and fall back to an empty set when reading fails. Edits stay in memory until a save call writes
 * them back. The getter returns the live set, so changes made through it are also written by the
 * next no-argument save.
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

public final class PermitPushList {
    private static final String TAG = "AppManager/PermitPushList";
    private static final String SAVE_FILE_NAME = "PermitPushList"; 
    /**
     * Built eagerly when the class loads, so the constructor fetches the application context then,
     * and BTNotificationApplication must already be available.
     */
    private static final PermitPushList INSTANCE = new PermitPushList();
    /**
     * Null means not loaded yet; every public accessor checks this before touching the set.
     */
    private HashSet<CharSequence> mPermitPushList = null;
    private Context mContext = null;
    
    private PermitPushList() {
        Log.i(TAG, "PermitPushList(), PermitPushList created!");
        mContext = BTNotificationApplication.getInstance().getApplicationContext();
    }
    
    public static PermitPushList getInstance() {
        return INSTANCE;
    }
    
    public HashSet<CharSequence> getPermitPushList() {
        if (mPermitPushList == null) {
            loadPermitPushListFromFile();
        }
        Log.i(TAG, "getPermitPushList(), mPermitPushList = " + mPermitPushList.toString());
        return mPermitPushList;
    }
    
    private void loadPermitPushListFromFile() {
        Log.i(TAG, "loadPermitPushListFromFile(),  file_name= " + SAVE_FILE_NAME);
        if (mPermitPushList == null) {
            try {
                FileInputStream fis = mContext.openFileInput(SAVE_FILE_NAME);
                ObjectInputStream ois = new ObjectInputStream(fis);
                // The cast cannot check the element type, so whatever set was serialized is taken
                // as a set of CharSequence.
                mPermitPushList = (HashSet<CharSequence>) ois.readObject();
                ois.close();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when the file is missing (FileNotFoundException is an IOException) or cannot be
        // read; the empty set is not written to disk until a save call.
        if (mPermitPushList == null) {
            mPermitPushList = new HashSet<CharSequence>();
        }
    }
    
    public void removePermitPushItem(CharSequence packageName) {
        if (mPermitPushList == null) {
            loadPermitPushListFromFile();
        }
        if (mPermitPushList.contains(packageName)) {
            mPermitPushList.remove(packageName);
        }
    }

    public void addPermitPushItem(CharSequence packageName) {
        if (mPermitPushList == null) {
            loadPermitPushListFromFile();
        }
        if (!mPermitPushList.contains(packageName)) {
            mPermitPushList.add(packageName);
        }
    }
    
    /**
     * Writes whatever the field holds, without loading first; if nothing was loaded it serializes
     * null, which the next load reads back as null and replaces with an empty set.
     */
    public void savePermitPushList() {
        try {
            FileOutputStream fos = mContext.openFileOutput(SAVE_FILE_NAME,
                    Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(mPermitPushList);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The given set becomes the in-memory list only after the write succeeds; on IOException the
     * earlier set is kept and the file state is whatever the failed write left.
     */
    public void savePermitPushList(HashSet<CharSequence> permitPushList) {
        Log.i(TAG, "setIgnoreList(),  file_name= " + SAVE_FILE_NAME);
        try {
            FileOutputStream fos = mContext.openFileOutput(SAVE_FILE_NAME,
                    Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(permitPushList);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mPermitPushList = permitPushList;
        Log.i(TAG, "setPermitPushList(),  mPermitPushList= " + mPermitPushList);
    }
}
