/*
 * Deletes cached media files by matching the end of each file's path. clearCaches picks the app's
 * internal files directory plus three folders under the app's external data directory, and hands
 * each one, with its suffix list, to deleteMatchingFiles. That method walks directories
 * recursively and deletes every matching file. Only files are removed; directories, including
 * emptied ones, stay in place.
 */
package gift.wallet.modules.device;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CacheCleaner
{
    public static void clearCaches(Context context)
    {
        File internalFilePath = context.getFilesDir();
        deleteMatchingFiles(internalFilePath, new String[]{"mp4"});
        File externalFilePath = Environment.getExternalStorageDirectory();
        String appPkgName = context.getPackageName();
        // The external folders are built from the package name, so all three are skipped when it
        // is null.
        if (appPkgName != null)
        {
            File libCacheFilePath = new File(externalFilePath.getAbsolutePath() + "/Android/data/" + appPkgName + "/cache/UnityAdsCache");
            File exoCacheFilePath = new File(externalFilePath.getAbsolutePath() + "/Android/data/" + appPkgName + "/cache/video-cache");
            File alvCache = new File(externalFilePath.getAbsolutePath() + "/Android/data/" + appPkgName + "/files/al");

            deleteMatchingFiles(libCacheFilePath, new String[]{"mp4", "jpeg", "png", "tif", "jpg", ".download", "gif"});
            deleteMatchingFiles(exoCacheFilePath, new String[]{"mp4", "jpeg", "png", "tif", "jpg", ".download", "gif"});
            deleteMatchingFiles(alvCache, new String[]{"mp4"});
        }
    }

    /**
     * A missing path is not a directory, so it falls through to the suffix check. For example, a
     * missing .../files/al ends with no listed suffix, and nothing happens.
     */
    public static void deleteMatchingFiles(File file, String[] matchedExtensions)
    {
        if (file.isDirectory())
        {
            String[] fileList = file.list();
            // list() returns null on an I/O error, in which case that directory is skipped.
            if (fileList != null)
            {
                for (String filePath : fileList)
                {
                    File subDir = new File(file.getAbsolutePath() + "/" + filePath);
                    deleteMatchingFiles(subDir, matchedExtensions);
                }
            }
        }
        else
        {
            String filePath = file.getAbsolutePath();
            for (String extension : matchedExtensions)
            {
                // A plain suffix test on the full path, not a dot-aware extension check:
                // "clip.mp4" matches "mp4", and so would a name ending in "xmp4"; "part.download"
                // matches ".download".
                if (filePath.endsWith(extension))
                {
                    // A failed delete is only logged, and the walk carries on with the remaining
                    // files.
                    if (file.delete())
                    {
                        Log.d("StorageHelper", "delete succ: " + file.getAbsolutePath());
                    }
                    else
                    {
                        Log.d("StorageHelper", "delete failed: " + file.getAbsolutePath());
                    }
                }
            }
        }
    }
}
