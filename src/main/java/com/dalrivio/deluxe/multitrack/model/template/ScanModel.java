/*
 * Scans two template folders on a background thread and turns each readable template directory
 * into a TemplateShowInfo. Both lists are reported through a callback. scanTemplate first checks
 * that at least one folder exists; if neither does, it calls onFailed at once on the calling
 * thread. Otherwise the worker fills the two lists in onBackground and passes them to onSuccess in
 * onEnd. Directories that fail to read, or that are empty in the downloaded folder, are handed to
 * FileUtils.deleteAll.
 */
package com.dalrivio.deluxe.multitrack.model.template;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ScanModel {
    /**
     * May be null; scanTemplate then returns without scanning or reporting.
     */
    private final CallBack mCallBack;

    public interface CallBack {
        void onSuccess(ArrayList<TemplateShowInfo> mimeList, ArrayList<TemplateShowInfo> downList);

        void onFailed();
    }

    public ScanModel(CallBack callBack) {
        mCallBack = callBack;
    }

    public void scanTemplate() {
        if (mCallBack == null) return;
        final File mimeFile = new File(PathUtils.getMimeTemplate());
        final File downFile = new File(PathUtils.getDownTemplate());
        // onFailed runs only when both folders are missing. If only one exists, the other's
        // listFiles returns null and that folder is skipped, so its list stays empty.
        if (!FileUtils.isExist(mimeFile) && !FileUtils.isExist(downFile)) {
            mCallBack.onFailed();
        } else {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                private final ArrayList<TemplateShowInfo> mTemplateMimeList = new ArrayList<>();
                private final ArrayList<TemplateShowInfo> mTemplateDownList = new ArrayList<>();

                // On a successful read the entry is marked local and carries the base info, width,
                // height and duration. On failure the directory given as child is passed to
                // FileUtils.deleteAll, so a template that cannot be read is removed from disk
                // during the scan.
                private void read(File child, ArrayList<TemplateShowInfo> list) {
                    final TemplateInfo info = new TemplateInfo();
                    String path = PathUtils.getFilePath(child);
                    boolean isRead = info.readInfo(path);
                    if (isRead) {
                        TemplateShowInfo showInfo = new TemplateShowInfo();
                        showInfo.setBaseInfo(path, info.getBase());
                        showInfo.setWidth(info.getWidth());
                        showInfo.setHeight(info.getHeight());
                        showInfo.setDuration(info.getDuration());
                        showInfo.setLocal(true);
                        list.add(showInfo);
                    } else {
                        FileUtils.deleteAll(child);
                    }
                }

                @Override
                public void onBackground() {
                    File[] files = mimeFile.listFiles();
                    if (files != null) {
                        // 最新的排在前面
                        Arrays.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
                        for (File child : files) {
                            if (child.isDirectory()) {
                                read(child, mTemplateMimeList);
                            }
                        }
                    }
                    files = downFile.listFiles();
                    if (files != null) {
                        // 最新的排在前面
                        Arrays.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
                        for (File child : files) {
                            if (child.isDirectory()) {
                                // A downloaded template has config.json either directly inside the
                                // directory or one level deeper. In the second case only the first
                                // entry returned by listFiles is read. listFiles does not
                                // guarantee an order, so if there are several entries, which one
                                // gets read is not fixed.
                                if (FileUtils.isExist(new File(child, "config.json"))) {
                                    read(child, mTemplateDownList);
                                } else {
                                    final File[] childFiles = child.listFiles();
                                    if (childFiles != null && childFiles.length > 0) {
                                        read(childFiles[0], mTemplateDownList);
                                    } else {
                                        FileUtils.deleteAll(child);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onEnd() {
                    // onEnd follows onBackground, and the same list objects the worker filled are
                    // passed to the callback without copying.
                    super.onEnd();
                    mCallBack.onSuccess(mTemplateMimeList, mTemplateDownList);
                }
            });
        }
    }
}
