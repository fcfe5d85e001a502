/*
 * Contract for receiving an activity result along with its request, result and delegate codes.
 */
package app.activity;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(Intent data, int requestCode, int resultCode, int delegateCode);
}
