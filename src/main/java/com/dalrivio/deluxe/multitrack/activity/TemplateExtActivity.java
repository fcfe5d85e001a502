package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.manager.TemplateManager;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;

import java.util.ArrayList;

/**
 * Uses a template that an outside caller had parsed (TemplateManager holds it): the media picker
 * for its slots, then the template editor, whose result goes back to the caller.
 */
public class TemplateExtActivity extends BaseActivity {

    private static final int CODE_MEDIA_SELECT = 300;
    private static final int CODE_EDIT = 301;
    private final ArrayList<ReplaceMedia> mReplaceMediaList = new ArrayList<>();

    public static void newInstance(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TemplateExtActivity.class), requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the picker or editor started earlier is still pending, and its result
        // still arrives in onActivityResult, so nothing is launched a second time.
        if (savedInstanceState != null) {
            return;
        }
        if (TemplateManager.getInstance().getTemplateInfo() == null) {
            // Finishing without setResult hands the caller RESULT_CANCELED.
            finish();
        } else if (TemplateManager.getInstance().isBook()) {
            // Book templates skip the media picker and go to their own editor.
            BookVideoActivity.newInstance(this, CODE_EDIT);
        } else {
            mReplaceMediaList.addAll(TemplateManager.getInstance().getReplaceMediaList());
            // With no replaceable slots there is nothing to pick, so it goes straight to the
            // editor.
            if (mReplaceMediaList.isEmpty()) {
                TemplateUseActivity.newInstance(this, CODE_EDIT);
                return;
            }
            // Slots locked any other way count toward neither total, so a list holding one leaves
            // type at 0.
            int videoCount = 0, imageCount = 0;
            for (ReplaceMedia replaceMedia : mReplaceMediaList) {
                if (replaceMedia.getLockingType() == LockingType.LockingImage) {
                    imageCount++;
                } else if (replaceMedia.getLockingType() == LockingType.LockingVideo) {
                    videoCount++;
                }
            }
            // As on the template detail screen: 1 only video slots, 2 only image slots, 0 any mix.
            int type = 0;
            // Example: three video slots give 1; two image slots and one video slot give 0.
            if (videoCount == mReplaceMediaList.size()) {
                type = 1;
            } else if (imageCount == mReplaceMediaList.size()) {
                type = 2;
            }
            SelectMediaActivity.templateEdit(this, type, mReplaceMediaList, CODE_MEDIA_SELECT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_MEDIA_SELECT && resultCode == RESULT_OK && data != null) {
            ArrayList mediaList = data.getParcelableArrayListExtra("extra_media_list");
            // Fewer media than slots falls through to finish() with no result, which the caller
            // sees as RESULT_CANCELED.
            if (mediaList != null && mediaList.size() >= mReplaceMediaList.size()) {
                TemplateManager.getInstance().setMediaList(mediaList);
                TemplateUseActivity.newInstance(this, CODE_EDIT);
                return;
            }
        } else if (requestCode == CODE_EDIT && resultCode == RESULT_OK) {
            // The editor's data goes back unchanged. Every other result or code ends as
            // RESULT_CANCELED.
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
