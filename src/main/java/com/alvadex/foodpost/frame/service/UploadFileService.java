/*
 * Runs one multipart/form-data file upload at a time inside an Android service. The static upload
 * and stop methods send intents that onStartCommand, on the main thread, routes to the private
 * upload or stopUpload; upload starts a SingleUploadRunnable on a new thread, which writes the
 * text fields, an optional file part and the closing boundary, then reads the response. The
 * volatile upload field is both the busy flag and the stop signal: the worker keeps writing only
 * while it still points at itself, and the service stops itself once no task is left. One static
 * listener receives every callback, on the worker thread.
 */
package com.alvadex.foodpost.frame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.apache.http.conn.ConnectTimeoutException;

/**************************************************************************************
 * <p> Name: com.alvadex.foodpost.frame.service
 *
 * <p> Name: 上传文件的服务
 * Describe:
 *          通过服务的形式，异步实现上传单个文件
 *
 * Features:
 *          1. 已经在上传文件的话，禁止再上传，提供 {@link UploadListener#onFail(String, Exc)} 监听回调
 *          2. 上传失败：调用 {@link UploadFileService.UploadListener#onFail(String, Exc)} 方法
 *          3. 中途主动停止上传：结束上传，不再回调
 *
 * #############################################################################################################
 *
 * Function List：
 *
 * <p> 1.upload(Context, UploadFile, UploadListener) 提供文件上传功能
 *
 * <p> 2.stop(Context) 提供停止上传的功能
 *
 * <p> 3.setUploadListener(UploadListener) 提供添加上传状态监听功能
 *
 **************************************************************************************/
public class UploadFileService extends Service {
    /**
     * 类型：Action type
     * 用途：传递值，设置当前服务的行为
     */
    public static final String EXTRA_ACTION = "extraAct";
    /**
     * 类型：{@link UploadFile}
     * 用途：传递值，保存上传的文件信息：url、file path、params and so on
     */
    public static final String EXTRA_ENTITY = "extraEntity";

    /**
     * 类型：常量
     * 用途：保存当前 {@link #EXTRA_ACTION} 的值，开始上传文件
     */
    public static final int ACT_UPLOAD = 0;
    /**
     * 类型：常量
     * 用途：保存当前 {@link #EXTRA_ACTION} 的值，停止上传文件
     */
    public static final int ACT_STOP = 1;

    /**
     * Exc 定义可能发生的异常，便于统一调用，而不用随意更改描述，便于查找错误类型
     */
    public enum Exc {
        TIMEOUT {
            @Override
            public String getExplain() {
                return "网络连接超时";
            }
        },
        URL_ERROR {
            @Override
            public String getExplain() {
                return "上传地址错误";
            }
        },
        OTHER {
            @Override
            public String getExplain() {
                return "其他错误";
            }
        },
        UPLOADING {
            @Override
            public String getExplain() {
                return "当前已经有文件正在上传";
            }
        },
        PARAMS_ERROR {
            @Override
            public String getExplain() {
                return "参数错误";
            }
        };

        /**
         * Each constant returns a fixed explanation; run uses it as the log message, and the
         * listener gets the constant itself.
         */
        public abstract String getExplain();
    }

    /**
     * 上传状态的监听器
     */
    public interface UploadListener {
        /**
         * 开始上传回调
         */
        void onStart();

        /**
         * 正在上传回调
         *
         * @param file       文件的链接地址
         * @param uploadSize 已上传的大小
         * @param wholeSize  文件的总大小
         */
        void onProcess(String file, long uploadSize, long wholeSize);

        /**
         * resp is null when the server answers with any code other than 200; this is still the
         * success path.
         */
        void onFinish(String url, String resp);

        /**
         * file is the upload URL, or null when the static upload method got no UploadFile.
         */
        void onFail(String file, Exc exc);
    }

    /**
     * 上传文件实体
     */
    public static class UploadFile implements Parcelable {
        public String url;
        /**
         * A null path, or a file whose length is 0, means no file part is written.
         */
        public String filePath;
        /**
         * Used as the form field name of the file part, not as the file name.
         */
        public String name;

        /**
         * Each entry becomes one text part; null means no text parts.
         */
        public HashMap<String, String> params;

        public UploadFile() {
        }

        public UploadFile(String name, String url, String filePath, HashMap<String, String> params) {
            this.name = name;
            this.url = url;
            this.filePath = filePath;
            this.params = params;
        }

