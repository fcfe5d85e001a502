/*
 * Hands out one app-wide GlideRequestManager, created on first use from Glide's instance and the
 * application context. Its lifecycle calls onStart on each listener as it is added and ignores
 * removals, so requests are never paused or stopped by a screen. Its tree node reports no
 * descendant managers.
 */
package app.image.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import app.image.glide.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * Entry to the app's Glide request managers, which build every request as a GlideRequestBuilder.
 * The managers follow the application's lifecycle: they start at once and are never paused.
 */
public class ContextResourceHelper {

    private static final Lifecycle APPLICATION_LIFECYCLE = new Lifecycle() {
        @Override
        public void addListener(@NonNull LifecycleListener listener) {
            // Starting each listener on registration is what keeps the manager running from the
            // start.
            listener.onStart();
        }

        @Override
        public void removeListener(@NonNull LifecycleListener listener) {
        }
    };

    private static final RequestManagerTreeNode NO_DESCENDANTS = new RequestManagerTreeNode() {
        @NonNull
        @Override
        public Set<RequestManager> getDescendants() {
            return Collections.emptySet();
        }
    };

    private static GlideRequestManager sRequestManager;

    @NonNull
    public static synchronized GlideRequestManager with(@NonNull Context context) {
        if (sRequestManager == null) {
            sRequestManager = new GlideRequestManager(Glide.get(context), APPLICATION_LIFECYCLE, NO_DESCENDANTS, context.getApplicationContext());
        }
        return sRequestManager;
    }

    @NonNull
    public static GlideRequestManager from(@NonNull View view) {
        // Uses the view's context, so every view gets the same shared manager.
        return with(view.getContext());
    }
}
