package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Pangle (bytedance openadsdk) SDK: a placeholder express (banner) ad rendered as the word "Ad". */
public class TTNativeExpressAd {
    private final NativeExpressView view;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new NativeExpressView(context);
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public List<FilterWord> getFilterWords() {
        return Collections.emptyList();
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    public void render() {
        AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        TextView text = new TextView(view.getContext());
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.LTGRAY);
        view.removeAllViews();
        view.addView(text);
        view.post(() -> {
            // Reports a fixed 320 by 50 size, where the real SDK reports the size it rendered.
            l.onRenderSuccess(view, 320, 50);
            l.onAdShow(view, 1);
        });
    }
}
