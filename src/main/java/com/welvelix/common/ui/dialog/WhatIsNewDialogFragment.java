/*
 * Builds a "what's new" dialog from the app's version name and from fragment arguments. Each
 * content string becomes one row in a ListView inside th_dialog_what_is_new. That view is handed
 * to ThinkDialogFragment.Builder as the custom body, with a positive button, an optional negative
 * button and an optional title image. On dismiss, the host activity is notified if it implements
 * WhatIsNewListener.
 */
package com.welvelix.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.R;

import app.dialog.listener.NegativeClickListener;
import app.dialog.listener.PositiveClickListener;
import app.dialog.listener.ViewBinder;
import app.dialog.listener.ShowListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhatIsNewDialogFragment extends ThinkDialogFragment {
    /**
     * Bundle keys that onCreateDialog uses to read the content lines, the button labels and the
     * title image resource.
     */
    private static final String KEY_CONTENT = "content";
    private static final String KEY_POSITIVE_BUTTON_TEXT = "positive_button_text";
    private static final String KEY_NEGATIVE_BUTTON_TEXT = "negative_button_text";
    private static final String KEY_IMAGE_TITLE_RES_ID = "imageTitleResId";

    public static WhatIsNewDialogFragment newInstance(Args args) {
        Bundle bundle = new Bundle();
        WhatIsNewDialogFragment fragment = new WhatIsNewDialogFragment();
        // Always fails with a NullPointerException
        throw null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps its initial value when the package lookup throws NameNotFoundException, and the
        // title is still formatted with it.
        String versionName = "";
        try {
            Context context = getContext();
            if (context == null) {
                // Without a context, a placeholder dialog is returned and dismissal is posted.
                return emptyDialogAndDismiss();
            }
            Context applicationContext = context.getApplicationContext();
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        Bundle arguments = getArguments();
        String[] contentValues = arguments.getStringArray(KEY_CONTENT);
        // Absent keys read as 0 or null. A 0 image id means no title image, and a null negative
        // label means no negative button.
        int imageTitleResId = arguments.getInt(KEY_IMAGE_TITLE_RES_ID);
        String positiveButtonText = arguments.getString(KEY_POSITIVE_BUTTON_TEXT);
        String negativeButtonText = arguments.getString(KEY_NEGATIVE_BUTTON_TEXT);

        View contentView = View.inflate(getActivity(), R.layout.th_dialog_what_is_new, null);

        TextView titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText(getContext().getString(R.string.th_dialog_what_is_new_title, versionName));

        ListView whatIsNewListView = contentView.findViewById(R.id.th_lv_what_is_new);
        // SimpleAdapter copies each map's "ItemMessage" value into the row's content TextView. For
        // example, three content strings give three rows.
        String[] from = new String[]{"ItemMessage"};
        int[] to = new int[]{R.id.th_tv_list_item_what_is_new_content};
        List<HashMap<String, String>> data = new ArrayList<>();
        if (contentValues != null) {
            int length = contentValues.length;
            for (int i = 0; i < length; i++) {
                String content = contentValues[i];
                HashMap<String, String> map = new HashMap<>();
                map.put("ItemMessage", content);
                data.add(map);
            }
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), data, R.layout.th_list_item_what_is_new, from, to);
        simpleAdapter.setViewBinder(ViewBinder.INSTANCE);
        whatIsNewListView.setAdapter(simpleAdapter);

        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
        builder.customView = contentView;

        // Falls back to the R.string.ok label, so the dialog always has a positive button.
        if (positiveButtonText == null) {
            positiveButtonText = getString(R.string.ok);
        }
        builder.positiveText = positiveButtonText;
        builder.positiveListener = new PositiveClickListener(this);

        if (imageTitleResId != 0) {
            builder.setTitleImage(imageTitleResId);
        }
        if (negativeButtonText != null) {
            builder.negativeText = negativeButtonText;
            builder.negativeListener = new NegativeClickListener(this);
        }

        Dialog dialog = builder.build();
        dialog.setOnShowListener(new ShowListener(this));
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base dismissal runs first, then the host is told through onDismissed.
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();
        if (activity instanceof WhatIsNewListener) {
            ((WhatIsNewListener) activity).onDismissed();
        }
    }

    public interface WhatIsNewListener {
        void onConfirm();
        void onCancel();
        void onDismissed();
    }

    public static class Args {
    }
}
