/*
 * Runs a background task from onCreate that builds a text index of image files found under the
 * path "mnt/". The task walks directories depth-first, collects matching images into the shared
 * listFile, sorts them oldest first, and writes one path per line to
 * AppConfigs.SDCARD_PHOTO_INDEXER. When it finishes it stops the service, and onDestroy cancels
 * the task and releases the list.
 */
package com.pellavio.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.configs.AppConfigs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SDCardPhotoIndexerService extends Service {
    /**
     * The list is shared between the service and its PhotoBrowser task. It is cleared before each
     * walk and again in onDestroy.
     */
    private List<File> listFile = new ArrayList<File>();

    private PhotoBrowser photoBrowser;

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.photoBrowser = new PhotoBrowser();
        this.photoBrowser.execute();
    }

    @Override
    public void onDestroy() {
        if (this.photoBrowser != null && !this.photoBrowser.isCancelled()) {
            this.photoBrowser.cancel(true);
        }

        if (this.listFile != null) {
            this.listFile.clear();
        }
        this.listFile = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private class PhotoBrowser extends BaseBackgroundAsyncTask<Void, Void, Void> {

        private BufferedWriter writer;

        @Override protected void onPreExecuteOverride() {
            try {
                // Leftovers are cleared so the index reflects only this run. The FileWriter opened
                // next truncates any existing index file.
                if (SDCardPhotoIndexerService.this.listFile != null && SDCardPhotoIndexerService.this.listFile.size() > 0) {
                    SDCardPhotoIndexerService.this.listFile.clear();
                }
                this.writer = new BufferedWriter(new FileWriter(new File(AppConfigs.SDCARD_PHOTO_INDEXER)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds a directory's images before descending into its subdirectories, so the unsorted
         * list follows the walk order.
         */
        void browseFile(File[] rootList) {
            if (rootList == null) {
                return;
            }

            for (File directory : rootList) {
                // we don't allow access the hidden directory ".***"
                if (directory.getName().startsWith(".")) continue;
                // Top-level entries can be plain files. listFiles returns null for them, and the
                // null checks skip that.
                File[] images = this.getImageList(directory);
                if (images != null) {
                    for (File image : images) {
                        SDCardPhotoIndexerService.this.listFile.add(image);
                    }
                }

                final File[] directories = this.getDirectoryList(directory);
                if (directories != null) this.browseFile(directories);
            }
        }

        @Override protected Void doInBackgroundOverride(Void... params) {
            final String internalSdcard = "mnt/";
            File rootDir = new File(internalSdcard);

            //remove emulated
            File[] rootList;

            try {
                // Drops any top-level entry named "emulated", in any letter case, before walking.
                rootList = rootDir.listFiles(new FilenameFilter() {
                    @Override public boolean accept(File dir, String filename) {
                        return !"emulated".equalsIgnoreCase(filename);
                    }
                });

                // A null or empty root listing ends the task here, leaving only the empty index
                // file opened earlier.
                if (rootList == null || rootList.length <= 0) return null;
                this.browseFile(rootList);
                // Sorts by ascending lastModified: a file modified at 1000 ms comes before one at
                // 2000 ms, so the oldest image is written first.
                Collections.sort(SDCardPhotoIndexerService.this.listFile, new Comparator<File>() {
                    @Override public int compare(File lhs, File rhs) {
                        return Double.compare(lhs.lastModified(), rhs.lastModified());
                    }
                });

                for (File file : SDCardPhotoIndexerService.this.listFile) {
                    // A per-file try lets one failed write skip that path and carry on with the
                    // rest.
                    try {
                        String filePath = file.getPath();
                        writer.write(filePath);
                        writer.newLine();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    this.writer.flush();
                    this.writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        private File[] getDirectoryList(File root) {
            return root.listFiles(new FileFilter() {
                @Override public boolean accept(File file) {
                    // Hidden directories and any directory containing a .nomedia marker file are
                    // not descended into.
                    return file.isDirectory() && !file.getName().startsWith(".") && !new File(file, ".nomedia").exists();
                }
            });
        }

        private File[] getImageList(File parrent) {
            return parrent.listFiles(new FilenameFilter() {
                @Override public boolean accept(File dir, String name) {
                    String lowerName = name.toLowerCase();
                    long fileLength = new File(dir, name).length();
                    // Matches the extension case-insensitively and requires more than 51200 bytes:
                    // a 51200-byte jpg is excluded, while a 51201-byte one is kept.
                    return (lowerName.endsWith(".png") || lowerName.endsWith(".jpg") || lowerName.endsWith(".bmp") || lowerName.endsWith(
                        ".jpeg")) && fileLength > 51200L;
                }
            });
        }

        @Override protected void onPostExecuteOverride(Void aVoid) {
            // Stops the service once indexing finishes, so it does not stay running afterwards.
            SDCardPhotoIndexerService.this.stopSelf();
        }
    }
}
