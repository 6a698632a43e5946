package com.renvomex.videobackgroundchanger.slideshow.activity;

import android.view.View;

/**
 * Selects one track row. It keeps only that position in selectedItems, and restarts the preview
 * only when the selection actually changes.
 */
public final class MusicItemClickListener implements View.OnClickListener
{

	public final int position;

	public final MusicSelectionActivity.MusicAdapter adapter;

	public MusicItemClickListener(MusicSelectionActivity.MusicAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.selectedItems.clear();
		this.adapter.selectedItems.put(position, true);
		// Resets the playing marker before any replay so the row state refreshes.
		this.adapter.activity.setPlayingPosition(-1);
		MusicSelectionActivity.MusicAdapter musicAdapter = this.adapter;
		int clickedPosition = this.position;
		// Clicking the already selected row keeps the current preview playing rather than
		// restarting it.
		if (musicAdapter.selectedPosition != clickedPosition) {
			musicAdapter.activity.selectedMusic = musicAdapter.activity.musicList.get(clickedPosition);
			musicAdapter.activity.selectedMusicPath = musicAdapter.activity.selectedMusic.path;

			MusicSelectionActivity.playSelectedMusic(musicAdapter.activity);
		}
		musicAdapter.selectedPosition = clickedPosition;
		MusicSelectionActivity.MusicAdapter selectedAdapter = this.adapter;
		// Marks that a choice exists even when the row was re-clicked.
		selectedAdapter.activity.musicSelected = true;
		selectedAdapter.d();
	}

}
