package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's player interface (no registry serves ijkplayer): the listeners and
 * info codes the app uses, with the platform MediaPlayer's values. widget.IjkVideoView is the
 * player that reports through them.
 */
public interface IMediaPlayer {

	int MEDIA_INFO_BUFFERING_START = 701;
	int MEDIA_INFO_BUFFERING_END = 702;

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
