package tv.danmaku.ijk.media.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for ijkplayer's video view (no registry serves ijkplayer): Android's VideoView, whose
 * MediaPlayer does the playing, with ijkplayer's listener types and buffering indicator on top.
 * The view itself is the IMediaPlayer handed to the listeners.
 */
public class IjkVideoView extends VideoView implements IMediaPlayer {

	private View bufferingIndicator;
	private OnInfoListener infoListener;

	public IjkVideoView(Context context) {
		this(context, null);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Buffering shows the indicator until it ends (the first load until the video is
		// prepared); the app's own listener then sees the code.
		super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (bufferingIndicator != null && (what == MEDIA_INFO_BUFFERING_START || what == MEDIA_INFO_BUFFERING_END)) {
					bufferingIndicator.setVisibility(what == MEDIA_INFO_BUFFERING_START ? View.VISIBLE : View.GONE);
				}
				return infoListener != null && infoListener.onInfo(IjkVideoView.this, what, extra);
			}
		});
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (bufferingIndicator != null) {
					bufferingIndicator.setVisibility(View.GONE);
				}
				listener.onPrepared(IjkVideoView.this);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(IjkVideoView.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return listener.onError(IjkVideoView.this, what, extra);
			}
		});
	}

	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	public void setMediaBufferingIndicator(View indicator) {
		bufferingIndicator = indicator;
	}

	/** VideoView draws on its one surface, so there is no other render to pick or switch to. */
	public void setRender(int render) {
	}

	/**
	 * Does nothing here, unlike ijkplayer's IjkVideoView, which moves on to its next render view
	 * on each call.
	 */
	public void toggleRender() {
	}

	/** Releases the MediaPlayer (VideoView keeps no target state to clear). */
	public void release(boolean clearTargetState) {
		// The flag is ignored; ijkplayer's release also resets its target state to idle when the
		// flag is true, while this only suspends VideoView.
		suspend();
	}
}
