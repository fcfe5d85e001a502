/*
 * Orders template media by ascending timelineFrom; if either argument is null, the two compare as
 * equal.
 */
package app.util.sort;

import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateMediaInfo;

import java.util.Comparator;

public final class TemplateStartComparator implements Comparator {

    public final static TemplateStartComparator INSTANCE = new TemplateStartComparator();

    @Override
    public int compare(Object arg0, Object arg1) {
        int result = 0;
        TemplateMediaInfo info0 = (TemplateMediaInfo) arg0;
        TemplateMediaInfo info1 = (TemplateMediaInfo) arg1;
        if (null == info0 || null == info1)
            return result;
        // The difference is cast to int; for example, 500 and 200 give 300, so the first item
        // sorts after the second.
        return (int) (info0.timelineFrom - info1.timelineFrom);
    }
}
