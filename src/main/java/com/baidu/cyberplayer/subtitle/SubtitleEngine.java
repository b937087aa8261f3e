/*
 * Loads cues from a subtitle file, then polls every 200 ms on the main looper. Each poll turns the
 * video view's whole-second position into milliseconds and maps it back to file time. The listener
 * hears only when the cue to show changes, receiving null when none applies. seekTo updates at
 * once outside the poll, and release stops the polling for good. SRT files are read as numbered
 * blocks with a timing line; any other extension is read as ASS/SSA Dialogue lines.
 */
package com.baidu.cyberplayer.subtitle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;
import com.baidu.cyberplayer.utils.SubtitleText;
import com.baidu.cyberplayer.utils.SubtitleTextListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an .srt, .ass or .ssa file and follows the video view's playing position, telling its
 * listener which cue to show. A cue from the file at time t is shown at t + seekTime (seconds) +
 * the manual sync offset (milliseconds).
 */
final class SubtitleEngine {
    private static final long POLL_MS = 200;
    /**
     * Matches a timing line such as 00:01:02,500 --> 00:01:04,000, with a comma or a dot before
     * the fraction. Groups 1-4 hold the start and groups 5-8 the end.
     */
    private static final Pattern SRT_TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private final Context context;
    private final BVideoView videoView;
    private final SubtitleErrorCallback errorCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SubtitleText> cues = new ArrayList<SubtitleText>();
    private SubtitleTextListener listener;
    private SubtitleText shown;
    private int seekTimeMs;
    private int syncOffsetMs;
    /**
     * -1 means no position has been seen yet, so the first read always starts the clock.
     */
    private int lastVideoSeconds = -1;
    private long lastVideoClock;
    private boolean released;

