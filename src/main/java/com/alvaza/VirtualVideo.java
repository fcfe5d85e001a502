/*
 * Holds a video editing project and turns it into a live preview, an exported file or single-frame
 * snapshots. Callers fill lists on this object and its EditorHolder with scenes, music, effects,
 * subtitles, captions, dewatermark regions, picture-in-picture media and MV/AE fragments. Preview
 * (build), export and snapshot each start with AETimelineBuilder.loadFragment. It either returns
 * true so the caller continues at once, or later calls onLoaded. Then buildForView or setupEditor
 * assembles the visual layers, audio tracks, effects and overlays through EditorBinder. After a
 * preview build, scene edits go through SceneEditor, and export on the same instance is refused.
 * resetState releases everything and returns the object to its unbuilt state.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.annotation.Option;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.exception.SnapshotOnMainThreadException;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.PlaybackEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoConfiguration;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.WatermarkEx;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.AEFragmentTimeline;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.models.internal.ExtMosaic;
import com.alvaza.models.internal.MusicReverbParams;
import com.alvaza.models.internal.TimelineObject;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.AETimelineBuilder;
import com.alvaza.utils.internal.CanvasDrawUtils;
import com.alvaza.utils.internal.EditorBinder;
import com.alvaza.utils.internal.ExportConfigBuilder;
import com.alvaza.utils.internal.ImageEffectBinder;
import com.alvaza.utils.internal.MediaObjectBinder;
import com.alvaza.utils.internal.MusicAudioUtils;
import com.alvaza.utils.internal.OutputSize;
import com.alvaza.utils.internal.PipController;
import com.alvaza.utils.internal.PreviewBuilder;
import com.alvaza.utils.internal.SceneEditor;
import com.alvaza.utils.internal.SceneListUtils;
import com.alvaza.utils.internal.SeoFactory;
import com.alvaza.utils.internal.editor.EditorHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fields used here but not declared here are inherited from BaseVirtual. These include filterList,
 * sceneEffectList, frameEffectList, fragmentEffects, frameEffectAnimations, seoList,
 * dewatermarkEffects, visualMBuffer, mediaObjects, previewView, previewEditor, exportEditor,
 * currentOutputSize, maxAspect, mvIndex, removeMvMusic, needsRebuild, editorHolder, pipManager and
 * watermarkPip. Most methods mutate these shared lists, so the order of calls matters: build or
 * export rebuilds layers from whatever the lists hold at that moment.
 */
public final class VirtualVideo extends BaseVirtual<EditorHolder> {
	public static int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2;
	public static final float CAPTION_STATIC_SHOW_MIN_DURATION = 2f;
	public PreviewBuilder helper;
	/**
	 * Filled while visuals are built; each entry is released and the list emptied in resetState,
	 * and buildVisualList clears it before a new build.
	 */
	private List<M> editorObjectList = new ArrayList<>();
	/**
	 * Holds every fragment timeline that takes part in the build: those added through the
	 * addAEFragment variants and the per-scene ones that buildAEFragments places.
	 */
	private List<AEFragmentTimeline> aeFragmentList = new ArrayList<>();
	/**
	 * The subset of aeFragmentList placed by buildAEFragments. It lets a rebuild remove only those
	 * entries and leave caller-added fragments in place.
	 */
	private List<AEFragmentTimeline> sceneFragmentList = new ArrayList<>();
	/**
	 * Guarded by exportLock. prepareSnapshot clears it before an asynchronous fragment load, and
	 * the load callback sets it and calls notifyAll so the waiting thread can continue.
	 */
	private boolean snapshotFragmentLoaded = false;
	private List<MediaObject> backgroundMediaList = new ArrayList<>();
	private CustomDrawM customDrawM;
	/**
	 * Set by buildVisualList from its IS_MIX_TYPE argument. When it is true, resetState skips
	 * clearing the image objects bound to each scene's media.
	 */
	private boolean pipFlag = false;
	private List<VisualM> visualMList;
	/** 多特效叠加功能 */
	private boolean multiFilter = true;
	/**
	 * Monitor for the snapshot wait in prepareSnapshot; only snapshotFragmentLoaded is read and
	 * written under it.
	 */
	private final Object exportLock = new Object();
	/**
	 * -1 until exportToPath stores the config's ratio. buildVisualList passes it to
	 * PreviewBuilder, and resetState puts it back to -1.
	 */
	private float exportAspectRatio = -1f;
	/**
	 * Taken from the export config. It is cleared when ImageEffectBinder.fixOutputSize reports
	 * true during an export setup, and the result is written back into the config before encoding.
	 */
	private boolean hwEncoderEnabled = true;
	/**
	 * Created lazily by setEndMedia. setupEditor appends its visuals to the editor after the main
	 * timeline, placing the media there when it has no valid range of its own.
	 */
	private PipController endMediaPip;
	private List<T> audioTrackList = new ArrayList<>();
	@Deprecated
	private List<CustomDrawObject> customDraws = new ArrayList<>();
	private Watermark watermark;
	private List<AudioObject> musicAudioList;
	private List<AudioObject> originalAudioList;
	private List<Music> musicList;
	private List<Watermark> watermarkList;
	/**
	 * Index from effect type to the resources added by addEffect(EffectType, ...), so
	 * clearEffect(EffectType) can find and remove exactly those entries.
	 */
	private Map<EffectType, List<EffectResourceImpl>> effectsByType;
	/**
	 * Index from EffectInfo.getKey() to the resources added by addEffect(EffectInfo).
	 * clearEffect(EffectInfo) uses it to remove them from both effect lists.
	 */
	private Map<Integer, List<EffectResourceImpl>> effectsByKey;
	private List<AnimationEffects> animationEffectList;
	private List<CaptionLiteObject> subtitleList;// 字幕（非叠加）
	private List<CaptionLiteObject> maskSubtitleList;// 字幕（配合mask）
	private List<CaptionObject> captionList;
	private List<DewatermarkObject> dewatermarkList;
	private List<BlendEffectObject> blendEffectList;
	private AETimelineBuilder aeTimelineBuilder;
	private WatermarkEx watermarkEx;
	private WatermarkBuilder watermarkBuilder;
	private EditorBinder editorBinder;
	private Trailer trailer;
	/**
	 * True once buildForView finishes. export then throws, so one instance is used either for
	 * playback or for export; resetState clears it.
	 */
	private boolean playbackStarted;
	private SceneEditor sceneEditor;
	/**
	 * Export length in milliseconds set by setExportDuration. It is passed to PreviewBuilder and
	 * to the copy-as-is check in exportToPath.
	 */
	private int exportDurationMs = 0;
	private OutputSize outputSize;

	/**
	 * The order of construction matters. outputSize must exist before EditorHolder, which receives
	 * it, and both PipController instances need the finished editorHolder. needsRebuild starts
	 * true so the first bind treats everything as new.
	 */
	public VirtualVideo() {
		needsRebuild = true;
		musicAudioList = new ArrayList<>();
		originalAudioList = new ArrayList<>();
		musicList = new ArrayList<>();
		watermarkList = new ArrayList<>();

		effectsByType = new HashMap<>();
		effectsByKey = new HashMap<>();
		animationEffectList = new ArrayList<>();
		subtitleList = new ArrayList<>();
		maskSubtitleList = new ArrayList<>();
		captionList = new ArrayList<>();
		dewatermarkList = new ArrayList<>();
		blendEffectList = new ArrayList<>();
		mvIndex = 0;
		removeMvMusic = false;
		aeTimelineBuilder = new AETimelineBuilder();
		outputSize = new OutputSize();
		editorHolder = new EditorHolder(this, outputSize);
		pipManager = new PipController(editorHolder);
		watermarkPip = new PipController(editorHolder);
	}

	/**
	 * 获取背景音乐实例
	 * 
	 * @param musicPath
	 *            背景音乐路径
	 * 
	 * @return 音乐实例
	 */
	public static Music createMusic(String musicPath) {
		return new Music(musicPath);
	}

	public static Scene createScene() {
		return new Scene();
	}

	/***
	 * 构建资源
	 */
	private void buildAEFragments() {
		// Drops the fragments placed by a previous call before placing new ones, so building again
		// does not duplicate them.
		aeFragmentList.removeAll(sceneFragmentList);
		sceneFragmentList.clear();
		int sFrom = 0;
		int size = editorHolder.getSceneList().size();
		// Walks scenes in order and keeps a running start offset. A scene's fragment is placed
		// relative to the sum of the durations of the scenes before it.
		for (int i = 0; i < size; i++) {
			Scene scene = editorHolder.getSceneList().get(i);
			List<AEFragmentTimeline> fragmentTimelines = scene.getAllAEFragmentList();
			if (fragmentTimelines != null) {
				// At most one fragment per scene is taken, the first in that scene's list; an
				// empty list contributes nothing.
				final int takenCount = Math.min(1, fragmentTimelines.size());
				for (int index = 0; index < takenCount; index++) {
					AEFragmentTimeline fragmentTimeline = fragmentTimelines.get(index);
					// The placed copy starts at sFrom plus the fragment's own start. Example:
					// scenes of 3 s and 5 s where the second scene's fragment starts at 1 s; sFrom
					// is 3 when the second scene is reached, so the fragment is placed at 4 s. The
					// trim start is 0 and the fragment's end progress is kept.
					AEFragmentTimeline placed = new AEFragmentTimeline(fragmentTimeline.getInfo(), sFrom + fragmentTimeline.getStartTime(), 0,
							fragmentTimeline.getEndProgress(), false);
					aeFragmentList.add(placed);
					sceneFragmentList.add(placed);
				}
			}
			sFrom += scene.getDuration();
		}
	}

	/** 启用滤镜设置 */
	private void applyFilterConfigs() {
		// Only has an effect after buildCustomDraw created customDrawM. Each filter is added in
		// list order, with the first flagged by i == 0, and commitFilters applies the batch.
		if (this.customDrawM != null) {
			for (int i = 0; i < filterList.size(); i++) {
				this.customDrawM.addFilter(filterList.get(i).getId(), filterList.get(i).build(), i == 0);
			}
			this.customDrawM.commitFilters();
		}
	}

	private void applyWatermarks() {
		// editorBinder exists only after buildForView, so before a preview build this does
		// nothing.
		if (editorBinder != null) {
			editorBinder.updateOverlays(overlayList, audioEditorObjects, filterList);
		}
	}

	public void syncFragments() {
		// Passes the whole fragment list to markFirstSegments; applyAEFragments makes the same
		// call.
		if (aeTimelineBuilder != null && this.aeFragmentList != null) {
			aeTimelineBuilder.markFirstSegments(this.aeFragmentList);
		}
	}

	/**
	 * 添加MAE资源
	 * 
	 * @param aeFragmentInfo
	 *            资源信息
	 * @return VirtualVideo
	 */
	public VirtualVideo addAEFragment(AEFragmentInfo aeFragmentInfo) {
		// Places the fragment at time 0 and marks it as not coming from a theme template.
		// addAEFragmentAt then resets mvIndex to 0 if the fragment uses all scenes.
		return this.addAEFragmentAt(aeFragmentInfo, 0.0F, false);
	}

	/**
	 * 添加背景素材
	 * 
	 * @param mediaObject
	 *            背景素材
	 * @return this
	 */
	public synchronized VirtualVideo addBackgroundMedia(MediaObject mediaObject) {
		backgroundMediaList.add(mediaObject);
		return this;
	}

	/**
	 * 
	 * 添加字幕动画。
	 * 
	 */
	public VirtualVideo addCaption(CaptionObject m) {
		captionList.add(m);
		return this;
	}

	/**
	 * 
	 * 添加自定义绘制
	 * 
	 */
	public void addCustomDraw(CustomDrawObject custom) {
		if (custom != null) {
			// A null object is ignored. Otherwise its canvas binding is reset to null before it is
			// stored, and buildCustomDraw later draws it on the custom draw layer.
			custom.bindCanvasObjectInternal(null, null);
			this.customDraws.add(custom);
		}
	}

	/***
	 * 
	 * 添加去水印
	 * 
	 */
	public VirtualVideo addDewatermark(DewatermarkObject m) {
		dewatermarkList.add(m);
		return this;
	}

