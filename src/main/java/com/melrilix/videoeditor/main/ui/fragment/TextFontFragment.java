/*
 * A fragment that lists fonts in a RecyclerView through an EditTTFHandler and sends the chosen
 * font path to the callback's fragment. It can also mark the font used by the caption being
 * edited. The TTF URL given to newInstance travels in the arguments bundle and reaches the handler
 * in onViewCreated. Calls to reset do nothing until that handler exists.
 */
package com.melrilix.videoeditor.main.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.caption.CaptionItem;
import com.dalrivio.deluxe.multitrack.handler.edit.EditTTFHandler;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;

import editor.listeners.subtitle.SubtitleFontListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class TextFontFragment extends Fragment
{
    public static final String EXTRA_TTF_URL = "extra_ttf_url";

    public void reset()
    {
        // Takes the same path as the one-argument overload, using a newly built WordInfoExt.
        reset(new WordInfoExt());
    }

    public void setTextFontCallback(@NonNull TextFontCallback textFontCallback)
    {
        mTextFontCallback = textFontCallback;
    }

    /**
     * 编辑的时候更新字体选中项<br>
     *
     * @param wordInfoExt 当前编辑项 <br>
     */
    public void reset(@Nullable final WordInfoExt wordInfoExt)
    {
        // Returns early in three cases: no item, no caption item, or a handler that onViewCreated
        // has not created yet.
        if (wordInfoExt == null) {
            return;
        }

        CaptionItem captionItem = wordInfoExt.getCaption().getCaptionItem();
        if (captionItem == null) {
            return;
        }

        if (mEditTTFHandler == null) {
            return;
        }

        final String fontPath = captionItem.getFontFile();
        // An empty font path means the default font, which sits at position 0.
        if (TextUtils.isEmpty(fontPath)) {
            mEditTTFHandler.setChecked(0);
            return;
        }

        // 更新选中项
        final int num = mEditTTFHandler.getNum();
        // The scan is linear and the first equal path wins. For example, if fontPath equals
        // getPath(3), setChecked(3) runs and the loop stops. If no path matches, the earlier
        // checked item stays as it is.
        for (int i = 0; i < num; i++) {
            final String path = mEditTTFHandler.getPath(i);
            if (!TextUtils.isEmpty(path) && path.equals(fontPath)) {
                mEditTTFHandler.setChecked(i);
                break;
            }
        }
    }

    @NonNull
    private String getTTFUrl()
    {
        Bundle bundle = getArguments();
        // Gives an empty string when there are no arguments or when the key is absent.
        return bundle == null ? "" : bundle.getString(EXTRA_TTF_URL, "");
    }

    private void initTextFontList(@NonNull final View view)
    {
        Context context = getContext();
        if (context == null) {
            return;
        }
        RecyclerView fontRecyclerView = view.findViewById(R.id.azf);
        // Built only here, after the view exists, because the handler needs the RecyclerView from
        // the inflated layout.
        mEditTTFHandler = new EditTTFHandler(context, getTTFUrl(), fontRecyclerView, false);
        // Font choices from the handler arrive in onFontSelected with the path and its position.
        mEditTTFHandler.setListener(this::onFontSelected);
        mEditTTFHandler.freshData();
    }

    @NonNull
    public static TextFontFragment newInstance(@NonNull String ttfUrl)
    {
        Bundle extra = new Bundle();
        extra.putString(EXTRA_TTF_URL, ttfUrl);
        TextFontFragment fragment = new TextFontFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    public void onFontSelected(String path, int position)
    {
        if (mTextFontCallback != null)
        {
            // The path is compared with the default_ttf string resource. This needs a non-null
            // path. When it matches, null is sent instead of the path, and item 0 is checked again
            // so the default entry shows as selected.
            if (path.equals(getString(com.dalrivio.lite.R.string.default_ttf)))
            {
                ((SubtitleFontListener) mTextFontCallback).fragment.onFontPathGot(null /* null selects the default font */);
                mEditTTFHandler.setChecked(0);
            }
            else
            {
                ((SubtitleFontListener) mTextFontCallback).fragment.onFontPathGot(path);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.hl, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initTextFontList(view);
    }

    @Nullable
    private EditTTFHandler mEditTTFHandler;

    @Nullable
    private TextFontCallback mTextFontCallback;

    public interface TextFontCallback
    {
    }
}
