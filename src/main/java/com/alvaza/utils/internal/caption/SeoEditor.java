package com.alvaza.utils.internal.caption;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the subtitle objects (SEOs) and labels an editor shows, each over its own time range.
 */
public class SeoEditor {
    /**
     * top adds at the end, otherwise at the front.
     */
    private final List<SEO> shownSeos = new ArrayList<>();
    private final List<LabelObject> shownLabels = new ArrayList<>();
    private int revision;

    public void showSeo(SEO seo, VisualM parent, boolean refresh, boolean top) {
        // An object already shown keeps its place, and top is ignored.
        if (!shownSeos.contains(seo)) {
            if (top) {
                shownSeos.add(seo);
            } else {
                shownSeos.add(0, seo);
            }
        }
        if (refresh) {
            refresh();
        }
    }

    public void removeSeo(SEO seo, boolean refresh) {
        shownSeos.remove(seo);
        if (refresh) {
            refresh();
        }
    }

    public void showLabel(LabelObject label, VisualM parent, boolean refresh, boolean top) {
        if (!shownLabels.contains(label)) {
            // Labels always go last. The top and parent arguments are not read.
            shownLabels.add(label);
        }
        if (refresh) {
            refresh();
        }
    }

    public void removeLabel(LabelObject label, boolean refresh) {
        shownLabels.remove(label);
        if (refresh) {
            refresh();
        }
    }

    public List<SEO> getShownSeos() {
        // The live list is returned, so callers' changes show here.
        return shownSeos;
    }

    public List<LabelObject> getShownLabels() {
        return shownLabels;
    }

    /** Marks the shown objects changed; the renderer redraws them on its next frame. */
    public void refresh() {
        // Only the count changes. Compare it with an earlier getRevision() to spot changes. It
        // wraps to negative past Integer.MAX_VALUE.
        revision++;
    }

    public int getRevision() {
        return revision;
    }
}
