package com.example.androidffmpeg;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs one ffmpeg command on the calling thread. ffmpeg's log is read to the end before
 * waitFor(), so the child never stalls on a full pipe, and is logged with the exit code.
 */
public class ProcessRunnable implements Runnable {
    private final ProcessBuilder processBuilder;

    public ProcessRunnable(ProcessBuilder processBuilder, Context context) {
        this.processBuilder = processBuilder;
    }

    @Override
    public void run() {
        try {
            Process process = processBuilder.redirectErrorStream(true).start();
            StringBuilder output = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            reader.close();
            Log.i("process_data_info >>>", output.toString());
            // Stays 1 if waitFor is interrupted.
            int exitValue = 1;
            try {
                exitValue = process.waitFor();
                process.destroy();
            } catch (InterruptedException e) {
                Log.e("ProcessRunnable", "Process interrupted!", e);
            }
            Log.i("exit code >>>>>>>>..", exitValue + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
