/*
 * Turns caption objects into SEO items on a timeline editor and keeps the link so they can later
 * be refreshed or removed. A bind call creates SEOs, through SeoFactory for animation-list lites
 * and through the OutputSize for the rest. It appends them to the caller's SEO list, stores them
 * on the caption object as its bound internal object, and then shows each one whose start is
 * before its end. Refresh calls read that stored object back and rebind the same SEOs in place,
 * while unbind calls clear it and remove the SEOs from the editor. Call setSize before binding,
 * because the size field goes to every SeoFactory call.
 */
package com.alvaza.utils.internal.caption;

import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.utils.internal.OutputSize;
import com.alvaza.utils.internal.SeoFactory;
import com.alvaza.utils.internal.editor.TimelineEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 字幕绑定类
 */
public class CaptionBinder {
    /**
     * Creates SEOs for lites that are not animation-list lites, and updates bound SEO lists in
     * refreshBound, refreshLite and bindExt.
     */
    private OutputSize outputSize;
    /**
     * Passed to SeoFactory.create and SeoFactory.bind; stays null until setSize is called.
     */
    private BaseVirtual.Size size;

    public CaptionBinder(OutputSize outputSize) {
        this.outputSize = outputSize;
    }

    public void setSize(BaseVirtual.Size size) {
        this.size = size;
    }

    /**
     * Map key for a lite. Byte content wins over path, so two lites with equal bytes share one key
     * and their SEOs are collected under that key in bindAll's map.
     */
    public static String keyOf(CaptionLiteObject cl) {
        // For example, bytes {1, 2} give the key "[1, 2]" whatever the path is; a lite with null
        // bytes uses its path, and null keys still match each other in findLite.
        return cl.getBytes() != null ? Arrays.toString(cl.getBytes()) : cl.getPath();
    }

    public void bindAll(TimelineEditor timelineEditor, CaptionObject ci, List<SEO> seoList, VisualM visualM) {
        if (timelineEditor == null) {
            return;
        }
        // Insertion order makes the apply pass below follow ci.getList(), with a merged key
        // staying at the position of its first lite.
        LinkedHashMap<String, List<SEO>> map = new LinkedHashMap<>();
        for (CaptionLiteObject cl : ci.getList()) {
            final List<SEO> create;
            if (isAnimList(cl)) {
                create = SeoFactory.create(cl, size);
            } else {
                create = outputSize.createLite(cl);
            }
            final String key = keyOf(cl);
            final List<SEO> prev = map.get(key);
            if (prev != null) {
                // A new list is built instead of appending to prev, so the earlier create result,
                // which seoList also holds, is left unchanged. For example, two lites with equal
                // bytes producing 2 and 3 SEOs leave one key holding all 5.
                final List<SEO> merged = new ArrayList<>(prev);
                merged.addAll(create);
                map.put(key, merged);
            } else {
                map.put(key, create);
            }
            seoList.addAll(create);
        }
        // The map is stored before any SEO is shown; refreshBound and unbindAll read it back from
        // ci.
        ci.bindInternalObject(map);
        for (Map.Entry<String, List<SEO>> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            for (SEO seo : entry.getValue()) {
                applySeo(timelineEditor, seo, visualM);
            }
        }
    }

    /**
     * Rebinds the SEOs stored by bindAll to the current lites of ci without creating new ones.
     * Each stored key is matched to the first lite with the same keyOf value, and unmatched keys
     * are skipped. When several lites share a key, all SEOs under it are bound to that first lite.
     * Does nothing if no map is stored.
     */
    public void refreshBound(CaptionObject ci) {
        final Object bindObj = ci.getBindInternalObject();
        if (bindObj instanceof Map<?, ?>) {
            for (Map.Entry<String, List<SEO>> cl : ((Map<String, List<SEO>>) bindObj).entrySet()) {
                final CaptionLiteObject tmp = findLite(ci.getList(), cl.getKey());
                if (tmp != null) {
                    // Uses the same split as bindAll: animation-list lites are bound and updated
                    // SEO by SEO, while the others are updated together through the output size.
                    if (isAnimList(tmp)) {
                        final List<SEO> value = cl.getValue();
                        for (final SEO seo : value) {
                            SeoFactory.bind(seo, tmp, size);
                            seo.update(false);
                        }
                    } else {
                        outputSize.updateLite(tmp, cl.getValue(), false);
                    }
                }
            }
        }
    }

