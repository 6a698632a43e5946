package com.renvomex.videobackgroundchanger.slideshow.activity;

import android.view.View;

/**
 * Selects one track row. It keeps only that position in checkStateArray, and restarts the preview
 * only when the selection actually changes.
 */
public final class MusicItemClickListener implements View.OnClickListener
{

	public final int position;

	public final MusicSelectionActivity.MusicListAdapter adapter;

	public MusicItemClickListener(MusicSelectionActivity.MusicListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.checkStateArray.clear();
		this.adapter.checkStateArray.put(position, true);
		// Resets the playing marker before any replay so the row state refreshes.
		this.adapter.activity.pausePlayback();
		MusicSelectionActivity.MusicListAdapter musicAdapter = this.adapter;
		int clickedPosition = this.position;
		// Clicking the already selected row keeps the current preview playing rather than
		// restarting it.
		if (musicAdapter.selectedPosition != clickedPosition) {
			musicAdapter.activity.selectedSong = musicAdapter.activity.songList.get(clickedPosition);
			musicAdapter.activity.sourcePath = musicAdapter.activity.selectedSong.path;

			MusicSelectionActivity.loadSong(musicAdapter.activity);
		}
		musicAdapter.selectedPosition = clickedPosition;
		MusicSelectionActivity.MusicListAdapter selectedAdapter = this.adapter;
		// Marks that a choice exists even when the row was re-clicked.
		selectedAdapter.activity.musicSelected = true;
		selectedAdapter.notifyDataSetChanged();
	}

}
