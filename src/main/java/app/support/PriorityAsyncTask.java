/*
 * An empty abstract AsyncTask subclass that adds no behavior; subclasses implement AsyncTask's
 * methods directly.
 */
package app.support;

import android.os.AsyncTask;

public abstract class PriorityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