    /**
     * Rebinds the SEO list that bindLite or bindExt stored on one lite, then passes the update
     * flag to the output size. Returns without change for a null lite or a lite with nothing
     * bound.
     */
    public void refreshLite(CaptionLiteObject captionLite, boolean update) {
        if (captionLite == null) {
            return;
        }
        final List<SEO> bindObj = (List<SEO>) captionLite.getBindInternalObject();
        if (bindObj == null) {
            return;
        }
        for (final SEO seo : bindObj) {
            seo.setList((List) null);
            SeoFactory.bind(seo, captionLite, size);
        }
        outputSize.updateLite(captionLite, bindObj, update);
    }

    /**
     * Undoes bindAll: every SEO under every key leaves seoList, is removed from the editor if it
     * was shown, and is released. The stored lists and the map are then emptied.
     */
    public void unbindAll(TimelineEditor timelineEditor, CaptionObject ci, List<SEO> seoList) {

        if (timelineEditor == null) {
            return;
        }
        final Object bindObj = ci.getBindInternalObject();
        if (bindObj == null) {
            return;
        }

        // The binding is cleared before the removals, so a second call returns at the null check
        // instead of walking an emptied map.
        ci.bindInternalObject(null);

        // This cast fits the map stored by bindAll, since LinkedHashMap extends HashMap.
        final HashMap<String, ArrayList<SEO>> bind = (HashMap<String, ArrayList<SEO>>) bindObj;
        for (final Map.Entry<String, ArrayList<SEO>> entry : bind.entrySet()) {
            if (entry == null) {
                continue;
            }
            for (SEO seo : entry.getValue()) {
                removeSeo(timelineEditor, seoList, seo);
            }
            entry.getValue().clear();
        }
        bind.clear();
    }

    /**
     * Linear search by keyOf that returns the first match or null, so a later lite with the same
     * key is never returned.
     */
    private CaptionLiteObject findLite(List<CaptionLiteObject> list, String key) {
        for (CaptionLiteObject cl : list) {
            if (TextUtils.equals(keyOf(cl), key)) {
                return cl;
            }
        }
        return null;
    }

    /**
     * Unlike bindAll, this always creates SEOs through SeoFactory and stores the list on the lite
     * itself, which is where refreshLite and unbindLite look for it. The editor is refreshed once,
     * after all SEOs are shown.
     */
    public void bindLite(TimelineEditor timelineEditor, CaptionLiteObject cl, List<SEO> seoList, VisualM visualM) {

        if (timelineEditor == null) {
            return;
        }
        List<SEO> create;

        create = SeoFactory.create(cl, size);

        seoList.addAll(create);

        cl.bindInternalObject(create);
        for (final SEO seo : create) {
            applySeo(timelineEditor, seo, visualM);
        }
        timelineEditor.refresh();
    }

    /**
     * With isNew true, rebinds the SEOs already stored on each lite of ce and updates its labels.
     * Otherwise it creates and shows new SEOs and labels and records them in a new CaptionSeo
     * added to captionSeoList.
     */
    public void bindExt(SeoEditor timelineEditor, CaptionExtObject ce, List<CaptionSeo> captionSeoList, VisualM visualM, boolean isNew) {
        if (timelineEditor == null) {
            return;
        }
        if (isNew) {
            // True only for a TimelineEditorImpl; the same flag goes to every updateLite and label
            // update below.
            boolean update = timelineEditor instanceof TimelineEditorImpl;
            ArrayList<CaptionLiteObject> liteList = ce.getCaptionLiteList(false);
            if (liteList != null && liteList.size() > 0) {
                for (CaptionLiteObject cl : liteList) {
                    final List<SEO> list = (List<SEO>) cl.getBindInternalObject();
                    if (list != null) {
                        for (SEO seo : list) {
                            seo.setList((List) null);
                            SeoFactory.bind(seo, cl, size);
                        }
                        outputSize.updateLite(cl, list, update);
                    }
                }
            }

            ArrayList<LabelObject> labelObjectList = ce.getLabelObjectList(false);
            if (labelObjectList != null && labelObjectList.size() > 0) {
                for (LabelObject object : labelObjectList) {
                    object.update(update);
                }
            }
            timelineEditor.refresh();
        } else {
            CaptionSeo captionSeo;
            captionSeo = new CaptionSeo(ce.getId());
            // Each lite gets its own SeoFactory list, stored on the lite so refreshLite or
            // unbindExt can find it later.
            for (CaptionLiteObject cl : ce.getCaptionLiteList(false)) {

                List<SEO> seos;
                seos = SeoFactory.create(cl, size);

                cl.bindInternalObject(seos);
                for (final SEO seo : seos) {
                    applySeo(timelineEditor, seo, visualM);
                }

                captionSeo.setCaptionList(seos);
            }
            ArrayList<LabelObject> labelObjectList = ce.getLabelObjectList(false);
            if (labelObjectList != null && labelObjectList.size() > 0) {
                for (LabelObject label : labelObjectList) {
                    timelineEditor.showLabel(label, visualM, false, false);
                }
                captionSeo.setLabelObjectList(labelObjectList);
            }
            captionSeoList.add(captionSeo);
            timelineEditor.refresh();
        }
    }

