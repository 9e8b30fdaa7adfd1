/*
 * Downloads the file named by the intent's "address" extra into the directory from
 * DownloadDirs.getDir, showing progress in one notification with id 0. onHandleIntent runs on the
 * IntentService worker thread. It sets up the notification manager and builder first, because
 * updateProgress uses both during the read loop. On success, tapping the notification opens the
 * file as an Android package for installation. On any exception, the notification reports failure
 * and the file is deleted, and both streams are closed in every case.
 */
package com.renrarix.cane.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.renrarix.cane.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    /**
     * Set at the start of each onHandleIntent and shared with updateProgress, so updateProgress
     * must not run before that setup.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Replaces the text and bar with a percentage from 0 to 100 and reposts under id 0, so each
     * call overwrites the same notification instead of adding one.
     */
    private void updateProgress(int progress) {
        notificationBuilder.setContentText(getString(R.string.download_progress, progress))
                .setProgress(100, progress, false);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // The progress, success and failure notifications all use id 0 and so replace one another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InputStream is = null;
        FileOutputStream fos = null;
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        // The title is the application's label and the small icon is the application's own icon.
        final String name = getString(getApplicationInfo().labelRes);
        final int icon = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(name).setSmallIcon(icon);
        String address = intent.getStringExtra("address");
        File file = null;
        try {
            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            conn.setRequestProperty("Connection", "Keep-Alive");

            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();

            // getContentLength gives -1 when the server sends no usable length, which the loop
            // turns into progress 0.
            long length = conn.getContentLength();
            is = conn.getInputStream();
            Log.d("DownloadService", "code : " + conn.getResponseCode());
            File dir = DownloadDirs.getDir(this);
            // The file name is everything after the last slash, for example ".../files/app.apk"
            // gives "app.apk".
            String fileName = address.substring(address.lastIndexOf("/") + 1,
                    address.length());
            file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            byte[] b = new byte[10240];
            int byteReaded;
            long total = 0;
            int lastProgress = 0;
            while ((byteReaded = is.read(b)) != -1) {
                total += byteReaded;
                fos.write(b, 0, byteReaded);
                // Without a known length the progress stays at 0 until the download ends.
                int progress = length > 0 ? (int) (total * 100 / length) : 0;
                // Posts only when the whole percentage changes, so a large file gives about a
                // hundred updates, not one per 10 KB read. For example, with length 2,000,000 and
                // total 30,720, the progress is 30,720*100/2,000,000 = 1.
                if (progress != lastProgress) {
                    updateProgress(progress);
                }
                lastProgress = progress;
            }

            // setProgress(0, 0, false) removes the bar from the final notification.
            notificationBuilder.setContentText(getString(R.string.download_success))
                    .setProgress(0, 0, false);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // Makes the downloaded package readable for the installer.
            String[] cmd = {"chmod", "644", file.toString()};
            new ProcessBuilder(cmd).start();

            // Marks the file URI with the package-archive MIME type, so the intent goes to a
            // package installer.
            installIntent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            // FLAG_UPDATE_CURRENT puts this install intent into the pending intent that the
            // progress notifications had set up.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            Notification notification = notificationBuilder.build();
            // Assigning flags replaces any flags the builder set, and auto-cancel removes the
            // notification once it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
        } catch (Exception e) {
            Log.e("DownloadService", "download apk file error", e);
            // The user is told, and a partly written package is not left to be installed.
            notificationBuilder.setContentText(getString(R.string.download_failed))
                    .setProgress(0, 0, false);
            notificationManager.notify(0, notificationBuilder.build());
            // file is still null when the failure came before the name was worked out, such as a
            // bad URL or a connection error.
            if (file != null) {
                file.delete();
            }
        } finally {
            // The output is closed before the input, and a failed close is only printed, so the
            // other stream is still closed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }
}
