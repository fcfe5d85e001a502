package com.dalrivio.lite.fragment;

import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.lite.ae.AEDetailActivity;
import com.dalrivio.lite.ae.AESameListActivity;
import com.dalrivio.publik.model.ae.AETemplateInfo;

import java.util.ArrayList;

/**
 * The same-style templates of one category, loaded from the server; a tap opens the template's
 * details, whose result goes back to the same-style list.
 */
public class AESamePageFragment extends AEPageFragment {

    public static AESamePageFragment newInstance(ISortApi sort, String url) {
        return withArguments(new AESamePageFragment(), sort.getId(), url);
    }

    @Override
    protected String getAEType() {
        // The template kind sent with the list request.
        return "recorderAE";
    }

    @Override
    protected void openDetail(ArrayList<AETemplateInfo> list, int position) {
        // Started from the activity with REQUEST_FOR_DETAIL_CODE, so the detail's result goes back
        // to the same-style list.
        AEDetailActivity.gotoAEDetail(getActivity(), list, position, true,
                AESameListActivity.REQUEST_FOR_DETAIL_CODE, false);
    }
}
