package melvinor.provider;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.welvelix.common.ad.melvinor.R;

import ad.provider.BannerAdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom dislike dialog listing the ad's filter words as one flat list. Picking a word dismisses
 * the dialog and closes the owning banner.
 */
public class MelviNorDislikeDialog extends TTDislikeDialogAbstract {
    public View selectedView;

    /**
     * The click handler casts the callback to BannerDislikeListener, so any other implementation
     * fails there with ClassCastException.
     */
    public static interface DislikeListener {
    }

    public class DislikeAdapter extends BaseAdapter {
        public DislikeAdapter() {
        }

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            if (filterWords == null) {
                return null;
            } else {
                return filterWords.get(position);
            }
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new TextView on every call and ignores convertView. The view for row 1 is kept
         * in selectedView for the posted performItemClick.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) this.getItem(position);
            TextView textView = new TextView(MelviNorDislikeDialog.this.getContext());
            int padding = 40;
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            if (position == 1) {
                MelviNorDislikeDialog.this.selectedView = textView;
            }

            return textView;
        }
    }

    public final List<FilterWord> filterWords;
    public DislikeAdapter adapter;
    public MelviNorDislikeDialog.DislikeListener dislikeCallback;

    public MelviNorDislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenFilterWords(filterWords);
    }

    /**
     * Expands nested options recursively so that only leaf words remain. A null list gives an
     * empty one. Example: [A, B{B1, B2}] becomes [A, B1, B2].
     */
    public final List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> flat = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    flat.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    flat.add(filterWord);
                }
            }
        }
        return flat;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TTDislikeListView listView = this.findViewById(R.id.lv_dislike_custom);
        // The adapter field must be set here, before the posted Runnable reads it for getItemId.
        listView.setAdapter(adapter = new MelviNorDislikeDialog.DislikeAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The dialog is dismissed before the banner is notified. The picked word is looked
                // up, but it is not passed on, and lookup errors are ignored.
                MelviNorDislikeDialog.this.dismiss();
                if (MelviNorDislikeDialog.this.dislikeCallback != null) {
                    FilterWord filterWord = null;
                    try {
                        filterWord = (FilterWord) adapterView.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }

                    ((BannerAdProvider.BannerEventListener) ((BannerDislikeListener) MelviNorDislikeDialog.this.dislikeCallback).provider.listener).onClose();
                }

            }
        });
        (new Handler()).post(new Runnable() {
            // Posted to the Handler of the thread running onCreate, so it runs after onCreate
            // returns. It clicks row 1; with fewer than two words, selectedView is still null.
            public void run() {
                listView.performItemClick(MelviNorDislikeDialog.this.selectedView, 1, MelviNorDislikeDialog.this.adapter.getItemId(1));
            }
        });
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
}
