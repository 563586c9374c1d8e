/*
 * Reads the saved search keywords from the file at AppConfigs.SEARCH_KEYWORD_FILE_STORE in the
 * background and hands them to a listener. Each line without a '#' becomes one HistoryKeySearch,
 * in file order. The result is never null: a missing file or a read error gives the entries read
 * so far, which may be none.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.model.HistoryKeySearch;
import com.pellavio.configs.AppConfigs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class LoadHistoryKeySearchTask extends BaseAsyncTask<Void, Void, ArrayList<HistoryKeySearch>> {
    private OnLoadHistoryKeySearchListener mOnLoadHistoryKeySearchListener;
    /**
     * The listener is kept here, not given to the base class, and is called from
     * onPostExecuteOverride.
     */
    public LoadHistoryKeySearchTask(Activity activity, OnLoadHistoryKeySearchListener onLoadHistoryKeySearchListener) {
        super(activity);
        mOnLoadHistoryKeySearchListener = onLoadHistoryKeySearchListener;
    }

    @Override
    protected ArrayList<HistoryKeySearch> doInBackgroundOverride(Void... voids) {
        ArrayList<HistoryKeySearch> historySearches = new ArrayList<>();
        try {
            File file = new File(AppConfigs.SEARCH_KEYWORD_FILE_STORE);
            BufferedReader mBufferReader;
            String strCurrentLine;
            String[] arr;

            // If the file does not exist the empty list is returned.
            if (file.exists()) {
                mBufferReader = new BufferedReader(new FileReader(file));
                while ((strCurrentLine = mBufferReader.readLine()) != null) {
                    // skip comment lines
                    if (strCurrentLine.indexOf('#') < 0) {
                        // Example: "k=pizza" splits into ["k", "pizza"] and stores "pizza";
                        // "a=b=c" stores "b"; "pizza" has no '=' and stores the whole line.
                        arr = strCurrentLine.split("=");
                        HistoryKeySearch historySearch = new HistoryKeySearch();
                        if (arr.length > 1) {
                            historySearch.setText(arr[1]);
                        } else {
                            historySearch.setText(strCurrentLine);
                        }
                        historySearches.add(historySearch);
                    }
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException part way through, the entries added before it are still returned.
        return historySearches;
    }

    @Override
    protected void onPostExecuteOverride(ArrayList<HistoryKeySearch> historySearches) {
        // A null listener makes the result silently dropped.
        if(mOnLoadHistoryKeySearchListener != null){
            mOnLoadHistoryKeySearchListener.onFinish(historySearches);
        }
    }


    /**
     * Receives the loaded entries on completion; the list may be empty but is not null.
     */
    public interface OnLoadHistoryKeySearchListener{
        void onFinish(ArrayList<HistoryKeySearch> historySearches);
    }
}
