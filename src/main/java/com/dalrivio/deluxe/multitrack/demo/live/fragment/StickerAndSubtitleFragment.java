/*
 * Lets the user add a sticker or a subtitle to the live-room video preview, then edit the current
 * subtitle. initView reads the SDK UI configuration and takes a LiveRoomViewModel scoped to the
 * activity. It then builds a two-page pager (sticker picker and subtitle picker) that stays in
 * sync with a two-button radio group, and wires five subtitle editing tabs. A picked sticker style
 * flows through addSticker and bindLiteList into the view model. A picked bubble flows through
 * addSubtitle, and showMenu then swaps the pager for a panel whose child fragments are switched by
 * changeFragment. mStickerInfo and mSubtitleInfo hold the item being edited; setResourceListener
 * must run before a subtitle is picked, because addSubtitle calls the listener without a null
 * check.
 */
package com.dalrivio.deluxe.multitrack.demo.live.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionItem;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.demo.live.LiveRoomViewModel;
import com.dalrivio.deluxe.multitrack.demo.live.SubtitleHandler;
import com.dalrivio.deluxe.multitrack.fragment.recorder.OnRecorderFragmentListener;
import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitleAnimFragment;
import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitleBubbleFragment;
import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitleFlowerFragment;
import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitlePositionFragment;
import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitleStyleFragment;
import com.dalrivio.deluxe.multitrack.handler.StickerExportHandler;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.PresetStyle;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.live.menu.StickerSubtitleBackClickListener;

