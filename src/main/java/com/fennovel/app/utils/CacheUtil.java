/*
 * Stores a list of YakDetails as one Java-serialized file in a fixed directory on external storage
 * and reads it back. saveYakGpsBeanSubList copies selected fields of each YakGpsBean into a
 * YakDetails and passes the list to saveRecentSubList, which writes the file on an RxJava io
 * thread. getCacheYaks reads the file through getRecentSubList once per instance and keeps the
 * result.
 */
package com.fennovel.app.utils;

import android.os.Environment;

import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.basesevice.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CacheUtil {
    private static final String YAKDATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Herdman/YakData/";

    /**
     * Creates the data directory if it is missing and takes no id: it always returns the same
     * name, so every save overwrites one file.
     */
    public static String getFileNameById() {
        File dir = new File(YAKDATA_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return "cachedata_yak.dat";
    }

    public static void saveYakGpsBeanSubList(List<YakGpsBean> subList) {
        if (subList == null) {
            return;
        }

        // Only six fields are copied: name, icon, id, IMEI, IMEI state and device type id.
        final List<YakDetails> detailsList = new ArrayList();
        for (YakGpsBean yakGpsBean : subList) {
            YakDetails details = new YakDetails();
            details.setName(yakGpsBean.getYakName());
            details.setIcon(yakGpsBean.getIcon());
            details.setId(yakGpsBean.getYakId());
            details.setImei(yakGpsBean.getImei());
            details.setImeiState(yakGpsBean.getImeiState());
            details.setDeviceTypeId(yakGpsBean.getDeviceTypeId());
            detailsList.add(details);
        }
        saveRecentSubList(detailsList);
    }

    public static void saveRecentSubList(final List<YakDetails> detailsList) {
        // The write is fire-and-forget: subscribe() registers no callbacks and the subscriber is
        // never signalled, so callers cannot tell when or whether the file was written. I/O errors
        // are only printed. FileOutputStream truncates the file, so the previous list is replaced
        // entirely. After a successful write, finally closes the stream a second time, which has
        // no effect on a closed stream.
        Observable.create(new Observable.OnSubscribe<Object>() {
            public void call(Subscriber<? super Object> subscriber) {
                String str = YAKDATA_PATH + File.separator + getFileNameById();
                File file = new File(str);
                ObjectOutputStream out = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    out = new ObjectOutputStream(new FileOutputStream(str));
                    out.writeObject(detailsList);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Returns a new list holding the non-null entries. Any failure, such as a missing file or a
     * stored object that is not an ArrayList, is swallowed and yields whatever entries were added
     * before it, usually none.
     */
    private static List<YakDetails> getRecentSubList() {
        List<YakDetails> list = new ArrayList();
        ObjectInputStream in = null;
        FileInputStream localInputStream = null;
        try {
            String str = YAKDATA_PATH + File.separator + getFileNameById();
            localInputStream = new FileInputStream(str);
            in = new ObjectInputStream(localInputStream);
            ArrayList<YakDetails> localList = (ArrayList<YakDetails>) in.readObject();
            for (YakDetails details : localList) {
                if (details != null) {
                    list.add(details);
                }
            }
        } catch (Exception e) {
            // 读取失败时返回已读到的部分
        } finally {
            // Closing the ObjectInputStream also closes the file stream beneath it. The file
            // stream is closed directly only when the ObjectInputStream was never created, for
            // example when reading the stream header failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    private List<YakDetails> mYaks;
    /**
     * Reads the file on the calling thread the first time only. Later calls on the same instance
     * return that same list even after a newer save, and an empty result from a failed read is
     * kept as well.
     */
    public List<YakDetails> getCacheYaks() {
        LogUtil.i("getCacheYaks....");
        if (mYaks == null) {
            mYaks = getRecentSubList();
        }
        return mYaks;
    }
}