	/**
	 * 添加全局特效
	 * 
	 * @param effectType
	 *            全局特效类型
	 * @param params
	 *            参数配置
	 * @return VirtualVideo
	 * @throws InvalidArgumentException
	 *             参数异常
	 */
	public VirtualVideo addEffect(EffectType effectType, float start, float duration, Object... params) throws InvalidArgumentException {
		// A null type is ignored. The resource gets the given start and duration and goes into
		// sceneEffectList, which bindEditorLayers turns into animations. It is also appended to
		// the per-type index; repeated calls with one type grow the same list, so
		// clearEffect(type) removes them all together.
		if (effectType != null) {
			EffectResourceImpl effectRef = new EffectResourceImpl(null, -1, 0, effectType, start, duration, null, 1, params);
			sceneEffectList.add(effectRef);
			List<EffectResourceImpl> list;
			if (effectsByType.containsKey(effectType)) {
				list = effectsByType.get(effectType);
			} else {
				list = new ArrayList<>();
			}
			if (list != null) {
				list.add(effectRef);
				effectsByType.put(effectType, list);
			}
		}
		return this;
	}

	/**
	 * 
	 * 添加MV特效
	 */
	public void addMVEffect(BlendEffectObject effectObject) {
		// Stored until bindLayers receives it on the next build. setMV and resetState empty this
		// list.
		blendEffectList.add(effectObject);
	}

	/**
	 * 添加背景音乐
	 * 
	 * @param musicPath
	 *            背景音乐路径
	 * @param volume
	 *            音量
	 * @return 新增音乐实例
	 * @throws InvalidArgumentException
	 *             参数异常
	 */
	public Music addMusic(String musicPath, float start, float duration, int volume) throws InvalidArgumentException {
		// Uses the normal music filter. start and duration are seconds on the music file, and the
		// timeline range is left at 0, 0.
		return addMusic(musicPath, start, duration, volume, MusicFilterType.MUSIC_FILTER_NORMAL);
	}

	/**
	 * 画中画布局(PinP)
	 * 
	 * @param mediaObject
	 *            MediaObject instance.
	 * @see #updatePIPMediaObject(MediaObject)
	 * @see #deletePIPMediaObject(MediaObject)
	 */
	public synchronized VirtualVideo addPIPMediaObject(MediaObject mediaObject) {
		// Only registers the media with the PIP controller. updatePIPMediaObject inserts or
		// updates it on a built preview, and bindEditorLayers builds the visuals for it.
		pipManager.addMediaObject(mediaObject);
		return this;
	}

	/**
	 * 添加视频素材
	 * 
	 * @param scene
	 *            要添加的视频素材
	 * @return this
	 */
	public synchronized VirtualVideo addScene(Scene scene) {
		// Appends directly to the holder's scene list and does not touch a running preview. After
		// build, use addScene(Scene, int), which goes through SceneEditor.
		editorHolder.addScene(scene);
		return this;
	}

	/**
	 * 添加字幕。
	 * 
	 * @see CaptionLiteObject
	 */
	public VirtualVideo addSubtitle(CaptionLiteObject liteObject) {
		// liteObject must be non-null.
		assert (liteObject != null);
		// An empty path means nothing is added and only a warning is logged. Mask-applied
		// subtitles go to maskSubtitleList, which becomes blend visuals in collectBlendVisuals;
		// the rest go to subtitleList, which collectSubtitles turns into overlay objects.
		if (!TextUtils.isEmpty(liteObject.getPath())) {
			if (liteObject.isAppliedByMask()) {
				maskSubtitleList.add(liteObject);
			} else
				subtitleList.add(liteObject);
		} else
			Log.w("AlvaZa(VirtualVideo)", "Add subtitle failed,path not exists.");
		return this;
	}

	/**
	 * 异步获取预览视图大小
	 *
	 * @param previewView
	 *            预览View {VirtualVideoView}
	 * @param previewSizeCallBack
	 *            预览大小返回回调 {PreviewSizeCallBack}
	 */
	public void asyncGetPreviewSize(VirtualVideoView previewView, PreviewSizeCallBack previewSizeCallBack) throws InvalidArgumentException {
		// Needs both arguments and at least one scene; otherwise it throws before any size is
		// computed.
		if (previewView == null || previewSizeCallBack == null || editorHolder.getSceneList().size() == 0) {
			throw new InvalidArgumentException("asyncGetPreviewSize, param is null");
		}

		// With an MV selected, the size may depend on the fragment's aspect ratio, so the callback
		// path computes the size from that ratio, or 0 when no fragment info is delivered.
		if (mvIndex != 0) {
			boolean syncBuild = aeTimelineBuilder.loadFragment(previewView.getContext(), mvIndex, editorHolder.getSceneList(),
					new AETimelineBuilder.FragmentLoadCallback() {
						@Override
						public void onLoaded(AEFragmentInfoImpl fragmentInfo) {
							float aspectRatio = fragmentInfo != null ? fragmentInfo.getAspectRatio() : 0f;
							Size tempSize = new Size(0, 0);
							// The width is set to the preview's largest side and the height to 0
							// as input; getMediaObjectOutSize fills in the final size in place
							// before the callback receives it.
							tempSize.set(previewView.getPreviewMaxWH(), 0);
							getMediaObjectOutSize(editorHolder.getSceneList(), aspectRatio, tempSize, false, false);
							previewSizeCallBack.onPreivewSize(tempSize);
						}
					});

			// When loadFragment finished synchronously, the size is computed with ratio 0 and
			// reported at once.
			if (syncBuild) {
				Size tempSize = new Size(0, 0);
				tempSize.set(previewView.getPreviewMaxWH(), 0);
				getMediaObjectOutSize(editorHolder.getSceneList(), 0, tempSize, false, false);
				previewSizeCallBack.onPreivewSize(tempSize);
			}
		} else {
			// Without an MV the size is always computed at once with ratio 0.
			Size tempSize = new Size(0, 0);
			tempSize.set(previewView.getPreviewMaxWH(), 0);
			getMediaObjectOutSize(editorHolder.getSceneList(), 0, tempSize, false, false);
			previewSizeCallBack.onPreivewSize(tempSize);
		}
	}

	/**
	 * 构建虚拟编辑设备/预览{@link VirtualVideoView}
	 * 
	 * @param previewView
	 *            虚拟播放器预览视图控件
	 * @see VirtualVideoView
	 */
	public synchronized void build(final VirtualVideoView previewView) throws InvalidStateException {
		// A null view is ignored silently. An uninitialized library is reported to the view as
		// error -10 and nothing is built.
		if (previewView == null)
			return;

		if (!AlvaZa.isInitialized()) {
			LogUtil.e("AlvaZa  not be initialized.................");
			previewView.notifyError(-10, 0, "AlvaZa  not be initialized");
			return;
		}
		// The view and its holder binding must be set before loading, because the callback and
		// buildForView both read previewView.
		this.previewView = previewView;
		previewView.setEditorHolder(editorHolder);
		// The loaded fragment is added as a theme-template fragment that uses all scenes, so
		// addAEFragmentAt keeps mvIndex. Its aspect ratio and frame rate drive the preview before
		// buildForView runs.
		boolean syncBuild = aeTimelineBuilder.loadFragment(previewView.getContext(), mvIndex, editorHolder.getSceneList(),
				new AETimelineBuilder.FragmentLoadCallback() {

					@Override
					public void onLoaded(AEFragmentInfoImpl fragmentInfo) {
						final VirtualVideo instance = VirtualVideo.this;
						instance.previewView.setPreviewFrameRate(instance.aeTimelineBuilder.getFrameRate());
						if (fragmentInfo != null) {
							previewView.setPreviewAspectRatio(fragmentInfo.getAspectRatio());
							fragmentInfo.setUseAllScene(true);
							instance.addAEFragmentWithTrim(fragmentInfo, 0, 0, true);
						}

						instance.buildForView(previewView);
					}

				});

		// A true result means no callback will build, so the build happens here.
		if (syncBuild) {
			buildForView(previewView);
		}
	}

