package com.dalrivio.publik.fragment.helper;

import com.alvaza.models.VisualFilterConfig;

/**
 * The screen a filter (lookup) list works for: it applies the picked filter.
 */
public interface IFilterHandler {
    int getCurrentLookupIndex();

    /**
     * @param position the filter's place in the list; 0 is "no filter"
     */
    void changeFilterLookup(VisualFilterConfig filterConfig, int position, String name);
}
