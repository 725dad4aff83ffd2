/*
 * Edits the application's shared Settings through a dialog of five seek bars and two check boxes.
 * The constructor hides each panel whose key the settings lack and fills the controls from the
 * stored values. It then calls onProgressChanged once per bar so every label shows text before any
 * touch. Edits stay in the widgets until accept copies every control back, saves and updates the
 * screen manager; cancel only dismisses. A changed full-screen flag restarts the game activity.
 */
package org.fenrenex.android.option;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.ad.AdManager;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.view.G4AButton;
import org.fenrenex.android.view.GameDialog;

public class InterfaceSettingsDialog extends GameDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private final ViewGroup soundVolumePanel;
	
	private final SeekBar soundVolumeBar;
	
	private final TextView soundVolumeLabel;
	
	private final ViewGroup musicVolumePanel;
	
	private final SeekBar musicVolumeBar;
	
	private final TextView musicVolumeLabel;
	
	private final ViewGroup animSpeedPanel;
	
	private final SeekBar animSpeedBar;
	
	private final TextView animSpeedLabel;
	
	private final ViewGroup roundDelayPanel;
	
	private final SeekBar roundDelayBar;
	
	private final TextView roundDelayLabel;
	
	private final ViewGroup gameDelayPanel;
	
	private final SeekBar gameDelayBar;
	
	private final TextView gameDelayLabel;
	
	private final CheckBox smallCardsBox;
	
	private final CheckBox fullScreenBox;
			
	private final Button acceptButton;
	
	private final Button cancelButton;

	/**
	 * Taken from the application in the constructor; the dialog writes it only in the accept
	 * branch of onClick.
	 */
	private final Settings settings;
	
	public InterfaceSettingsDialog(FenreNexActivity activity) {
		super(activity, android.R.style.Theme_Panel);
		setContentView(R.layout.g4a_interface_settings_dialog);
		soundVolumePanel = (ViewGroup)findViewById(R.id.g4a_soundVolumePanel);
		soundVolumeBar = (SeekBar)findViewById(R.id.g4a_soundVolumeBar);
		soundVolumeLabel = (TextView)findViewById(R.id.g4a_soundVolumeLabel);
		musicVolumePanel = (ViewGroup)findViewById(R.id.g4a_musicVolumePanel);
		musicVolumeBar = (SeekBar)findViewById(R.id.g4a_musicVolumeBar);
		musicVolumeLabel = (TextView)findViewById(R.id.g4a_musicVolumeLabel);
		animSpeedPanel = (ViewGroup)findViewById(R.id.g4a_animSpeedPanel);
		animSpeedBar = (SeekBar)findViewById(R.id.g4a_animSpeedBar);
		animSpeedLabel = (TextView)findViewById(R.id.g4a_animSpeedLabel);
		roundDelayPanel = (ViewGroup)findViewById(R.id.g4a_roundDelayPanel);
		roundDelayBar = (SeekBar)findViewById(R.id.g4a_roundDelayBar);
		roundDelayLabel = (TextView)findViewById(R.id.g4a_roundDelayLabel);
		gameDelayPanel = (ViewGroup)findViewById(R.id.g4a_gameDelayPanel);
		gameDelayBar = (SeekBar)findViewById(R.id.g4a_gameDelayBar);
		gameDelayLabel = (TextView)findViewById(R.id.g4a_gameDelayLabel);
		smallCardsBox = (CheckBox)findViewById(R.id.g4a_smallCardsBox);
		fullScreenBox = (CheckBox)findViewById(R.id.g4a_fullScreenBox);
		acceptButton = (Button)findViewById(R.id.g4a_acceptButton);
		cancelButton = (Button)findViewById(R.id.g4a_cancelButton);

		soundVolumeBar.setOnSeekBarChangeListener(this);
		musicVolumeBar.setOnSeekBarChangeListener(this);
		animSpeedBar.setOnSeekBarChangeListener(this);
		roundDelayBar.setOnSeekBarChangeListener(this);
		gameDelayBar.setOnSeekBarChangeListener(this);
		
		acceptButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
				
		GameApplication application = (GameApplication)activity.getApplication();
		settings = application.getSettings();
		
		// Hiding a panel keeps its bar, and accept still writes that bar's progress back, so the
		// stored value is only passed through.
		if (!settings.contains("animationSpeed")) {
			animSpeedPanel.setVisibility(View.GONE);
		}
		
		if (!settings.contains("roundDelay")) {
			roundDelayPanel.setVisibility(View.GONE);
		}
		
		if (!settings.contains("gameDelay")) {
			gameDelayPanel.setVisibility(View.GONE);
		}
		
		if (!settings.contains("cardSize")) {
			smallCardsBox.setVisibility(View.GONE);
		}
		
		if (!settings.contains("soundVolume")) {
			soundVolumePanel.setVisibility(View.GONE);
		}
		
		if (!settings.contains("musicVolume")) {
			musicVolumePanel.setVisibility(View.GONE);
		}
		
		G4AButton adButton = (G4AButton)findViewById(R.id.g4a_adSettingsButton);
		// The ad button stays only in a play activity without the ad_removal purchase, and only
		// when the AdManager reports itself available.
		if (!(activity instanceof GamePlayActivity) || application.hasPurchase("ad_removal")) {
			// no ad settings without a play activity or once ads have been removed
			adButton.setVisibility(View.GONE);
		} else {
			final AdManager adManager = new AdManager((GamePlayActivity) activity);
			if (adManager.isAvailable()) {
				adButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						adManager.show();
					}
				});
			} else {
				adButton.setVisibility(View.GONE);
			}
		}
		
		// The full-screen box is always hidden but still checked from the stored value and read on
		// accept, so it carries that value through.
		fullScreenBox.setVisibility(View.GONE);
		
		soundVolumeBar.setProgress(settings.getSoundVolume());
		musicVolumeBar.setProgress(settings.getMusicVolume());
		animSpeedBar.setProgress(settings.getAnimationSpeed());
		roundDelayBar.setProgress(settings.getRoundDelay());
		gameDelayBar.setProgress(settings.getGameDelay());
		smallCardsBox.setChecked(settings.isSmallCards());
		fullScreenBox.setChecked(settings.isFullScreen());
		
		// The labels are filled by direct calls with fromUser false, whether or not setProgress
		// notified the listener.
		onProgressChanged(soundVolumeBar, settings.getSoundVolume(), false);
		onProgressChanged(musicVolumeBar, settings.getMusicVolume(), false);
		onProgressChanged(animSpeedBar, settings.getAnimationSpeed(), false);
		onProgressChanged(roundDelayBar, settings.getRoundDelay(), false);
		onProgressChanged(gameDelayBar, settings.getGameDelay(), false);
		
		Typeface typeface = application.getTypeface();
		if (typeface!=null) {
			setTypeface(typeface);
		}
	}

	@Override
	public void onClick(View button) {
		// While the GameDialog reports itself inactive, clicks on either button are ignored.
		if (!isActive()) {
			return;
		}
		if (button==acceptButton) {
			dismiss();
			settings.setSoundVolume(soundVolumeBar.getProgress());
			settings.setMusicVolume(musicVolumeBar.getProgress());
			settings.setAnimationSpeed(animSpeedBar.getProgress());
			settings.setRoundDelay(roundDelayBar.getProgress());
			settings.setGameDelay(gameDelayBar.getProgress());
			settings.setSmallCards(smallCardsBox.isChecked());
			// Only a changed full-screen flag finishes the current game activity and starts a new
			// GamePlayActivity. The settings are saved afterwards either way.
			if (fullScreenBox.isChecked()!=settings.isFullScreen()) {
				settings.setFullScreen(fullScreenBox.isChecked());
				Activity gameActivity = getGameActivity();
				gameActivity.finish();
				gameActivity.startActivity(new Intent(gameActivity, GamePlayActivity.class));
			}

			settings.save(getContext());
			getGameActivity().getScreenManager().update();
		} else if (button==cancelButton) {
			dismiss();
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Volume labels show the off text at 0 and the raw number otherwise.
		if (bar==soundVolumeBar) {
			String label;
			Resources resources = getContext().getResources();
			if (progress==0) {
				label = resources.getString(R.string.g4a_soundOff);
			} else {
				label = String.valueOf(progress);
			}
			soundVolumeLabel.setText(label);
		} else if (bar==musicVolumeBar) {
			String label;
			Resources resources = getContext().getResources();
			if (progress==0) {
				label = resources.getString(R.string.g4a_soundOff);
			} else {
				label = String.valueOf(progress);
			}
			musicVolumeLabel.setText(label);
		} else if (bar==animSpeedBar) {
			// Speed is shown one-based: progress 0 reads 1.
			animSpeedLabel.setText(String.valueOf(progress+1));
		} else if (bar==roundDelayBar) {
			String label;
			Resources resources = getContext().getResources();
			// On the delay bars, position 9 shows the wait text. Other positions are halved and
			// formatted with one decimal in the default locale; progress 3 gives 1.5.
			if (progress==9) {
				label = resources.getString(R.string.g4a_roundDelayWait);
			} else {
				String value = String.format("%1.1f", progress/2f);
				label = resources.getString(R.string.g4a_roundDelayValue, value);
			}
			roundDelayLabel.setText(label);
		} else if (bar==gameDelayBar) {
			String label;
			Resources resources = getContext().getResources();
			if (progress==9) {
				label = resources.getString(R.string.g4a_gameDelayWait);
			} else {
				String value = String.format("%1.1f", progress/2f);
				label = resources.getString(R.string.g4a_gameDelayValue, value);
			}
			gameDelayLabel.setText(label);
		} 
	}

	/**
	 * Returns the name of this type of dialog
	 */
	@Override
	public String getDialogName() {
		return "InterfaceSettings";
	}

	/**
	 * Touch start and stop need no handling; the labels follow onProgressChanged alone.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
