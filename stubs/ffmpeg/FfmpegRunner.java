// Stand-in for the phone's FFmpeg library: hands the command to this machine's ffmpeg (Debian's
// package) on a worker thread and reports the result on the main thread: onSuccess when it exits
// 0, onFailure otherwise. Arguments are split on white space, as the command string gives them.
package ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callbacks.CommandCallback;

public final class FfmpegRunner {
    public static void execute(final String command, final CommandCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = runCommand(command);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }, "ffmpeg").start();
    }

    static boolean runCommand(String command) {
        List<String> arguments = new ArrayList<>();
        arguments.add("ffmpeg");
        arguments.add("-hide_banner");
        arguments.addAll(Arrays.asList(command.trim().split("\\s+")));
        try {
            Process process = new ProcessBuilder(arguments)
                    .redirectInput(new File("/dev/null"))
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
