/*
 * Shared pop-view callback. Its click reads StickerFragment.sState into a local and then calls
 * AppConfiguration.setIsFirstInsertSp, which is the click's only other effect.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.StickerFragment;
import com.dalrivio.publik.ui.PopViewUtil;
import com.dalrivio.publik.utils.AppConfiguration;

public final class FirstInsertStickerCallback implements PopViewUtil.CallBack {
    public static final FirstInsertStickerCallback instance = new FirstInsertStickerCallback();

    @Override
    public final void onClick() {
        int state = StickerFragment.sState;
        AppConfiguration.setIsFirstInsertSp();
    }
}
