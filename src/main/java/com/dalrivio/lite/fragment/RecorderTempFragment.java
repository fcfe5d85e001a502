/*
 * Shows one category of AE templates in a grid and hands a ready-to-use template to a listener
 * when the user picks one. When the view is created, the data url and category id from the
 * arguments are given to AESortModel. Its onData fills mAEInfos, and loadAETemplate then parses in
 * the background any zips already saved at getAEFilePath before the list reaches the adapter. A
 * tap, or getPosition, runs onSelectItem. An entry with no data path is first downloaded, or
 * copied from assets for "segmentation". It is then parsed, stored back at the same index and
 * selected again. An entry that has a data path is loaded through RecorderAETemplateUtils and
 * passed to OnTempListener.
 */
package com.dalrivio.lite.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.TempRecorderAdapter;
import com.dalrivio.lite.ae.RecorderAETemplateUtils;
import com.dalrivio.lite.mvp.model.AESortModel;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

import app.util.helpers.GeneralHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RecorderTempFragment extends BaseFragment {
    private static final String TAG = "RecorderTempFragment";
    private RecyclerView mRvTemplate;
    private TempRecorderAdapter mAdapter;
    private OnTempListener mListener;
    /**
     * Backs the adapter by index; entries are replaced in place by their parsed form, so positions
     * stay aligned with the grid.
     */
    private ArrayList<AETemplateInfo> mAEInfos = new ArrayList<>();
    private static final String AE_DATA_URL = "ae_type_url";
    private static final String AE_ID = "ae_id";
    /**
     * The download in flight, set back to null by each failure, cancel or finish callback.
     */
    private DownLoadUtils mDownLoadUtils;
    /**
     * Category id from the arguments; "segmentation" switches onSelectItem to the asset path, and
     * the id is also passed to the listener and compared in clearChecked and updateItem.
     */
    private String mId;
    private AETemplateInfo mCurrentAEInfo;

    /**
     * The cache name joins the MD5 of the url with the update time. If a template's update time
     * changes from 5 to 6, the name ends in "6.zip" instead of "5.zip", so the old zip is not
     * found and the template is fetched again.
     */
    public static String getAEFilePath(AETemplateInfo item) {
        return PathUtils.getAEPath() + "/" + MD5.getMD5(item.getUrl()) + item.getUpdatetime() + ".zip";
    }

    /**
     * Returns null when parsing yields nothing or throws. Copying url and update time onto the
     * parsed info keeps getAEFilePath of the new entry equal to that of the listing entry it
     * replaces.
     */
    private AETemplateInfo initNextAETemplate(String aeFilePath, AETemplateInfo item) {
        try {
            AETemplateInfo aeTemplateInfo = AETemplateUtils.parseAE(aeFilePath);
            if (aeTemplateInfo == null) {
                return null;
            }
            aeTemplateInfo.setName(item.getName());
            aeTemplateInfo.setIconPath(item.getIconPath());
            aeTemplateInfo.setZipFile(aeFilePath);
            aeTemplateInfo.setUrl(item.getUrl());
            aeTemplateInfo.setUpdatetime(item.getUpdatetime());
            return aeTemplateInfo;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initRecycler() {
        mRvTemplate = $(R.id.rv_data);
        // Five columns, laid out vertically.
        mRvTemplate.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new TempRecorderAdapter();
        mRvTemplate.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                onSelectItem(position);
            }
        });
    }

    /**
     * Entries whose zip is missing or fails to parse stay as listing entries with no data path, so
     * selecting them starts a download. onEnd passes the whole list to the adapter, parsed or not.
     */
    private void loadAETemplate() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                for (int i = 0; i < mAEInfos.size(); i++) {
                    AETemplateInfo item = mAEInfos.get(i);
                    String aeFilePath = getAEFilePath(item);
                    if (!FileUtils.isExist(aeFilePath)) {
                        continue;
                    }
                    try {
                        if (FileUtils.isExist(aeFilePath)) {
                            AETemplateInfo aeTemplateInfo = AETemplateUtils.parseAE(aeFilePath);
                            if (aeTemplateInfo == null) {
                                continue;
                            }
                            aeTemplateInfo.setName(item.getName());
                            aeTemplateInfo.setIconPath(item.getIconPath());
                            aeTemplateInfo.setZipFile(aeFilePath);
                            aeTemplateInfo.setUrl(item.getUrl());
                            aeTemplateInfo.setUpdatetime(item.getUpdatetime());
                            // Replacing at index i, rather than appending, keeps the adapter
                            // positions valid.
                            mAEInfos.set(i, aeTemplateInfo);
                        } else {
                            Log.e(TAG, "onBackground: " + aeFilePath + " not exist");
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEnd() {
                mAdapter.addAEData(mAEInfos);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.veliteuisdk_fragment_recorder_temp, container, false);
        initRecycler();
        Bundle arguments = getArguments();
        String dataUrl = null;
        // Without arguments both the data url and mId stay null.
        if (arguments != null) {
            dataUrl = arguments.getString(AE_DATA_URL);
            mId = arguments.getString(AE_ID);
        }
        // Only onData acts. The sort, success and failure callbacks do nothing, so a failed
        // request leaves the grid empty.
        new AESortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> aeSortInfoModel) {

            }

            @Override
            public void onData(List datas, String mNextDataUrl) {
                // A null list keeps the current entries; a non-null list replaces them and
                // triggers a new parse pass.
                if (datas != null) {
                    mAEInfos.clear();
                    mAEInfos.addAll(datas);
                    loadAETemplate();
                }
            }

            @Override
            public void onSuccess(List dataInfoModels) {

            }

            @Override
            public void onFailed() {

            }
        }, null, dataUrl, "recorderAE").getRecorderAE(mId);
        return mRoot;
    }

    /**
     * An empty data path means the zip has not been parsed yet. Position must lie within mAEInfos,
     * because get throws otherwise; getPosition checks this range before calling.
     */
    private void onSelectItem(final int position) {
        mCurrentAEInfo = mAEInfos.get(position);
        if (mCurrentAEInfo == null) {
            return;
        }
        // Items in the "segmentation" category have no download: when no data path is set yet, the
        // zip is copied from the app assets, using the item's url as the asset name. Then onEnd
        // parses it and, once parsed, calls onSelectItem again. If the copy or parse fails, the
        // tap ends there.
        if ("segmentation".equals(mId)) {
            if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
                ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {

                        String aeFilePath = getAEFilePath(mAEInfos.get(position));
                        // The copy is skipped when a file already exists at the cache path, so a
                        // second tap reuses the zip copied earlier.
                        if (!GeneralHelpers.fileExists(aeFilePath)) {
                            Activity activity = getActivity();
                            // With no activity attached, nothing is copied; the parse in onEnd
                            // then returns null and the tap ends there.
                            if (activity != null) {
                                CoreUtils.assetRes2File(activity.getAssets(), mAEInfos.get(position).getUrl(),
                                        aeFilePath);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        String aeFilePath = getAEFilePath(mAEInfos.get(position));
                        final File nextFile = new File(aeFilePath);
                        AETemplateInfo aeTemplateInfo = initNextAETemplate(nextFile.getAbsolutePath(),
                                mAEInfos.get(position));
                        if (aeTemplateInfo != null) {
                            mAEInfos.set(position, aeTemplateInfo);
                            mAdapter.upItem(aeTemplateInfo, position);
                            // The call is recursive. The parsed entry stored at position has a
                            // data path, so the retry takes the load branch.
                            onSelectItem(position);
                        }
                    }
                });
            } else {
                // On success the loaded template goes to the listener with this fragment's id; on
                // failure an auto-hiding error dialog is shown.
                RecorderAETemplateUtils.load(mCurrentAEInfo, new RecorderAETemplateUtils.LoadListener() {
                    @Override
                    public void onLoadComplete(AETemplateInfo aeTemplateInfo) {
                        if (mListener != null) {
                            mListener.onItemClick(aeTemplateInfo, mId);
                        }
                    }

                    @Override
                    public void onLoadFailed(String error) {
                        SysAlertDialog.showAutoHideDialog(getContext(), 0, R.string.veliteuisdk_ae_template_error, 0);
                    }
                });
            }
            return;
        }
        if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
            // A result of 0 is treated as no connection: only a toast is shown and no download
            // starts.
            if (CoreUtils.checkNetworkInfo(getContext()) == 0) {
                onToast(getString(R.string.veliteuisdk_please_check_network));
            } else {
                String aeFilePath = getAEFilePath(mCurrentAEInfo);
                // The url's hashCode serves as the download id, and the file is written to the
                // same cache path that loadAETemplate checks.
                mDownLoadUtils = new DownLoadUtils(getContext(), mCurrentAEInfo.getUrl().hashCode(),
                        mCurrentAEInfo.getUrl(), aeFilePath);
                mDownLoadUtils.setInterval(1);
                mDownLoadUtils.setItemTime(100);
                // The adapter tracks start, progress, failure and end per position to draw the
                // download state on that cell.
                mAdapter.setdownStart(position);
                mDownLoadUtils.DownFile(new IDownListener() {
                    @Override
                    public void onProgress(long id, int progress) {
                        mAdapter.setdownProgress(position, progress);
                    }

                    @Override
                    public void onFailed(long id, int error) {
                        mDownLoadUtils = null;
                        // An error of -1 is reported as a network problem even when isRunning is
                        // not set; other errors toast only while isRunning is set.
                        if (error == -1) {
                            onToast(getString(R.string.veliteuisdk_please_check_network));
                        } else {
                            if (isRunning) {
                                onToast(getString(R.string.veliteuisdk_download_failed));
                            }
                        }
                        mAdapter.setdownFailed(position);
                    }

                    @Override
                    public void Canceled(long id) {
                        mDownLoadUtils = null;
                        if (isRunning) {
                            onToast(getString(R.string.veliteuisdk_download_failed));
                        }
                        mAdapter.setdownFailed(position);
                    }

                    @Override
                    public void Finished(long id, String path) {
                        mDownLoadUtils = null;
                        // When the fragment is no longer running, the zip still stays at the cache
                        // path, so the next loadAETemplate pass parses it.
                        if (!isRunning) {
                            return;
                        }

                        mAdapter.setdownEnd(position);
                        // The path is recomputed from the entry currently stored at position, not
                        // from mCurrentAEInfo.
                        File nextFile = new File(getAEFilePath(mAEInfos.get(position)));
                        if (nextFile.exists()) {
                            AETemplateInfo aeTemplateInfo = initNextAETemplate(nextFile.getAbsolutePath(),
                                    mAEInfos.get(position));
                            // A parse failure leaves the unparsed entry in place, so the template
                            // is downloaded again when it is picked again.
                            if (aeTemplateInfo != null) {
                                mAEInfos.set(position, aeTemplateInfo);
                                mAdapter.upItem(aeTemplateInfo, position);
                                if (isRunning) {
                                    // Selecting again hands the freshly parsed template to the
                                    // listener without a second tap.
                                    onSelectItem(position);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // Same load step as the segmentation branch, for entries whose zip is already parsed.
            RecorderAETemplateUtils.load(mAEInfos.get(position), new RecorderAETemplateUtils.LoadListener() {
                @Override
                public void onLoadComplete(AETemplateInfo aeTemplateInfo) {
                    if (mListener != null) {
                        mListener.onItemClick(aeTemplateInfo, mId);
                    }
                }

                @Override
                public void onLoadFailed(String error) {
                    SysAlertDialog.showAutoHideDialog(getContext(), 0, R.string.veliteuisdk_ae_template_error, 0);
                }
            });
        }
    }

    /**
     * Clears this grid's check mark when another category's id is picked. An empty id or this
     * fragment's own id keeps the selection, and nothing happens before the adapter exists.
     */
    public void clearChecked(String id) {
        if (!TextUtils.isEmpty(id) && !id.equals(mId)) {
            if (mAdapter != null) {
                mAdapter.clearChecked();
            }
        }
    }

    /**
     * Acts like a tap on the given index and returns null when it is out of range. The entry
     * returned is the one stored when onSelectItem returns, so if a download or copy was started
     * it is still the unparsed listing entry. mRvTemplate must already be set by onCreateView.
     */
    public AETemplateInfo getPosition(int position) {
        if (position < 0 || position >= mAEInfos.size()) {
            return null;
        }
        mRvTemplate.scrollToPosition(position);
        onSelectItem(position);
        return mAEInfos.get(position);
    }

    /**
     * The values are stored under the keys that onCreateView reads back.
     */
    public static RecorderTempFragment newInstance(String dataUrl, String id) {
        RecorderTempFragment fragment = new RecorderTempFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AE_DATA_URL, dataUrl);
        bundle.putString(AE_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnTempListener listener) {
        mListener = listener;
    }

    /**
     * Reparses cached zips and resends the list to the adapter only when the id matches this
     * fragment's category.
     */
    public void updateItem(String id) {
        if (TextUtils.equals(mId, id)) {
            loadAETemplate();
        }
    }

    /**
     * Receives the template after a successful load, together with the category id of the fragment
     * that loaded it.
     */
    public interface OnTempListener {
        void onItemClick(AETemplateInfo aeTemplateInfo, String id);
    }
}
