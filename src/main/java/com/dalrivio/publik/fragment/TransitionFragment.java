/*
 * Lets the user pick a transition between editor scenes, either for one scene or for all of them,
 * or let random picks choose it, and set its duration with a seek bar. The host activity must
 * implement IEditPreviewHandler and should call setUrl, setCurTransition and setSceneCount before
 * onCreate, because onCreate reads them. The presenter loads categories into mList (onSuccess),
 * initTransitionTypeList fills the category strip, and item, category or random clicks update
 * mTransition. reload then builds the transition list and hands it to the host, and confirm or
 * cancel closes the page through the host.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.dalrivio.publik.IEditPreviewHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.adapter.TransitionAdapter;
import com.dalrivio.deluxe.multitrack.database.TransitionData;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.publik.model.EffectTypeDataInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;
import com.dalrivio.deluxe.multitrack.model.TransitionTagInfo;
import com.dalrivio.publik.model.bean.TypeBean;
import com.dalrivio.publik.mvp.model.TransitionModel;
import com.dalrivio.publik.mvp.persenter.TransitionPresenter;
import com.dalrivio.publik.mvp.view.ITransitionView;
import com.dalrivio.publik.ui.ParallaxRecyclerView;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.manager.TransitionManager;

import app.support.analytics.events.EventTracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

@SuppressWarnings({"FieldCanBeLocal", "unchecked"})
public class TransitionFragment extends BaseFragment implements ITransitionView<EffectTypeDataInfo<TransitionInfo>> {

    private static final String TAG = "TransitionFragment";

    // Category strip; position 0 is the "none" entry, so its positions are one higher than the
    // matching mList indices.
    private RecyclerView mRvSortTransition;
    private ParallaxRecyclerView mRvTransition;
    // Transition currently being edited; it is replaced by an item click, by "none" or by a random
    // pick, and its TransitionTagInfo tag is what the lists use to find and highlight it.
    private Transition mTransition;
    // Duration captured in onCreate, which onBtnLeftClick restores when the user cancels.
    private float mTempTransitionDuration;

    // Working duration in seconds, from 0.1 to 2.0 when set from the seek bar; reload applies it
    // to every transition it sends.
    private float mTransitionDuration;

    private ExtTextView mBtnRandom;

    // Categories from the presenter; null until onSuccess and again after onDestroy.
    private List<EffectTypeDataInfo<TransitionInfo>> mList = null;

    // Id of the category whose items the transition list currently shows.
    private String mType;

    private TextView mTvTransitionDuration;
    private SeekBar mSbTransitionDuration;

    // The host context cast in onAttach; it receives every transition and duration change, plus
    // confirm and cancel.
    private IEditPreviewHandler iEditPreviewHandler;
    // Index of the scene being edited; reload uses it to choose which entry of a multi-entry list
    // becomes mTransition.
    private int nSceneIndex = 0;

    // Id from the last category click, where 0 is the "none" entry; fixTransition passes it on.
    private int mCheckID;
    // Position of the clicked transition item, or -1 after "none", a category click, a random
    // toggle, confirm or cancel; onSureClick reports an item only when this is not -1.
    private int mCheckPosition = -1;

    // 是否应用所有
    private boolean mApplyToAll = false;
    // 是否为随机模式
    private boolean mIsRandom = false;


    // Number of transitions produced when applying to all scenes; set through setSceneCount.
    private int mTransitionCount = 1;

    // When false, the next random-button click only flips mIsRandom and sets this back to true,
    // without touching the selection or the preview.
    private boolean cbRandomFormUser = true;

    // Category position to open with; it comes from the current transition's tag sort id and falls
    // back to 1, the first real category after "none".
    private int mTempCheckID = 1;

    //handler
    private final int MSG_DATA = 101;
    // Retry loop keyed by MSG_DATA: shows the category at index msg.arg1, or posts the same
    // message again one second later while that category's list is still empty; onDestroyView
    // removes pending messages.
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DATA:
                    // arg1 is an index into mList, so mList must be loaded and long enough before
                    // such a message is handled.
                    EffectTypeDataInfo<TransitionInfo> data = mList.get(msg.arg1);
                    mType = data.getType().getId();

                    mSortAdapter.setCurrent(mType);
                    if (data.getList() != null && data.getList().size() > 0) {
                        setData(data.getList());
                    } else {
                        // The retry carries the same index in arg1 and arg2, so it keeps polling
                        // the same category until items appear.
                        Message message = mHandler.obtainMessage(MSG_DATA, msg.arg1, msg.arg1);
                        mHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
            }
        }
    };

    // Used only by getTransition to check whether an item name is built in.
    private TransitionModel mTransitionModel = new TransitionModel();

    private SortAdapter mSortAdapter;
    private TransitionAdapter mTransitionAdapter;

    // Created in onCreate; it loads the categories and downloads missing transitions, answering
    // through onSuccess, downSuccessed and downFailed.
    private TransitionPresenter<ITransitionView<EffectTypeDataInfo<TransitionInfo>>> mPresenter;

    /**
     * 随机数对应Item（相对于应用到所有）
     */
    private ArrayList<Transition> mLastRandomList;

    public TransitionFragment() {
        mLastRandomList = new ArrayList<>();
    }

    /**
     * 点击转场
     */
    public void onTransitionItemClick(int pos, Object object) {
        // -1 means no item, so the click is ignored.
        if (pos != -1) {
            // Returns null when the item is missing or a download has just started, in which case
            // no analytics event is sent.
            Transition transition = getTransition(pos);

            if (transition != null) {
                EventTracker eventTracker = EventTracker.getInstance();
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", transition.getType().name());
                map.put("title", transition.getTitle());
                eventTracker.trackEvent("click_trans_item", map);
            }

            // The position is recorded even while a download is pending, so onSureClick can still
            // report this item later.
            mCheckPosition = pos;
            // A manual pick leaves random mode; the assignment clears the flag and the button's
            // selected state together.
            mBtnRandom.setSelected(mIsRandom = false);
            onItemClickImp(pos);
            mSortAdapter.setCurrent(mType);
        }
    }

    /**
     * 选中后真的点击
     */
    private void onItemClickImp(int pos) {
        // This is also the path downSuccessed uses after a download, with the same position, so
        // the selection finishes once the file exists.
        Transition transition = getTransition(pos);
        if (transition != null) {
            mTransition = transition;
            mTransitionAdapter.setChecked(pos);
            // Pushes the new choice to the host, repeated for every scene when apply-to-all is on.
            reload();
        }
    }


    private void setData(List<TransitionInfo> list) {
        // Finds where the current transition sits in the incoming list by its tag; pos stays -1
        // when there is no tag or no match.
        int pos = -1;
        if (mTransition != null && mTransition.getTag() instanceof TransitionTagInfo) {
            TransitionTagInfo tagInfo = (TransitionTagInfo) mTransition.getTag();
            int len = list == null ? 0 : list.size();
            for (int i = 0; i < len; i++) {
                if (isSameTransition(list.get(i), tagInfo)) {
                    pos = i;
                    break;
                }
            }
        }
        // The loading dialog shown in initViews is dismissed here, once item data arrives.
        SysAlertDialog.cancelLoadingDialog();
        if (mTransitionAdapter != null) {
            mTransitionAdapter.updateData(list, pos);
            mRvTransition.scrollToPosition(pos);
        }
    }

    private boolean isSameTransition(TransitionInfo info, TransitionTagInfo tagInfo) {
        // Entries with a core filter id match by local file path or by that id. Entries without
        // one match by name against the tag path, or by their built-in type name against the tag's
        // builtin value.
        if (info.getCoreFilterId() != -1) {
            return TextUtils.equals(info.getLocalPath(), tagInfo.getPath()) || (info.getCoreFilterId() == tagInfo.getCoreFilterId());
        } else {
            // The "none" transition from createNoneTransition stores its title as the tag path, so
            // it matches an entry whose name is that title.
            if (!TextUtils.isEmpty(info.getName()) && TextUtils.equals(info.getName(), tagInfo.getPath())) {
                return true;
            }

            if (info.getType() != null && TextUtils.equals(info.getType().name(), tagInfo.getBuiltin())) {
                return true;
            }
            return false;
        }


    }

    // Runs from both onViewCreated and onSuccess, and does nothing until mList holds at least one
    // category.
    private void initTransitionTypeList() {
        if (mList != null && mList.size() > 0) {
            List<ISortApi> dataList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                EffectTypeDataInfo<TransitionInfo> effectDataInfo = mList.get(i);
                TypeBean bean = effectDataInfo.getType();
                // Each sort entry carries its category's items, so readTransitionIndex can later
                // search all categories through the adapter.
                ISortApi sortApi = new ISortApi();
                sortApi.setName(bean.getName());
                sortApi.setId(bean.getId());
                sortApi.setDataList(effectDataInfo.getList());
                dataList.add(sortApi);
            }
            //添加“无”选项
            dataList.add(0, new ISortApi("0", Integer.toString(R.drawable.vepub_edit_none_p), Integer.toString(R.drawable.vepub_edit_none_n)));
            // The "none" entry inserted at index 0 shifts every category one place; mTempCheckID
            // marks the selected entry.
            mSortAdapter.addAll(dataList, mTempCheckID);

            int index = 0;
            // Undoes that shift for mList, e.g. mTempCheckID 3 opens mList.get(2); 0 or less falls
            // back to index 0.
            int pos = mTempCheckID - 1;
            if (pos >= 0) {
                index = pos;
            }

            EffectTypeDataInfo<TransitionInfo> transitionInfo = mList.get(index);
            mType = mList.get(index).getType().getId();
            mSortAdapter.setCurrent(mType);
            setData(transitionInfo.getList());
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement IEditPreviewHandler.
        iEditPreviewHandler = (IEditPreviewHandler) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.transition);
        if (mTransitionAdapter == null) {
            mTransitionAdapter = new TransitionAdapter(getContext());
        }
        // Without a transition from setCurTransition, the page starts from a one-second "none"
        // transition.
        if (mTransition == null) {
            mTransition = new Transition(TransitionType.TRANSITION_NULL);
            mTransition.setDuration(1);
        }
        if (TextUtils.isEmpty(mTransition.getTitle())) {
            mTransition.setTitle(getString(R.string.none));
        }
        // Kept twice: the working value that the seek bar edits, and the original that cancel
        // restores.
        mTransitionDuration = mTransition.getDuration();
        mTempTransitionDuration = mTransitionDuration;
        mPresenter = new TransitionPresenter<>(getContext());
        mPresenter.attachView(this);
        // Uses the URLs from setUrl, so setUrl must be called before this; results arrive in
        // onSuccess.
        mPresenter.initData(mTypeUrl, mUrl);

    }

    @Nullable
    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_transition, container, false);
        // Missing URLs only produce a toast; the views are still built.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mUrl)) {
            onToast(R.string.net_url_error);
            SysAlertDialog.cancelLoadingDialog();
        }
        initViews();

        // Reopens on the category recorded in the transition's tag.
        Object object = mTransition.getTag();
        if (object instanceof TransitionTagInfo) {
            TransitionTagInfo tagInfo = (TransitionTagInfo) object;
            mTempCheckID = tagInfo.getSortId();
        } else {
            mTempCheckID = 1;
        }
        mIsRandom = false;

        CheckBox cbRandom = mRoot.findViewById(R.id.cbTransitionApplyToAll);
        cbRandom.setChecked(false);

        mRvTransition.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        mRvTransition.setAdapter(mTransitionAdapter);
        mRvTransition.setListener(new ParallaxRecyclerView.OnLoadListener() {
            @Override
            public void onPull() {
                mSortAdapter.loadUp();
            }

            @Override
            public void onPush() {
                mSortAdapter.loadDown();
            }

            @Override
            public void firstItem(int currentItem) {

            }
        });
        // Item clicks go through onTransitionItemClick, which reports analytics and leaves random
        // mode.
        mTransitionAdapter.setOnItemClickListener(this::onTransitionItemClick);

        mRvSortTransition.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter();
        mRvSortTransition.setAdapter(mSortAdapter);
        // Category click: id 0 is the "none" entry, which leaves random mode, applies "none" and
        // clears the item highlight. Any other click shows that category's items, highlighting the
        // current transition if it belongs there.
        mSortAdapter.setOnItemClickListener((checkID, data) -> {
            mCheckID = checkID;
            mCheckPosition = -1;
            if (checkID == 0) {
                mBtnRandom.setSelected(mIsRandom = false);
                //无
                transitionNone();
                //单击无时也要重新设置
                reload();
                mTransitionAdapter.setChecked(-1);
            } else {
                // For real categories the click data is the category id string that getChild looks
                // up in mList.
                mType = (String) data;
                EffectTypeDataInfo parent = getChild(mType);
                List<TransitionInfo> dataList = parent.getList();
                int pos = -1;
                if (mTransition != null && mTransition.getTag() instanceof TransitionTagInfo) {
                    pos = getIndex(dataList, (TransitionTagInfo) mTransition.getTag());
                }
                mTransitionAdapter.updateData(dataList, pos);
                // Scrolls to the start, not to the highlighted item.
                mRvTransition.scrollToPosition(0);
            }
        });

        return mRoot;
    }

    public void onSureClick(View v) {
        // -1 covers "none", a bare category click and random mode, which are all reported as the
        // null transition type.
        if (mCheckPosition == -1) {
            EventTracker eventTracker = EventTracker.getInstance();
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", TransitionType.TRANSITION_NULL.name());
            eventTracker.trackEvent("use_trans_item", map);
        } else {
            Transition transition = getTransition(mCheckPosition);
            if (transition != null) {
                EventTracker eventTracker = EventTracker.getInstance();
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", transition.getType().name());
                map.put("title", transition.getTitle());
                eventTracker.trackEvent("use_trans_item", map);
            }
        }

        // Clears selection state so the next opening starts again from the tag or the first
        // category.
        mTempCheckID = 1;
        mCheckID = -1;
        mCheckPosition = -1;

        iEditPreviewHandler.onSure();
    }


    @Override
    public void onDestroy() {
        // The presenter is released before being nulled, so the mPresenter references in
        // getTransition must not run after this.
        mPresenter.detachView();
        mPresenter.recycle();
        mTransitionAdapter = null;
        super.onDestroy();
        // Closes the shared TransitionData instance when the page goes away.
        TransitionData.getInstance().close();
        mPresenter = null;
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the MSG_DATA retry loop so it cannot touch views after they are gone.
        mHandler.removeMessages(MSG_DATA);
        mPresenter.detachView();
        mPresenter.recycle();
    }

    private void initViews() {

        mRvSortTransition = $(R.id.sort_transition);
        mRvTransition = $(R.id.gridview_transition);
        mBtnRandom = $(R.id.btn_random);

        mTvTransitionDuration = $(R.id.tvTransitionDuration);
        mSbTransitionDuration = $(R.id.sbTransitionTime);

        // Shown only when there is an item URL; setData dismisses it once data arrives.
        if (!TextUtils.isEmpty(mUrl)) {
            SysAlertDialog.showLoadingDialog(getContext(), R.string.isloading);
        }
        if (mTransition != null) {
            Object object = mTransition.getTag();
            if (object instanceof TransitionTagInfo) {
                TransitionTagInfo tagInfo = (TransitionTagInfo) object;
                // Transitions created by initRandomItem carry isRandom in their tag, so reopening
                // restores the random button.
                mIsRandom = tagInfo.isRandom();
            }
        }
        changeRandomState();
        // Toggling clears the item highlight and position. Turning random on picks new transitions
        // in reload, while turning it off falls back to "none".
        mBtnRandom.setOnClickListener(view -> {
            mIsRandom = !mIsRandom;
            if (!cbRandomFormUser) {
                cbRandomFormUser = true;
                return;
            }
            mTransitionAdapter.setChecked(-1);
            mCheckPosition = -1;
            changeRandomState();
            if (!mIsRandom) {
                transitionNone();
            }
            reload();

        });
        CheckBox cbRandomToAll = mRoot.findViewById(R.id.cbTransitionApplyToAll);
        // Re-sends transitions with the new scope, but only after categories are loaded, since
        // random picks need mList.
        cbRandomToAll.setOnCheckedChangeListener((compoundButton, b) -> {
            mApplyToAll = b;
            if (mList != null) {
                reload();
            }
        });

        $(R.id.btnRight).setOnClickListener(this::onSureClick);
        $(R.id.btnLeft).setOnClickListener(view -> onBtnLeftClick());

        mSbTransitionDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //转场时间最大为2s
                if (fromUser) {
                    // Maps progress to seconds linearly, from 0.1 at 0 to 2.0 at max, e.g. max 100
                    // and progress 50 give 0.5 × 1.9 + 0.1 = 1.05, shown as "1.05".
                    double d = progress / (seekBar.getMax() + 0.0f) * SBAR_DU + MIN;
                    mTvTransitionDuration.setText(getString(R.string.long_s, mDecimalFormat.format(d)));
                    // Only user drags change the duration, so the programmatic setProgress in
                    // onViewCreated does not overwrite it.
                    mTransitionDuration = (float) d;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The host gets the duration once, on release rather than on every step, scoped by
                // the apply-to-all flag.
                iEditPreviewHandler.onTransitionDurationChanged(mTransitionDuration, mApplyToAll);
            }
        });

        mTvTransitionDuration.setText(getString(R.string.long_s, mDecimalFormat.format(mTransitionDuration)));
    }

    // MIN is the shortest duration in seconds and SBAR_DU the span above it, giving a 0.1–2.0 s
    // range.
    private final float MIN = 0.1f;
    private final float SBAR_DU = 1.9f;
    // Always two decimals, e.g. 1.0 is shown as "1.00".
    private final DecimalFormat mDecimalFormat = new DecimalFormat("##0.00");

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds the strip right away if categories arrived before the view; otherwise onSuccess
        // builds it later.
        initTransitionTypeList();
        mSbTransitionDuration.post(() -> {
            float flag = mSbTransitionDuration.getMax();
            // Inverse of the drag mapping, e.g. 1.0 s with max 100 gives (0.9 × 100) / 1.9 ≈ 47.4,
            // truncated to 47; ProgressBar clamps results outside its range.
            mSbTransitionDuration.setProgress((int) (((mTransitionDuration - MIN) * flag) / SBAR_DU));
        });
    }


    private void changeRandomState() {
        mBtnRandom.setSelected(mIsRandom);
    }

    private void transitionNone() {
        mTransition = createNoneTransition();
    }

    public void onBtnLeftClick() {
        // Resets selection state as confirm does, then restores the original duration in the host
        // and the label before leaving.
        mTempCheckID = 1;
        mCheckID = -1;
        mCheckPosition = -1;
        iEditPreviewHandler.onTransitionDurationChanged(mTempTransitionDuration, mApplyToAll);
        mTvTransitionDuration.setText(getString(R.string.long_s, mDecimalFormat.format(mTempTransitionDuration)));
        iEditPreviewHandler.onBack();
    }

    /**
     * 重新加载所有的转场
     */
    private void reload() {
        // Builds the list to send. Random mode gets fresh picks. Otherwise the list holds
        // mTransition once, or mTransitionCount times when applying to all.
        ArrayList<Transition> mTempList;

        if (mIsRandom) {
            mTempList = createRandomList();
        } else {
            mTempList = new ArrayList<>();
            if (mTransition == null) {
                transitionNone();
            }

            if (mApplyToAll) {
                // The same instance is added repeatedly, so one setDuration call below covers
                // every slot.
                for (int i = 0; i < mTransitionCount; i++)
                    mTempList.add(mTransition);
            } else {
                mTempList.add(mTransition);
            }
        }

        // Null entries are skipped; the other entries all take the current working duration.
        for (Transition classicTransition : mTempList) {
            if (classicTransition != null)
                classicTransition.setDuration(mTransitionDuration);
        }

        if (mIsRandom) {
            // Keeps a copy of the latest random picks, replacing the previous set.
            mLastRandomList.clear();
            mLastRandomList.addAll(mTempList);
        }

        if (mTempList.size() > 0) {
            // With several entries, the one at nSceneIndex becomes current when it exists, else
            // the first, e.g. 4 entries and nSceneIndex 2 give the third; a single entry is always
            // used.
            mTransition = mTempList.size() > 1 ? (mTempList.size() > nSceneIndex ? mTempList.get(nSceneIndex) : mTempList.get(0)) : mTempList.get(0);
            // Locates the random pick among the categories to move the strip there. The item is
            // highlighted only if the strip was already on that category or on "none".
            if (mIsRandom && mTransition != null) {//是随机打开，给选择项正确位置
                if (mTransition.getTag() instanceof TransitionTagInfo) {
                    int curSortId = mSortAdapter.getChecked();
                    TransitionTagInfo tagInfo = (TransitionTagInfo) mTransition.getTag();
                    readTransitionIndex(tagInfo);
                    mSortAdapter.setChecked(nIndexSort);
                    if (curSortId == nIndexSort || curSortId == 0) {
                        mTransitionAdapter.setChecked(nIndexList);
                    }
                }
            }
        }
        // The host receives the whole list and decides by the flag whether it covers all scenes.
        iEditPreviewHandler.onTransitionChanged(mTempList, mApplyToAll);

    }

    // Results of readTransitionIndex: a sort-strip position and an item position within that
    // category.
    private int nIndexSort = 1;
    private int nIndexList = 0;

    // Scans categories from index 1, past "none", and keeps the first one containing the tag; with
    // no match the category stays 1 and the item stays -1.
    private void readTransitionIndex(TransitionTagInfo tagInfo) {
        nIndexSort = 1;
        nIndexList = -1;
        if (tagInfo == null) {
            return;
        }
        List<ISortApi> dataList = mSortAdapter.getmISortApis();
        int size = dataList.size();
        for (int i = 1; i < size; i++) {
            int pos = getIndex(dataList.get(i).getDataList(), tagInfo);
            if (pos >= 0) {
                nIndexSort = i;
                nIndexList = pos;
                break;
            }
        }
    }

    // Flattens every category into one pool. Typed (built-in) entries always go in, while untyped
    // entries go in only when their file already exists, so random mode never starts a download.
    private List<TransitionInfo> prepareRandomList() {
        List<TransitionInfo> mRandomList = new ArrayList<>();

        for (EffectTypeDataInfo<TransitionInfo> item : mList != null ? mList : new ArrayList<EffectTypeDataInfo<TransitionInfo>>()) {
            if (item.getList() == null || item.getList().size() <= 0) {
                continue;
            } else {
                for (TransitionInfo child : item.getList()) {
                    if (child.getType() == null) {
                        if (!child.isExistFile(getContext())) {
                            continue;
                        }
                    }
                    mRandomList.add(child);

                }
            }
        }

        // A single null keeps random.nextInt(size) from being called with 0, which would throw
        // IllegalArgumentException.
        if (mRandomList.size() == 0) {
            mRandomList.add(null);
        }
        return mRandomList;
    }

    private ArrayList<Transition> createRandomList() {

        ArrayList<Transition> mTempList = new ArrayList<>();

        List<TransitionInfo> tempList = prepareRandomList();
        Random random = new Random();
        int size = tempList.size();

        // With apply-to-all, each scene gets an independent pick, so the same transition can
        // repeat.
        if (mApplyToAll) {
            for (int i = 0; i < mTransitionCount; i++) {
                TransitionInfo info = tempList.get(random.nextInt(size));
                mTempList.add(initRandomItem(info));
            }
        } else {
            TransitionInfo info = tempList.get(random.nextInt(size));
            mTempList.add(initRandomItem(info));
        }

        return mTempList;
    }

    private Transition initRandomItem(TransitionInfo info) {
        Transition classicTransition = TransitionManager.getInstance().fixTransition(getContext(), info, iEditPreviewHandler.getEditor());
        // Marks the tag as random so initViews can restore random mode when this transition is
        // reopened.
        if (classicTransition.getTag() instanceof TransitionTagInfo) {
            ((TransitionTagInfo) classicTransition.getTag()).setRandom(true);
        }
        return classicTransition;
    }

    private Transition fixTransition(TransitionInfo info) {
        // Unlike initRandomItem, this also passes the clicked category id and item position to the
        // manager.
        return TransitionManager.getInstance().fixTransition(getContext(), info, mCheckID, mCheckPosition, iEditPreviewHandler.getEditor());
    }

    /**
     * 点击某一个转场
     */
    private Transition getTransition(int position) {
        // Returns null when the position has no item.
        TransitionInfo info = mTransitionAdapter.getItem(position);
        if (info == null) {
            return null;
        }
        // Untyped entries are usable once built in or downloaded. Otherwise a failed network check
        // gives a toast, or a download starts, and downSuccessed later completes the click at this
        // position.
        if (info.getType() == null) {
            if (mTransitionModel.isBuiltIn(info.getName()) || info.isExistFile(getContext())) {
                return fixTransition(info);
            } else {
                if (CoreUtils.checkNetworkInfo(getContext()) == 0) {
                    onToast(R.string.please_check_network);
                    return null;
                } else {
                    mPresenter.downTransition(getContext(), position, info);
                    return null;
                }
            }
        } else {
            return fixTransition(info);
        }
    }


    private int getIndex(List<TransitionInfo> dataList, TransitionTagInfo tagInfo) {
        // Returns -1 for null inputs or no match; the first match wins.
        if (dataList == null || tagInfo == null) {
            return -1;
        }
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (isSameTransition(dataList.get(i), tagInfo))
                return i;
        }
        return -1;
    }

    // Linear search by category id; returns null when no category has that id.
    private EffectTypeDataInfo getChild(String id) {
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            EffectTypeDataInfo info = mList.get(i);
            if (info.getType().getId().equals(id))
                return info;
        }
        return null;
    }

    private Transition createNoneTransition() {
        Transition classicTransition = new Transition(TransitionType.TRANSITION_NULL);
        classicTransition.setTitle(getString(R.string.none));
        TransitionTagInfo tagInfo = new TransitionTagInfo();
        // Using the title as the tag path lets isSameTransition match the list entry named like
        // it.
        tagInfo.setPath(classicTransition.getTitle());
        classicTransition.setTag(tagInfo);
        return classicTransition;
    }

    // Must run before onCreate, which passes these URLs to the presenter.
    public void setUrl(String typeUrl, String url) {
        this.mTypeUrl = typeUrl;
        this.mUrl = url;
    }

    private String mTypeUrl;
    private String mUrl;


    @Override
    public void showLoading() {
        SysAlertDialog.showLoadingDialog(mContext, R.string.isloading);
    }

    @Override
    public void onSuccess(List<EffectTypeDataInfo<TransitionInfo>> list) {
        // Stores the loaded categories and builds the strip and the first item list from them.
        mList = list;
        initTransitionTypeList();
    }

    @Override
    public void downSuccessed(int position, TransitionInfo info) {
        // Finishes the click that started this download, using the same item position.
        onItemClickImp(position);
    }

    @Override
    public void downFailed(int position, int nErrorCode) {
        // The error code is passed to onToast like the string resource ids used elsewhere.
        onToast(nErrorCode);
    }

    // Sets the scene index and its current transition; calling before onCreate keeps the default
    // "none" transition from replacing it.
    public void setCurTransition(int nCurIndex, Transition transition) {
        nSceneIndex = nCurIndex;
        mTransition = transition;
    }

    public void setSceneCount(int count) {
        // Used as the number of entries reload produces when applying to all scenes.
        mTransitionCount = count;
    }

}
