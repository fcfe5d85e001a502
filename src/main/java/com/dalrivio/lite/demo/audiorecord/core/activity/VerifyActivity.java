package com.dalrivio.lite.demo.audiorecord.core.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.dalrivio.lite.demo.audiorecord.core.CaptureManager;
import com.dalrivio.lite.demo.audiorecord.core.RecSdkService;

/**
 * Asks the user for the screen-capture (app audio) permission on behalf of RecSdkService and hands
 * the answer back to it: the granted result's extras as {@link CaptureManager#AR_AUTH_BUNDLE}, a
 * refusal as {@link CaptureManager#AR_AUTH_RESULT} = {@link CaptureManager#RESULT_AUTH_FAILED}.
 */
@TargetApi(21)
public class VerifyActivity extends Activity {
    private static final int REQUEST_CODE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The answer comes back in onActivityResult under REQUEST_CODE_CAPTURE.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE) {
            return;
        }
        Intent intent = new Intent(this, RecSdkService.class);
        // A refusal, a cancel and a result without extras are all reported as failed.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            intent.putExtra(CaptureManager.AR_AUTH_BUNDLE, data.getExtras());
        } else {
            intent.putExtra(CaptureManager.AR_AUTH_RESULT, CaptureManager.RESULT_AUTH_FAILED);
        }
        // The service is started on every path, so it always hears an answer; this screen then
        // closes.
        startService(intent);
        finish();
    }
}
