/*
 * Stores one object per file with Java serialization in the app's private storage, and reads it
 * back. write saves driver.object under driver.fileName, and readObject reads that same file name.
 * Both calls go through the one shared INSTANCE, and neither throws: write logs the failure and
 * readObject returns null.
 */
package com.obmenia.sdk.utils;

import android.content.Context;

import com.obmenia.sdk.log.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialises an object to an app-private file and reads it back.
 */
public class FileIOUtils {
    private static final FileIOUtils INSTANCE = new FileIOUtils();

    public static FileIOUtils getInstance() {
        return INSTANCE;
    }

    public void write(Context context, FileIODriver driver) {
        // MODE_PRIVATE without append replaces any earlier file of that name. The object graph
        // must be Serializable, or writeObject throws and only the log line remains.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(driver.fileName, Context.MODE_PRIVATE))) {
            out.writeObject(driver.object);
        } catch (Exception e) {
            Log.e("write " + driver.fileName + " : " + e);
        }
    }

    /** null when the file is missing or unreadable */
    public Object readObject(Context context, FileIODriver driver) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(driver.fileName))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
