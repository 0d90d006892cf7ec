/*
 * Unpacking runs on the shared executor, so the service's main thread only submits work and tracks
 * it. Each attempt reads stickers.zip, saves every returned name as a recent sticker, sets the
 * config flag loaded to 1 and broadcasts STICKERS_LOADED_ACTION. Guards in downloadStickers make
 * repeated screen-on events harmless: no new attempt starts while one is running or after the flag
 * is set. onDestroy cancels any pending attempt and unregisters the receiver.
 */
package com.midario.collage.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;

import com.midario.collage.AppExecutors;
import com.midario.collage.util.AppInit;
import com.midario.collage.util.ZipUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Unpacks a bundled stickers archive from external storage beside itself and
 * registers each entry; a screen-on broadcast retries the work while the service lives.
 */
public class StickersDownloadService extends Service {

    /**
     * Latest submitted attempt; it is checked so only one unzip runs at a time, and it is
     * cancelled on destroy.
     */
    Future downloadTask;
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        downloadStickers();
        // The receiver is registered after the first attempt starts, and onDestroy unregisters it,
        // so these two calls must stay paired.
        registerReceiver(stickerReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
    }

    private final void downloadStickers(){
        // A screen-on that arrives during unzipping returns here instead of queueing a second
        // attempt.
        if(downloadTask != null && !downloadTask.isDone()){
            return;
        }
        // The flag is the one written after a successful run, so once it is set no further attempt
        // is made.
        if(AppInit.getSystemConfig().loaded == 1){
            return;
        }
        downloadTask = AppExecutors.executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File stickerRoot = new File(Environment.getExternalStorageDirectory(), ".midario");
                    File sticker = new File(stickerRoot, "stickers");
                    File sticker_zip = new File(sticker, "stickers.zip");
                    List<String> stickerNames = ZipUtils.unzip(sticker_zip);
                    // A null or empty result leaves the flag unset, so the next screen-on tries
                    // again.
                    if(stickerNames == null || stickerNames.isEmpty()){
                        return;
                    }
                    for(String name: stickerNames){
                        AppInit.saveRecentSticker(name);
                    }
                    // The flag is written only after every name is saved; an exception before this
                    // point skips both the flag and the broadcast, so the work is retried.
                    ContentValues values = new ContentValues();
                    values.put("loaded", 1);
                    AppInit.updateSystemConfig(values);
                    sendBroadcast(new Intent("com.midario.collage.STICKERS_LOADED_ACTION"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            downloadStickers();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(downloadTask != null) {
            // cancel(true) requests interruption of a running attempt; it has no effect on a
            // finished one.
            downloadTask.cancel(true);
        }
        unregisterReceiver(stickerReceiver);
    }
}
