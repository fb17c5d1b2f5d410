/*
 * Downloads a PDF from a link into app-private storage under a name built from the given id, then
 * shows it in a PDFView. setLayoutResourceId and initLayout override hooks of the base class, and
 * initLayout wires the views and starts the download when a link argument is present. If a file
 * with the same name already exists, no download happens and the stored copy is shown. The
 * AsyncTask returns either the file name or an error text, and onPostExecute compares the result
 * with the name to choose between loading the viewer and showing an alert. The progress bar starts
 * hidden, is shown in onPreExecute and is hidden again on load success, load error or download
 * failure.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PDFViewDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {
    private static String TAG = "PDFViewDialog";
    public static final int DURATION = 3000;
    public static final String PDF_NAME = "pdf_name";
    public static final String PDF_LINK = "pdf_link";
    public static final String PDF_ID = "pdf_id";

    private TextView txtTitleActionBar;
    private ImageView ivBack;
    private ProgressBar progressBar;
    private PDFView pdfView;

    /**
     * The id becomes the file name "<id>.pdf". Two calls with the same id therefore show the first
     * downloaded file, even if the links differ.
     */
    public static PDFViewDialog newInstance(String title, String pdfLink, String pdfId) {
        Bundle args = new Bundle();
        args.putString(PDF_NAME, title);
        args.putString(PDF_LINK, pdfLink);
        args.putString(PDF_ID, pdfId);
        PDFViewDialog fragment = new PDFViewDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_view_pdf;
    }

    @Override
    public void initLayout(View rootView) {
        // Keeps the soft keyboard hidden and lets the window resize if it appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView(rootView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            dismiss();
        }
    }

    /**
     * Closes a stream and ignores null and IOException. The finally block uses it, so a stream
     * already closed in the try block is simply closed again, which has no effect for a Closeable.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void initView(View rootView) {
        txtTitleActionBar = (TextView) rootView.findViewById(R.id.txtTitleActionBar);
        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);

        DataForm dataForm = new DataForm(getArguments());
        if (dataForm.containsKey(PDF_NAME)) {
            txtTitleActionBar.setText(dataForm.getString(PDF_NAME));
        }

        if (dataForm.containsKey(PDF_LINK)) {
            DownloadFileFromURL fileFromURL = new DownloadFileFromURL();
            // The arguments are passed in the order id, link, and doInBackground reads them by
            // index 0 and 1.
            fileFromURL.execute(dataForm.getString(PDF_ID, ""), dataForm.getString(PDF_LINK));
        }

    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {

        /**
         * This is set in doInBackground and read in onPostExecute, where the result is compared
         * with it.
         */
        private String mPdfName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // When the file already exists in private storage, the network is skipped and the name
            // is returned at once.
            mPdfName = String.format("%s.pdf", f_url[0]);
            if (getContext().getFileStreamPath(mPdfName).exists()) {
                return mPdfName;
            } else {
                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(f_url[1]);
                    // This connection is used only to get the content length. The data is read
                    // through url.openStream, which opens a separate connection.
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int lenghtOfFile = connection.getContentLength();

                    // input stream to read file - with 8k buffer
                    input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream to write file
                    output = getContext().openFileOutput(mPdfName, Context.MODE_PRIVATE);

                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;
                    // The stream is copied in 1 KB chunks. The percentage is computed in long
                    // before the cast to int, so for example 512 of 2048 bytes gives 25. Progress
                    // is only logged.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress((int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                    // Deleting the partly written file stops the exists check from later treating
                    // it as a finished cached copy. Context can be null if the fragment has been
                    // detached.
                    Context context = getContext();
                    if (context != null) {
                        context.deleteFile(mPdfName);
                    }
                    // Failures come back as error text rather than a file name, and onPostExecute
                    // tells the two apart by comparing with the file name.
                    return "Error: " + e.getMessage();
                } finally {
                    // Both streams are closed here even after an exception, and a null check
                    // covers a stream that was never opened.
                    closeQuietly(input);
                    closeQuietly(output);
                }

                return mPdfName;
            }
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            Log.d(TAG, "downloaded " + progress[0]);
        }

        /**
         * After completing background task
         * show the downloaded file or report the failure
         */
        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);

            // If the fragment has been detached, there is no context for opening the file or
            // showing an alert, so the result is dropped.
            if (getContext() == null) {
                return;
            }
            // A result equal to the file name is treated as a file in private storage. Anything
            // else is shown as a download error.
            if (url.equals(mPdfName)) {
                try {
                    // The stream is handed to PDFView, and the progress bar is hidden in both the
                    // load-complete and the error callbacks.
                    FileInputStream fis = getContext().openFileInput(url);
                    pdfView.fromStream(fis).onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            Log.d(TAG, "Load file pdf success " + nbPages);
                            progressBar.setVisibility(View.GONE);
                        }
                    }).onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            Log.d(TAG, "Load file pdf fail " + t.getMessage());
                            DialogFactory.showAlertDialogOk(getContext(), "Load file fail " + t.getMessage());
                            progressBar.setVisibility(View.GONE);
                        }
                    }).load();
                } catch (FileNotFoundException e) {
                    // A missing file only hides the progress bar and shows no alert.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }

            } else {
                // Here url holds the text returned on failure, so the alert reads "Download file
                // fail Error: …" followed by the exception message.
                progressBar.setVisibility(View.GONE);
                DialogFactory.showAlertDialogOk(getContext(), "Download file fail " + url);
            }
        }

    }
}
