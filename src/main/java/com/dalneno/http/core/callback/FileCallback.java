/*
 * Downloads a response body into dir/fileName. parseResponse calls saveFile, which streams the
 * body into a .temp file, posts progress through the library's delivery executor and then renames
 * the temp file to the final name. The result is wrapped in a BaseResponse whose data is the File,
 * and onResponse forwards that File to onResponse(Object, String).
 */
package com.dalneno.http.core.callback;

import android.util.Log;

import com.dalneno.http.Corgi;
import com.dalneno.http.core.BaseResponse;
import com.dalneno.http.core.RequestCall;
import com.dalneno.http.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 下载文件请求
 */
public abstract class FileCallback extends Callback {

    private String dir;
    private String fileName;

    public FileCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public BaseResponse parseResponse(RequestCall call, Response response, Type type, String tag) throws IOException {
        File file = saveFile(response, tag);
        BaseResponse resultModel = new BaseResponse<File>();
        resultModel.setData(file);
        if (file != null) {
            resultModel.statusCode = 0;
            resultModel.resultMsg = "success";
        } else {
            resultModel.statusCode = -1;
            resultModel.resultMsg = "failed";
        }
        return resultModel;
    }

    @Override
    public void onResponse(BaseResponse response, String tag) {
        onResponse(response.getData(), tag);
    }

    private File saveFile(Response response, final String tag) throws IOException {
        InputStream inputStream = null;
        RandomAccessFile accessFile = null;
        byte[] buffer = new byte[2048];
        try {
            inputStream = response.body().byteStream();
            long totalLength = response.body().contentLength();
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File outputFile = new File(dir, fileName);
            // An existing target is returned as it is, without reading the body; the finally block
            // still closes the body.
            if (outputFile.exists()) {
                return outputFile;
            }
            // Any leftover temp file is discarded, so each download writes into an empty file.
            File tempFile = new File(dir, fileName + getTempSuffix());
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            accessFile = new RandomAccessFile(tempFile, "rw");
            // The temp file was just recreated, so sum is 0 here and the shortcut below is taken
            // only when the body reports a length of 0.
            long sum = tempFile.length();
            if (totalLength == sum) {
                accessFile.close();
                FileUtil.renameFile(tempFile, outputFile.getAbsolutePath());
                return outputFile;
            }
            //总长度需要重新计算
            totalLength = totalLength + sum;
            // Writes start at offset sum; for example, a 5000-byte body read in 2048-byte chunks
            // reports progress at 2048, 4096 and 5000 of 5000.
            accessFile.seek(sum);
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                sum += len;
                accessFile.write(buffer, 0, len);
                // Copies of the running counts are captured so each posted Runnable reports the
                // values for its own chunk rather than later ones.
                final long finalSum = sum;
                final long finalTotalLength = totalLength;
                Log.e("http-lib", "parse response:" + finalSum + ",total:" + finalTotalLength);
                Corgi.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(finalTotalLength, finalSum, tag);
                    }
                });
            }
            accessFile.close();
            FileUtil.renameFile(tempFile, outputFile.getAbsolutePath());
            return outputFile;
        } finally {
            // Closes the file, the response body and the stream in turn; an IOException from any
            // of them is ignored and skips the remaining closes.
            try {
                if (accessFile != null) accessFile.close();
                response.body().close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * Suffix appended to fileName for the file being written before the rename.
     */
    public static String getTempSuffix() {
        return ".temp";
    }
}