        /**
         * Fields must be read in the order writeToParcel writes them: url, name, filePath, then
         * params.
         */
        protected UploadFile(Parcel in) {
            url = in.readString();
            name = in.readString();
            filePath = in.readString();
            params = (HashMap<String, String>) in.readValue(HashMap.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(name);
            dest.writeString(filePath);
            dest.writeValue(params);
        }

        public static final Parcelable.Creator<UploadFile> CREATOR = new Parcelable.Creator<UploadFile>() {
            @Override
            public UploadFile createFromParcel(Parcel in) {
                return new UploadFile(in);
            }

            @Override
            public UploadFile[] newArray(int size) {
                return new UploadFile[size];
            }
        };

    }

    /**
     * Static, so one listener is shared by every task and replaced on each call to the static
     * upload method.
     */
    private static UploadListener mUploadListener;
    /**
     * 正在上传的任务（null 为没有上传）
     */
    private volatile SingleUploadRunnable upload;
    private Binder mBinder;

    /**
     * 默认超时时间：15s
     */
    private int timeout = 15 * 1000;
    /**
     * Minimum milliseconds between two onProcess callbacks.
     */
    private int invokeProcessDelay;

    public UploadFileService() {
        super();
        upload = null;
        invokeProcessDelay = 30;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder created once; binding gives callers no methods to call.
        if (mBinder == null) {
            mBinder = new Binder();
        }
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may call this with a null intent, for example on a sticky restart; nothing is
        // done then.
        if (intent != null) {
            // A missing action counts as an upload; values other than the two constants are
            // ignored.
            final int act = intent.getIntExtra(EXTRA_ACTION, ACT_UPLOAD);
            switch (act) {
                case ACT_UPLOAD:
                    final UploadFile uploadFile = intent.getParcelableExtra(EXTRA_ENTITY);
                    upload(uploadFile);
                    break;
                case ACT_STOP:
                    stopUpload();
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 添加上传文件和上传参数
     *
     * @param uploadFile 指定上传文件和参数
     */
    private void upload(UploadFile uploadFile) {
        // onStartCommand calls arrive one at a time on the main thread, so this check and the set
        // below do not race each other. A busy service rejects the new file with UPLOADING and
        // leaves the running task going; since the static upload method already swapped the
        // listener, that listener now also receives the running task's callbacks.
        if (upload != null) {
            if (mUploadListener != null) {
                mUploadListener.onFail(uploadFile.url, Exc.UPLOADING);
            }
        } else {
            // The constructor reads the file length here, on the main thread, before the worker
            // starts.
            upload = new SingleUploadRunnable(uploadFile);
            final Thread t = new Thread(upload);
            t.start();
        }
    }

    /**
     * Only clears the running task. The worker notices it after its next chunk and returns without
     * writing FORM_END and without any finish or fail callback.
     */
    private void stopUpload() {
        upload = null;
    }

    /**
     * Builds and sends one POST: the text parts, then the file part if the file has content, then
     * FORM_END.
     */
    protected class SingleUploadRunnable implements Runnable {
        final String PREFIX = "--";
        final String LINED = "\r\n";
        /**
         * A new random boundary per task: 6 dashes plus a 36-character UUID gives 42 characters.
         */
        final String BOUNDARY = "------" + UUID.randomUUID();

        final String DISPOSITION = "Content-Disposition:form-data;name=\"";
        /**
         * 每个数据段的标头
         */
        final String TYPE_OCTET = "Content-Type:application/octet-stream" + LINED + LINED;

        final String FORM_SEPERATOR = PREFIX + BOUNDARY + LINED;
        /**
         * With the 42-character boundary this is 2+2+42+2+2 = 50 characters, and its leading CRLF
         * ends whichever part comes before it.
         */
        final String FORM_END =
                LINED + PREFIX + BOUNDARY + PREFIX + LINED;

        UploadFile file;
        byte[] params;
        /**
         * Counts only file content bytes written, not the text parts or headers; written by the
         * worker and read by onProcess.
         */
        volatile transient long uploadSize;
        /**
         * Stays -1 when filePath is null, because getAllFileSize then returns without assigning
         * it; either way run skips the file part.
         */
        long wholeSize = -1;

        SingleUploadRunnable(UploadFile file) {
            this.file = file;
            // 先确定文件大小，没有表单参数时也要上传文件
            getAllFileSize();
            params = getParams();
        }

        public HttpURLConnection createConnect() throws MalformedURLException, IOException {
            // A malformed address throws here and ends as URL_ERROR; only a connect timeout is
            // set, not a read timeout.
            final URL url = new URL(file.url);
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeout);
            /* 用于读入来自服务器的响应。默认为true */
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            return connection;
        }

        /**
         * 当开始上传就调用
         */
        void onStart() {
            if (mUploadListener != null) {
                mUploadListener.onStart();
            }
        }

        /**
         * 上传过程中的处理
         */
        void onProcess() {
            if (mUploadListener != null) {
                mUploadListener.onProcess(file.url, uploadSize, wholeSize);
            }
        }

        /**
         * 获取响应数据
         *
         * @param resp 服务器的响应内容
         */
        void onEnd(String resp) {
            if (mUploadListener != null) {
                mUploadListener.onFinish(file.url, resp);
            }
            // Clears the busy flag only if this is still the current task, so a newer upload
            // started after a stop keeps its slot.
            if (upload == this) upload = null;
        }

        void onFail(Exc exc) {
            if (mUploadListener != null) {
                mUploadListener.onFail(file.url, exc);
            }
            if (upload == this) upload = null;
        }

        /**
         * With params {a=1} and a file to send this yields
         * "--B\r\nContent-Disposition:form-data;name=\"a\"\r\n\r\n1\r\n", where B is the boundary;
         * parts follow HashMap iteration order.
         */
        public byte[] getParams() {
            final HashMap<String, String> params = file.params;
            if (params == null) {
                return new byte[]{};
            }
            final StringBuilder sb = new StringBuilder();
            final Iterator<String> it = params.keySet().iterator();
            String key;

            while (it.hasNext()) {
                key = it.next();
                sb.append(FORM_SEPERATOR);
                sb.append(DISPOSITION);
                sb.append(key);
                sb.append("\"");
                sb.append(LINED);
                sb.append(LINED);

                sb.append(params.get(key));

                // The CRLF after a value is added only when another part follows; otherwise
                // FORM_END's leading CRLF closes the last field.
                if (it.hasNext() || getAllFileSize() > 0) {
                    sb.append(LINED);
                }
            }
            return sb.toString().getBytes();
        }

        /**
         * Sets wholeSize as a side effect; a path that does not exist gives File.length() 0, so no
         * file part.
         */
        public long getAllFileSize() {
            if (file.filePath == null) {
                return 0;
            }
            long all = 0;
            final File file = new File(this.file.filePath);
            all += file.length();
            wholeSize = all;
            return wholeSize;
        }

        /**
         * Must equal the bytes run writes. The fixed parts are ASCII, so character counts equal
         * byte counts, while the name and the file name are counted as bytes in the same default
         * encoding getBytes uses when writing. With no params and no file the total is 50, the
         * length of FORM_END.
         */
        public long getContentLength() {
            long length = params.length;
            length += FORM_END.length();
            if (wholeSize > 0) {
                length += wholeSize;
                length += file.name.getBytes().length;
                length += getFileName().getBytes().length;

                // Holds the fixed characters of the getFileExplain header. Its three CRLF are
                // grouped at the end, which leaves the total length the same.
                length += (FORM_SEPERATOR + "Content-Disposition:form-data;name=\"\";filename=\"\""
                        + "Content-Type:application/octet-stream\r\n\r\n\r\n").length();
            }

            return length;
        }

        protected void setHeader(HttpURLConnection connection) {
            /* Output to the connection. Default is false, set to true because post method must write something to the connection */
            connection.setDoOutput(true);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            connection.setRequestProperty("Enctype", "multipart/form-data");
            connection.setRequestProperty("Charset", "UTF-8");
            // Any change to the body layout in run or getFileExplain must be matched in
            // getContentLength, or this header no longer matches the body.
            connection.setRequestProperty("Content-Length", "" + getContentLength());
        }

        /**
         * For name "img" and path "/sdcard/a.jpg" this gives the separator, then
         * Content-Disposition:form-data;name="img";filename="a.jpg", a CRLF, the octet-stream type
         * line and a blank line.
         */
        protected String getFileExplain(String fileName, String suffix) {
            StringBuilder sb = new StringBuilder(FORM_SEPERATOR);
            sb.append(DISPOSITION);
            sb.append(suffix);
            sb.append("\";filename=");
            sb.append("\"");
            sb.append(fileName);
            sb.append("\"");
            sb.append(LINED);
            sb.append(TYPE_OCTET);
            return sb.toString();
        }

        //读取响应的数据流的字符串
        String inputStream2String(InputStream is) throws IOException {
            // Reads in the default charset and appends CRLF after every line, so the result ends
            // with CRLF whatever line endings the server sent.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                sb.append(line).append(LINED);
            }

            return sb.toString();
        }

        public String getFileName() {
            // Keeps the text after the last '/'; a path with no '/' is returned whole, since
            // lastIndexOf gives -1 and the substring starts at 0.
            return file.filePath.substring(file.filePath.lastIndexOf("/") + 1);
        }

        @Override
        public void run() {
            FileInputStream fis = null;
            HttpURLConnection connection = null;
            try {
                connection = createConnect();
                // Request properties must be set before connect, since HttpURLConnection rejects
                // them once connected.
                setHeader(connection);
                // 建立连接，获取输出流
                connection.connect();
                final OutputStream os = connection.getOutputStream();
                // Called after the output stream is obtained, so a failure to connect reports
                // onFail without any onStart.
                onStart();

                os.write(params);

                if (wholeSize > 0) {
                    final String suffix = file.name;
                    final String filePath = file.filePath;
                    fis = new FileInputStream(filePath);

                    os.write(getFileExplain(getFileName(), suffix).getBytes());

                    byte[] buff = new byte[1024];
                    int len;
                    long endTime, startTime;

                    startTime = System.currentTimeMillis();
                    while ((len = fis.read(buff)) > -1) {
                        os.write(buff, 0, len);
                        uploadSize += len;
                        endTime = System.currentTimeMillis();
                        // Progress is reported at most once per invokeProcessDelay, so the last
                        // chunks may never be reported; onFinish, not a full onProcess, marks
                        // completion.
                        if (endTime - startTime >= invokeProcessDelay) {
                            startTime = endTime;
                            onProcess();
                        }

                        // 主动停止上传：直接结束，不再发送请求尾部
                        if (upload != this) {
                            // Returning still runs the finally block, which disconnects and may
                            // stop the service.
                            return;
                        }
                    }
                    // FORM_END starts with the CRLF that ends the file part
                }

                os.write(FORM_END.getBytes());
                os.flush();
                String resp = null;
                // 从服务器获得回应的内容
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    resp = inputStream2String(connection.getInputStream());
                }
                onEnd(resp);

            } catch (ConnectTimeoutException e) {
                onFail(Exc.TIMEOUT);
                Logger.d(Exc.TIMEOUT.getExplain(), e);
            } catch (SocketTimeoutException e) {
                onFail(Exc.TIMEOUT);
                Logger.d(Exc.TIMEOUT.getExplain(), e);
            } catch (MalformedURLException e) {
                onFail(Exc.URL_ERROR);
                Logger.d(Exc.URL_ERROR.getExplain(), e);
            } catch (IOException e) {
                // Covers every other I/O failure, such as a file that cannot be opened or a
                // dropped connection. Runtime exceptions are not caught, so they give no onFail.
                onFail(Exc.OTHER);
                Logger.d(Exc.OTHER.getExplain(), e);
            } finally {
                // Runs on every exit, including stop and exceptions that are not caught, so a
                // later upload can start; a newer upload started after a stop is left running.
                if (upload == this) upload = null;
                // Called from the worker thread; the service is left running when a newer upload
                // has taken the slot.
                if (upload == null) stopSelf();
                if (connection != null) {
                    connection.disconnect();
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * 添加上传的文件和参数
     *
     * @param context 执行上下文
     */
    public static final void upload(Context context, UploadFile file, UploadListener listener) {
        // A null file is reported straight to the given listener, without starting the service and
        // without replacing the stored listener.
        if (file == null) {
            if (listener != null) {
                listener.onFail(null, Exc.PARAMS_ERROR);
            }
        } else {
            // Set before the intent is delivered, so this listener also gets the events of any
            // task already running.
            setUploadListener(listener);

            final Intent intent = new Intent(context, UploadFileService.class);
            intent.putExtra(EXTRA_ACTION, ACT_UPLOAD);
            intent.putExtra(EXTRA_ENTITY, file);
            context.startService(intent);
        }
    }

    /**
     * Uses startService, so this starts the service if it is not running. In that case it only
     * clears a running task that is already null.
     */
    public static final void stop(Context context) {
        final Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra(EXTRA_ACTION, ACT_STOP);
        context.startService(intent);
    }

    /**
     * 注册全局观察者
     *
     * @param listener 观察者对象
     */
    public static final void setUploadListener(UploadListener listener) {
        // Passing null clears the listener; every callback site checks for null and then skips the
        // call.
        UploadFileService.mUploadListener = listener;
    }

}
