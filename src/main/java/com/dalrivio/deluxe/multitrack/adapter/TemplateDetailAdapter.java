/*
 * Drives a RecyclerView of template cards, each with a video player, a use button and a share
 * button, and runs two kinds of download per card. The use button opens a template that already
 * exists or fetches its zip through DownLoadUtils, unzips it on a pool thread and then reports the
 * item to OnDetailListener. The share button saves the preview video into the shared MediaStore
 * video collection through OkHttp and hands its content URI to onShare. Positions with work in
 * flight are kept as strings in mDownList and mDownVideoList, which onBindViewHolder reads to show
 * loading states. One shared progress value is kept, and lastCheck, set by setChecked, decides
 * which items may receive progress updates and share callbacks; release stops posted UI work and
 * DownLoadUtils transfers.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateShowInfo;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateBase;
import com.dalrivio.deluxe.multitrack.ui.GSYPlayerView;
import com.dalrivio.deluxe.multitrack.ui.loading.LoadingView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import com.bumptech.glide.RequestManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TemplateDetailAdapter extends BaseRVAdapter<TemplateDetailAdapter.DetailHolder> {

	private final Context mContext;
	/**
	 * Bound to the looper of the thread that builds the adapter; used to post list updates from
	 * OkHttp's background callbacks, and set to null by release so later callbacks skip those
	 * updates.
	 */
	private Handler mHandler;
	public OnDetailListener mListener;
	private RequestManager mRequestManager;
	public interface OnDetailListener {
		void onClickItem(int position, TemplateShowInfo showInfo);

		void onShare(String video);
	}

	private final ArrayList<TemplateShowInfo> mAEInfoList = new ArrayList<>();
	/**
	 * Positions, as decimal strings, whose template zip is downloading or unzipping; drives the
	 * loading overlay and the percent text.
	 */
	private final ArrayList<String> mDownList = new ArrayList<>();
	/**
	 * Positions, as decimal strings, whose preview video is being saved to the gallery; such rows
	 * show an animated loading icon on the share button.
	 */
	public final ArrayList<String> mDownVideoList = new ArrayList<>();
	/**
	 * Last percent reported for the checked item or a neighbour; one value for the whole list, so
	 * every row in mDownList shows the same number.
	 */
	private int mProgress;
	/**
	 * Upper bound on entries in each of the two in-flight lists; requests beyond it are dropped,
	 * not queued.
	 */
	private static final int MAX_DOWN = 10;

	public TemplateDetailAdapter(Context context, RequestManager requestManager) {
		mContext = context;
		// The callback returns false, so the handler does no message handling of its own and only
		// runs posted runnables.
		mHandler = new Handler(message -> false);
		mRequestManager = requestManager;
	}

	public void setListener(OnDetailListener listener) {
		mListener = listener;
	}

	/**
	 * The in-flight lists are keyed by position and are not touched here, so their entries then
	 * refer to whichever items now sit at those positions.
	 */
	public void addStyles(ArrayList<TemplateShowInfo> styles) {
		mAEInfoList.clear();
		if (styles != null && styles.size() > 0) {
			mAEInfoList.addAll(styles);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removing queued callbacks before dropping the handler keeps pending list refreshes from
	 * running after the host is gone.
	 */
	public void release() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		closeDown();
	}

	public void closeDown() {
		mDownVideoList.clear();
		mDownList.clear();
		DownLoadUtils.forceCancelAll();
	}

	/**
	 * 预览视频
	 */
	public void downPreviewVideo(final int position) {
		// A zero network status only raises a toast; the checks below still run.
		if (CoreUtils.checkNetworkInfo(mContext) == 0) {
			Utils.autoToastNormal(mContext, R.string.a9n);
		}
		if (mDownVideoList.contains(String.valueOf(position))) {
			return;
		}
		if (position < 0 || position >= mAEInfoList.size()) {
			return;
		}
		TemplateShowInfo info = getItem(position);
		if (info == null || TextUtils.isEmpty(info.getLocalPath())) {
			return;
		}
		// The preview goes to video.mp4 inside the unzipped template folder; if that file exists
		// the preview is already local and nothing is fetched.
		String video = PathUtils.getFilePath(info.getLocalPath(), "video.mp4");
		if (FileUtils.isExist(video)) {
			return;
		}
		// The position serves as the download key.
		DownLoadUtils loadUtils = new DownLoadUtils(mContext, position, info.getVideo(), video);
		loadUtils.DownFile(new IDownListener() {
			@Override
			public void onFailed(long key, int errMsg) {
			}

			@Override
			public void onProgress(long key, int percent) {

			}

			@Override
			public void Canceled(long key) {

			}

			@Override
			public void Finished(long key, final String localPath) {

			}
		});
	}

	/**
	 * Dedupes by position, bounds-checks and caps concurrent zip downloads before starting one; an
	 * item that is already local skips the zip and only fetches its preview video.
	 */
	public void startDown(int position) {
		if (CoreUtils.checkNetworkInfo(mContext) == 0) {
			Utils.autoToastNormal(mContext, R.string.a9n);
		}
		if (mDownList.contains(String.valueOf(position))) {
			return;
		}
		if (position < 0 || position >= mAEInfoList.size()) {
			return;
		}
		if (mDownList.size() >= MAX_DOWN) {
			return;
		}
		TemplateShowInfo info = getItem(position);
		if (info != null && !info.isLocal()) {
			mDownList.add(String.valueOf(position));
			// Resetting the shared percent and rebinding shows the overlay at 0% straight away.
			mProgress = 0;
			notifyDataSetChanged();
			// The zip path comes from the MD5 of the template name, so two templates with the same
			// name share one zip path.
			String zipPath = PathUtils.getDownloadZip(MD5.getMD5(info.getName()));
			downFile(position, info.getFile(), zipPath);
		} else {
			downPreviewVideo(position);
		}
	}

	public void startDownVideo(final int position) {
		if (CoreUtils.checkNetworkInfo(mContext) == 0) {
			Utils.autoToastNormal(mContext, R.string.a9n);
		}
		if (mDownVideoList.contains(String.valueOf(position))) {
			return;
		}
		if (position < 0 || position >= mAEInfoList.size()) {
			return;
		}
		if (mDownVideoList.size() >= MAX_DOWN) {
			return;
		}
		TemplateShowInfo info = getItem(position);
		if (info == null || info.isLocal()) {
			return;
		}
		// The name is derived from the URL: its MD5 string, then that string's Java hashCode, so a
		// name can look like Template_-12345.mp4; the same URL always gives the same name, which
		// the query below uses to find an earlier save.
		String mDisplayName = new StringBuilder("Template_").append(MD5.getMD5(info.getVideo()).hashCode()).append(".mp4").toString();
		String PublicDirectory = new StringBuilder().append(Environment.DIRECTORY_DCIM).append("/ve").toString();
		Uri uri = null;
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Video.Media._ID},
				MediaStore.Video.Media.DISPLAY_NAME + " = ?",
				new String[]{mDisplayName}, null);
		if (cursor != null) {
			// 有就直接给提示
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int videoId = cursor.getInt(columnIndex);
				// The row ID is appended to the external video URI to rebuild the item's content
				// URI.
				uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), "" + videoId);
			}
			cursor.close();
		}
		// No earlier copy exists, so a pending entry is inserted; it stays hidden from other apps
		// until the download sets IS_PENDING back to 0.
		if (uri == null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(MediaStore.Video.Media.TITLE, info.getName());
			contentValues.put(MediaStore.Video.Media.DESCRIPTION, info.getDescription());
			contentValues.put(MediaStore.Video.Media.ARTIST, "ve");
			contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
			contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, mDisplayName);
			contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, PublicDirectory);
			contentValues.put(MediaStore.Video.Media.IS_PENDING, 1);
			contentValues.put(MediaStore.Video.Media.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
			Uri downUri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
			// Marked before the request starts, so a second tap is ignored and the share button
			// turns into a loading icon on rebind.
			mDownVideoList.add(String.valueOf(position));
			notifyDataSetChanged();
			downVideo(position, info.getVideo(), downUri);
		} else {
			// An existing copy is shared at once, but only if this position is still the checked
			// one.
			if (null != mListener && lastCheck == position) {
				mListener.onShare(uri.toString());
			}
		}
	}

	private void downVideo(final int position, String download, final Uri uri) {
		OkHttpClient okHttpClient = new OkHttpClient();
		Request.Builder request = new Request.Builder();
		request.url(download);
		FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request.build()), new Callback() {

			// 在主线程结束视频下载
			private void endDown(int index) {
				if (null != mHandler) {
					mHandler.post(() -> {
						mDownVideoList.remove(String.valueOf(index));
						notifyDataSetChanged();
					});
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				endDown(position);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// On a non-200 or empty response, nothing is written; the pending entry is removed
				// and endDown clears the position from mDownVideoList.
				if (null != response && null != response.body() && response.code() == 200) {
					// Copies in 2048-byte chunks until read returns -1.
					byte[] buf = new byte[2048];
					int len = 0;
					OutputStream outputStream = mContext.getContentResolver().openOutputStream(uri);
					InputStream inputStream = null;
					try {
						inputStream = response.body().byteStream();
						while ((len = inputStream.read(buf)) != -1) {
							outputStream.write(buf, 0, len);
						}
						outputStream.flush();

						// 写入完成，媒体库中可见
						ContentValues contentValues = new ContentValues();
						contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
						mContext.getContentResolver().update(uri, contentValues, null, null);
						// The share is posted to the handler's thread and checks lastCheck there,
						// so if another item is checked by then no share is offered.
						if (null != mHandler) {
							mHandler.post(() -> {
								if (null != mListener && lastCheck == position) {
									mListener.onShare(uri.toString());
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Runs after both success and exception, so the loading icon is cleared
						// whenever the handler still exists.
						endDown(position);
					}
				} else {
					if (uri != null) {
						mContext.getContentResolver().delete(uri, null, null);
					}
					endDown(position);
				}
			}
		});
	}

	/**
	 * DownLoadUtils is keyed by position, so each callback casts its key back to an int position.
	 */
	private void downFile(final int position, String file, String zipPath) {
		DownLoadUtils loadUtils = new DownLoadUtils(mContext, position, file, zipPath);
		loadUtils.DownFile(new IDownListener() {
			@Override
			public void onFailed(long key, int errMsg) {
				// Failure and cancellation both remove the position from mDownList, so the user
				// can tap again.
				endDown((int) key);
			}

			@Override
			public void onProgress(long key, int percent) {
				// Only the checked item and its direct neighbours report progress: with lastCheck
				// 5, key 6 gives |5-6| = 1 and updates, key 7 gives 2 and is ignored. Payload 1
				// makes the partial bind rewrite only the percent text.
				if (Math.abs(lastCheck - key) < 2) {
					mProgress = percent;
					notifyItemChanged((int) key, 1);
				}
			}

			@Override
			public void Canceled(long key) {
				endDown((int) key);
			}

			@Override
			public void Finished(long key, String localPath) {
				downFinished((int) key, localPath);
			}
		});
	}

	/**
	 * Unzips on a pool thread into a folder chosen by the template's file value; on success stores
	 * that folder on the item, copies the video and cover URLs into the parsed base and starts
	 * fetching the preview video.
	 */
	private void downFinished(final int position, final String localPath) {
		if (position >= 0 && position < mAEInfoList.size()) {
			final TemplateShowInfo info = mAEInfoList.get(position);
			File zipFile = new File(localPath);
			if (FileUtils.isExist(zipFile)) {
				ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

					@Override
					public void onBackground() {
						String unzipPath;
						try {
							unzipPath = FileUtils.unzip(localPath, PathUtils.getDownTemplate(info.getFile()));
						} catch (IOException e) {
							e.printStackTrace();
							unzipPath = null;
						}
						// A null or empty result, including the one set after an IOException,
						// skips all local setup.
						if (!TextUtils.isEmpty(unzipPath)) {
							info.setLocalPath(unzipPath);
							TemplateInfo templateInfo = new TemplateInfo();
							if (templateInfo.readInfo(unzipPath)) {
								TemplateBase base = templateInfo.getBase();
								base.mVideo = info.getVideo();
								base.mCover = info.getCover();
							}
							downPreviewVideo(position);
						}
					}

					@Override
					public void onEnd() {
						// Reports the item to the listener and clears its loading state without
						// checking whether unzipping succeeded.
						super.onEnd();
						if (null != mListener) {
							mListener.onClickItem(position, info);
						}
						endDown(position);
					}
				});
			}
		} else {
			// A position outside the current list only has its loading state cleared.
			endDown(position);
		}
	}

	/**
	 * The adapter's own endDown serves template zip downloads only: it drops the position from
	 * mDownList and rebinds every row.
	 */
	private void endDown(int position) {
		mDownList.remove(String.valueOf(position));
		notifyDataSetChanged();
	}

	public TemplateShowInfo getItem(int position) {
		if (position >= 0 && position < mAEInfoList.size()) {
			return mAEInfoList.get(position);
		}
		return null;
	}

	@Override
	public void setChecked(int index) {
		// The checked position gates both progress updates and share callbacks.
		lastCheck = index;
	}

	@NonNull
	@Override
	public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k1, parent, false);
		return new DetailHolder(convertView);
	}

	@Override
	public void onBindViewHolder(@NonNull DetailHolder holder, final int position) {
		final TemplateShowInfo info = mAEInfoList.get(position);
		// The item is looked up again by the bound position on click: an existing template opens,
		// otherwise its zip download starts.
		holder.mNext.setOnClickListener(v -> {
			if (null != mListener) {
				TemplateShowInfo info1 = getItem(position);
				if (info1.isExists()) {
					mListener.onClickItem(position, info1);
				} else {
					startDown(position);
				}
			}
		});
		holder.mName.setText(String.format("@ %s", info.getName()));
		holder.mDescription.setText(info.getDescription());
		String zoom = info.getInfo();
		if (TextUtils.isEmpty(zoom)) {
			holder.mInfo.setVisibility(View.GONE);
		} else {
			holder.mInfo.setVisibility(View.VISIBLE);
			holder.mInfo.setText(zoom);
		}
		// Rows are matched to in-flight work by position string.
		String key = String.valueOf(position);
		if (mDownList.contains(key)) {
			holder.mRlLoading.setVisibility(View.VISIBLE);
			holder.mLoadingView.setVisibility(View.VISIBLE);
			holder.mLlLoading.setVisibility(View.VISIBLE);
			String format = new StringBuilder().append(mProgress).append("%").toString();
			holder.mTvProgress.setText(format);
		} else {
			holder.mRlLoading.setVisibility(View.GONE);
			holder.mLoadingView.setVisibility(View.GONE);
			holder.mLlLoading.setVisibility(View.GONE);
		}
		holder.mPlayerView.loadCoverImage(info.getCover());
		holder.mPlayerView.setUp(info.getVideo(), true, info.getName());
		holder.mPlayerView.setPlayTag(TAG);
		holder.mPlayerView.setPlayPosition(position);
		holder.mPlayerView.customDetail();
		boolean downVideo = mDownVideoList.contains(key);
		// The share button is hidden on every bind; while a save is in flight it gets the loading
		// GIF and no listener is set here, otherwise it gets the share icon and a click that
		// shares a local video path or starts saving the remote one.
		holder.mBtnShare.setVisibility(View.GONE);
		if (downVideo) {
			GlideUtils.setCoverGif(mRequestManager, holder.mBtnShare, com.dalrivio.lite.R.drawable.gif_loading, 0);
		} else {
			GlideUtils.setCover(mRequestManager, holder.mBtnShare, R.drawable.azc, 0);
			holder.mBtnShare.setOnClickListener(view -> {
				if (null != mListener) {
					TemplateShowInfo info1 = getItem(position);
					if (info1.isLocal()) {
						mListener.onShare(info1.getVideo());
					} else {
						startDownVideo(position);
					}
				}
			});
		}
	}

	@Override
	public void onBindViewHolder(@NonNull DetailHolder holder, int position, @NonNull List<Object> payloads) {
		super.onBindViewHolder(holder, position, payloads);
		// No payloads means a full bind; payload 1, sent by onProgress, rewrites only the percent
		// text of a row still in mDownList and leaves the player untouched.
		if (payloads.size() <= 0) {
			onBindViewHolder(holder, position);
		} else {
			// The cast expects the first payload to be an Integer.
			int refreshProgress = (int) payloads.get(0);
			if (refreshProgress == 1) {
				String key = String.valueOf(position);
				if (mDownList.contains(key)) {
					String format = new StringBuilder().append(mProgress).append("%").toString();
					holder.mTvProgress.setText(format);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return mAEInfoList.size();
	}

	public static class DetailHolder extends RecyclerView.ViewHolder {
		public ExtTextView mName;
		public ExtTextView mDescription;
		public ExtTextView mInfo;
		public ExtTextView mNext;
		public GSYPlayerView mPlayerView;
		public RelativeLayout mRlLoading;
		public LoadingView mLoadingView;
		public LinearLayout mLlLoading;
		public TextView mTvProgress;
		public ImageView mBtnShare;

		/**
		 * Each child view is looked up once per inflated row, so binding needs no findViewById
		 * calls.
		 */
		public DetailHolder(View itemView) {
			super(itemView);
			mName = itemView.findViewById(R.id.bf4);
			mDescription = itemView.findViewById(R.id.ju);
			mInfo = itemView.findViewById(R.id.lb);
			mNext = itemView.findViewById(R.id.ma);
			mPlayerView = itemView.findViewById(R.id.amy);
			mRlLoading = itemView.findViewById(R.id.awc);
			mLoadingView = itemView.findViewById(R.id.vb);
			mLlLoading = itemView.findViewById(R.id.adk);
			mTvProgress = itemView.findViewById(com.dalrivio.lite.R.id.tv_progress);
			mBtnShare = itemView.findViewById(R.id.o0);
		}
	}
}