    /**
     * Undoes bindExt: clears each lite's binding, removes its SEOs and ce's labels from the
     * editor, and drops the first CaptionSeo whose id equals ce's id. A binding may be a single
     * SEO or a list.
     */
    public void unbindExt(SeoEditor timelineEditor, CaptionExtObject ce, List<CaptionSeo> captionSeoList) {
        if (timelineEditor == null) {
            return;
        }
        ArrayList<CaptionLiteObject> liteList = ce.getCaptionLiteList(false);
        if (liteList != null && liteList.size() > 0) {
            for (CaptionLiteObject lite : liteList) {
                Object bindObj = lite.getBindInternalObject();
                if (bindObj == null) {
                    continue;
                }
                lite.bindInternalObject(null);
                if (bindObj instanceof SEO) {
                    timelineEditor.removeSeo((SEO) bindObj, false);
                } else if (bindObj instanceof List) {
                    List<SEO> list = (List<SEO>) bindObj;
                    for (SEO seo : list) {
                        timelineEditor.removeSeo(seo, false);
                    }
                    list.clear();
                }
            }
        }
        ArrayList<LabelObject> labelObjectList = ce.getLabelObjectList(false);
        if (labelObjectList != null && labelObjectList.size() > 0) {
            for (LabelObject object : labelObjectList) {
                timelineEditor.removeLabel(object, false);
            }
        }
        // Stopping right after the removal avoids continuing to iterate a changed list, which
        // would throw ConcurrentModificationException.
        for (CaptionSeo seo : captionSeoList) {
            if (seo.getId().equals(ce.getId())) {
                captionSeoList.remove(seo);
                break;
            }
        }
    }

    /**
     * Undoes bindLite for one lite by clearing the binding first and then passing each bound SEO
     * to removeSeo.
     */
    public void unbindLite(TimelineEditor timelineEditor, CaptionLiteObject cl, List<SEO> seoList) {
        if (timelineEditor == null) {
            return;
        }
        final Object bindSeo = cl.getBindInternalObject();
        if (bindSeo == null) {
            return;
        }
        cl.bindInternalObject(null);

        if (bindSeo instanceof SEO) {
            removeSeo(timelineEditor, seoList, (SEO) bindSeo);
        } else if (bindSeo instanceof List) {
            List<SEO> sy = (List<SEO>) bindSeo;
            for (SEO seo : sy) {
                removeSeo(timelineEditor, seoList, seo);
            }
            sy.clear();
        }
    }

    /**
     * Shows an SEO only when it spans time. For example, start 0 and end 3000 is shown, while
     * start 3000 and end 3000, or an end before the start, is skipped.
     */
    private void applySeo(SeoEditor timelineEditor, SEO seo, VisualM visualM) {
        if (timelineEditor == null) {
            return;
        }
        if (seo == null) {
            return;
        }
        if (seo.getStart() < seo.getEnd()) {
            timelineEditor.showSeo(seo, visualM, false, false);
        }
    }

    private void removeSeo(TimelineEditor timelineEditor, List<SEO> seoList, SEO seo) {
        if (seo == null) {
            return;
        }

        seoList.remove(seo);
        // Uses the same start-before-end test as applySeo, so only SEOs that were shown are
        // removed from the editor; removal from seoList and release happen either way.
        if (seo.getStart() < seo.getEnd() && timelineEditor != null) {
            timelineEditor.removeSeo(seo, false);
        }
        seo.release();
    }

    private boolean isAnimList(CaptionLiteObject cl) {
        return cl.isAnimTypeByAnimationList();
    }

}
