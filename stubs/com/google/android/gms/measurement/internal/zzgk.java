package com.google.android.gms.measurement.internal;

import android.util.Log;

/**
 * Stand-in for Google Analytics' internal measurement service: only its logger.
 */
public class zzgk {
    private final Monitor mMonitor = new Monitor();

    public Monitor zzay() {
        return mMonitor;
    }

    public static class Monitor {
        public Level zzd() {
            return new Level(Log.DEBUG);
        }

        public Level zzj() {
            return new Level(Log.INFO);
        }

        public Level zzk() {
            return new Level(Log.WARN);
        }
    }

    public static class Level {
        private final int mPriority;

        Level(int priority) {
            mPriority = priority;
        }

        public void zza(String message) {
            Log.println(mPriority, "Measurement", message);
        }
    }
}
