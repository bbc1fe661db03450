package melon.south.com.mainlibrary.start;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The start's download service answers a download's row as the system's does: its cursor gives the
 * sizes (total and so far) through getInt as well as getLong, as the download provider's cursor
 * does. Robolectric's cursor gives them only through getLong (getInt answers 0).
 */
@Implements(DownloadManager.class)
public class ShadowSystemDownloads extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int column) {
                return column == getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                        || column == getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                        ? (int) getLong(column) : super.getInt(column);
            }
        };
    }
}
