/*
 * Saves objects with Java serialization to named files in CustomApplication.getFolderCachePath(),
 * reads them back and deletes them. A save followed by a read with the same file name returns an
 * equal object graph. Failures are printed and logged rather than thrown, so a read that fails
 * looks the same to the caller as a missing file: both return null.
 */
package com.pellavio.common.managers.cachemanager;

import com.pellavio.utils.DebugLog;
import com.pellavio.vn.activity.CustomApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableManager {

	public static final String TAG = SerializableManager.class.getSimpleName();

	public static <T extends Serializable> void saveSerializable(
			T objectToSave, String fileName) {

		try {

			File file = new File(CustomApplication.getFolderCachePath(),
					fileName);

			// Missing parent folders and the file itself are created first. The stream then
			// overwrites any earlier content in full.
			if (!file.exists()) {
				File parentFile = file.getParentFile();
				if (parentFile != null && !parentFile.exists()) {
					parentFile.mkdirs();
				}
				file.createNewFile();
			}

			FileOutputStream fout = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			oos.writeObject(objectToSave);
			oos.close();
			fout.close();

		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.show(TAG, "saveSerializable --> " + e.getMessage());
		}
	}

	/**
	 * The cast is unchecked. If the stored object is of a different type, the ClassCastException
	 * surfaces where the caller assigns the result, not inside this method.
	 */
	public static <T extends Serializable> T readSerializable(String fileName) {
		T objectToReturn = null;
		try {
			File file = new File(CustomApplication.getFolderCachePath(),
					fileName);

			if (file.exists()) {
				FileInputStream fout = new FileInputStream(file);
				ObjectInputStream oos = new ObjectInputStream(fout);
				@SuppressWarnings("unchecked")
				T objectInMemory = (T) oos.readObject();

				oos.close();
				fout.close();
				objectToReturn = objectInMemory;
			}

		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			DebugLog.show(TAG, "saveSerializable --> " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.show(TAG, "saveSerializable --> " + e.getMessage());
		}

		return objectToReturn;
	}

	/**
	 * remove any serializable file with file name
	 */
	public static void removeSerializable(String filename) {
		// The result of delete is ignored, so a missing file or a failed deletion passes silently.
		File file = new File(CustomApplication.getFolderCachePath(),
				filename);
		file.delete();
	}
}