	/**
	 * 切换指定滤镜。
	 * 
	 * @param filterId
	 *            滤镜Id
	 * @return 切换是否成功
	 */
	public boolean changeFilter(int filterId) {
		// Filter id 0 still creates a one-entry config list but passes enable as false. The return
		// value is false only when setAndApplyFilterList throws.
		boolean useFilter = false;
		List<VisualFilterConfig> filterConfigList = new ArrayList<>();
		if (filterId != 0) {
			useFilter = true;
		}
		filterConfigList.add(new VisualFilterConfig(filterId));
		try {
			setAndApplyFilterList(filterConfigList, useFilter);
			return true;
		} catch (InvalidArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 切换滤镜组合
	 * 
	 * @param filterList
	 * @throws InvalidArgumentException
	 *             参数异常
	 */
	@Override
	public void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException {
		setAndApplyFilterList(filterList, true);
	}

	/**
	 * 清除指定类型的全局特效
	 * 
	 * @param effectType
	 *            全局特效类型
	 * @return this
	 */
	public VirtualVideo clearEffect(EffectType effectType) {
		// Removes the resources from both effect lists. It clears the indexed list but keeps its
		// key, so a later addEffect with the same type reuses the empty list. Built animations
		// stay on screen until the next rebuild or updateEffects.
		if (effectsByType.containsKey(effectType)) {
			List<EffectResourceImpl> list = effectsByType.get(effectType);
			if (list != null) {
				for (EffectResourceImpl ri : list) {
					sceneEffectList.remove(ri);
				}
				for (EffectResourceImpl ri : list) {
					frameEffectList.remove(ri);
				}
				list.clear();
			}
		}
		return this;
	}

	/**
	 * 清除所有全局特效
	 * 
	 * @param view
	 *            虚拟播放器预览视图控件
	 * @return this
	 */
	public VirtualVideo clearEffects(VirtualVideoView view) {
		// Passes refresh as false, so the view is not redrawn here.
		return clearEffects(view, false);
	}

	/**
	 * 清除所有的音乐
	 * 
	 * @return this
	 */
	public VirtualVideo clearMusic() {
		// Only empties the lists; the audio objects are not released here, which resetState does
		// for the ones it still holds.
		originalAudioList.clear();
		musicAudioList.clear();
		musicList.clear();
		return this;
	}

	/***
	 * 同步fragment 数据
	 */
	public void applyAEFragments() {
		// Same call as syncFragments, but it checks only the builder for null.
		if (aeTimelineBuilder != null)
			aeTimelineBuilder.markFirstSegments(aeFragmentList);
	}

	/**
	 * 
	 * 删除字幕动画。
	 * 
	 */
	@Override
	public void deleteCaption(BaseVirtualView previewView, CaptionObject m) {
		if (m != null && previewView != null) {
			// The caption is removed from the project list if present, then its overlay is removed
			// from the preview's extended view and from seoList.
			if (captionList.contains(m)) {
				captionList.remove(m);
			}

			editorHolder.removeCaption(previewView.getExtVirtualView(), m, seoList);
		}
	}

	/***
	 * 
	 * 删除去水印
	 * 
	 */
	@Override
	public void deleteDewatermark(BaseVirtualView previewView, DewatermarkObject m) {
		if (m != null) {
			// Removed from the list first, then its bound effect or mosaic is detached from the
			// view and released by removeDewatermarkEffects.
			dewatermarkList.remove(m);
			removeDewatermarkEffects(previewView, m);
		}
	}

	/**
	 * 删除贴纸。
	 * 
	 * @param mediaObject
	 *            MediaObject instance.
	 * @see #updatePIPMediaObject(MediaObject)
	 * @see #addPIPMediaObject(MediaObject)
	 */
	public synchronized VirtualVideo deletePIPMediaObject(MediaObject mediaObject) {
		// Only acts after build; before that both the removal and the recycle of the media's
		// internal object are skipped.
		if (mediaObject != null && previewView != null) {
			pipManager.removeMediaObject(mediaObject);
			mediaObject.getInternalObj().recycle();
		}
		return this;
	}

	/***
	 * 删除字幕。
	 * 
	 * @param liteObject
	 *            要删除的字幕
	 */
	public void deleteSubtitleObject(BaseVirtualView previewView, CaptionLiteObject liteObject) {
		if (liteObject != null) {
			// It is removed from both subtitle lists because the caller does not say which one
			// holds it; removal from a list that lacks it is a no-op.
			subtitleList.remove(liteObject);
			maskSubtitleList.remove(liteObject);
			if (previewView != null) {
				editorHolder.removeSubtitle(previewView.getExtVirtualView(), liteObject, seoList);
			}
		}
	}

	/**
	 * 导出视频
	 * 
	 * @param context
	 *            上下文
	 * @param filepath
	 *            导出文件路径
	 * @param config
	 *            导出配置{@link VideoConfig}
	 * @param exportListener
	 *            导出监听
	 * 
	 * @see VideoConfig
	 */
	public VirtualVideo export(Context context, final String filepath, VideoConfig config, ExportListener exportListener) {
		// Export needs AlvaZa to be initialized. Otherwise the listener gets code -10 and nothing
		// is built.
		if (!AlvaZa.isInitialized()) {
			// Error code -10 is reported through onExportEnd when a listener is given.
			LogUtil.e("AlvaZa not be initialized.................");
			if (exportListener != null)
				exportListener.onExportEnd(-10, 0, "AlvaZa not be initialized");
		} else {
			// An instance already built for playback cannot also export; this throws instead of
			// reporting through the listener.
			if (playbackStarted) {
				throw new IllegalArgumentException("Current object using for playback,Please create new one!");
			}
			// A non-null exportEditor means an export is still running, because finishExport and
			// resetState are where it is cleared. In that case the listener gets -2 and nothing
			// starts.
			if (exportEditor == null) {
				exportEditor = new EnhanceVideoEditor();
				exportEditor.prepare();
			} else {
				Log.e("AlvaZa(VirtualVideo)", "Exporting.");
				if (exportListener != null)
					exportListener.onExportEnd(-2, 0, "Exporting");
				return this;
			}
			final ExportListener listener = exportListener;
			final VideoConfig configTemp = config;
			final String pathTemp = filepath;
			// Export proceeds if either enableEditorBase or enablePEAdv returns 0. Only when both
			// are nonzero does it fail, with -401 and the first result as the second argument.
			int ret = AlvaZaAuth.enableEditorBase();
			if (ret != 0 && AlvaZaAuth.enablePEAdv() != 0) {
				Log.e("AlvaZa(VirtualVideo)", "Export auth failed,result:" + ret);
				if (exportListener != null)
					exportListener.onExportEnd(-401, ret, "AlvaZa auth faild");
			} else {
				AlvaZaAuth.checkExport();
				// The callback adds the loaded MV as a theme-template fragment and continues
				// through the static helpers. A synchronous true result goes straight to
				// exportToPath.
				boolean syncBuild = this.aeTimelineBuilder.loadFragment(context, mvIndex, editorHolder.getSceneList(),
						new AETimelineBuilder.FragmentLoadCallback() {

							@Override
							public void onLoaded(AEFragmentInfoImpl fragmentInfo) {
								final VirtualVideo instance = VirtualVideo.this;
								if (fragmentInfo != null) {
									fragmentInfo.setUseAllScene(true);
									addAEFragmentTo(instance, fragmentInfo, 0, 0, true);
								}
								exportOf(instance, pathTemp, configTemp, listener);
							}

						});
				if (syncBuild) {
					exportToPath(pathTemp, configTemp, listener);
				}
			}
		}

		return this;
	}

	/**
	 * 获取音频节拍
	 * 
	 * @param callback
	 *            音乐节拍结果回调
	 * @see VirtualAudio.CadenceTimeCallback
	 */
	public void getCadenceTime(final VirtualAudio.CadenceTimeCallback callback) {
		// Uses 0.5 as the interval difference between beats.
		getCadenceTime(0.5f, callback);
	}

	/**
	 * 获取视频长度
	 * 
	 * @return 视频长度（单位：秒）
	 */
	public float getDuration() {
		// Derived from the holder's scene list each call, in seconds.
		return SceneListUtils.getDuration(editorHolder.getSceneList());
	}

	@Override
	public List<VisualFilterConfig> getFilterList() {
		return filterList;
	}

	/**
	 * 获取截帧图片
	 * 
	 * @param context
	 *            上下文
	 * @param time
	 *            截帧对应时间，单位为秒
	 * @param bmp
	 *            接收截帧图片的bitmap
	 * @param isKeyFrame
	 *            是否只截取关键帧
	 * @return true:表示成功，false:表示失败
	 */
	@Override
	public synchronized boolean getSnapshot(Context context, float time, Bitmap bmp, boolean isKeyFrame, boolean isHardEn, int sharp) {
		// Snapshots block on decoding and possibly on fragment loading, so calls from the main
		// looper throw SnapshotOnMainThreadException before any work.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Log.w("AlvaZa(VirtualVideo)", "Snapshot on main thread.");
			throw new SnapshotOnMainThreadException("Snapshot on main thread.");
		}
		// The first snapshot builds a dedicated editor, which needs a context. Later calls reuse
		// previewEditor until reset or resetState releases it.
		if (previewEditor == null) {
			/** 快速截图 */
			if (context == null) {
				Log.w("AlvaZa(VirtualVideo)", "Context is null while snapshot`s not built.");
				return false;
			}
			try {
				// The smaller bitmap side becomes the size hint. Example: a 720 by 1280 bitmap
				// gives 720.
				prepareSnapshot(context, isHardEn, sharp, Math.min(bmp.getWidth(), bmp.getHeight()));
			} catch (InvalidStateException e) {
				e.printStackTrace();
				return false;
			}
		}
		// The time is given in seconds and converted to milliseconds for the editor.
		return previewEditor.snapshot(MiscUtils.s2ms(time), bmp, isKeyFrame);
	}

	/**
	 * 是否移除MV音乐
	 *
	 */
	public void removeMVMusic(boolean removeMvMusic) {
		this.removeMvMusic = removeMvMusic;
	}

	/**
	 * 移除指定的素材
	 * 
	 * @param scene
	 *            素材信息
	 * @return 移除结果
	 */
	public boolean removeScene(Scene scene) {
		// Scene edits need the SceneEditor that buildForView creates; before build this logs and
		// returns false.
		if (previewView != null && sceneEditor != null) {
			return sceneEditor.removeScene(scene, true);
		}
		Log.e("AlvaZa(VirtualVideo)", "removeScene while not built: "  + previewView + ","+ sceneEditor);
		return false;
	}

	/**
	 * 释放资源。
	 */
	@Override
	public void reset() {
		// Stops playback through the preview editor first, then releases everything in resetState.
		if (previewEditor != null) {
			previewEditor.stop();
		}
		resetState();
	}

	/**
	 * 设置配乐标准音量
	 * 
	 * @param apulsatorValue
	 *            配乐标准音量数值
	 * @return this
	 */
	public VirtualVideo setApulsatorDB(float apulsatorValue) {
		// The value is stored in the holder's shared filter params and then pushed to every video,
		// original-audio and music object by applyMusicFilter.
		editorHolder.getMusicFilterParams().setApulsatorDB(apulsatorValue);
		applyMusicFilter();
		return this;
	}

	/**
	 * 设置片尾贴纸media。
	 * 
	 * @param mediaObject
	 *            {@link MediaObject}
	 * @return VirtualVideo
	 */
	public VirtualVideo setEndMedia(MediaObject mediaObject) {
		if (mediaObject != null) {
			// A null media is ignored. A second call clears the previous end media so only one is
			// kept.
			if (endMediaPip == null) {
				endMediaPip = new PipController(editorHolder);
			} else {
				endMediaPip.clear();
			}
			endMediaPip.addMediaObject(mediaObject);
		}
		return this;
	}

	/**
	 * 限制导出length秒。
	 * 
	 * @param length
	 *            单位：s
	 */
	public void setExportDuration(float length) {
		// Seconds become whole milliseconds, truncated. Example: 2.5 gives 2500, and 0.0004 gives
		// 0.
		exportDurationMs = (int) (length * 1000);
	}

	public void setExtraDrawListener(ExtraDrawFrameListener listener) {
		editorHolder.setExtraDrawListener(listener);
	}

	public void setIsZishuo(boolean zishuo) {
		aeTimelineBuilder.setZishuo(zishuo);
	}

	/**
	 * 设置MV。
	 * 
	 * @param mvIndex
	 *            AEFragmentInfo的ID
	 */
	public void setMV(int mvIndex) {
		// Changing the MV drops the blend effects collected so far.
		this.mvIndex = mvIndex;
		blendEffectList.clear();
	}

	/**
	 * 设置音乐滤镜
	 *
	 * @return this
	 */
	public VirtualVideo setMusicFilter(String musicPath, MusicFilterType musicFilterType) {
		setMusicFilter(musicPath, musicFilterType, 0);
		return this;
	}

	/**
	 * 第二音轨音乐素材音量大小
	 * 
	 * @param volume
	 *            音量大小
	 */
	public void setMusicMixFactor(int volume) {
		// Sets the same volume on every music audio object; music not yet turned into audio
		// objects is unaffected.
		for (int i = 0; i < musicAudioList.size(); i++) {
			musicAudioList.get(i).setMixFactor(volume);
		}
	}

	/**
	 * 设置原音音量大小
	 * 
	 * @param volume
	 *            音量大小
	 * @see #setOriginalMixFactor(String, int)
	 */
	public void setOriginalMixFactor(int volume) {
		// Applied in three places so that the holder's scenes, the original audio list and the
		// audio entries among audioEditorObjects all agree.
		editorHolder.setOriginalMixFactor(volume);
		for (int i = 0; i < originalAudioList.size(); i++) {
			originalAudioList.get(i).setMixFactor(volume);
		}
		if (audioEditorObjects != null) {
			for (int i = 0, size = audioEditorObjects.size(); i < size; i++) {
				M object = audioEditorObjects.get(i);
				if (object instanceof AudioObject) {
					((AudioObject) object).setMixFactor(volume);
				}
			}
		}
	}

	public VirtualVideo setTrailer(Trailer trailer) {
		this.trailer = trailer;
		return this;
	}

	/**
	 * 添加水印
	 *
	 * @param data
	 *            the watermark data
	 * @return VirtualVideo
	 */
	public VirtualVideo setWatermark(WatermarkEx data) {
		// On a built preview, only the first existing watermark PIP is removed before the new one
		// is inserted. Passing null removes that one and adds nothing.
		if (previewView != null) {
			if (watermarkPip.hasMediaObjects()) {
				watermarkPip.removeMediaObject(watermarkPip.getMediaObjects().get(0));
			}
		}
		watermarkEx = data;
		if (watermarkEx != null) {
			// Inserted at the slot getInsertAt gives for 7, with option 0.
			watermarkPip.insertMediaObject(watermarkEx, getInsertAt(7), false, 0,
					true);
		}
		return this;
	}

	@Override
	public void updateCaption(BaseVirtualView previewView, CaptionObject m) {
		// If the caption is unknown it is added to the list. Removing before inserting makes an
		// update re-create the overlay, at the slot getInsertAt gives for 4.
		if (m != null && previewView != null) {
			if (!captionList.contains(m)) {
				captionList.add(m);
			}
			editorHolder.removeCaption(previewView.getExtVirtualView(), m, seoList);
			editorHolder.insertCaption(previewView.getExtVirtualView(), m, seoList, getInsertAt(4));
		}
	}

	/**
	 * 
	 * 更新去水印
	 * 
	 */
	@Override
	public void updateDewatermark(BaseVirtualView previewView, DewatermarkObject m) {
		// Any effect or mosaic bound earlier is torn down first, so an update never leaves two
		// copies on screen.
		if (m != null && previewView != null) {
			removeDewatermarkEffects(previewView, m);
			if (!dewatermarkList.contains(m)) {
				dewatermarkList.add(m);
			}
			// Mosaic and blur regions become a blend visual added to dewatermarkEffects.
			// Watermark-type regions become an animation effect instead.
			if (m.getType() == DewatermarkObject.Type.mosaic || m.getType() == DewatermarkObject.Type.blur) {
				addDewatermarkBlend(m, dewatermarkEffects);
				Object bound = m.getBindInternalObject();
				if (bound instanceof ExtMosaic) {
					final ExtMosaic mosaic = (ExtMosaic) bound;
					M object = mosaic.getSeo();
					// The blend visual is inserted only when its time range is non-empty; a
					// zero-length region stays in dewatermarkEffects but is not shown.
					if (object.getStartMs() < object.getEndMs()) {
						previewView.insertVisual(mosaic.getBlendVisual(), getInsertAt(6), false, false);
					}
				}
			} else if (m.getType() == DewatermarkObject.Type.watermark) {
				// createEffect may return null. In that case nothing is bound or inserted, but the
				// view is still refreshed.
				AnimationEffects animationEffects = m.createEffect();
				if (animationEffects != null) {
					m.bindInternalObject(animationEffects);
					animationEffectList.add(animationEffects);
					previewView.insertVisual(animationEffects, getInsertAt(6), false, false);
				}
				previewView.refresh();
			}
		}
	}

	/**
	 * 更新全局特效图层（跟随素材页改动）
	 * 
	 * @param previewView
	 *            {@link VirtualVideoView}
	 * @param scene
	 *            {@link MediaObject}
	 */
	public void updateEffects(VirtualVideoView previewView, MediaObject scene) {
		// The scene's old animations are removed from the view and released, and the scene's
		// reference to them is cleared before new ones are built.
		List<AnimationEffects> oldEffects = scene.getInternalObj().getAnimationEffects();
		if (oldEffects != null) {
			for (AnimationEffects animation : oldEffects) {
				previewView.removeVisual(animation, false);
				animation.release();
			}
			scene.getInternalObj().setAnimationEffects((List<AnimationEffects>) null);
		}
		scene.getInternalObj().resetEffects();
		// New animations are built from the scene's effect resources. They are stored on the scene
		// only when at least one exists, then inserted at the slot getInsertAt gives for 3.
		List<AnimationEffects> accessEffectList = convertEffects(scene.getInternalObj().getEffectResources());
		if (accessEffectList.size() > 0) {
			scene.getInternalObj().setAnimationEffects(accessEffectList);
		}

		for (AnimationEffects animation : accessEffectList) {
			previewView.insertVisual(animation, getInsertAt(3), false, false);
		}
		previewView.refresh();
	}

	/**
	 * Rebuilds the global effect layers from the video's scene effects.
	 */
	public void updateEffects(VirtualVideoView previewView) {
		// Every current global animation is removed and released. The list is then rebuilt from
		// sceneEffectList, so frame-range effects are not included here.
		for (AnimationEffects animation : fragmentEffects) {
			previewView.removeVisual(animation, false);
			animation.release();
		}
		fragmentEffects.clear();
		fragmentEffects.addAll(convertEffects(sceneEffectList));
		for (AnimationEffects animation : fragmentEffects) {
			previewView.insertVisual(animation, getInsertAt(3), false, false);
		}
		previewView.refresh();
	}

	/**
	 * 更新音乐(音效)
	 * 
	 * @param previewView
	 *            虚拟播放器预览视图控件
	 * @see VirtualVideoView
	 */
	public synchronized void updateMusic(VirtualVideoView previewView) {
		// The call with null and true comes first, then each original track, then each music
		// track, all with false.
		previewView.updateAudio((AudioObject) null, true);
		for (int i = 0; i < originalAudioList.size(); i++) {
			previewView.updateAudio(originalAudioList.get(i), false);
		}

		for (int i = 0; i < musicAudioList.size(); i++) {
			previewView.updateAudio(musicAudioList.get(i), false);
		}
	}

	/**
	 * 贴纸更新，支持新增贴纸（即找不到对应的贴纸则视为新增）
	 * 
	 * @param mediaObject
	 *            {@link MediaObject} 贴纸
	 */
	public synchronized VirtualVideo updatePIPMediaObject(MediaObject mediaObject) {
		// Refreshes the preview after the update.
		return updatePIPMediaObject(mediaObject, true);
	}

	/**
	 * 更新视频素材
	 * 
	 * @param scene
	 *            素材
	 * @return boolean
	 */
	public boolean updateScene(Scene scene) {
		// Refreshes the preview after the update.
		return updateScene(scene, true);
	}

	/***
	 * 
	 * 更新字幕。
	 * 
	 * @param liteObject
	 */
	@Override
	public void updateSubtitleObject(BaseVirtualView previewView, CaptionLiteObject liteObject) {
		if (liteObject != null && previewView != null) {
			// Unknown subtitles are added to subtitleList even if they were mask-applied. The
			// remove-then-insert pair re-creates the overlay at the slot getInsertAt gives for 4.
			if (!subtitleList.contains(liteObject)) {
				subtitleList.add(liteObject);
			}
			editorHolder.removeSubtitle(previewView.getExtVirtualView(), liteObject, seoList);
			editorHolder.insertSubtitle(previewView.getExtVirtualView(), liteObject, seoList, getInsertAt(4));
		}
	}

	/**
	 * Receives the size computed by asyncGetPreviewSize, either synchronously or from the
	 * fragment-load callback.
	 */
	public interface PreviewSizeCallBack {
		void onPreivewSize(Size size);
	}

	/**
	 * Static entry point used from the export load callback; it sets the trim end from duration
	 * before adding.
	 */
	public static VirtualVideo addAEFragmentTo(VirtualVideo instance, AEFragmentInfo fragmentInfo, float startTime, float duration,
			boolean fromThemeTemplate) {
		return instance.addAEFragmentWithTrim(fragmentInfo, startTime, duration, fromThemeTemplate);
	}

	/**
	 * Static entry point used from the export load callback to continue into exportToPath.
	 */
	public static void exportOf(VirtualVideo instance, String filepath, VideoConfig config, ExportListener listener) {
		instance.exportToPath(filepath, config, listener);
	}

	public static float getMediaInfo(String mediaPath, VideoConfig configuration) {
		return getMediaInfo(mediaPath, configuration, false);
	}

	/**
	 * Delegates to ImageEffectBinder, which fills configuration for the given path and returns a
	 * float.
	 */
	public static float getMediaInfo(String mediaPath, VideoConfig configuration, boolean flag) {
		return ImageEffectBinder.getMediaInfo(mediaPath, configuration, flag);
	}

	/***
	 * 获取资源尺寸
	 * 
	 * @param list
	 *            素材列表
	 * @param outputSize
	 *            输出配置 [out]
	 */
	public static float getMediaObjectOutSize(List<Scene> list, float aspectRatio, Size outputSize) {
		/* 宽或高未设置时，按16:9换算宽度 */
		if (outputSize.width == 0 || outputSize.height == 0) {
			// When either side is 0, the width becomes nine sixteenths of the larger side,
			// rounded, and the height becomes 0 for the callee to fill. Example: 1280 by 0 gives
			// max 1280, then 1280 / 16 = 80, then 80 × 9 = 720, so the width is 720 and the height
			// is 0.
			outputSize.width = Math.round((Math.max(outputSize.width, outputSize.height) / 16f) * 9);
			outputSize.height = 0;
		}
		return getMediaObjectOutSize(list, aspectRatio, outputSize, false, false);
	}

	private List<SEO> collectSubtitles() {
		// Turns subtitleList and captionList into overlay objects at the current output size; mask
		// subtitles are handled separately by collectBlendVisuals.
		return SceneListUtils.buildSubtitles(subtitleList, currentOutputSize, outputSize, captionList);
	}

	public static boolean isVideoAllKeyFrame(String path) {
		// Delegates to EnhanceVideoEditor.isAllKeyFrame for the file at path.
		return EnhanceVideoEditor.isAllKeyFrame(path);
	}

	private void releaseAEFragments() {
		// The builder releases the timelines first; both lists are then emptied, including the
		// per-scene placements.
		aeTimelineBuilder.releaseTimelines(aeFragmentList);
		aeFragmentList.clear();
		sceneFragmentList.clear();
	}

	/***
	 * 是否所用素材都用mv 的时间轴
	 */
	private boolean hasUseAllSceneFragment() {
		// Returns true as soon as one fragment uses all scenes. Preview and export then skip
		// building the scene visuals and audio tracks.
		for (AEFragmentTimeline fragmentTimeline : aeFragmentList) {
			if (fragmentTimeline.fragmentInfo.isUseAllScene()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * 添加自定义绘制
	 * 
	 */

	private void buildCustomDraw(Context context, List<VisualM> list, boolean oneLevel) {
		// start and end begin at opposite extremes so the first custom object or fragment sets
		// them. The resulting span becomes the custom draw layer's duration.
		float start = Float.MAX_VALUE;
		float end = Float.MIN_VALUE;
		final List<TimelineObject> fragmentRefs = new ArrayList<>();
		// Timelines are prepared at the current output size before their groups and audio are read
		// in the loop below.
		aeTimelineBuilder.prepareTimelines(context, aeFragmentList, currentOutputSize.max(), oneLevel, currentOutputSize);
		for (CustomDrawObject custom : customDraws) {
			start = Math.min(custom.getTimelineFrom(), start);
			end = Math.max(custom.getTimelineTo(), end);
			custom.fixMediaList(currentOutputSize);
			list.addAll(custom.getMGroupList());
			// Each custom object's original audio is appended to originalAudioList, which
			// binder.bindAudio later receives.
			originalAudioList.addAll(custom.getOriginalAudios());
		}

		for (AEFragmentTimeline fragmentTimeline : aeFragmentList) {
			start = Math.min(start, fragmentTimeline.getStartTime());
			// In the zishuo mode the span extends to each fragment's source duration instead of
			// its end time.
			if (aeTimelineBuilder.isZishuo()) {
				end = Math.max(end, fragmentTimeline.getSourceDuration());
			} else
				end = Math.max(end, fragmentTimeline.getEndTime());

			fragmentRefs.add(fragmentTimeline);
			list.addAll(fragmentTimeline.getGroups());
			originalAudioList.addAll(fragmentTimeline.getAudioObjects());
		}
		if (fragmentRefs.size() > 0 || customDraws.size() > 0) {
			// Example: fragments spanning 0–4 s and 2–6 s give start 0 and end 6, so the layer
			// lasts 6 s and durationMs is 6000. The layer is created only if there is at least one
			// fragment or custom object.
			final float duration = end - start;
			final EditorHolder holder = editorHolder;
			final int durationMs = (int) (duration * 1000);
			customDrawM = new CustomDrawM(durationMs) {
				Paint paint = new Paint();

				@Override
				public void draw(Canvas canvas, float time) {
					paint.setAntiAlias(true);
					paint.setColor(Color.WHITE);
					// time is a fraction of the layer's span. Example: with a 6 s span and time
					// 0.5, posTime is 3 s.
					float posTime = duration * time;
					Rect clipBounds = canvas.getClipBounds();
					for (CustomDrawObject drawObject : customDraws) {
						if (drawObject.getDuration() > 0) {
							// Custom objects with a positive duration are drawn only while posTime
							// lies in [timelineFrom, timelineTo).
							if (drawObject.getTimelineFrom() <= posTime && posTime < drawObject.getTimelineTo()) {
								CanvasDrawUtils.drawCustomObject(canvas, holder, drawObject, posTime, clipBounds, paint);
							}
						}

					}
					for (TimelineObject fragment : fragmentRefs) {
						// A fragment is drawn inside [start, end), or exactly at its end on the
						// last frame (time 1.0), so the final frame is not blank.
						if (posTime >= fragment.getStartTime() && posTime < fragment.getEndTime() || time == 1.0f
								&& posTime == fragment.getEndTime()) {
							CanvasDrawUtils.drawTimelineObject(canvas, fragment, posTime, clipBounds, paint);
						} else {
							// Fragments more than 10 time units past their end are rewound. A
							// fragment starting at 0 passes true, which prepares it for a replay
							// from the beginning.
							if (posTime > fragment.getEndTime() + 10 && fragment instanceof AEFragmentTimeline) {
								boolean startTag = fragment.getStartTime() == 0;
								((AEFragmentTimeline) fragment).rewind(startTag);
							}
						}
					}
				}
			};
			// The layer spans 0 to durationMs, so the layer's own time starts at 0.
			customDrawM.setTimelineRange(0, durationMs);
			// The current filters are applied to the layer the same way applyFilterConfigs does,
			// and the holder takes the layer.
			for (int i = 0; i < filterList.size(); i++) {
				VisualFilterConfig filterConfig = filterList.get(i);
				customDrawM.addFilter(filterConfig.getId(), filterConfig.build(), i == 0);
			}
			customDrawM.commitFilters();
			holder.setCustomDraw(customDrawM);
		}
	}

	/**
	 * 添加MAE资源
	 * 
	 * @param aeFragmentInfo
	 *            资源信息
	 * @param startTime
	 *            起始时间
	 * @return VirtualVideo
	 */
	public VirtualVideo addAEFragment(AEFragmentInfo aeFragmentInfo, float startTime) {
		return this.addAEFragmentAt(aeFragmentInfo, startTime, false);
	}

	/**
	 * 添加MAE资源
	 * 
	 * @param aeFragmentInfo
	 *            资源信息
	 * @param startTime
	 *            起始时间
	 * @param trimEnd
	 *            截取结束时间
	 * @return VirtualVideo
	 */
	public VirtualVideo addAEFragment(AEFragmentInfo aeFragmentInfo, float startTime, float trimEnd) {
		// The trim end is written onto the passed info object itself before it is placed at
		// startTime.
		aeFragmentInfo.setTrimEnd(trimEnd);
		this.addAEFragmentAt(aeFragmentInfo, startTime, false);
		return this;
	}

	/**
	 * 添加背景音乐
	 * 
	 * @param musicPath
	 *            背景音乐路径
	 * @param mixFactor
	 *            音量
	 * @param musicFilterType
	 *            音效类型
	 * @return 音乐实例
	 * @throws InvalidArgumentException
	 *             参数异常
	 */
	public Music addMusic(String musicPath, float start, float duration, int mixFactor, MusicFilterType musicFilterType)
			throws InvalidArgumentException {
		// The timeline range stays 0, 0, and the music range is start to start plus duration.
		// Example: start 2 and duration 5 give 2 to 7.
		return createMusicInternal(musicPath, start, start + duration, 0, 0, mixFactor, 1, musicFilterType, 0, false);
	}

	/**
	 * 加载音乐
	 *
	 */
	public Music addMusic(String musicPath, float timelineStart, float timelineEnd, int volume, float speed, boolean addToTail)
			throws InvalidArgumentException {
		return addMusic(musicPath, timelineStart, timelineEnd, volume, speed, MusicFilterType.MUSIC_FILTER_NORMAL, addToTail);
	}

	/**
	 * 加载音乐
	 *
	 */
	public Music addMusic(String musicPath, float musicStartTime, float musicEndTime, float timelineStart, float timelineEnd, int volume,
			float speed, boolean addToTail) throws InvalidArgumentException {
		return createMusicInternal(musicPath, musicStartTime, musicEndTime, timelineStart, timelineEnd, volume, speed,
				MusicFilterType.MUSIC_FILTER_NORMAL, 0, addToTail);
	}

	/**
	 * 添加音乐实例
	 */
	public VirtualVideo addMusic(Music music) throws InvalidArgumentException {
		return addMusic(music, false);
	}

	/**
	 * 添加音乐实例
	 */
	public VirtualVideo addMusic(Music music, boolean addToTail) throws InvalidArgumentException {
		// VirtualAudio.addMusic decides how the music is split across the original, music-audio
		// and music lists.
		VirtualAudio.addMusic(music, addToTail, originalAudioList, musicAudioList, musicList, "AlvaZa(VirtualVideo)");
		return this;
	}

	/**
	 * 在指定位置添加素材
	 */
	public boolean addScene(Scene scene, int index) {
		return addScene(scene, index, true);
	}

	/**
	 * 在指定位置添加素材
	 */
	public boolean addScene(Scene scene, int index, boolean refresh) {
		// Insertion by index needs the SceneEditor that exists only after a preview build.
		if (previewView != null && sceneEditor != null) {
			return sceneEditor.addScene(scene, index, refresh);
		}
		Log.e("AlvaZa(VirtualVideo)", "addScene while not built: " + previewView + " >" + sceneEditor);
		return false;
	}

	/**
	 * 删除字幕
	 */
	public void deleteSubtitleObject(CaptionLiteObject liteObject) {
		deleteSubtitleObject(previewView, liteObject);
	}

	/**
	 * 添加全局特效
	 */
	public VirtualVideo addEffect(EffectInfo info) throws InvalidArgumentException {
		// Needs a filter id other than -1 or a non-null effect type. Apply range 1 goes to
		// frameEffectList and 0 to sceneEffectList. Any other range is only indexed by key and is
		// not bound.
		if (info != null && (info.getFilterId() != -1 || info.getEffectType() != null)) {
			int key = info.getKey();
			EffectResourceImpl effectRef = new EffectResourceImpl(info);
			if (info.getApplyRange() == 1) {
				frameEffectList.add(effectRef);
			} else if (info.getApplyRange() == 0) {
				sceneEffectList.add(effectRef);
			}
			List<EffectResourceImpl> list;
			if (effectsByKey.containsKey(key)) {
				list = effectsByKey.get(key);
			} else {
				list = new ArrayList<>();
			}
			if (list != null) {
				list.add(effectRef);
				effectsByKey.put(key, list);
			}
		}
		return this;
	}

	/**
	 * 清除指定全局特效
	 */
	public VirtualVideo clearEffect(EffectInfo info) {
		// Mirrors clearEffect(EffectType) using the info's key: the key stays, and its list is
		// emptied after removal from both effect lists.
		int key = info.getKey();
		if (effectsByKey.containsKey(key)) {
			List<EffectResourceImpl> list = effectsByKey.get(key);
			if (list != null) {
				for (EffectResourceImpl ri : list) {
					sceneEffectList.remove(ri);
				}
				for (EffectResourceImpl ri : list) {
					frameEffectList.remove(ri);
				}
				list.clear();
			}
		}
		return this;
	}

	/**
	 * 复制项目内容(深拷贝)
	 */
	@Override
	public VirtualVideo copy() {
		// super.copy() runs first; its return value is not used. Scenes, captions, subtitles,
		// dewatermarks, scene and frame effects, background media and custom draws are copied item
		// by item. Music, watermarks, PIP media, AE fragments and filters are not carried over.
		super.copy();

		final VirtualVideo video = new VirtualVideo();
		int size = editorHolder.getSceneList().size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				video.editorHolder.getSceneList().add(editorHolder.getSceneList().get(i).copy());
			}
		}
		size = captionList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				video.captionList.add(captionList.get(i).copy());
			}
		}

		size = subtitleList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				video.subtitleList.add(subtitleList.get(i).copy());
			}
		}
		size = maskSubtitleList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				video.maskSubtitleList.add(maskSubtitleList.get(i).copy());
			}
		}
		size = dewatermarkList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				video.dewatermarkList.add(dewatermarkList.get(i).copy());
			}
		}
		size = sceneEffectList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				video.sceneEffectList.add(sceneEffectList.get(i).copy());
			}
		}
		size = frameEffectList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				video.frameEffectList.add(frameEffectList.get(i).copy());
			}
		}
		size = backgroundMediaList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				video.backgroundMediaList.add(backgroundMediaList.get(i).copy());
			}
		}
		// setMV sets the MV index on the copy and empties its blend effect list.
		video.setMV(mvIndex);

		size = customDraws.size();
		if (size > 0) {
			CustomDrawObject object;
			for (int i = 0; i < size; i++) {
				object = customDraws.get(i).copy();
				// A custom draw whose copy returns null is skipped.
				if (object != null)
					video.customDraws.add(object);
			}
		}

		return video;
	}

	/**
	 * 获取音乐节拍
	 * 
	 * @param cadenceValue
	 *            两节拍间间隔的差值
	 * @param callback
	 *            结果回调
	 * @see VirtualAudio.CadenceTimeCallback
	 */
	public void getCadenceTime(float cadenceValue, final VirtualAudio.CadenceTimeCallback callback) {
		// The beats are computed from musicList only, not from scene or original audio.
		VirtualAudio.getCadenceTime(musicList, cadenceValue, callback);
	}

	@Override
	public synchronized void resetState() {
		// The base class resets first. This class then restores its flags, releases every
		// animation, audio object, overlay and editor it owns, and clears its lists. The editors
		// are set to null so the next build, export or snapshot creates new ones.
		super.resetState();
		exportAspectRatio = -1f;
		maxAspect = 0;
		playbackStarted = false;
		removeMvMusic = false;
		this.mvIndex = 0;
		blendEffectList.clear();

		if (visualMList != null) {
			visualMList.clear();
		}
		for (AudioObject object : originalAudioList) {
			object.release();
		}
		originalAudioList.clear();
		for (AudioObject object : musicAudioList) {
			object.release();
		}
		musicAudioList.clear();
		for (AnimationEffects effects : fragmentEffects) {
			effects.release();
		}
		fragmentEffects.clear();

		sceneEffectList.clear();
		for (AnimationEffects effects : this.frameEffectAnimations) {
			effects.release();
		}
		frameEffectAnimations.clear();
		frameEffectList.clear();

		for (AnimationEffects effects : animationEffectList) {
			effects.release();
		}
		animationEffectList.clear();
		// Music objects are kept by callers, so only their link to the released audio object is
		// cleared.
		for (Music music : musicList) {
			music.setAudioObject(null);
		}
		musicList.clear();
		clearCaches();
		for (M editorObject : editorObjectList) {
			editorObject.release();
		}
		editorObjectList.clear();
		// Image bindings on scene media are cleared only when the last visual build was not the
		// mix type.
		if (!pipFlag) {
			MediaObject mediaObject;
			int size = editorHolder.getSceneList().size();
			for (int i = 0; i < size; i++) {
				List<MediaObject> mediaObjectList = editorHolder.getSceneList().get(i).getAllMedia();
				if (mediaObjectList != null) {
					int sizeInner = mediaObjectList.size();
					for (int j = 0; j < sizeInner; j++) {
						mediaObject = mediaObjectList.get(j);
						mediaObject.cleanBindedImageObjectInternal();
					}
				}
			}
		}

		for (CaptionObject captionObject : captionList) {
			captionObject.bindInternalObject(null);
		}
		captionList.clear();
		for (CaptionLiteObject liteObject : subtitleList) {
			liteObject.bindInternalObject(null);
		}
		subtitleList.clear();
		for (DewatermarkObject dewatermarkObject : dewatermarkList) {
			dewatermarkObject.recycle();
		}
		dewatermarkList.clear();

		for (SEO seo : seoList) {
			seo.release();
		}
		seoList.clear();
		for (VisualM visualM : dewatermarkEffects) {
			visualM.release();
		}
		dewatermarkEffects.clear();
		for (CaptionLiteObject liteObject : maskSubtitleList) {
			liteObject.bindInternalObject(null);
		}
		maskSubtitleList.clear();
		// Releasing and nulling exportEditor also lets a new export start, because export treats a
		// non-null editor as busy.
		if (exportEditor != null) {
			exportEditor.release();
			exportEditor = null;
		}
		if (previewEditor != null) {
			previewEditor.release();
			previewEditor = null;
		}
		backgroundMediaList.clear();
		// needsRebuild is set so the next bindLayers starts from scratch.
		needsRebuild = true;
		releaseAEFragments();

		if (customDrawM != null) {
			customDrawM.release();
			customDrawM = null;
		}
		if (endMediaPip != null) {
			endMediaPip.clear();
			endMediaPip = null;
		}
		// The PIP controller and the holder are cleared, not replaced, so references created in
		// the constructor stay valid.
		pipManager.clear();
		editorHolder.release();
		if (customDraws != null)
			customDraws.clear();
		if (watermarkList != null)
			watermarkList.clear();
		sceneEditor = null;
		if (audioTrackList != null) {
			if (!audioTrackList.isEmpty()) {
				for (T audioTrack : audioTrackList) {
					audioTrack.release();
				}
				audioTrackList.clear();
			}
		}
		// Asks the VM to collect garbage after large native-backed objects were released.
		System.gc();

	}

	/**
	 * 设置音乐滤镜
	 */
	public VirtualVideo setMusicFilter(String musicPath, MusicFilterType musicFilterType, float factor) {
		// No reverb options and no apulsator adjustment.
		return setMusicFilter(musicPath, musicFilterType, factor, null, null);
	}

	/**
	 * 设置音乐滤镜
	 */
	public VirtualVideo setMusicFilter(String musicPath, MusicFilterType musicFilterType, float factor,
			MusicFilterType.MusicReverbOption[] options, MusicFilterType.MusicReverbOption[] extraOptions) {
		setMusicFilter(musicPath, musicFilterType, factor, options, extraOptions, 0.0F);
		return this;
	}

	/**
	 * 设置音乐滤镜
	 */
	public VirtualVideo setMusicFilter(String musicPath, MusicFilterType musicFilterType, float factor,
			MusicFilterType.MusicReverbOption[] options, MusicFilterType.MusicReverbOption[] extraOptions, float apulsatorDB) {
		// Applies directly to the holder's video objects and originalAudioList. Unlike
		// setMusicFilter(MusicFilterType...), it does not change the holder's shared filter
		// params.
		SceneListUtils.applyMusicFilter(editorHolder.getVideoObjects(), originalAudioList, musicPath, musicFilterType, factor, options,
				extraOptions, apulsatorDB);
		return this;
	}

	/**
	 * 贴纸更新
	 */
	public synchronized VirtualVideo updatePIPMediaObject(MediaObject mediaObject, boolean refresh) {
		// Option 0 is passed.
		return updatePipInternal(mediaObject, 0, refresh);
	}

	/**
	 * 更新视频素材
	 */
	public boolean updateScene(Scene scene, boolean refresh) {
		if (previewView != null && sceneEditor != null) {
			return sceneEditor.updateScene(scene, refresh);
		}
		Log.e("AlvaZa(VirtualVideo)", "updateScene while not built: " + previewView + "," + sceneEditor);
		return false;
	}

	private Music createMusicInternal(String musicPath, float musicStartTime, float musicEndTime, float timelineStart, float timelineEnd,
			int volume, float speed, MusicFilterType musicFilterType, float apulsatorDB, boolean musicAlternate)
			throws InvalidArgumentException {
		// Settings are applied before addMusic so the lists receive a fully configured instance.
		final Music music = createMusic(musicPath);
		music.setTimeRange(musicStartTime, musicEndTime);
		music.setTimelineRange(timelineStart, timelineEnd);
		music.setMixFactor(volume);
		music.setSpeed(speed);
		music.setMusicFilter(musicFilterType, apulsatorDB);
		addMusic(music, musicAlternate);
		return music;
	}

	/**
	 * 加载音乐
	 *
	 */
	public Music addMusic(String musicPath, float timelineStart, float timelineEnd, int volume, float speed, MusicFilterType filterType,
			boolean AddToTail) throws InvalidArgumentException {
		// Music range 0, 0 and no apulsator change.
		return createMusicInternal(musicPath, 0, 0, timelineStart, timelineEnd, volume, speed, filterType, 0, AddToTail);
	}

	/**
	 * 清空当前M的特效图层数据
	 * 
	 * @param previewView
	 *            虚拟播放器预览视图控件
	 * @return this
	 */
	public VirtualVideo clearEffects(VirtualVideoView previewView, boolean refresh) {
		// Animations are removed from the view and released only when a view is given. clearCaches
		// then empties the effect lists and indexes in every case.
		if (previewView != null && fragmentEffects.size() > 0) {
			for (AnimationEffects animation : fragmentEffects) {
				previewView.removeVisual(animation, false);
				animation.release();
			}
		}
		if (previewView != null && frameEffectAnimations.size() > 0) {
			for (AnimationEffects animation : frameEffectAnimations) {
				previewView.removeVisual(animation, false);
				animation.release();
			}
		}

		clearCaches();
		if (previewView != null && refresh) {
			previewView.refresh();
		}
		return this;
	}

	/**
	 * 加载音乐
	 *
	 * @return 新增音乐实例
	 * @throws InvalidArgumentException 
	 */
	public Music addMusic(String musicPath, float musicStartTime, float musicEndTime, int volume, MusicFilterType filterType, float apulsatorDB)
			throws InvalidArgumentException {
		// Timeline range 0, 0 and speed 1.
		return createMusicInternal(musicPath, musicStartTime, musicEndTime, 0, 0, volume, 1, filterType, apulsatorDB, false);
	}

	/**
	 * 切换指定滤镜参数
	 * 
	 * @param filterId
	 *            滤镜ID
	 * @param params
	 *            滤镜参数配置
	 * @throws InvalidArgumentException
	 *             参数异常
	 */
	@Override
	public void changeFilter(int filterId, float... params) throws InvalidArgumentException {
		// Enabled unless the id is 0. The declared exception is caught and printed, so callers
		// never see it from here.
		VisualFilterConfig filterConfig = new VisualFilterConfig(filterId, params);
		List<VisualFilterConfig> filterConfigList = new ArrayList<>();
		filterConfigList.add(filterConfig);
		try {
			setAndApplyFilterList(filterConfigList, filterConfig.getId() != 0);
		} catch (InvalidArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 配乐滤镜切换。 切换滤镜类型
	 *
	 * @return this
	 */
	public VirtualVideo setMusicFilter(MusicFilterType type) {
		// Uses 0.5 as the factor.
		setMusicFilter(type, 0.5f);
		return this;
	}

	/**
	 *
	 * 设置水印
	 */
	public VirtualVideo setWatermark(Watermark data) {
		watermark = data;
		return this;
	}

	/**
	 * 获取资源尺寸
	 * 
	 * @param list
	 *            素材列表
	 * @param editorAspectRatio
	 *            配置宽高比
	 * @param imageActual
	 *            输出尺寸 [out]
	 * @return mOutput size
	 */
	public static float getMediaObjectOutSize(List<Scene> list, float editorAspectRatio, Size imageActual, boolean IS_MIX_TYPE,
			boolean DISABLE_EDITOR_PLUGIN) {
		return ImageEffectBinder.getOutSize(list, editorAspectRatio, imageActual, IS_MIX_TYPE);
	}

	/**
	 * 配乐滤镜切换
	 */
	public VirtualVideo setMusicFilter(MusicFilterType type, float factor) {
		// No reverb options.
		return setMusicFilter(type, factor, null, null);
	}

	/**
	 * 设置水印
	 */
	public VirtualVideo setWatermark(WatermarkBuilder builder) {
		// Takes priority over setWatermark(Watermark) at export time. The builder's view is saved
		// as an image there and turned into a Watermark.
		watermarkBuilder = builder;
		return this;
	}

	/**
	 * 配乐滤镜切换
	 */
	public VirtualVideo setMusicFilter(MusicFilterType type, float factor, MusicFilterType.MusicReverbOption[] options,
			MusicFilterType.MusicReverbOption[] extraOptions) {
		// No extra int or float params.
		return setMusicFilter(type, factor, options, extraOptions, null, null);
	}

	/**
	 * 配乐滤镜切换
	 */
	public VirtualVideo setMusicFilter(MusicFilterType type, float factor, MusicFilterType.MusicReverbOption[] options,
			MusicFilterType.MusicReverbOption[] extraOptions, int[] intParams, float[] floatParams) {
		// A null type falls back to the normal filter. The type is stored in the holder's shared
		// params before applyMusicFilter pushes it out.
		if (type == null) {
			type = MusicFilterType.MUSIC_FILTER_NORMAL;
		}
		MusicReverbParams params = editorHolder.getMusicFilterParams();
		params.setFilterType(type);
		// Only the custom type stores new parameters; other types leave earlier values in the
		// params object. Example: factor 1.7 becomes 1.0, and -0.2 becomes 0.
		if (type == MusicFilterType.MUSIC_FILTER_CUSTOM) {
			// 自定义音效的系数限定在0~1
			params.setParams(Math.min(1.0F, Math.max(0.0F, factor)), options, extraOptions, intParams, floatParams);
		}
		applyMusicFilter();
		return this;
	}

	@Override
	public void changeFilter(VisualFilterConfig filterConfig) throws InvalidArgumentException {
		List<VisualFilterConfig> filterConfigList = new ArrayList<>();
		filterConfigList.add(filterConfig);
		try {
			setAndApplyFilterList(filterConfigList, filterConfig.getId() != 0);
		} catch (InvalidArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置指定路径素材的原音音量大小
	 */
	public void setOriginalMixFactor(String mediaPath, int volume) {
		// An empty path is ignored. Otherwise the holder's media and every original audio object
		// whose path matches exactly get the new volume.
		if (!TextUtils.isEmpty(mediaPath)) {
			editorHolder.setOriginalMixFactor(mediaPath, volume);
			for (int i = 0; i < originalAudioList.size(); i++) {
				AudioObject object = originalAudioList.get(i);
				if (mediaPath.equals(object.getPath())) {
					object.setMixFactor(volume);
				}
			}
		}
	}

	private synchronized VirtualVideo updatePipInternal(MediaObject mediaObject, @Option int option, boolean refresh) {
		// Only acts after build. An option other than 0 or 1 is treated as 0.
		if (mediaObject != null && previewView != null) {
			VisualM visualM = pipManager.findVisual(mediaObject);
			if (option != 0 && option != 1) {
				option = 0;
			}
			// Media already shown is updated in place; otherwise it is inserted at the slot
			// getInsertAt gives for 2, so this also works as an add.
			if (visualM != null) {
				pipManager.updateMediaObject(mediaObject, visualM, false, option, refresh);
			} else {
				pipManager.insertMediaObject(mediaObject, getInsertAt(2), false, option, refresh);
			}
		}
		return this;
	}

	@Override
	public void setAndApplyFilterList(List<VisualFilterConfig> list, boolean enable) throws InvalidArgumentException {
		// The base call runs first so filterList holds the new list. The holder, the overlay
		// binder, the custom draw layer and applyChanges then all see the same filters.
		super.setAndApplyFilterList(list, enable);
		multiFilter = list != null && list.size() > 1;
		editorHolder.setFilterList(filterList);
		applyWatermarks();
		applyFilterConfigs();
		applyChanges();
	}

	/** 快速截图前构建截图编辑器 */
	private void prepareSnapshot(Context context, boolean isHardEn, int sharp, int minSide) throws InvalidStateException {
		// Throws InvalidStateException when the library is not initialized; getSnapshot catches it
		// and returns false.
		if (!AlvaZa.isInitialized()) {
			LogUtil.e("AlvaZa  not be initialized.................");
			throw new InvalidStateException("AlvaZa  not be initialized.");
		}
		if (previewEditor == null) {
			previewEditor = new EnhanceVideoEditor();
		} else {
			previewEditor.prepare();
		}
		// Hardware builds use at least 320, and every build is capped at 3840. Example: hardware
		// with minSide 200 gives 320; minSide 5000 gives 3840; software with 200 stays 200.
		int maxSize = Math.min(3840, isHardEn ? Math.max(320, minSide) : minSide);
		currentOutputSize.set(maxSize, 0);
		// The flag is cleared under the lock before loading starts, so a fast callback cannot be
		// missed.
		synchronized (exportLock) {
			snapshotFragmentLoaded = false;
		}
		// Fragments are loaded only for hardware snapshots. When loadFragment returns false, this
		// thread waits until the callback has added the fragment and set the flag.
		if (isHardEn && !aeTimelineBuilder.loadFragment(context, mvIndex, editorHolder.getSceneList(),
				new AETimelineBuilder.FragmentLoadCallback() {

					@Override
					public void onLoaded(AEFragmentInfoImpl fragmentInfo) {
						if (fragmentInfo != null) {
							fragmentInfo.setUseAllScene(true);
							addAEFragmentWithTrim(fragmentInfo, 0, 0, true);
						}
						synchronized (exportLock) {
							snapshotFragmentLoaded = true;
							exportLock.notifyAll();
						}
					}

				})) {
			// 等待异步加载MV完成
			synchronized (exportLock) {
				try {
					// Waiting in a loop guards against waking without the flag being set. An
					// interrupt ends the wait and the build continues.
					while (!snapshotFragmentLoaded) {
						exportLock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		buildSnapshotEditor(isHardEn, sharp);
	}

	private void buildSnapshotEditor(boolean fullBuild, int sharp) {
		// With at least one fragment, maxAspect comes from the first one's width over height.
		// Example: 1080 by 1920 gives 0.5625.
		Iterator<AEFragmentTimeline> iterator = aeFragmentList.iterator();
		if (iterator.hasNext()) {
			AEFragmentTimeline fragmentTimeline = iterator.next();
			maxAspect = fragmentTimeline.getInfo().getWidth() / (fragmentTimeline.getInfo().getHeight() + 0.0F);
		}
		setupEditor(previewEditor, maxAspect, false, false, fullBuild);
		// Combination mode is forced when any scene uses COMBINATION_MODE, even if the build was
		// not a full build.
		if (!fullBuild) {
			for (Scene scene : editorHolder.getSceneList()) {
				if (scene.getPermutationMode() == PermutationMode.COMBINATION_MODE) {
					fullBuild = true;
					break;
				}
			}
		}
		previewEditor.setCombinationMode(fullBuild);
		previewEditor.setMaxSize(currentOutputSize.max());
		// The aspect passed is the output width over height as adjusted by setupEditor.
		previewEditor.buildSnapshot(true, (float) currentOutputSize.width / currentOutputSize.height, fullBuild, false, false, sharp);
	}

	private void exportToPath(String filepath, VideoConfig config, final ExportListener listener) {
		LogUtil.i("AlvaZa(VirtualVideo)", "Export config: " + config);
		// The output size starts from the config and may be adjusted by setupEditor. The final
		// size and encoder choice are written back into config so the encoder uses what the editor
		// was built for.
		currentOutputSize.set(config.getVideoWidth(), config.getVideoHeight());
		exportAspectRatio = config.getAspectRatio();
		hwEncoderEnabled = config.isEnableHWEncoder();
		// Hardware encoding is requested only if the config enables it and CoreUtils.hasP() is
		// false.
		boolean hwEncode = hwEncoderEnabled && !CoreUtils.hasP();
		setupEditor(exportEditor, config.getAspectRatio(), hwEncode, true, false);
		config.enableHWEncoder(hwEncoderEnabled);
		config.setVideoSize(currentOutputSize.getWidth(), currentOutputSize.getHeight());
		LogUtil.i("AlvaZa(VirtualVideo)", "Export  fixed config:" + config);
		// A watermark builder wins over a plain watermark. Gravity mode copies gravity and
		// offsets; otherwise an explicit rectangle is used.
		if (watermarkBuilder != null) {
			ImageEffectBinder.saveView(watermarkBuilder.getView(), watermarkBuilder.getPath());
			Watermark builderWatermark = new Watermark(watermarkBuilder.getPath());
			if (watermarkBuilder.isGravityMode()) {
				builderWatermark.setGravity(watermarkBuilder.getGravity());
				builderWatermark.setXAdj(watermarkBuilder.getXAdj());
				builderWatermark.setYAdj(watermarkBuilder.getYAdj());
			} else {
				builderWatermark.setShowRect(watermarkBuilder.getShowRect());
			}
			builderWatermark.setStartTime(watermarkBuilder.getStartTime());
			builderWatermark.setEndTime(watermarkBuilder.getEndTime());
			addWatermark(builderWatermark, exportEditor);
		} else if (watermark != null) {
			addWatermark(watermark, exportEditor);
		}
		if (trailer != null) {
			applyTrailer(exportEditor);
		}
		VideoConfiguration videoConfiguration = config.getVideoConfiguration();
		// Throws IllegalArgumentException here, after the editor has already been set up.
		if (TextUtils.isEmpty(filepath)) {
			throw new IllegalArgumentException("Export filepath is null.");
		}
		// Missing parent directories are created before writing.
		File parentFile = new File(filepath).getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		// 无需编辑时可直接复制源文件
		MediaObject mediaObject = ExportConfigBuilder.getCopyableMedia(config.getAspectRatio(), config.getVideoWidth(), mvIndex, multiFilter,
				musicList, watermarkBuilder, trailer, editorHolder.getSceneList(), exportDurationMs, subtitleList, maskSubtitleList, captionList,
				dewatermarkList, blendEffectList, fragmentEffects, sceneEffectList, aeFragmentList, customDraws, frameEffectList);
		// Any PIP media rules out copying the source file, because it must be composited.
		if (pipManager.hasMediaObjects()) {
			mediaObject = null;
		}
		LogUtil.i("AlvaZa(VirtualVideo)", "Export :" + filepath + ">> " + mediaObject);
		// The copy path is taken only for an absolute file path starting with "/"; anything else
		// goes through the full encoder.
		if (mediaObject != null && !TextUtils.isEmpty(mediaObject.getMediaPath()) && mediaObject.getMediaPath().startsWith("/")) {
			if (listener != null) {
				listener.onExportStart();
			}
			FileUtils.AsyncCopyFile(new File(mediaObject.getMediaPath()), new File(filepath), new FileUtils.IExport2() {
				@Override
				public void onError() {
					VirtualVideo.this.finishExport();
					if (listener != null) {
						listener.onExportEnd(BaseVirtual.WHAT_EXPORT_CANCEL, 0, "Export cancel");
					}
				}

				@Override
				public boolean onProgress(int progress, int max) {
					// Progress below max is forwarded. A listener that returns false, or a failed
					// export check, ends the export and returns true. Reaching max finishes with
					// RESULT_SUCCESS.
					if (progress < max) {
						if (listener != null && !listener.onExporting(progress, max)) {
							VirtualVideo.this.finishExport();
							listener.onExportEnd(BaseVirtual.WHAT_EXPORT_CANCEL, 0, "Export cancel");
							return true;
						}
						if (!AlvaZaAuth.exportEnable()) {
							VirtualVideo.this.finishExport();
							if (listener != null) {
								listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
							}
							return true;
						}
					} else {
						VirtualVideo.this.finishExport();
						if (listener != null) {
							listener.onExportEnd(BaseVirtual.RESULT_SUCCESS, 0, null);
						}
					}
					return false;
				}
			});
		} else {
			startExport(filepath, config, videoConfiguration, listener);
		}
	}

	private void startExport(String filepath, VideoConfig config, VideoConfiguration videoConfiguration, final ExportListener listener) {
		// The callback can run several progress events after a cancel request, so the cancelled
		// flag makes sure exportEditor.cancel is requested only once.
		int result = exportEditor.export(filepath, videoConfiguration, config.getAudioConfiguration(), new EnhanceVideoEditor.ExportCallback() {
			private boolean cancelled;

			@Override
			public void onStart(EnhanceVideoEditor editor) {
				if (listener != null) {
					listener.onExportStart();
				}
			}

			@Override
			public void onProgress(EnhanceVideoEditor editor, int progress, int max) {
				if (cancelled) {
					return;
				}
				if (listener != null && !listener.onExporting(progress, max)) {
					cancelled = true;
					VirtualVideo.this.exportEditor.cancel();
				}
				if (!AlvaZaAuth.exportEnable()) {
					cancelled = true;
					VirtualVideo.this.exportEditor.cancel();
				}
			}

			@Override
			public void onEnd(EnhanceVideoEditor editor, int code) {
				VirtualVideo.this.finishExport();
				// The export check is repeated at the end. A valid code is passed through; any
				// other code is reported as -101 with the raw code as the second argument.
				if (AlvaZaAuth.exportEnable()) {
					if (listener != null) {
						if (ImageEffectBinder.isValidResult(code)) {
							listener.onExportEnd(code, 0, null);
						} else {
							listener.onExportEnd(-101, code, null);
						}
					}
				} else {
					android.util.Log.e("AlvaZa(VirtualVideo)", "onSavePost: " + AlvaZaAuth.exportFailedMsg());
					if (listener != null) {
						listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
					}
				}
			}
		}, -1.0F, false, config.getVideoDescription());
		// A result below RESULT_SUCCESS means the export did not start. It is cleaned up and
		// reported with the same code mapping as onEnd.
		if (result < BaseVirtual.RESULT_SUCCESS) {
			finishExport();
			if (listener != null) {
				if (ImageEffectBinder.isValidResult(result)) {
					listener.onExportEnd(result, 0, null);
				} else {
					listener.onExportEnd(-101, result, null);
				}
			}
		}
	}

	@Override
	public void addWatermark(Watermark data, EnhanceVideoEditor editor) {
		// The watermark is placed at the current output size, which must already be final.
		SceneListUtils.applyWatermark(data, editor, currentOutputSize, editorHolder.getSceneList());
	}

	private void applyTrailer(PlaybackEditor editor) {
		// Used for both the preview's playback editor and the export editor.
		SceneListUtils.applyTrailer(editor, trailer);
	}

	private void buildForView(final VirtualVideoView previewView) {
		// Steps run in a fixed order: the view is reset, the output size is computed, and scene
		// visuals and audio are built unless an all-scene fragment replaces them. Then background
		// media is prepended and AE fragments and custom draw are built. Only after that are the
		// layers bound, the trailer applied, the build committed and playback sought to 0.
		previewView.reset();
		// The width is set to the preview's largest side and the height to 0;
		// getMediaObjectOutSize fills in the final size and returns the aspect stored in
		// maxAspect.
		currentOutputSize.set(previewView.getPreviewMaxWH(), 0);
		maxAspect = getMediaObjectOutSize(editorHolder.getSceneList(), previewView.getPreviewAspectRatio(), currentOutputSize);
		visualMList = new ArrayList<>();
		audioTrackList.clear();
		if (!hasUseAllSceneFragment()) {
			visualMList = buildVisualList(previewView, false, false);
			visualMBuffer.addAll(visualMList);

			List<T> list = collectAudioObjects();
			if (!list.isEmpty())
				audioTrackList.addAll(list);
		}
		editorHolder.setOutputSize(currentOutputSize);
		collectMediaObjects(previewView.getContext(), visualMList, false);
		buildAEFragments();
		buildCustomDraw(previewView.getContext(), visualMList, false);
		editorBinder = new EditorBinder(previewView.getExtVirtualView());
		bindEditorLayers(previewView.getContext(), editorBinder, visualMList, audioTrackList);
		bindView(previewView);
		if (trailer != null) {
			applyTrailer(previewView.getPlaybackPreview());
		}
		previewView.applyBuild();
		previewView.seekTo(0);
		previewView.setBuildVirtualVideo(this);
		// SceneEditor shares visualMList with this build, so later scene edits change the same
		// layer list.
		sceneEditor = new SceneEditor(editorHolder, previewView, visualMList, previewView.getExtVirtualView());
		playbackStarted = true;

	}

	/** 构建背景素材 */
	private void collectMediaObjects(Context context, List<VisualM> visualMList, boolean DISABLE_EDITOR_PLUGIN) {
		// mediaObjects is rebuilt from scratch, and the result is placed at the front of
		// visualMList.
		mediaObjects.clear();
		ImageObject imageObject;
		VideoObject videoObject;
		Rect output = null, bounds = null;
		for (MediaObject mediaObject : backgroundMediaList) {
			output = new Rect(0, 0, currentOutputSize.width, currentOutputSize.height);
			bounds = new Rect(output);
			// Media that is neither image nor video is skipped.
			if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
				imageObject = new ImageObject(mediaObject.getMediaPath(), (int) (mediaObject.getIntrinsicDuration() * 1000),
						mediaObject.getWidthInternal(), mediaObject.getHeightInternal());
				MediaObjectBinder.bind(context, imageObject, mediaObject, DISABLE_EDITOR_PLUGIN, output, bounds, false, false);
				mediaObjects.add(imageObject);
			} else if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
				videoObject = new VideoObject(mediaObject.getMediaPath(), (int) (mediaObject.getIntrinsicDuration() * 1000),
						mediaObject.getWidthInternal(), mediaObject.getHeightInternal(), mediaObject.isHasAudio());
				MediaObjectBinder.bind(context, videoObject, mediaObject, DISABLE_EDITOR_PLUGIN, output, bounds, false, false);
				// A video needing longer than its trimmed length loops. Example: timeline 0–10000
				// ms and trim 0–4000 ms give 10000 > 4000, so looping is enabled.
				int durationNeed = videoObject.getEndMs() - videoObject.getStartMs();
				if (durationNeed > 0) {
					int trimmedMs = videoObject.getTrimEndMs() - videoObject.getTrimStartMs();
					if (durationNeed > trimmedMs) {
						videoObject.setLoop(true);
					}
				}
				// Trim and timeline ranges are applied only when end is after start, so unset
				// ranges of 0 to 0 leave the binder's values alone.
				if (mediaObject.getTrimEnd() > mediaObject.getTrimStart())
					videoObject.setTrimRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
				if (mediaObject.getTimelineTo() > mediaObject.getTimelineFrom())
					videoObject.setTimelineRange(MiscUtils.s2ms(mediaObject.getTimelineFrom()), MiscUtils.s2ms(mediaObject.getTimelineTo()));
				videoObject.setAudioMute(mediaObject.isAudioMute());
				videoObject.setMixFactor(mediaObject.getMixFactor());
				videoObject.setMixFactorPoints(MusicAudioUtils.serializeMixFactorPoints(mediaObject.getMixFactorPoints()));
				videoObject.setSpeed(mediaObject.getSpeed(), mediaObject.getSpeedHoldPitch());
				videoObject.setSpeedCurvePoints(mediaObject.getSpeedCurvePoints());
				videoObject.setForceSWDecoder(mediaObject.isForceSWDecoder());
				// Mix mode 2 for an independent mix factor, 0 otherwise.
				videoObject.setMixMode(mediaObject.isIndependentMixFactor() ? 2 : 0);
				mediaObjects.add(videoObject);
			}
		}
		visualMList.addAll(0, mediaObjects);
	}

	/***
	 * 构建编辑器数据
	 * 
	 * @param editor
	 *            {@link EnhanceVideoEditor}
	 * @param aspectRatio
	 *            输出宽高比
	 */
	private synchronized void setupEditor(EnhanceVideoEditor editor, float aspectRatio, boolean buildType,
			boolean IS_EXPORT_TYPE, boolean DISABLE_EDITOR_PLUGIN) {
		// With no scenes the size comes from the AE fragments or defaults, via resolveAspectRatio.
		// The build-type flag is passed only for non-export builds.
		if (editorHolder.getSceneList().size() == 0) {
			resolveAspectRatio(aspectRatio, currentOutputSize, (!IS_EXPORT_TYPE && buildType));
		} else {
			getMediaObjectOutSize(editorHolder.getSceneList(), aspectRatio, currentOutputSize, (!IS_EXPORT_TYPE && buildType), false);
		}

		if (IS_EXPORT_TYPE) {
			// When fixOutputSize changes the size, hardware encoding is turned off for this
			// export.
			if (ImageEffectBinder.fixOutputSize(currentOutputSize, buildType)) {
				hwEncoderEnabled = false;
			}
			LogUtil.i("AlvaZa(VirtualVideo)", "build:" + buildType + " aspectRatio:" + aspectRatio + " mOutputSize:" + currentOutputSize);
		}
		List<VisualM> list = new ArrayList<>();
		List<T> atList = new ArrayList<>();
		// An all-scene fragment replaces the scene visuals and audio tracks, as in buildForView.
		if (!hasUseAllSceneFragment()) {
			list = buildVisualList(editor, !IS_EXPORT_TYPE, DISABLE_EDITOR_PLUGIN);
			visualMBuffer.addAll(list);
			atList = collectAudioObjects();
		}

		// The DISABLE_EDITOR_PLUGIN flag is false for export and true otherwise.
		collectMediaObjects(EnhanceVideoEditor.getContext(), list, IS_EXPORT_TYPE ? false : true);
		buildAEFragments();

		buildCustomDraw(EnhanceVideoEditor.getContext(), list, IS_EXPORT_TYPE);
		final EditorBinder binder = new EditorBinder(editor);
		int timelineEnd = bindEditorLayers(EnhanceVideoEditor.getContext(), binder, list, atList);

		// End media without a valid timeline range is placed right after the content. Example:
		// timelineEnd 12000 ms and custom draw end 15000 ms give a start of 15 s; a 3 s media then
		// runs 15–18 s.
		if (endMediaPip != null) {
			final MediaObject endMedia = this.endMediaPip.getMediaObject();
			if (endMedia != null) {
				boolean valid = endMedia.getTimelineFrom() >= 0 && endMedia.getTimelineFrom() < endMedia.getTimelineTo();
				if (!valid) {
					float start = customDrawM != null ? MiscUtils.ms2s(Math.max(timelineEnd, customDrawM.getEndMs()))
							: MiscUtils.ms2s(timelineEnd);
					float end = start + endMedia.getDuration();
					endMedia.setTimelineRange(start, end);
				}

				final List<VisualM> pipList = endMediaPip.buildVisuals(EnhanceVideoEditor.getContext(), currentOutputSize, false);
				for (VisualM pip : pipList) {
					editor.addVisual(pip);
				}
			}
		}

	}

	/**
	 * Order matters: frame-range effects, PIP visuals and scene effects are built before
	 * bindMedia. Overlays, dewatermark blends and effects are rebuilt before bindLayers, and audio
	 * is bound last. The returned value is the binder's duration, used by setupEditor to place end
	 * media.
	 */
	private int bindEditorLayers(Context context, EditorBinder binder, List<VisualM> list, List<T> atList) {
		/* 按顺序构建 */
		List<AnimationEffects> animationEffectsList = convertEffects(frameEffectList);
		if (animationEffectsList.size() > 0) {
			frameEffectAnimations.addAll(animationEffectsList);
		}
		final List<VisualM> pipList = pipManager.buildVisuals(context, currentOutputSize, false);
		animationEffectsList = convertEffects(sceneEffectList);
		if (animationEffectsList.size() > 0) {
			fragmentEffects.addAll(animationEffectsList);
		}
		binder.bindMedia(list, frameEffectAnimations, pipList, fragmentEffects, customDrawM);
		// seoList is emptied and refilled on every bind so removed subtitles do not survive a
		// rebuild.
		seoList.clear();
		seoList.addAll(collectSubtitles());
		bindOverlays(binder);
		dewatermarkEffects.clear();
		dewatermarkEffects.addAll(collectDewatermarkBlends());
		// Dewatermark watermark-type effects replace whatever animationEffectList held.
		animationEffectList.clear();
		animationEffectList.addAll(collectDewatermarkEffects());

		List<VisualM> watermarkViList = watermarkPip.buildVisuals(context, currentOutputSize, false);
		binder.bindLayers(needsRebuild, mvIndex, removeMvMusic, audioEditorObjects, overlayList, blendEffectList, filterList, animationEffectList,
				dewatermarkEffects, collectBlendVisuals(), seoList, atList, watermarkViList, bindOption);

		binder.bindAudio(originalAudioList, musicAudioList);
		applyChanges();
		return binder.getDuration();
	}

	private void removeDewatermarkEffects(BaseVirtualView previewView, DewatermarkObject m) {
		// The binding is cleared first so the object no longer points at released data. An
		// animation effect leaves animationEffectList, and a mosaic's blend visual leaves
		// dewatermarkEffects; each is released.
		Object data = m.getBindInternalObject();
		m.bindInternalObject(null);
		AnimationEffects effects;
		ExtMosaic mosaic;
		if (data instanceof AnimationEffects) {
			effects = (AnimationEffects) data;
			animationEffectList.remove(effects);
			if (previewView != null)
				previewView.removeVisual(effects, false);
			effects.release();
		} else if (data instanceof ExtMosaic) {
			mosaic = (ExtMosaic) data;
			if (previewView != null)
				previewView.removeVisual(mosaic.getBlendVisual(), false);
			dewatermarkEffects.remove(mosaic.getBlendVisual());
			mosaic.release();
		}
	}

	/**
	 * 构建合成数据
	 */
	private List<VisualM> buildVisualList(Object previewModel, boolean IS_MIX_TYPE, boolean mosaicAsBitmap) {
		// The editor context is taken from EnhanceVideoEditor, not from the preview model.
		Context context = EnhanceVideoEditor.getContext();
		pipFlag = IS_MIX_TYPE;
		visualMBuffer.clear();
		editorObjectList.clear();
		PlaybackEditor playback = null;
		// The playback target is the view's preview editor or the editor itself; any other model
		// leaves it null.
		if (previewModel instanceof VirtualVideoView) {
			playback = ((VirtualVideoView) previewModel).getPlaybackPreview();
		} else if (previewModel instanceof EnhanceVideoEditor) {
			playback = (PlaybackEditor) previewModel;
		}

		helper = new PreviewBuilder(context, currentOutputSize, exportAspectRatio, hwEncoderEnabled, exportDurationMs, originalAudioList,
				aeTimelineBuilder, sceneEffectList, editorHolder);
		try {
			return helper.build(pipFlag, mosaicAsBitmap);
		} finally {
			// attachPreview runs in finally, so it happens even if build throws, but only when not
			// a mix build or when mosaics are built as bitmaps.
			if (!IS_MIX_TYPE || mosaicAsBitmap) {
				editorHolder.attachPreview(playback);
			}
		}
	}

	private List<AnimationEffects> convertEffects(List<EffectResourceImpl> list) {
		return SceneListUtils.buildEffects(list);
	}

	/**
	 * 构建合成数据
	 */
	private List<T> collectAudioObjects() {
		// Audio tracks come from the holder's scenes together with the visuals just buffered, so
		// this must run after buildVisualList filled visualMBuffer.
		return SceneListUtils.buildAudioTracks(editorHolder.getSceneList(), visualMBuffer);
	}

	private List<BlendVisualM> collectBlendVisuals() {
		// Mask-applied subtitles become blend visuals at the current output size.
		return SceneListUtils.buildMaskSubtitles(maskSubtitleList, currentOutputSize);
	}

	private List<AnimationEffects> collectDewatermarkEffects() {
		List<AnimationEffects> effects = new ArrayList<>();
		for (int i = 0, size = dewatermarkList.size(); i < size; i++) {
			DewatermarkObject dewatermarkObject = dewatermarkList.get(i);
			// Only watermark-type regions produce an effect here; mosaic and blur go through
			// collectDewatermarkBlends.
			if (dewatermarkObject.getType() == DewatermarkObject.Type.watermark) {
				AnimationEffects animationEffects = dewatermarkObject.createEffect();
				dewatermarkObject.bindInternalObject(animationEffects);
				effects.add(animationEffects);
			}
		}
		return effects;
	}

	private List<BlendVisualM> collectDewatermarkBlends() {
		List<BlendVisualM> blendVisualMList = new ArrayList<>();
		for (int i = 0, size = dewatermarkList.size(); i < size; i++) {
			// Each region may bind a new mosaic. Calling this again replaces the earlier binding
			// without releasing it, so callers clear dewatermarkEffects around it as
			// bindEditorLayers does.
			DewatermarkObject dewatermarkObject = dewatermarkList.get(i);
			addDewatermarkBlend(dewatermarkObject, blendVisualMList);
		}
		return blendVisualMList;
	}

	/** 音乐调音器变换. */
	private void applyMusicFilter() {
		MusicReverbParams mfp = editorHolder.getMusicFilterParams();
		MusicFilterType type = mfp.getFilterType();
		List<VideoObject> videoObjectList = editorHolder.getVideoObjects();
		for (int i = 0; i < videoObjectList.size(); i++) {
			// A separate filter object is created for each video and original audio object from
			// the same shared params.
			videoObjectList.get(i).setFilter(type.ordinal(), MusicAudioUtils.createFilter(mfp));
		}

		for (int i = 0; i < originalAudioList.size(); i++) {
			originalAudioList.get(i).setFilter(type.ordinal(), MusicAudioUtils.createFilter(mfp));
		}

		Music music;
		for (int i = 0; i < musicList.size(); i++) {
			music = musicList.get(i);
			// Music gets the type, room size and options individually, plus the apulsator level.
			music.setMusicFilter(type, mfp.getRoomSize(), mfp.getReverbOptions(), mfp.getExtraOptions());
			music.setApulsatorDB(mfp.getApulsatorDB());
		}
	}

	private VirtualVideo clearCaches() {
		// Only empties lists and indexes. Animations held in fragmentEffects or
		// frameEffectAnimations should be released before this runs, as resetState does.
		effectsByType.clear();
		effectsByKey.clear();
		fragmentEffects.clear();
		sceneEffectList.clear();
		frameEffectList.clear();
		frameEffectAnimations.clear();
		return this;
	}

	private void addDewatermarkBlend(DewatermarkObject dewatermarkObject, List<BlendVisualM> blendVisualMList) {
		// Only mosaic and blur regions with a lite object produce a blend. The first object from
		// SeoFactory is used, with the region's times converted from seconds to milliseconds.
		if (dewatermarkObject.getType() == DewatermarkObject.Type.mosaic || dewatermarkObject.getType() == DewatermarkObject.Type.blur) {
			CaptionLiteObject captionLiteObject = dewatermarkObject.getLiteObject();
			if (captionLiteObject != null) {
				SEO seo = SeoFactory.create(captionLiteObject, currentOutputSize).get(0);
				ExtMosaic mosaic = new ExtMosaic(seo, MiscUtils.s2ms(dewatermarkObject.getTimelineStart()),
						MiscUtils.s2ms(dewatermarkObject.getTimelineEnd()), dewatermarkObject.getType(), dewatermarkObject.getValue());
				dewatermarkObject.bindInternalObject(mosaic);
				blendVisualMList.add(mosaic.build());
			}
		}
	}

	private VirtualVideo addAEFragmentWithTrim(AEFragmentInfo aeFragmentInfo, float startTime, float duration, boolean fromThemeTemplate) {
		// duration is stored as the trim end of the info object, which addAEFragmentAt then reads.
		aeFragmentInfo.setTrimEnd(duration);
		this.addAEFragmentAt(aeFragmentInfo, startTime, fromThemeTemplate);
		return this;
	}

	private VirtualVideo addAEFragmentAt(AEFragmentInfo aeFragmentInfo, float startTime, boolean fromThemeTemplate) {
		// The info must be an AEFragmentInfoImpl, since the cast throws ClassCastException
		// otherwise. A non-template fragment that uses all scenes resets mvIndex to 0.
		aeFragmentList.add(
				new AEFragmentTimeline((AEFragmentInfoImpl) aeFragmentInfo, startTime, aeFragmentInfo.getTrimStart(), aeFragmentInfo.getTrimEnd(),
						fromThemeTemplate));
		if (aeFragmentInfo.isUseAllScene() && !fromThemeTemplate) {
			mvIndex = 0;
		}
		return this;

	}

	/***
	 * 获取对应的Ratio
	 * 
	 * @param aspectRatio
	 *            原View ratio
	 * @param outputSize
	 *            output size
	 * @param buildType
	 */
	private float resolveAspectRatio(float aspectRatio, final Size outputSize, boolean buildType) {
		// With scenes present, the scene-based size calculation applies instead.
		if (editorHolder.getSceneList().size() > 0) {
			return getMediaObjectOutSize(editorHolder.getSceneList(), aspectRatio, outputSize, buildType, false);
		}
		int size = aeFragmentList.size();
		if (size > 0) {
			// The short side is the existing smaller dimension, or 540 if it is 0.
			int shortSide = outputSize.min() > 0 ? outputSize.min() : 540;
			// Without a given ratio, the first fragment's width over height is used. Example:
			// short side 540 and ratio 2 give 1080 by 540; ratio 0.5 gives 540 by 1080.
			if (aspectRatio <= 0) {
				AEFragmentTimeline fragmentTimeline = aeFragmentList.get(0);
				AEFragmentInfo aeFragmentInfo = fragmentTimeline.getAEFragmentInfo();
				aspectRatio = aeFragmentInfo.getWidth() / (aeFragmentInfo.getHeight() + 0f);
				if (aspectRatio >= 1) {
					outputSize.set((int) (shortSide * aspectRatio), shortSide);
				} else {
					outputSize.set(shortSide, (int) (shortSide / aspectRatio));
				}
			} else {
				if (aspectRatio >= 1) {
					outputSize.set((int) (shortSide * aspectRatio), shortSide);
				} else {
					outputSize.set(shortSide, (int) (shortSide / aspectRatio));
				}
			}
			return aspectRatio;
		}
		// With no scenes and no fragments, an existing size gives its own ratio; otherwise the
		// size falls back to 540 by 540 with ratio 1.
		if (outputSize.max() > 0) {
			return outputSize.getWidth() / (outputSize.getHeight() + 0f);
		} else {
			outputSize.set(540, 540);
			return 1f;
		}
	}


}
