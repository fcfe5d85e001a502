/*
 * Fills a font list, horizontal with one row or vertical with three columns, and reports which
 * font the user picks. The list starts with one default entry. freshData loads the rest, from the
 * local database when offline and otherwise from the font URL on a pool thread, merged with the
 * database. Either path finishes by posting TTF_PREPARED to a Handler, which puts the default
 * entry back at index 0 and pushes the list into the adapter. getNum and getPath read the same
 * mListTtf, whose first entry is the default font once loading completes.
 */
package com.dalrivio.deluxe.multitrack.handler.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.adapter.FontAdapter;
import com.dalrivio.deluxe.multitrack.database.TTFData;
import com.dalrivio.deluxe.multitrack.listener.ITTFHandlerListener;
import com.dalrivio.deluxe.multitrack.model.TtfInfo;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.net.TTFUtils;
import com.dalrivio.lite.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 字体处理类
 */
public class EditTTFHandler {
    private final Context mContext;
    private final ArrayList<TtfInfo> mListTtf = new ArrayList<>();
    private ITTFHandlerListener mListener;
    private final String mFontUrl;
    private final RecyclerView mRvTTF;
    private final boolean mIsHorizontal;
    //字体适配器
    private FontAdapter mAdapter;
    //字体数据准备完成
    private final int TTF_PREPARED = 4;
    /**
     * The Handler is bound to the looper of the thread that constructs this object, so
     * TTF_PREPARED is handled there even when the pool thread posts it. Returning false lets the
     * Handler's own handleMessage run after the callback.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case TTF_PREPARED:
                    TtfInfo info = new TtfInfo();
                    info.local_path = EditTTFHandler.this.mContext.getString(R.string.default_ttf);
                    info.code = "defaultttf";
                    mListTtf.add(info);
                    // Shifts each entry one slot right, then writes the default at index 0.
                    // Example: [A,B] plus D becomes [A,B,D]; i=1 sets index 2 to B, i=0 sets index
                    // 1 to A, giving [A,A,B]; then index 0 becomes D, giving [D,A,B].
                    for (int i = mListTtf.size() - 2; i >= 0; i--) {
                        final TtfInfo bean = mListTtf.get(i);
                        mListTtf.set(i + 1, bean);
                    }
                    mListTtf.set(0, info);
                    mAdapter.addAll(mListTtf, 0);
                    break;
            }
            return false;
        }
    });

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param mRvTTF       字体列表
     * @param isHorizontal 水平
     */
    public EditTTFHandler(Context context, String fontUrl, RecyclerView mRvTTF, boolean isHorizontal) {
        // Only the application context is stored, and Glide is given it too, so image loads follow
        // the application lifecycle rather than a screen's.
        mContext = context.getApplicationContext();
        mFontUrl = fontUrl;
        this.mRvTTF = mRvTTF;
        mIsHorizontal = isHorizontal;
        init();
    }

    private void init() {
        if (mIsHorizontal) {
            this.mRvTTF.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false));
        } else {
            this.mRvTTF.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        }
        mAdapter = new FontAdapter(mContext, Glide.with(mContext));
        mRvTTF.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, item) -> {
            final TtfInfo bean = (TtfInfo) item;
            // Selection is marked only while a listener is set; after recycler clears it, clicks
            // change nothing.
            if (mListener != null) {
                mListener.onItemClick(bean.local_path, position);
                mAdapter.setCheck(position);
            }
        });
        // One default entry is shown before any data loads, so the adapter holds one item until
        // freshData completes.
        TtfInfo info = new TtfInfo();
        info.local_path = mContext.getString(R.string.default_ttf);
        info.code = "defaultttf";
        mListTtf.add(info);
        mAdapter.addAll(mListTtf, 0);
    }

    public synchronized void freshData() {
        final int itemCount = mAdapter.getItemCount();
        // Loads only while the adapter holds at most the default entry; once fonts are shown,
        // later calls do nothing. The lock covers this check and the scheduling, not the
        // pool-thread work.
        if (itemCount == 0 || itemCount == 1) {
            // A result of 0 takes the database-only branch, showing toast a9n and still posting
            // TTF_PREPARED so the default entry is restored.
            if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                Utils.autoToastNormal(mContext, magicvideo.videoeditor.videomaker.videocollage.R.string.a9n);
                // The flag passed to getAll is true exactly when a non-empty font URL was given.
                ArrayList<TtfInfo> all = TTFData.getInstance().getAll(!TextUtils.isEmpty(mFontUrl));
                mListTtf.clear();
                if (all != null && all.size() > 0) {
                    mListTtf.addAll(all);
                }
                mHandler.sendEmptyMessage(TTF_PREPARED);
            } else {
                ThreadPoolUtils.execute(() -> {
                    // 查询线上
                    ArrayList<TtfInfo> ttfNew = TTFUtils.getTTFNew(mFontUrl);
                    mListTtf.clear();
                    if (ttfNew != null && ttfNew.size() > 0) {
                        mListTtf.addAll(ttfNew);
                    }
                    // If the online query gives exactly one font, that result replaces the
                    // database contents. Otherwise the database fonts are appended after the
                    // online ones.
                    if (mListTtf.size() == 1) {
                        TTFData.getInstance().replaceAll(mListTtf);
                    } else { // 在原始list上添加本地数据库中的字体
                        ArrayList<TtfInfo> all = TTFData.getInstance().getAll(!TextUtils.isEmpty(mFontUrl));
                        if (all != null && all.size() > 0) {
                            mListTtf.addAll(all);
                        }
                    }
                    mHandler.sendEmptyMessage(TTF_PREPARED);
                });
            }
        }
    }

    /**
     * 获取字体集合个数
     *
     * @return 集合个数
     */
    public int getNum() {
        // Counts the default entry too; before freshData the count is 1.
        return mListTtf.size();
    }

    /**
     * 返回对应下标字体本地路径
     *
     * @param position 字体下标
     * @return 字体路径
     */
    public String getPath(int position) {
        // Out-of-range positions, negative ones included, return null rather than throwing;
        // position 0 holds the default font's string resource.
        if (position >= 0 && position < mListTtf.size()) {
            return mListTtf.get(position).local_path;
        }
        return null;
    }

    /**
     * 暂停时，释放适配器
     */
    public void pause() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    /**
     * 回收
     */
    public void recycler() {
        // Releases the adapter through pause and drops the listener, so later item clicks are
        // ignored.
        pause();
        mListener = null;
    }

    /**
     * 设置默认选中
     *
     * @param checkPosition 选中下标
     */
    public void setChecked(int checkPosition) {
        if (mAdapter != null) {
            mAdapter.setCheck(checkPosition);
        }
    }

    /**
     * 设置监听接口
     *
     * @param listener 监听接口
     */
    public void setListener(ITTFHandlerListener listener) {
        mListener = listener;
    }
}
