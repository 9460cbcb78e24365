/*
 * A VideoView that reads the video's pixel height and width from the file's metadata each time a
 * path is set and stores them in videoRealH and videoRealW. It measures itself to fill the size
 * its parent offers, so the video's aspect ratio does not shape the view.
 */
package com.dallevex.berry.live.floats.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.io.IOException;

public class HyberryVideoView extends VideoView {
    private int mVideoWidth  = 480;
    private int mVideoHeight = 480;
    /**
     * These start at 1 and keep their last value whenever metadata cannot be parsed.
     */
    private int videoRealW = 1;
    private int videoRealH = 1;

    public HyberryVideoView(Context context) {
        super(context);
    }

    public HyberryVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyberryVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVideoPath(String path) {
        // The path goes to VideoView first, so playback setup is not held up by the metadata read
        // below.
        super.setVideoPath(path);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        // The retriever is released before parsing because only the two extracted strings are
        // needed from here on.
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null or non-numeric string throws NumberFormatException and is only logged. Height is
        // parsed first, so a bad width can still leave the new height stored.
        try{
            videoRealH = Integer.parseInt(h);
            videoRealW = Integer.parseInt(w);
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a default of 0 returns the spec size for EXACTLY and AT_MOST, and 0
        // for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
