/*
 * Callback contract for results delivered back to a Context with an Intent.
 */
package app.billing2;

import android.content.Context;
import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(Context context, int requestCode, Intent data);
}
