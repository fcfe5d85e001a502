/*
 * Dialog button listener whose click reads VideoEditActivity's static interstitial presenter id
 * into a local and takes no other action.
 */
package app.video.edit;

import android.content.DialogInterface;

import com.dalrivio.pro.VideoEditActivity;

public final class VideoEditDialogClick implements DialogInterface.OnClickListener {

    public static final VideoEditDialogClick instance = new VideoEditDialogClick();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String adPresenterId = VideoEditActivity.gInterstitialAdPresenterId;
    }

}
