// Stand-in for OkGo's FileCallback (com.lzy.okgo.callback.FileCallback): saves the reply body as
// destFileDir + destFileName, reporting downloadProgress on the main thread while it copies, and
// hands the File to onSuccess.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Unlike OkGo, which builds the target as a File from the directory and the name, the stub joins
 * the two strings with no separator added. Each progress update carries only fraction and is
 * posted whenever the whole percent changes.
 */
public abstract class FileCallback extends Callback<File> {
    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File convert(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File dir = new File(mDestFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(mDestFileDir + mDestFileName);
        Handler handler = new Handler(Looper.getMainLooper());
        long total = body.contentLength();
        long current = 0;
        int lastPercent = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // 长度未知时下载中报 0，结束时报 1；每变化 1% 报一次
                float fraction = total > 0 ? Math.min(1f, (float) current / total) : 0f;
                int percent = (int) (fraction * 100);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(handler, fraction);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        if (lastPercent != 100) {
            postProgress(handler, 1f);
        }
        return file;
    }

    private void postProgress(Handler handler, float fraction) {
        final Progress progress = new Progress();
        progress.fraction = fraction;
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
