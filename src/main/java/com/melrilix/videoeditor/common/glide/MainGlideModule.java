package com.melrilix.videoeditor.common.glide;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.lang.ref.WeakReference;

/**
 * The app's Glide module.
 */
@GlideModule
public class MainGlideModule extends AppGlideModule {

    /**
     * Empties Glide's disk cache off the main thread, then says so.
     */
    public static class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        /**
         * Held weakly so a pending task does not keep an activity alive.
         */
        private final WeakReference<Context> contextRef;

        public ClearCacheTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context context = contextRef.get();
            if (context != null) {
                // Runs on a worker thread, since Glide requires clearDiskCache off the main
                // thread.
                Glide.get(context).clearDiskCache();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Context context = contextRef.get();
            // Runs on the main thread. If the context has been collected, the toast is skipped.
            if (context != null) {
                Toast.makeText(context, "Glide cache cleared", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
