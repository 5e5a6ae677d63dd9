/*
 * Reacts to a download-finished broadcast by looking up the download id in the system
 * DownloadManager and showing a short toast that names the download's title. The ToastManager
 * comes from the app's Dagger component, injected again on each broadcast.
 */
package com.belvetec.targetprocess.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.ToastManager;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * BroadcastReceiver shows Toast message with the title of the finished download
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Inject
    ToastManager toastManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run before toastManager is used, since the system creates the receiver and nothing
        // else fills the field.
        App.getInstance().getDaggerComponent().inject(this);

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // A missing extra gives -1, which matches no download, so the cursor is empty and no toast
        // appears.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if(c.moveToFirst() && c.getCount() != 0) {
            // If the title column is absent, getColumnIndex returns -1 and getString throws; that
            // and any toast failure are only logged.
            try{
                String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                toastManager.showShortToast(context,
                        context.getString(R.string.file_downloaded_message, fileName));
            }catch (Exception e){
                Timber.e(e);
            }
        }
    }
}
