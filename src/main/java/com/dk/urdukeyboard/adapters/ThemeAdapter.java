/*
 * Fills a RecyclerView with downloadable themes (ThemeItem entries) and native ads (all other
 * entries). A theme row checks whether its folder exists under files/themes_bapp and offers either
 * apply or download. A download goes from the bottom sheet to download(), then to DownloadFile,
 * which saves the zip into the files directory and shows the percentage in a modal dialog.
 * UnzipAsync then extracts the zip into themes_bapp, and onUnZipComplete closes the dialog,
 * deletes the zip, and either refreshes the row and notifies the listener or removes what was
 * extracted. The steps share positionDownload, localFile, dialog, progNum and context; context is
 * set in onCreateViewHolder, so it must run before any row action.
 */
package com.dk.urdukeyboard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dk.urdukeyboard.R;
import com.dk.urdukeyboard.ThemeItem;
import com.dk.urdukeyboard.utils.AdsHandling;
import com.dk.urdukeyboard.utils.Config;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants; getItemViewType gives every entry that is not a ThemeItem the ad type.
     */
    private static final int THEME_ITEM_LAYOUT = 1;
    private static final int AD_ITEM_LAYOUT = 2;
    OnThemeDownloaded onThemeDownloaded;
    ArrayList<Object> themeItems;
    /**
     * Adapter position of the theme being downloaded or applied; each new download overwrites it,
     * so only the most recent one is tracked.
     */
    int positionDownload;
    TextView progNum;
    /**
     * Set on the background thread by DownloadFile, read by UnzipAsync, and deleted in
     * onUnZipComplete.
     */
    private File localFile;
    private AlertDialog dialog;
    Context context;

    public ThemeAdapter(ArrayList<Object> themeItems) {
        this.themeItems = themeItems;
    }

    public void setOnThemeDownloaded(OnThemeDownloaded onThemeDownloaded) {
        this.onThemeDownloaded = onThemeDownloaded;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the dialogs, file paths, toasts and preferences in this adapter
        // all use it.
        context = parent.getContext();
        if (viewType != AD_ITEM_LAYOUT) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.theme_item_layout, parent, false);
            return new ViewHolder(itemView);
        } else {
            View nativeAd = LayoutInflater.from(context).inflate(R.layout.native_small_ad_layout, parent, false);
            return new NativeAdLayoutViewHolder(nativeAd);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case THEME_ITEM_LAYOUT:
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.onBind();
                break;
            case AD_ITEM_LAYOUT:
                // Assumes every entry that is not a ThemeItem is a UnifiedNativeAd; any other type
                // fails this cast.
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) themeItems.get(position);
                NativeAdLayoutViewHolder nativeAdLayoutViewHolder = (NativeAdLayoutViewHolder) holder;
                AdsHandling.getInstance().populateNativeAdView(nativeAd, nativeAdLayoutViewHolder.nativeAdLayout);

                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the entries' hashCode, so two entries with equal hashes share an id.
        return themeItems.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return themeItems.get(position) instanceof ThemeItem ? THEME_ITEM_LAYOUT : AD_ITEM_LAYOUT;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return themeItems != null ? themeItems.size() : 0;
    }

    public void setData(ArrayList<Object> themeItems) {
        this.themeItems = themeItems;
        notifyDataSetChanged();
    }

    //copy the theme background into the custom theme file
    private void setTheme(ThemeItem themeItem) {
        // Reads files/themes_bapp/<folder>/back.png; decodeFile gives null when the file is
        // missing or unreadable, and saveBitmap then clears the saved custom theme.
        String themeBackgroundPath = new File(context.getFilesDir().getAbsolutePath() + "/themes_bapp/" + themeItem.getThemeFolderName() + "/back.png").getAbsolutePath();
        Bitmap myBitmap = BitmapFactory.decodeFile(themeBackgroundPath);
        String customThemePath = context.getFilesDir().getAbsolutePath() + File.separatorChar + "back.png";

        saveBitmap(myBitmap, customThemePath);
    }

    //save bitmap to (filePath)
    public void saveBitmap(Bitmap bitmap, String filePath) {
        SharedPreferences shareCustomTheme = PreferenceManager.getDefaultSharedPreferences(context);
        FileOutputStream f;
        try {
            f = new FileOutputStream(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            shareCustomTheme.edit().putString("custom_theme", "").putBoolean("theme_saved", false).apply();
            return;
        }

        try {
            if (bitmap != null) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
                Toast.makeText(context, "Changed", Toast.LENGTH_SHORT).show();
                shareCustomTheme.edit().putString("custom_theme", filePath).putBoolean("theme_saved", true).apply();
            } else {
                shareCustomTheme.edit().putString("custom_theme", "").putBoolean("theme_saved", false).apply();

            }
        } finally {
            try {
                f.close();
            } catch (IOException e2) {
                // A failed close clears the saved theme as well.
                e2.printStackTrace();
                shareCustomTheme.edit().putString("custom_theme", "").putBoolean("theme_saved", false).apply();
            }
        }
    }

    //show download dialog for themes
    private void showDownloadDialog(ThemeItem themeItem, int adapterPosition) {
        // The sheet shows the theme's thumbnail, loaded from BASE_URL plus the thumb path, along
        // with a download button and a banner ad container.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.download_bottom_sheet_dialog_layout, null, false);
        Glide.with(context).asBitmap().load(Config.BASE_URL + themeItem.getThemeThumb()).into((ImageView) bottomSheetView.findViewById(R.id.thumb_img));
        Button downloadBtn = bottomSheetView.findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(view -> {
            download(themeItem, adapterPosition);
            bottomSheetDialog.dismiss();
        });
        AdsHandling.getInstance().loadFbNativeBanner(context, (NativeAdLayout) bottomSheetView.findViewById(R.id.ad_container));

        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    //download button on click
    private void download(ThemeItem themeItem, int adapterPosition) {
        // Without a network nothing happens and no message is shown.
        if (Config.hasNetwork(context)) {
            positionDownload = adapterPosition;
            // The first argument is the full download URL; the second is the relative theme URL,
            // reused as the zip's file name under the files directory.
            new DownloadFile().execute(Config.BASE_URL + themeItem.getThemeUrl(), themeItem.getThemeUrl());
        }

    }

    //set a AsyncTask to decompress the Zip
    private void decompressZip() {
        // Extraction runs off the UI thread; its result comes back through onPostExecute.
        new UnzipAsync().execute();
    }

    //extract the zip file (src) into the folder (destination), keeping every entry inside it
    private static void unzip(String src, String destination) throws IOException {
        // Canonical paths resolve "..". For a base of /data/files/themes_bapp, the entry "../x"
        // becomes /data/files/x, which does not start with "/data/files/themes_bapp/" and is
        // rejected. The trailing separator also keeps a sibling such as themes_bapp2 from passing
        // the prefix test.
        File baseDir = new File(destination).getCanonicalFile();
        String basePath = baseDir.getPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(src)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(baseDir, entry.getName()).getCanonicalFile();
                // An entry that resolves to the base directory itself, such as "./", is allowed.
                if (!target.equals(baseDir) && !target.getPath().startsWith(basePath)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here as well, for when a file entry comes before its
                // directory entry or the zip has none.
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int read;
                    // zis.read returns -1 at the end of the current entry, so only that entry's
                    // bytes are copied.
                    while ((read = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    //remove the theme's folder, when it lies directly inside themes_bapp, with all it holds
    private void deleteThemeFolder(ThemeItem themeItem) throws IOException {
        // Deletes only a folder whose canonical parent is the themes folder. An empty folder name
        // resolves to the themes folder itself, whose parent differs, so nothing is deleted.
        File themes = Config.THEMES_FOLDER.getCanonicalFile();
        File folder = new File(themes, themeItem.getThemeFolderName()).getCanonicalFile();
        if (themes.equals(folder.getParentFile())) {
            deleteFiles(folder);
        }
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
     * directory; listFiles gives null for a plain file.
     */
    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    //unzipAsync
    public class UnzipAsync extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String src = localFile.getAbsolutePath();
                final String destination = context.getFilesDir().getAbsolutePath() + "/themes_bapp/";
                // When nothing exists at the path, createNewFile puts an empty file there; the
                // next block deletes it and creates the directory.
                if (!new File(destination).exists()) {
                    try {
                        new File(destination).createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                File destinationFile = new File(destination);
                if (destinationFile.exists()) {
                    // delete removes only a file or an empty directory, so a themes_bapp folder
                    // that already holds themes stays in place with its contents.
                    destinationFile.delete();
                    destinationFile.mkdirs();
                } else {
                    destinationFile.mkdirs();
                }
                // Any exception, including a rejected zip entry, makes the task report false.
                unzip(src, destination);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean unzipped) {
            super.onPostExecute(unzipped);
            // Runs on the UI thread, where the dialog, toasts and adapter notifications are safe
            // to use.
            onUnZipComplete(unzipped);
        }
    }

    //when unzipping is done, remove the downloaded zip file; a failed download or unzip is reported
    //as failed, and what it left of the theme's folder is removed so the theme can be downloaded again
    private void onUnZipComplete(boolean unzipped) {
        try {
            // dialog is null only if no download has reached onPreExecute.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (localFile != null) {
                localFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!unzipped) {
            try {
                // Removes the folder only if the entry at positionDownload is still a ThemeItem,
                // since setData may have replaced the list.
                if (themeItems.get(positionDownload) instanceof ThemeItem) {
                    deleteThemeFolder((ThemeItem) themeItems.get(positionDownload));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(context, R.string.theme_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Rebinds the row so its button now finds the theme folder and offers apply.
        notifyItemChanged(positionDownload);
        if (onThemeDownloaded != null) {
            if (themeItems.get(positionDownload) instanceof ThemeItem) {
                onThemeDownloaded.onThemeDownloadComplete((ThemeItem) themeItems.get(positionDownload));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView themeImageBg;
        TextView themeTitle;
        Button downloadBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            // onBind only ever sets the apply or applied text and disables the button, so rows are
            // kept out of recycling; otherwise a view could carry one theme's button state to
            // another theme.
            setIsRecyclable(false);
            themeImageBg = itemView.findViewById(R.id.theme_thumb_img);
            themeTitle = itemView.findViewById(R.id.theme_name);
            downloadBtn = itemView.findViewById(R.id.downloadBtn);
        }

        public void onBind() {
            ThemeItem themeItem = (ThemeItem) themeItems.get(getAdapterPosition());
            File themeFolder = new File(context.getFilesDir().getAbsolutePath() + "/themes_bapp/" + themeItem.getThemeFolderName());

            //check if theme downloaded or not
            if (themeFolder.exists()) {
                downloadBtn.setText(R.string.apply_theme);
            }
            // An applied theme overrides the apply label and disables its button.
            if (Config.getThemeApplied(context).equals(themeItem.getThemeFolderName())) {
                downloadBtn.setText(R.string.applied);
                downloadBtn.setEnabled(false);
            }

            //download or apply theme button on click
            downloadBtn.setOnClickListener(view -> {
                if (themeFolder.exists()) {
                    if (onThemeDownloaded != null) {
                        // Applying records the folder name, copies its background into
                        // files/back.png, and notifies the listener.
                        positionDownload = getAdapterPosition();
                        if (themeItems.get(positionDownload) instanceof ThemeItem) {
                            Config.setThemeApplied(context, themeItem.getThemeFolderName());
                            setTheme(themeItem);
                            onThemeDownloaded.onThemeDownloadComplete((ThemeItem) themeItems.get(positionDownload));
                            downloadBtn.setText(R.string.applied);
                        }
                    }

                } else {
                    showDownloadDialog(themeItem, getAdapterPosition());
                }

            });
            // A placeholder is shown until the thumbnail loads.
            Glide.with(context).asBitmap().load(Config.BASE_URL + themeItem.getThemeThumb())
                    .placeholder(R.drawable.apply)

                    .into(themeImageBg);
            themeTitle.setText(themeItem.getThemeName());
        }
    }

    //download theme async
    class DownloadFile extends AsyncTask<String, String, String> {
        // Show loading dialog before downloading the theme
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("TAGG_DOWNLOAD", "Downloading start");
            // The dialog cannot be cancelled; it is closed only in onUnZipComplete, on success or
            // on failure.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = layoutInflater.inflate(R.layout.loading_layout, null);
            LinearLayout loadingView = dialogView.findViewById(R.id.loading_view);
            FrameLayout nativeCard = dialogView.findViewById(R.id.native_card);
            // Shared with onProgressUpdate, which writes the percentage into it.
            progNum = dialogView.findViewById(R.id.progTV);
            AdsHandling.getInstance().loadNativeAdLoading(context, loadingView, nativeCard);
            builder.setView(dialogView);
            dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        // Download the theme zip file from the internet
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength gives -1 when the server sends no length; no progress is
                // published then.
                int lengthOfFile = connection.getContentLength();

                // openStream opens its own connection; the first connection only supplies the
                // length.
                input = new BufferedInputStream(url.openStream(), 8192);

                localFile = new File(context.getFilesDir().getAbsolutePath() + "/" + f_url[1]);
                // Output stream to write file
                output = new FileOutputStream(localFile.getAbsolutePath());

                byte[] data = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Publishing the progress, when the server gave the length....
                    // After this onProgressUpdate will be called
                    if (lengthOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow; for example, 512 of
                        // 2048 bytes gives 25.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }

                    // Writing data to file
                    output.write(data, 0, count);
                }

                // Flushing output
                output.flush();

                // Closing streams
                output.close();
                input.close();
                // Any non-null result tells onPostExecute that the download succeeded.
                return "Downloaded at: " + localFile;

            } catch (Exception e) {
                e.printStackTrace();
                // null tells onPostExecute that the download failed, so nothing is unzipped.
                return null;
            } finally {
                // Closing again after a successful close has no effect on these streams.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // While downloading the theme
        @Override
        protected void onProgressUpdate(String... progress) {
            // Set progress percentage in progress dialog
            Log.d("TAGG_DOWNLOAD", progress[0]);
            // Called on the UI thread, where the TextView can be updated.
            progNum.setText(progress[0] + " %");

        }

        @Override
        protected void onPostExecute(String message) {
            // A failed download goes straight to the failure path, which also closes the dialog.
            if (message == null) {
                onUnZipComplete(false);
            } else {
                decompressZip();
            }
        }
    }

    // theme download interface
    public interface OnThemeDownloaded {
        /**
         * Called after a successful download and after a theme is applied.
         */
        void onThemeDownloadComplete(ThemeItem themeItem);
    }

    /**
     * Holds the native ad view that AdsHandling fills for ad rows.
     */
    public class NativeAdLayoutViewHolder extends RecyclerView.ViewHolder {
        public UnifiedNativeAdView nativeAdLayout;

        public NativeAdLayoutViewHolder(View itemView) {
            super(itemView);
            nativeAdLayout = itemView.findViewById(R.id.ad_view);
        }
    }
}
