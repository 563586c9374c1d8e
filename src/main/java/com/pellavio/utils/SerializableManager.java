/*
 * Stores and loads single Java-serialized objects as files inside the cache folder given by
 * ApplicationConfigs, named by the caller. Saving creates any missing folders and the file, then
 * overwrites it whole. Reading returns null for a missing file or any failure, and removing
 * deletes the file. The same filename must be used to save and to read, and the stored class must
 * still match when it is read back.
 */
package com.pellavio.utils;

import com.pellavio.app.ApplicationConfigs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableManager {

    public final static String TAG = SerializableManager.class.getSimpleName();

    public static <T extends Serializable> void saveSerializable(T serializable, String filename) {
        try {
            // filename may contain subfolders, which is why the parent directory is created below.
            File path = new File(ApplicationConfigs.getInstance().getFolderCache(), filename);
            if (!path.exists()) {
                File parentFolder = path.getParentFile();
                if (parentFolder != null) {
                    if (!parentFolder.exists()) {
                        parentFolder.mkdirs();
                    }
                }
                path.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(path);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(serializable);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            FLog.e(TAG, "saveSerializable --> " + e.getMessage());
        }
    }

    public static <T extends Serializable> T readSerializable(String filename) {
        T obj = null;
        try {
            File path = new File(ApplicationConfigs.getInstance().getFolderCache(), filename);
            if (path.exists()) {
                FileInputStream fis = new FileInputStream(path);
                ObjectInputStream ois = new ObjectInputStream(fis);
                // Unchecked cast: a stored object of another type only fails later, where the
                // caller uses it as T.
                obj = (T) ois.readObject();
                ois.close();
                fis.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            FLog.e(TAG, "saveSerializable --> " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            FLog.e(TAG, "saveSerializable --> " + e.getMessage());
        }
        // Null when the file is absent, unreadable or holds an unknown class.
        return obj;
    }

    public static void removeSerializable(String filename) {
        File path = new File(ApplicationConfigs.getInstance().getFolderCache(), filename);
        // A missing file is not an error, and the boolean result is ignored.
        path.delete();
    }

}