import java.io.File;
import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class StickerAndSubtitleFragment extends BaseFragment {

    /**
     * Host callback, cast from the attaching context in onAttach; onBackPressed reports completion
     * through it.
     */
    private OnRecorderFragmentListener mListener;
    /**
     * Scoped to the activity when one is attached, so the stickers and subtitles added here are
     * seen by the activity's other users of LiveRoomViewModel.
     */
    private LiveRoomViewModel mViewModel;
    private RadioGroup mRgMenu;
    private ViewPager2 mViewPager;

    public static StickerAndSubtitleFragment newInstance() {

        return new StickerAndSubtitleFragment();
    }

    @Override
    public void initView(View view) {
        $(R.id.a_n).setOnClickListener(new StickerSubtitleBackClickListener(this));

        // Must be read before initPager, because the MyAdapter constructor reads the resource URLs
        // and minimum versions from mUiConfiguration.
        mUiConfiguration = SdkEntry.getSdkService().getUIConfig();

        FragmentActivity activity = getActivity();
        // Falls back to this fragment as the owner when no activity is attached;
        // NewInstanceFactory builds the model through its no-argument constructor.
        mViewModel = new ViewModelProvider(activity == null ? this : activity, new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);

        initPager(activity);
        initMenu();
        initSubtitleMenu();
    }

    /**
     * Supplies the video size, the VirtualVideo, its view and the SubtitleHandler; without it
     * bindLiteList does nothing and addSubtitle cannot run.
     */
    public void setResourceListener(OnResourceListener resourceListener) {
        mResourceListener = resourceListener;
    }

    /**
     * Tabs of the subtitle editing panel; each menu method records its tab in mCurrentMenuType.
     */
    public enum MenuType {
        KEYBOARD,
        STYLE,
        BUBBLE,
        FLOWER,
        POSITION,
        ANIM;


        /**
         * Maps an ordinal to its constant, e.g. 0 gives KEYBOARD and 5 gives ANIM; any value
         * outside 0..5, such as -1 or 6, gives STYLE instead of throwing.
         */
        public static MenuType valueOf(int value) {
            if (value >= 0 && value < MenuType.values().length) {
                return MenuType.values()[value];
            }
            return MenuType.STYLE;
        }

    }

    /**
     * Subtitle being edited. Null means sticker mode: showMenu then shows the pickers, and
     * onClickMenu forces the style tab.
     */
    private WordInfoExt mSubtitleInfo;

    /**
     * Keeps at most one of the two items: a non-null subtitle wins and clears the sticker; a null
     * subtitle clears it and takes the sticker, which may itself be null.
     */
    public void setCurrent(WordInfoExt subtitle, StickerInfo sticker) {
        if (subtitle == null) {
            mSubtitleInfo = null;
            mStickerInfo = sticker;
        } else {
            mSubtitleInfo = subtitle;
            mStickerInfo = null;
        }
    }

    /**
     * Skipped when no activity is attached, which leaves mViewPager null.
     */
    private void initPager(FragmentActivity activity) {
        if (activity != null) {
            MyAdapter adapter = new MyAdapter(activity);
            mViewPager = $(R.id.bj_);
            mViewPager.setAdapter(adapter);
            // The limit equals the page count (2), so both picker pages stay alive while the user
            // switches between them.
            mViewPager.setOffscreenPageLimit(adapter.getItemCount());
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Page 0 checks the first radio button and every other page checks the second,
                    // so swiping keeps the radio group in step with the pager.
                    if (position == 0) {
                        mRgMenu.<RadioButton>findViewById(R.id.hf).setChecked(true);
                        mRgMenu.<RadioButton>findViewById(R.id.hg).setChecked(false);
                    } else {
                        mRgMenu.<RadioButton>findViewById(R.id.hf).setChecked(false);
                        mRgMenu.<RadioButton>findViewById(R.id.hg).setChecked(true);
                    }

                }
            });
        }
    }

    /**
     * The reverse direction of the sync: a radio click moves the pager, and the current-item check
     * avoids restarting a smooth scroll to the page already shown.
     */
    private void initMenu() {
        mRgMenu = $(R.id.au1);
        RadioButton rbEffect = mRgMenu.findViewById(R.id.hf);
        rbEffect.setOnClickListener(v -> {
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0, true);
            }
        });
        RadioButton rbFilter = mRgMenu.findViewById(R.id.hg);
        rbFilter.setOnClickListener(v -> {
            if (mViewPager.getCurrentItem() != 1) {
                mViewPager.setCurrentItem(1, true);
            }
        });
    }


    private RadioButton mRbBubble;
    private RadioButton mRbAnim;
    private RadioButton mRbStyle; // 字幕样式
    private RadioButton mRbPosition;
    private RadioButton mRbFlowerText;
    /**
     * Underline drawn under the selected subtitle tab; mLineNoneDrawable is drawn under the four
     * unselected ones.
     */
    private Drawable mLineDrawable;
    private Drawable mLineNoneDrawable;

    private void initSubtitleMenu() {
        Context context = getContext();
        if (context != null) {
            // Loaded only when a context exists; otherwise both stay null, and the tabs get no
            // bottom drawable.
            mLineDrawable = ContextCompat.getDrawable(context, R.drawable.b42);
            mLineNoneDrawable = ContextCompat.getDrawable(context, R.drawable.b43);
            if (mLineDrawable != null) {
                // setCompoundDrawables uses the drawable's own bounds, so bounds must be set to
                // the minimum size here or the line would be drawn with zero size.
                mLineDrawable.setBounds(0, 0, mLineDrawable.getMinimumWidth(), mLineDrawable.getMinimumHeight());
            }
            if (mLineNoneDrawable != null) {
                mLineNoneDrawable.setBounds(0, 0, mLineNoneDrawable.getMinimumWidth(), mLineNoneDrawable.getMinimumHeight());
            }
        }

        mRbBubble = $(R.id.aht);
        mRbAnim = $(R.id.ahp);
        mRbStyle = $(R.id.aih);
        mRbPosition = $(R.id.aia);
        mRbFlowerText = $(R.id.ai0);

        // Starts on the style tab, matching the STYLE default of mCurrentMenuType.
        mRbStyle.setChecked(true);
        mRbBubble.setOnClickListener(v -> onClickMenu(R.id.aht));
        mRbAnim.setOnClickListener(v -> onClickMenu(R.id.ahp));
        mRbStyle.setOnClickListener(v -> onClickMenu(R.id.aih));
        mRbPosition.setOnClickListener(v -> onClickMenu(R.id.aia));
        mRbFlowerText.setOnClickListener(v -> onClickMenu(R.id.ai0));
    }


    /**
     * With no subtitle, any tab click is redirected to the style tab. Each branch checks its
     * button, underlines it, clears the line under the other four and opens that tab's child
     * fragment.
     */
    private void onClickMenu(int id) {
        if (mSubtitleInfo == null) {
            id = R.id.aih;
        }
        if (id == R.id.aht) {
            mRbBubble.setChecked(true);
            mRbBubble.setCompoundDrawables(null, null, null, mLineDrawable);

            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuBubble();
        } else if (id == R.id.ahp) {
            mRbAnim.setChecked(true);
            mRbAnim.setCompoundDrawables(null, null, null, mLineDrawable);

            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuAnim();
        } else if (id == R.id.aih) {
            mRbStyle.setChecked(true);
            mRbStyle.setCompoundDrawables(null, null, null, mLineDrawable);

            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuStyle();
        } else if (id == R.id.aia) {
            mRbPosition.setChecked(true);
            mRbPosition.setCompoundDrawables(null, null, null, mLineDrawable);

            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuPosition();
        } else if (id == R.id.ai0) {
            mRbFlowerText.setChecked(true);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineDrawable);

            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuFlower();
        }
    }

    /**
     * 添加贴纸
     */
    private void addSticker(StyleInfo info) {
        /*当下载资源不完整时，不加载*/
        if (FileUtils.isExist(new File(info.mlocalpath, "config.json"))) {
            // True when creating a new sticker; false when restyling one passed to setCurrent or
            // created by an earlier pick.
            boolean addSticker = mStickerInfo == null;
            if (addSticker) {
                mStickerInfo = new StickerInfo();
                // A new sticker spans the whole timeline, from 0 to the view model's duration, and
                // gets a random id.
                mStickerInfo.setTimelineRange(0, mViewModel.getDuration());
                mStickerInfo.setId(Utils.getRandomId());
            }
            mStickerInfo.setStyleId(info.pid);
            mStickerInfo.setCategory(info.category, info.icon);
            mStickerInfo.setResourceId(info.resourceId);
            // Refits the existing rectangle to the source aspect, keeping its center and its
            // longer side. Example: a 100x60 rect and a 200x100 source (asp 2) give 100x50; a
            // 100x200 source (asp 0.5) gives 50x100.
            if (info.srcWidth > 0 && info.srcHeight > 0) {
                RectF rectF = mStickerInfo.getRectOriginal();
                // Skipped when the sticker has no rectangle yet or it is empty, so a freshly
                // created sticker keeps whatever size it starts with.
                if (rectF != null && !rectF.isEmpty()) {
                    double asp = (double) info.srcWidth / info.srcHeight;
                    float max = Math.max(rectF.width(), rectF.height());
                    PointF center = new PointF(rectF.centerX(), rectF.centerY());
                    float width;
                    float height;
                    if (asp > 1) { //>1，说明当前宽高比大于正常值
                        height = (float) (max / asp);
                        width = max;
                    } else {
                        width = (float) (max * asp);
                        height = max;
                    }
                    rectF.set(center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2);
                }
            }
            // The display size is set only on creation, so picking another style for an existing
            // sticker keeps its size.
            if (addSticker) {
                if (info.isSetSizeW()) {
                    //贴纸模板定义的宽度值
                    mStickerInfo.setDisf(info.disf);
                } else {
                    mStickerInfo.setDisf(getCustomSize());
                }
            }

            // Exports the sticker's render objects before the view model is told about it.
            bindLiteList(mStickerInfo);// Export

            mViewModel.addSticker(mStickerInfo);
            mViewModel.setCurrentSticker(mStickerInfo);

        } else {
            // A resource folder without config.json is treated as an incomplete download; nothing
            // is added and a message is shown.
            onToast(getString(R.string.q0));
        }
    }

    /**
     * Display size used for new stickers whose template defines no width.
     */
    private float getCustomSize() {

        return 0.7473684f;
    }

    /**
     * 执行贴纸生成
     */
    private void bindLiteList(StickerInfo info) {
        // Does nothing without a resource listener. The preview aspect is width over height, e.g.
        // 720x1280 gives 0.5625; the sticker's previous objects are removed from the VirtualVideo
        // before the new export is added to it.
        if (info != null && mResourceListener != null) {
            int mVideoWidth = mResourceListener.getWidth();
            int mVideoHeight = mResourceListener.getHeight();
            info.setPreviewAsp((float) mVideoWidth / mVideoHeight);
            info.setParent(mVideoWidth, mVideoHeight);
            VirtualVideo virtualVideo = mResourceListener.getVirtualVideo();
            info.removeListLiteObject(virtualVideo);
            StickerExportHandler export = new StickerExportHandler(getContext(), info, mVideoWidth, mVideoHeight);
            export.export(virtualVideo);
        }
    }

    /**
     * Sticker mode shows the radio group and pager and hides the subtitle tab bar and the child
     * container; subtitle mode shows the reverse.
     */
    private void showMenu() {
        if (mSubtitleInfo == null) {
            mRgMenu.setVisibility(View.VISIBLE);
            $(R.id.a36).setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            $(R.id.a0j).setVisibility(View.GONE);
        } else {
            mRgMenu.setVisibility(View.GONE);
            $(R.id.a36).setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            $(R.id.a0j).setVisibility(View.VISIBLE);
        }
    }

    // region logic

    private StickerInfo mStickerInfo;

    /**
     * The first pick creates the subtitle: it is bound to the video and view, given the hint text,
     * spanned over the whole duration, registered with the handler, measured, and the style tab is
     * opened. Later picks only change the bubble.
     */
    private void addSubtitle(StyleInfo info) {
        SubtitleHandler editor = mResourceListener.getSubtitleHandler();
        if (mSubtitleInfo == null) {
            mSubtitleInfo = new WordInfoExt();
            mSubtitleInfo.setVirtualVideo(mResourceListener.getVirtualVideo(), mResourceListener.getVirtualVideoView());
            //字幕提示
            mSubtitleInfo.initDefault(getString(com.dalrivio.lite.R.string.sub_hint));
            mSubtitleInfo.setTimeline(0, mViewModel.getDuration());
            editor.editWordExt(mSubtitleInfo);
            mSubtitleInfo.refreshMeasuring();
            // Runs after mSubtitleInfo is assigned, so onClickMenu is not forced back to style and
            // menuStyle resets with the new subtitle.
            onClickMenu(R.id.aih);
        }
        // Auto-sized captions re-lay themselves out through refresh(true); fixed-size ones are
        // switched over through the handler's receiver instead.
        mSubtitleInfo.setBubble(info, true);
        /*更新字幕*/
        if (mSubtitleInfo.getCaption().isAutoSize()) {
            mSubtitleInfo.refresh(true);
        } else {
            mSubtitleInfo.getCaption().cutoverCaption(editor.getReceiver());
        }

        mViewModel.addSubtitle(mSubtitleInfo);
        mViewModel.setCurrentWord(mSubtitleInfo);
        // Switches the panel to subtitle editing now that a subtitle exists.
        showMenu();
    }

    /**
     * Child fragments are built once on first use, with listeners set once, and then reused on
     * each tab switch.
     */
    private SubtitleBubbleFragment mBubbleFragment;

    private void menuBubble() {
        mCurrentMenuType = MenuType.BUBBLE;
        if (mBubbleFragment == null) {
            mBubbleFragment = SubtitleBubbleFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.subUrl, mUiConfiguration.mMinVerSub);
            mBubbleFragment.setListener(new SubtitleBubbleFragment.BubbleListener() {
                @Override
                public void onSelect(StyleInfo info) {
                    addSubtitle(info);
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {

                }
            });
        }
        // Re-highlights the current subtitle's bubble category and resource every time the tab is
        // opened.
        mBubbleFragment.resetSelect(mSubtitleInfo.getCategory(), mSubtitleInfo.getResourceId());
        changeFragment(mBubbleFragment);
    }

    private SubtitleFlowerFragment mFlowerFragment;

    private void menuFlower() {
        mCurrentMenuType = MenuType.FLOWER;
        if (mFlowerFragment == null) {
            mFlowerFragment = SubtitleFlowerFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.subUrl);
            // Applies the chosen flower text style, then pushes the change through refresh.
            mFlowerFragment.setListener(info -> {
                mSubtitleInfo.setFlower(info);
                refresh();
            });
        }
        // Marks the subtitle's current flower style, or none, in the list.
        mFlowerFragment.setCheck(mSubtitleInfo.getFlower());
        changeFragment(mFlowerFragment);
    }

    private SubtitleAnimFragment mAnimFragment;

    private void menuAnim() {
        mCurrentMenuType = MenuType.ANIM;
        if (mAnimFragment == null) {
            mAnimFragment = SubtitleAnimFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.subUrl);

            mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {

                @Override
                public void changKokColor(int color) {
                    mSubtitleInfo.setKokColor(color);
                    refresh();
                }

                @Override
                public void onVideoPause() {
                    mResourceListener.onVideoPause();
                }

                @Override
                public VirtualVideoView getEditor() {
                    return mResourceListener.getVirtualVideoView();
                }

                // Ignored when no subtitle is selected; otherwise applies the in, out and loop
                // animations and starts playback so the result can be seen.
                @Override
                public void previewAnim(int id, AnimInfo inAnim, AnimInfo outAnim, AnimInfo loopAnim) {
                    if (mSubtitleInfo == null) {
                        return;
                    }
                    mSubtitleInfo.setAnim(inAnim, outAnim, loopAnim);
                    refresh();
                    mResourceListener.onVideoStart();
                }
            });
        }
        // Hands the current subtitle to the animation tab so it can show its settings.
        mAnimFragment.setInfo(mSubtitleInfo);
        changeFragment(mAnimFragment);
    }

    private SubtitlePositionFragment mPositionFragment;

    private void menuPosition() {
        mCurrentMenuType = MenuType.POSITION;
        if (mPositionFragment == null) {
            mPositionFragment = SubtitlePositionFragment.newInstance();
            mPositionFragment.setListener(new SubtitlePositionFragment.PositionListener() {
                @Override
                public void onChangePosition(int p) {
                    // The position fragment computes a preset placement p for the current
                    // rectangle, and the subtitle is redrawn there.
                    RectF rectF = mSubtitleInfo.getShowRectF();
                    mSubtitleInfo.refreshShow(mPositionFragment.getFixCenter(rectF, p));
                    refresh();
                }

                @Override
                public void onMove(float x, float y) {
                    RectF rectF = mSubtitleInfo.getShowRectF();
                    // Moves the shown rectangle by the drag delta in x and y.
                    rectF.offset(x, y);
                    mSubtitleInfo.refreshShow(rectF);
                    refresh();
                }
            });
        }
        changeFragment(mPositionFragment);
    }

    private SubtitleStyleFragment mStyleFragment;

    private void menuStyle() {
        mCurrentMenuType = MenuType.STYLE;
        if (mStyleFragment == null) {
            mStyleFragment = SubtitleStyleFragment.newInstance(mUiConfiguration.fontUrl);
            mStyleFragment.setListener(new SubtitleStyleFragment.StyleListener() {
                @Override
                public void onItalic(boolean i) {
                    mSubtitleInfo.getCaptionItem().setItalic(i);
                    refresh();
                }

                @Override
                public void onUnderline(boolean u) {
                    mSubtitleInfo.getCaptionItem().setUnderline(u);
                    refresh();
                }

                @Override
                public void onBold(boolean b) {
                    mSubtitleInfo.getCaptionItem().setBold(b);
                    refresh();
                }

                @Override
                public void onAlign(int x, int y) {
                    mSubtitleInfo.getCaptionItem().setAlignment(x, y);
                    refresh();
                }

                @Override
                public void onColor(int color) {
                    mSubtitleInfo.getCaptionItem().setTextColor(color);
                    refresh();
                }

                @Override
                public void onAlpha(float a) {
                    mSubtitleInfo.getCaptionItem().setAlpha(a);
                    refresh();
                }

                @Override
                public void onLabel(int l) {
                    mSubtitleInfo.getCaptionItem().setBackgroundColor(l);
                    refresh();
                }

                @Override
                public void onShadow(int color, float x, float y, float z, float a) {
                    // A shadow color of 0 turns the shadow off; otherwise the color, the x and y
                    // offsets, z and alpha are applied.
                    if (color == 0) {
                        mSubtitleInfo.getCaptionItem().setShadow(false);
                    } else {
                        mSubtitleInfo.getCaptionItem().setShadow(color, x, y, z);
                        mSubtitleInfo.getCaptionItem().setShadowAlpha(a);
                    }
                    refresh();
                }

                @Override
                public void onStroke(int color, float w) {
                    // A stroke color of 0 turns the outline off; otherwise the outline is enabled
                    // with its color and width.
                    if (color == 0) {
                        mSubtitleInfo.getCaptionItem().setOutline(false);
                    } else {
                        mSubtitleInfo.getCaptionItem().setOutline(true);
                        mSubtitleInfo.getCaptionItem().setOutlineColor(color);
                        mSubtitleInfo.getCaptionItem().setOutlineWidth(w);
                    }
                    refresh();
                }

                @Override
                public void onSpacing(float w, float h) {
                    CaptionItem captionItem = mSubtitleInfo.getCaptionItem();
                    captionItem.setLineSpacing(h);
                    captionItem.setWordKerning(w);
                    // Re-measures the text, since kerning and line spacing change its layout;
                    // refresh() is not called, so setCurrentWord is not sent here.
                    mSubtitleInfo.refreshMeasuring();
                }

                @Override
                public void onTtf(String ttf) {
                    mSubtitleInfo.getCaptionItem().setFontFile(ttf);
                    refresh();
                }

                // Reports whether a flower style is applied to the subtitle.
                @Override
                public boolean isFlower() {
                    return mSubtitleInfo.getFlower() != null;
                }

                @Override
                public void onPreset(PresetStyle bean) {
                    // Copies a whole preset onto the caption: bold, italic, color, alpha, label
                    // background, outline and shadow.
                    CaptionItem captionItem = mSubtitleInfo.getCaptionItem();
                    captionItem.setBold(bean.isBold());
                    captionItem.setItalic(bean.isItalic());
                    captionItem.setTextColor(bean.getTextColor());
                    captionItem.setAlpha(bean.getAlpha());
                    captionItem.setBackgroundColor(bean.getLabel());
                    if (bean.getStrokeColor() == 0) {
                        captionItem.setOutline(false);
                    } else {
                        captionItem.setOutline(true);
                        captionItem.setOutlineColor(bean.getStrokeColor());
                        // The preset's stroke value is scaled down by 5, e.g. 10 gives an outline
                        // width of 2.0.
                        captionItem.setOutlineWidth(bean.getStrokeValue() / 5.0f);
                    }
                    if (bean.getShadowColor() == 0) {
                        captionItem.setShadow(false);
                    } else {
                        // The shadow value is used for both the x and the y offset, with z of 0; a
                        // shadow color of 0 turns the shadow off.
                        captionItem.setShadow(bean.getShadowColor(), bean.getShadowValue(), bean.getShadowValue(), 0);
                    }
                    // Rebuilds the caption's effects after the batch of changes, before the normal
                    // refresh.
                    captionItem.refreshEffect();
                    refresh();
                }

            });
        }
        // Loads the current subtitle's settings into the style tab each time it opens.
        mStyleFragment.reset(mSubtitleInfo);
        changeFragment(mStyleFragment);
    }

    /**
     * 切换
     */
    private void changeFragment(com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment f) {
        // Null is ignored. The previous child is hidden and the new one is shown in the a0j
        // container: it is removed and re-added when not attached, or only shown when it is.
        // commitAllowingStateLoss avoids an exception if this runs after state is saved.
        if (f == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        if (mCurrentFragment != null) {
            fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        if (!f.isAdded()) {
            fm.beginTransaction().remove(f).commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.a0j, f).show(f).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(f).commitAllowingStateLoss();
        }
        // The container is made visible on every switch, since showMenu hides it in sticker mode.
        mRoot.findViewById(R.id.a0j).setVisibility(View.VISIBLE);
        mCurrentFragment = f;
    }

    /**
     * Child fragment currently shown, hidden on the next switch.
     */
    private com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment mCurrentFragment;
    private MenuType mCurrentMenuType = MenuType.STYLE;

    /**
     * No-op without a subtitle; otherwise redraws it with refresh(false) and re-publishes it so
     * observers of the view model update.
     */
    private void refresh() {
        if (mSubtitleInfo != null) {
            mSubtitleInfo.refresh(false);
            mViewModel.setCurrentWord(mSubtitleInfo);
        }
    }

    public void onToast(String s) {
        // Auto-hiding dialog with an empty title and a short duration.
        SysAlertDialog.showAutoHideDialog(getContext(), "", s, Toast.LENGTH_SHORT);
    }

    // endregion logic

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement OnRecorderFragmentListener; otherwise the cast throws
        // ClassCastException at attach time.
        mListener = ((OnRecorderFragmentListener) context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gx;
    }

    /**
     * Notifies the host and drops both items, so the next session starts with nothing selected;
     * always returns 0.
     */
    @Override
    public int onBackPressed() {
        mListener.onSure();
        mStickerInfo = null;
        mSubtitleInfo = null;
        return 0;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-checks sticker versus subtitle mode when the fragment is shown again, since
        // setCurrent may have changed it while hidden.
        if (!hidden) {
            showMenu();
        }
    }

    /**
     * Implemented by the host to give this fragment the output size, playback control, the
     * VirtualVideo and its view, and the subtitle handler.
     */
    public interface OnResourceListener {

        int getWidth();

        int getHeight();

        void onVideoStart();

        void onVideoPause();

        VirtualVideo getVirtualVideo();

        VirtualVideoView getVirtualVideoView();

        SubtitleHandler getSubtitleHandler();
    }


    private UIConfiguration mUiConfiguration;
    private OnResourceListener mResourceListener;

    /**
     * Two fixed pages: 0 is the sticker picker and 1 the subtitle picker, the order the radio sync
     * in initPager and initMenu relies on.
     */
    public class MyAdapter extends FragmentStateAdapter {

        private final ArrayList<com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment> mFragmentList = new ArrayList<>();

        public MyAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);

            StickerFragment stickerFragment = StickerFragment.newInstance(
                    mUiConfiguration.mResTypeUrl,
                    mUiConfiguration.stickerUrl,
                    mUiConfiguration.mMinVerSticker);
            // A picked sticker style goes to addSticker.
            stickerFragment.setListener(info -> addSticker(info));
            SubtitleFragment subtitleFragment = SubtitleFragment.newInstance(
                    mUiConfiguration.mResTypeUrl,
                    mUiConfiguration.subUrl,
                    mUiConfiguration.mMinVerSub
            );
            // One listener instance, shared by the new subtitle page and any restored one; only
            // onSelect acts.
            SubtitleFragment.BubbleListener bubbleListener = new SubtitleFragment.BubbleListener() {
                @Override
                public void onSelect(StyleInfo info) {
                    addSubtitle(info);
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {

                }
            };
            subtitleFragment.setListener(bubbleListener);
            // Page fragments restored by the pager after recreation are not built here, so they
            // get the same listeners.
            for (Fragment f : fragmentActivity.getSupportFragmentManager().getFragments()) {
                if (f instanceof StickerFragment) {
                    ((StickerFragment) f).setListener(info -> addSticker(info));
                } else if (f instanceof SubtitleFragment) {
                    ((SubtitleFragment) f).setListener(bubbleListener);
                }
            }

            // List order sets the page positions; getItemCount is therefore 2.
            mFragmentList.add(stickerFragment);
            mFragmentList.add(subtitleFragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt instance for positions 0 or 1 rather than constructing a new
            // fragment.
            return mFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }
    }
}