    /**
     * Reposts itself until release sets released, so one chain of polls keeps running.
     */
    private final Runnable poller = new Runnable() {
        @Override
        public void run() {
            if (!released) {
                update(currentTimeMs());
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    private SubtitleEngine(Context context, BVideoView videoView, SubtitleErrorCallback errorCallback) {
        this.context = context;
        this.videoView = videoView;
        this.errorCallback = errorCallback;
    }

    /**
     * Returns null without a video view or subtitle view to work with.
     */
    static SubtitleEngine create(Context context, BVideoView videoView, SubtitleView subtitleView,
            SubtitleErrorCallback errorCallback) {
        if (videoView == null || subtitleView == null) {
            return null;
        }
        return new SubtitleEngine(context, videoView, errorCallback);
    }

    void setSubtitleTextListener(SubtitleTextListener listener) {
        this.listener = listener;
    }

    void openSubtitle(String path) {
        List<SubtitleText> parsed;
        try {
            // The .srt check ignores case; every other extension, not only .ass and .ssa, goes to
            // parseAss.
            parsed = path.toLowerCase().endsWith(".srt") ? parseSrt(readLines(path)) : parseAss(readLines(path));
        } catch (IOException e) {
            SubtitleError.notifyErrorOccurred(context, path, errorCallback, 3004,
                    "subtitle file can not be read: " + e.getMessage());
            // A read failure returns before the cue list is touched, so the previous cues and
            // polling stay.
            return;
        }
        // An empty result is reported but still replaces the old cues, so nothing is shown from
        // then on.
        if (parsed.isEmpty()) {
            SubtitleError.notifyErrorOccurred(context, path, errorCallback, 3004,
                    "subtitle file has no cue");
        }
        synchronized (cues) {
            cues.clear();
            cues.addAll(parsed);
        }
        // Removing first keeps a second openSubtitle from starting a second chain of polls.
        handler.removeCallbacks(poller);
        handler.post(poller);
    }

    void setSeekTime(int seconds) {
        seekTimeMs = seconds * 1000;
    }

    void syncForward(int ms) {
        // Only the sign is taken from the method, so a positive offset delays each cue. With 500,
        // a cue at file time 4,000 ms shows at video 4,500 ms.
        syncOffsetMs = Math.abs(ms);
    }

    void syncBackward(int ms) {
        syncOffsetMs = -Math.abs(ms);
    }

    /**
     * Shows the cue at the given video position (seconds) at once, without waiting for the next
     * poll.
     */
    void seekTo(int seconds) {
        // Recording the position and clock here stops the next poll from seeing a new second and
        // restarting its interpolation.
        lastVideoSeconds = seconds;
        lastVideoClock = SystemClock.uptimeMillis();
        update(seconds * 1000);
    }

    void release() {
        released = true;
        handler.removeCallbacks(poller);
        synchronized (cues) {
            cues.clear();
        }
        listener = null;
    }

    // The view reports whole seconds; between two reports the time advances with the clock.
    private int currentTimeMs() {
        int seconds = videoView.getCurrentPosition();
        long now = SystemClock.uptimeMillis();
        // The clock restarts only when the reported second changes.
        if (seconds != lastVideoSeconds) {
            lastVideoSeconds = seconds;
            lastVideoClock = now;
        }
        // If the view reports 12 at clock 5,000, a poll at 5,400 gives 12,400 ms. The cap of 999
        // keeps the estimate below the next whole second, and a paused video gets no extra time.
        long extra = videoView.isPlaying() ? Math.min(999, now - lastVideoClock) : 0;
        return (int) (seconds * 1000L + extra);
    }

    private void update(int videoMs) {
        // For example, video at 65,000 ms with seekTime 60 s and an offset of 500 gives file time
        // 4,500 ms.
        int fileMs = videoMs - seekTimeMs - syncOffsetMs;
        SubtitleText current = null;
        synchronized (cues) {
            // The first cue in file order whose start is at or before fileMs and whose end is
            // after it wins; the end itself is excluded.
            for (SubtitleText cue : cues) {
                if (fileMs >= cue.getStartTime() && fileMs < cue.getEndTime()) {
                    current = cue;
                    break;
                }
            }
        }
        // Compares by identity, so the listener is called only on a real change; null clears the
        // shown cue.
        if (current != shown) {
            shown = current;
            if (listener != null) {
                listener.onSubtitleTextChanged(current);
            }
        }
    }

    private static List<String> readLines(String path) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Removes the byte-order-mark character, so the first line of a UTF-8 file with a
                // BOM still matches.
                lines.add(line.replace("\uFEFF", ""));
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    static List<SubtitleText> parseSrt(List<String> lines) {
        List<SubtitleText> result = new ArrayList<SubtitleText>();
        int i = 0;
        while (i < lines.size()) {
            // Lines that are not timing lines, such as cue numbers, are skipped.
            Matcher m = SRT_TIME.matcher(lines.get(i++));
            if (!m.find()) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            // The cue text runs until a blank line or the end of the file; lines are trimmed and
            // joined with newlines.
            while (i < lines.size() && lines.get(i).trim().length() > 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(lines.get(i++).trim());
            }
            result.add(new SubtitleText(text.toString(), time(m, 1), time(m, 5)));
        }
        return result;
    }

    private static int time(Matcher m, int group) {
        // The fraction is padded or cut to three digits: "5" and "50" become 500 ms, and "5000"
        // becomes 500. For example, 01:02:03,4 gives 3,723 s, so 3,723,400 ms.
        String fraction = (m.group(group + 3) + "00").substring(0, 3);
        return ((Integer.parseInt(m.group(group)) * 60 + Integer.parseInt(m.group(group + 1))) * 60
                + Integer.parseInt(m.group(group + 2))) * 1000 + Integer.parseInt(fraction);
    }

    /**
     * Reads the Dialogue lines of the [Events] section, with the columns its Format line names.
     */
    static List<SubtitleText> parseAss(List<String> lines) {
        List<SubtitleText> result = new ArrayList<SubtitleText>();
        int startColumn = 1;
        int endColumn = 2;
        // The defaults are the column positions of Start, End and Text in the usual ASS events
        // layout, used until a Format line names them.
        int textColumn = 9;
        for (String line : lines) {
            String trimmed = line.trim();
            // Format lines from any section are read, but only Start, End and Text names move a
            // column; others leave the earlier choice.
            if (trimmed.startsWith("Format:")) {
                String[] names = trimmed.substring(7).split(",");
                for (int c = 0; c < names.length; c++) {
                    String name = names[c].trim();
                    if (name.equalsIgnoreCase("Start")) {
                        startColumn = c;
                    } else if (name.equalsIgnoreCase("End")) {
                        endColumn = c;
                    } else if (name.equalsIgnoreCase("Text")) {
                        textColumn = c;
                    }
                }
            } else if (trimmed.startsWith("Dialogue:")) {
                // the text column is last and may itself hold commas
                String[] fields = trimmed.substring(9).split(",", textColumn + 1);
                // A Dialogue line with too few fields to reach the text column is skipped.
                if (fields.length <= textColumn) {
                    continue;
                }
                // Override blocks in braces are removed, and \N and \n become line breaks, so
                // {\i1}Hi\Nthere becomes "Hi" and "there" on two lines.
                String text = fields[textColumn].replaceAll("\\{[^}]*\\}", "")
                        .replace("\\N", "\n").replace("\\n", "\n").trim();
                int start = assTime(fields[startColumn]);
                int end = assTime(fields[endColumn]);
                // A field that assTime cannot read gives -1, so the cue is dropped; cues of zero
                // or negative length are dropped too.
                if (start >= 0 && end > start) {
                    result.add(new SubtitleText(text, start, end));
                }
            }
        }
        return result;
    }

    // H:MM:SS.cc
    private static int assTime(String value) {
        // 0:01:02.50 splits into 0, 01, 02, 50, and the centiseconds pad to 500, giving 62,500 ms.
        // A time that does not split into exactly four parts gives -1.
        String[] parts = value.trim().split("[:.]");
        if (parts.length != 4) {
            return -1;
        }
        try {
            String fraction = (parts[3] + "00").substring(0, 3);
            return ((Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 60
                    + Integer.parseInt(parts[2])) * 1000 + Integer.parseInt(fraction);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
