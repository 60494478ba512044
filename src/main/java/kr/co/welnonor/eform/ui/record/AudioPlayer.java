/*
 * Plays one audio file at a time for the record file list popup, driving a play/pause button, a
 * seek bar and two time labels found in the activity's record_file_list_popup layout. setUrl
 * stores a path and rebuilds the player unprepared. The next play click then calls start, which
 * prepares the player synchronously and starts a 20 ms timer whose task posts to a main-thread
 * handler that moves the seek bar and current-time label. On completion, a new URL or
 * resetSetting, stop and refresh release the MediaPlayer and build a new player, timer and task,
 * because a released player, a cancelled Timer and an already scheduled TimerTask cannot be
 * reused. Playback is refused with a toast while the record manager reports recording.
 */
package kr.co.welnonor.eform.ui.record;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

import org.apache.log4j.Logger;

public class AudioPlayer implements IRelease
{
	private static Logger Log = Logger.getLogger(AudioPlayer.class);

	private Context    context                     = null;
	private Button     playButton                  = null;
	private SeekBar    timeSeekBar                 = null;
	private TextView   currentTimeTextView         = null;
	private TextView   durationTimeTextView        = null;
	private MediaPlayer mediaPlayer                 = null;
	/**
	 * isPlaying tracks play versus pause for the button icon; isAvailable becomes true only after
	 * start prepares the current URL, and every stop clears it.
	 */
	private boolean    isPlaying                   = false;
	private boolean    isAvailable                 = false;
	private String     url                         = "";
	private Timer playerTimer                 = null;
	private int              lastPlayPosition            = 0;
	/**
	 * Bound to the main looper because the timer task fires on the timer's background thread, and
	 * the seek bar and label may only be changed on the main thread.
	 */
	private Handler          timeSeekBarUpdateHandler    = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (mediaPlayer == null)
			{
				return;
			}
			lastPlayPosition = mediaPlayer.getCurrentPosition();
			// Positions past the duration skip the UI update; while duration is still 0, every
			// positive position is skipped.
			if (lastPlayPosition > duration)
			{
				Log.debug("lastplayposition: " + lastPlayPosition + "  return");
			}
			else
			{
				// Positions are in milliseconds, so 65300 is passed on as 65 seconds.
				currentTimeTextView.setText(Util.convertTimeToString(lastPlayPosition / 1000));
				timeSeekBar.setProgress(lastPlayPosition);
			}
		}
	};
	private TimerTask        playerTimerTask             = null;
	private int              duration                    = 0;
	private String           initialTimeString           = "00:00";
	private UISingletonManager		uiSingletonManager			= null;

	public AudioPlayer(Context context, UISingletonManager uiSingletonManager)
	{
		this.context = context;
		this.uiSingletonManager = uiSingletonManager;
		initialize();
	}

	private void initialize()
	{
		// The views are looked up first because later steps attach listeners to the button and
		// seek bar, and the player must exist before its listeners are set.
		initializeUI();
		initializeMediaPlayer();
		initializeMediaPlayerListener();
		initializePlayButtonListener();
		initializeTimeSeekBar();
	}

	private void initializeMediaPlayer()
	{
		mediaPlayer = new MediaPlayer();
	}

	private void initializeMediaPlayerListener()
	{
		// Each new player gets a fresh timer and task, since refresh cancels the previous timer.
		initializePlayerTimer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				AudioPlayer.this.onComplete(mp);
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				duration = mp.getDuration();
				// The seek bar range becomes the track length in milliseconds, the same unit the
				// handler writes as progress.
				timeSeekBar.setMax(duration);
			}
		});
	}

	private void initializePlayButtonListener()
	{
		playButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// There are three cases. Recording blocks playback with a toast. A prepared player
				// toggles between pause and play. Otherwise a click while not playing prepares the
				// URL first and plays only if start succeeded; an IOException there leaves
				// isAvailable false.
				if(uiSingletonManager.getToolbarManager().getNormalTopToolbarManager().getRecordManager().isRecording())
				{
					uiSingletonManager.getToastManager().showDefaultToast(R.string.clip_eform_toast_message_record_warning_play_when_recording, 1000);
				}
				else if (isAvailable)
				{
					if (isPlaying)
					{
						pausePlay();
					}
					else
					{
						startPlay();
					}
				}
				else
				{
					if (isPlaying)
					{
						pausePlay();
					}
					else
					{
						start();
						if (isAvailable)
						{
							startPlay();
						}
					}
				}
			}
		});
	}

	private void initializePlayerTimer()
	{
		// A daemon timer, so a pending schedule does not keep the process alive.
		playerTimer = new Timer(true);
		playerTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				if (timeSeekBarUpdateHandler != null)
				{
					timeSeekBarUpdateHandler.sendEmptyMessage(0);
				}
			}
		};
	}

	private void initializeTimeSeekBar()
	{
		timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only user drags seek the player; the handler's own setProgress calls report
				// fromUser as false, so the per-tick updates cause no seek.
				if (fromUser == true)
				{
					mediaPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});
	}

	private void initializeUI()
	{
		LinearLayout layout = (LinearLayout) ((Activity) context).findViewById(R.id.record_file_list_popup);
		playButton = (Button) layout.findViewById(R.id.play_button);
		timeSeekBar = (SeekBar) layout.findViewById(R.id.time_seek_bar);
		currentTimeTextView = (TextView) layout.findViewById(R.id.current_time);
		durationTimeTextView = (TextView) layout.findViewById(R.id.duration_time);
	}

	private void onComplete(MediaPlayer mp)
	{
		stop();
		refresh();
	}

	private void refresh()
	{
		// reset cancels the timer and releases the player, after which neither can be used again,
		// so both are rebuilt here.
		reset();
		initializeMediaPlayer();
		initializeMediaPlayerListener();
	}

	private void reset()
	{
		timeSeekBar.setProgress(0);
		currentTimeTextView.setText(initialTimeString);
		playerTimer.cancel();
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	private void resetPlayerSetting()
	{
		durationTimeTextView.setText(initialTimeString);
		timeSeekBar.setProgress(0);
		currentTimeTextView.setText(initialTimeString);
		// Also forgets the URL, so playback needs another setUrl call.
		url = "";
	}

	private void startPlay()
	{
		playButton.setBackgroundResource(R.drawable.clip_eform_record_player_pause);
		mediaPlayer.start();
		isPlaying = true;
	}

	private void startPlayerTimer(long delay, long period)
	{
		playerTimer.schedule(playerTimerTask, delay, period);
	}

	private void stop()
	{
		playButton.setBackgroundResource(R.drawable.clip_eform_record_player_play);
		mediaPlayer.stop();
		isPlaying = false;
		isAvailable = false;
	}

	public boolean isPlaying()
	{
		return isPlaying;
	}

	public void pausePlay()
	{
		playButton.setBackgroundResource(R.drawable.clip_eform_record_player_play);
		mediaPlayer.pause();
		isPlaying = false;
	}

	@Override
	public void release()
	{
		// Unlike reset, this rebuilds nothing: it releases the player, cancels the task and timer,
		// and drops every reference.
		context = null;
		playButton = null;
		timeSeekBar = null;
		currentTimeTextView = null;
		durationTimeTextView = null;
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		url = null;
		playerTimerTask.cancel();
		playerTimer.cancel();
		playerTimer = null;
		timeSeekBarUpdateHandler = null;
		playerTimerTask = null;
		initialTimeString = null;
		uiSingletonManager = null;
	}

	public void resetSetting()
	{
		// release nulls both fields, so after release the player teardown is skipped and only the
		// flags are cleared; durationTimeTextView, also nulled by release, likewise skips the
		// label reset.
		if (playerTimer != null && mediaPlayer != null)
		{
			stop();
			refresh();
		}
		isPlaying = false;
		isAvailable = false;
		if (durationTimeTextView != null)
		{
			resetPlayerSetting();
		}
	}

	public void setUrl(String url)
	{
		setUrl(url, initialTimeString);
	}

	public void setUrl(String url, String durationTimeString)
	{
		// The player is stopped and rebuilt unprepared, so the new URL plays only after the next
		// play click. The duration label shows the given text, which the one-argument form sets to
		// 00:00.
		this.url = url;
		this.isAvailable = false;
		durationTimeTextView.setText(durationTimeString);
		stop();
		refresh();
		Log.debug("url 세팅" + this.url);
	}

	public void start()
	{
		try
		{
			// reset returns the player to its idle state, which setDataSource requires; prepare
			// blocks until the file is ready.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.setLooping(false); //재생하면 반복한다면 true
			isAvailable = true;
			// Starts the 20 ms progress ticks at once.
			startPlayerTimer(0, 20);
		}
		catch (IOException e)
		{
			// Only IOException is caught here; isAvailable stays false, so the click handler skips
			// startPlay.
			String errorLog = context.getString(R.string.clip_eform_error_code_0144);
			Log.error(errorLog, e);
		}
	}

}
