/*
 * Handles a tap on one row of the music list by updating the selection state that the adapter and
 * its activity share.
 */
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
		// Playback is paused on every tap, even a repeat tap on the row that is already selected.
		this.adapter.activity.pausePlayback();
		if (this.adapter.selectedPosition != this.position) {
			this.adapter.activity.selectedSong = this.adapter.activity.songList.get(this.position);
			this.adapter.activity.sourcePath = this.adapter.activity.selectedSong.path;

			MusicSelectionActivity.loadSong(this.adapter.activity);
		}
		// This is recorded only after the comparison above, so tapping the selected row again does
		// not reload the song.
		this.adapter.selectedPosition = this.position;
		this.adapter.activity.musicSelected = true;
		this.adapter.notifyDataSetChanged();
	}

}
