/*
 * Builds the input from resources found by name, restores the saved draft and mirrors every edit
 * back into PlayerHelper.lastInputText. Sending posts a local echo event and then a send request.
 * The outcome arrives as CommonCallBack.SendPubText: success clears the field and closes the
 * dialog, and failure keeps the text.
 */
package com.dallevex.berry.live.floats.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.event.CommonCallBack;
import com.dallevex.berry.common.event.CommonEvent;
import com.dallevex.berry.common.event.Event_Biz;
import com.dallevex.berry.common.framework.BaseDialogFragment;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.common.report.ReportConst;
import com.dallevex.berry.common.util.ResourceUtil;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.signal.IASlot;
import com.duowan.auk.ui.widget.ArkToast;
import com.duowan.live.one.module.report.Report;

/**
 * The field to write a text to the live room in. The text is kept in PlayerHelper.lastInputText
 * until it is sent.
 */
public class FlotingEditFragment extends BaseDialogFragment {
    public static final String TAG = "FlotingEditFragment";

    private EditText mInput;

    public static FlotingEditFragment getInstance(FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(TAG);
        // Reuses a fragment already added under TAG, so asking twice while one is shown doesn't
        // make a second. This works only if the fragment is shown with TAG.
        return fragment instanceof FlotingEditFragment ? (FlotingEditFragment) fragment : new FlotingEditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName("hyberry_fragment_floting_edit"), container, false);
        mInput = (EditText) view.findViewById(ResourceUtil.getIdResIDByName("floating_edit_input"));
        mInput.setText(PlayerHelper.lastInputText);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is saved at once, so a draft survives the dialog being closed and
                // opened again.
                PlayerHelper.lastInputText = s.toString();
            }
        });
        view.findViewById(ResourceUtil.getIdResIDByName("floating_edit_send")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    /** Shows the text in the barrage at once, then sends it to the room. */
    private void send() {
        String text = mInput.getText().toString();
        // An empty field sends nothing, but a text of only spaces still goes out.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Event_Biz.TextAboutToSendV2 aboutToSend = new Event_Biz.TextAboutToSendV2();
        aboutToSend.uid = Properties.uid.get();
        aboutToSend.nickname = Properties.passport.get();
        aboutToSend.text = text;
        // Sent before the request so the text shows in the barrage without waiting for the server.
        // It stays shown even if sending then fails.
        ArkUtils.send(aboutToSend);
        // Addressed by the current anchor and both channel ids from PlayerHelper.
        ArkUtils.send(new CommonEvent.SendPubText(text, PlayerHelper.presenterUid, PlayerHelper.sid, PlayerHelper.subSid));
    }

    @IASlot
    public void onSendPubText(CommonCallBack.SendPubText result) {
        if (result.isSuccess) {
            ArkToast.show("发送成功");
            Report.event(ReportConst.LIVE_FULLSCREEN_SENDMSG_SUCCESS);
            // Clearing the field also clears the saved draft through the watcher.
            mInput.setText("");
            // Allows state loss because the answer can come after the activity has saved its
            // state, when a plain dismiss would throw.
            dismissAllowingStateLoss();
        } else {
            // On failure the dialog and the text stay, so the user can send again.
            ArkToast.show("发送失败");
            Report.event(ReportConst.LIVE_FULLSCREEN_SENDMSG_FAIL);
        }
    }
}
