/*
 * Stores ListBean rows through one greenDAO DAO and keeps each row's sheet text in a separate .djb
 * file under a language-specific folder. Pages of the current user's rows are read newest first.
 * Updating details writes the file and records its path in the row. Marking a row deleted only
 * sets a flag, and sync later gathers the flagged ids for the caller.
 */
package melon.south.com.baselibrary.local.util;

import android.util.Log;

import com.ixlebex.baselibrary.user.LoginDataEnum;
import com.ixlebex.utiliylibray.util.FileUtils;
import com.pelvalor.languagelibrary.utils.TextHookUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import melon.south.com.baselibrary.dao.ListBeanDao;
import melon.south.com.baselibrary.local.module.ListBean;

public class ExcelLocalManager {

    /**
     * Taken from the DaoFactory session when the class is first loaded, and shared by every static
     * method.
     */
    private static ListBeanDao listBeanDao = DaoFactory.INSTANCE.getSession().getListBeanDao();

    public static void setListBean(ListBean listBean) {
        // Replaces an existing row with the same key instead of failing on the duplicate.
        listBeanDao.insertOrReplace(listBean);
    }

    public static List<ListBean> getRealListBean(int start, int len) {
        if (!LoginDataEnum.INSTANCE.isLogin()) {
            return new ArrayList<>();
        }
        // Pages are 1-based: start 1 with len 20 skips 0 rows, and start 3 with len 20 skips 40.
        // Rows flagged isLocalDel are included here.
        return listBeanDao.queryBuilder().offset((start - 1) * len).limit(len).where(ListBeanDao.Properties.User_id.eq(LoginDataEnum.INSTANCE.getId())).orderDesc(ListBeanDao.Properties.Add_time).list();
    }

    public static List<ListBean> getListBean(int start, int len) {
        // Guards on the user module being null rather than on isLogin, and then leaves out rows
        // flagged for local deletion.
        if (LoginDataEnum.INSTANCE.getUserModule() == null) {
            return new ArrayList<>();
        }
        return listBeanDao.queryBuilder().offset((start - 1) * len).limit(len).where(ListBeanDao.Properties.IsLocalDel.eq(false)).where(ListBeanDao.Properties.User_id.eq(LoginDataEnum.INSTANCE.getId())).orderDesc(ListBeanDao.Properties.Add_time).list();
    }

    public static long getListSize() {
        // Counts every row of every user, flagged ones included.
        return listBeanDao.count();
    }

    public static ListBean getListByID(String id) {
        // greenDAO's unique() gives null when no row matches and throws when more than one does.
        return listBeanDao.queryBuilder().where(ListBeanDao.Properties.Id.eq(id)).unique();
    }

    public static void UpdateListDetailsByID(String id, String details) {
        ListBean item = getListByID(id);
        // The details go only to the file; saveExcel stores the file path in the row and updates
        // it before this second update.
        saveExcel(details, id, item);
        listBeanDao.update(item);
    }

    public static void UpdateListDeleteByID(String id) {
        ListBean item = getListByID(id);
        // Soft delete: the row stays but is hidden from getListBean, and sync picks it up.
        item.isLocalDel = true;
        listBeanDao.update(item);
    }

    public static String getExcelPathById(String id) {
        try {
            // The folder depends on the current language name, so a file saved under one language
            // is not found after the language changes.
            File excelDir = new File(FileUtils.INSTANCE.getFileRootPath() + File.separator + "jc/" + TextHookUtil.Companion.getInstance().getLanguageName() + "/excel");
            File excelFile = new File(excelDir, "excel" + id + ".djb");
            if (excelFile.exists()) {
                return excelFile.getAbsolutePath();
            }
            // An empty string, not null, means no file, also when building the path throws.
            return "";
        } catch (Exception e) {
            Log.i("ExcelLocalManager", "file exception");
            return "";
        }
    }

    private static void saveExcel(String excelData, String id, ListBean item) {
        FileOutputStream fos = null;
        ByteArrayInputStream inputStream = null;
        File dir = new File(FileUtils.INSTANCE.getFileRootPath() + File.separator + "jc/" + TextHookUtil.Companion.getInstance().getLanguageName() + "/excel");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.exists()) {
            try {
                File file = new File(dir, "excel" + id + ".djb");
                fos = new FileOutputStream(file);
                inputStream = new ByteArrayInputStream(excelData.getBytes());
                // Copies the text's bytes in the platform default charset ten at a time, flushing
                // each chunk. For example, 25 bytes are written as 10, 10 and 5 before read
                // returns -1.
                byte[] bytes = new byte[10];
                while (true) {
                    int len = inputStream.read(bytes);
                    if (len == -1) {
                        break;
                    }
                    fos.write(bytes, 0, len);
                    fos.flush();
                }
                // The path is saved only after the whole write succeeds; an exception skips this
                // step and is only printed.
                item.excelPath = file.getAbsolutePath();
                listBeanDao.update(item);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static StringBuilder readExcel(String path) {
        try {
            FileReader fileReader = new FileReader(path);
            try {
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line != null) {
                            // Lines are joined without separators, so "a\nb" reads back as "ab".
                            stringBuilder.append(line);
                        } else {
                            bufferedReader.close();
                            fileReader.close();
                            return stringBuilder;
                        }
                    }
                } catch (Throwable readError) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable closeError) {
                        readError.addSuppressed(closeError);
                    }
                    throw readError;
                }
            } catch (Throwable failure) {
                try {
                    fileReader.close();
                } catch (Throwable closeError) {
                    failure.addSuppressed(closeError);
                }
                throw failure;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on any failure, such as a missing file, so callers must check for it.
            return null;
        }
    }

    public static void deleteList(ListBean listBean) {
        // Deletes the row outright; nothing here removes its .djb file.
        listBeanDao.delete(listBean);
    }

    public static void deleteListByID(long id) {
        listBeanDao.deleteByKey(id);
    }

    public static void sync(Function1<String, Object> callBack) {
        List<ListBean> list = listBeanDao.queryBuilder().where(ListBeanDao.Properties.User_id.eq(LoginDataEnum.INSTANCE.getId()), ListBeanDao.Properties.IsLocalDel.eq(true)).orderDesc(ListBeanDao.Properties.Add_time).list();
        if (list == null || list.size() == 0) {
            // Gets an empty string when nothing is flagged, so the callback runs exactly once
            // either way.
            callBack.invoke("");
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (ListBean item : list) {
            sb.append(item.id + ",");
        }
        // Drops the trailing comma, so ids 7 then 3 give "7,3".
        callBack.invoke(sb.substring(0, sb.length() - 1));
    }
}
