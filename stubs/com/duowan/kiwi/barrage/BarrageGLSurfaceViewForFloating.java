/*
 * Stand-in for the barrage renderer (not part of this project): a plain text view that, while
 * open, shows the last texts it was given, one a line. It prints each text it is given and the
 * path it came by.
 */
package com.duowan.kiwi.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallevex.berry.common.event.Event_Biz;
import com.dallevex.berry.common.pubtext.ChatText;

import java.util.ArrayDeque;

public class BarrageGLSurfaceViewForFloating extends TextView {
    private static final int SHOWN = 5;
    private final ArrayDeque<String> mTexts = new ArrayDeque<>();
    private boolean mOpen;

    public BarrageGLSurfaceViewForFloating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openOrNot(boolean open) {
        mOpen = open;
        setVisibility(open ? VISIBLE : INVISIBLE);
    }

    public void register() {
        mTexts.clear();
        setText("");
    }

    public void unregister() {
        mTexts.clear();
    }

    public void onPubText(ChatText ct) {
        show("onPubText", ct.nickname, ct.text);
    }

    public void addBarrageWithFace(ChatText ct) {
        show("addBarrageWithFace", ct.nickname, ct.text);
    }

    public void onTextAboutToSend(Event_Biz.TextAboutToSendV2 text) {
        show("onTextAboutToSend", text.nickname, text.text);
    }

    private void show(String path, String nickname, String text) {
        System.out.println("Barrage <- " + path + " " + nickname + ": " + text + (mOpen ? "" : " (closed)"));
        if (!mOpen) {
            return;
        }
        mTexts.addLast(nickname + ": " + text);
        while (mTexts.size() > SHOWN) {
            mTexts.removeFirst();
        }
        setText(String.join("\n", mTexts));
    }
}
