/*
 * Builds a dialog with two rows of choices from the shared stream data in PlayerHelper: one entry
 * per line of singleStreamInfo, and one per rate of the line now playing. Every click goes through
 * pick, which writes the choice back into PlayerHelper, reports it, posts SwitchRate and closes
 * the dialog. The fragment keeps no state of its own; all it shows is read when the view is
 * created.
 */
package com.dallevex.berry.live.line;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.berry.common.framework.BaseDialogFragment;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.common.module.SMObject;
import com.dallevex.berry.common.report.ReportConst;
import com.dallevex.berry.common.util.ResourceUtil;
import com.duowan.auk.ArkUtils;
import com.duowan.huyasdk.event.HuyaSdkInterface;
import com.duowan.live.one.module.report.Report;

import java.util.TreeMap;

/**
 * The live room's lines and the rates of the chosen line; a pick plays the room again with it.
 */
public class LineListFragment extends BaseDialogFragment {
    public static final String TAG = "LineListFragment";

    /**
     * Reuses the fragment already added under TAG, so showing it twice does not stack copies;
     * otherwise returns a new one, which a later lookup finds only if it was shown with TAG.
     */
    public static LineListFragment getInstance(FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(TAG);
        return fragment instanceof LineListFragment ? (LineListFragment) fragment : new LineListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName("hyberry_fragment_line_list"), container, false);
        LinearLayout lines = (LinearLayout) view.findViewById(ResourceUtil.getIdResIDByName("line_list_lines"));
        LinearLayout rates = (LinearLayout) view.findViewById(ResourceUtil.getIdResIDByName("line_list_rates"));
        // Without stream info both rows stay empty, but the layout is still returned so the dialog
        // shows.
        if (PlayerHelper.singleStreamInfo == null) {
            return view;
        }
        int index = 1;
        // The TreeMap copy sorts line keys ascending, and labels number them by position from 1,
        // so keys 3, 7 and 9 show as the prefix with 1, 2 and 3.
        for (final Integer line : new TreeMap<>(PlayerHelper.singleStreamInfo.singleInfo).keySet()) {
            // Chosen when the view is built, so picking a line keeps the current rate name if that
            // line has it, else takes its first rate.
            final SMObject.BitRateInfo rate = rateOf(line);
            addChoice(lines, "线路" + index++, line == PlayerHelper.line, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(line, rate);
                }
            });
        }
        // The rate row lists only the rates of the line now playing; if that key is missing the
        // row stays empty.
        SMObject.LineInfo chosen = PlayerHelper.singleStreamInfo.singleInfo.get(PlayerHelper.line);
        if (chosen != null) {
            for (final SMObject.BitRateInfo rate : chosen.bitRateInfoList) {
                addChoice(rates, rate.disPlayName, rate.disPlayName.equals(PlayerHelper.disPlayName), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(PlayerHelper.line, rate);
                    }
                });
            }
        }
        return view;
    }

    /** The line's rate of the chosen name, or its first one. */
    private static SMObject.BitRateInfo rateOf(int line) {
        SMObject.LineInfo info = PlayerHelper.singleStreamInfo.singleInfo.get(line);
        for (SMObject.BitRateInfo rate : info.bitRateInfoList) {
            if (rate.disPlayName.equals(PlayerHelper.disPlayName)) {
                return rate;
            }
        }
        // Null only when the line has no rates; pick then keeps the old bit rate and rate name.
        return info.bitRateInfoList.isEmpty() ? null : info.bitRateInfoList.get(0);
    }

    private void addChoice(LinearLayout parent, String text, boolean selected, View.OnClickListener listener) {
        TextView choice = new TextView(getActivity());
        choice.setText(text);
        choice.setSelected(selected);
        choice.setBackgroundResource(ResourceUtil.getDrawableResIDByName("hyberry_choice_bg"));
        choice.setPadding(24, 16, 24, 16);
        choice.setOnClickListener(listener);
        parent.addView(choice);
    }

    private void pick(int line, SMObject.BitRateInfo rate) {
        PlayerHelper.line = line;
        PlayerHelper.streamName = PlayerHelper.streamNames.get(line);
        if (rate != null) {
            // The H.264 rate wins when positive; for example, H264BitRate 0 and H265BitRate 2000
            // give 2000.
            PlayerHelper.bitRate = rate.H264BitRate > 0 ? rate.H264BitRate : rate.H265BitRate;
            PlayerHelper.disPlayName = rate.disPlayName;
        }
        Report.event(ReportConst.LIVE_FULLSCREEN_QUALITY_RATE + PlayerHelper.bitRate);
        // The event carries no data, so its handler can only learn the choice from the
        // PlayerHelper fields written above; they must be set before this send.
        ArkUtils.send(new HuyaSdkInterface.SwitchRate());
        // Dismisses even after the activity has saved its state, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }
}
