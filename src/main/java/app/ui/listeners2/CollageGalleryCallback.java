/*
 * Reacts to a gallery pick in a collage fragment. A null item opens the mixed-media picker. A real
 * image is imported into the collage unless it is already the current one. The import runs through
 * an ImportModel built on the fragment's context, with a CollageFragment$2 on the same fragment as
 * its callback.
 */
package app.ui.listeners2;

import android.content.Context;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.publik.SelectMediaActivity2;
import com.dalrivio.publik.fragment.CollageFragment;
import com.dalrivio.publik.fragment.CollageFragment$2;
import com.dalrivio.publik.fragment.GalleryFragment;
import com.dalrivio.deluxe.multitrack.model.ImageItem;
import com.dalrivio.publik.mvp.model.ImportModel;

import java.util.ArrayList;

public final class CollageGalleryCallback implements GalleryFragment.ICallBack {
    public final CollageFragment fragment;

    public CollageGalleryCallback(CollageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unused")
    @Override
    public final void onItem(ImageItem info) {
        CollageFragment fragmentA = fragment;
        // A null item means no image was chosen, so SelectMediaActivity2.onMixMedia is called with
        // the fragment's context, true and 300.
        if (info == null) {
            SelectMediaActivity2.onMixMedia(fragmentA
                    .getContext(), true, 300);
        } else {
            fragmentA.mScrollLayout.setEnableFullParent(false);
            // The import is skipped when the picked data path equals the media path of
            // mCurrentCollageInfo, so picking the same image twice does nothing; a null current
            // info always imports.
            if (fragmentA.mCurrentCollageInfo == null
                    || !info.image
                    .getDataPath().equals(fragmentA
                            .mCurrentCollageInfo.getMediaObject().getMediaPath())) {
                try {
                    ArrayList<MediaObject> arrayList = new ArrayList<>();
                    arrayList.add(new MediaObject(info.image.getDataPath()));
                    Context context = fragmentA.getContext();
                    ImportModel importModel = new ImportModel(context);
                    importModel.onImport(arrayList, new CollageFragment$2(fragmentA));
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
