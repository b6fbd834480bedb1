/*
 * Streams an OkHttp response body into a file and reports the outcome through RequestManager. The
 * file is written to the given directory under the name RequestManager.encodeFileName derives from
 * fileName. Success carries the file's absolute path, while network and write errors go to
 * notifyFailure.
 */
package cn.miteren.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

class FileDownloadCallback implements Callback {

    final RequestManager manager;
    final RequestManager.RequestCallback callback;
    final String directory;
    final String fileName;

    FileDownloadCallback(RequestManager manager, RequestManager.RequestCallback callback, String fileDirectory, String fileName) {
        this.manager = manager;
        this.callback = callback;
        this.directory = fileDirectory;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        RequestManager.notifyFailure(manager, request, e, callback);
    }

    @Override
    public void onResponse(Response response) {
        InputStream is = null;
        // The body is copied in 2048-byte chunks; read returns -1 at the end of the stream, which
        // ends the loop.
        byte[] buffer = new byte[2 * 1024];
        int length;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            File file = new File(directory, manager.encodeFileName(fileName));
            fos = new FileOutputStream(file);
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            RequestManager.notifySuccess(manager, file.getAbsolutePath(), callback);
        } catch (IOException e) {
            // The failure is reported against response.request(), because only the response is at
            // hand here.
            RequestManager.notifyFailure(manager, response.request(), e, callback);
        } finally {
            // Each stream is closed in its own try, so an error closing one still lets the other
            // close; close errors are ignored.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

}
