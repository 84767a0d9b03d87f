/*
 * Singleton front for the ad_profile table. It stores ad records, decides whether an ad's file
 * must be fetched again, tracks the downloaded file's local path and picks the ad to show now. It
 * takes its AdProfileDao from BaseDataManager once, in its constructor. So BaseDataManager.init
 * must have run before the first getInstance here; otherwise getDaoSession throws inside the
 * holder's static initialiser and the holder class fails to initialise.
 */
package com.privoza.tlt.database.ad;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.database.BaseDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AdDataManager {

    private AdProfileDao mAdProfileDao = null;

    private AdDataManager() {
        init();
    }

    public static AdDataManager getInstance() {
        return Holder.INSTANCE;
    }

    private void init() {
        mAdProfileDao = BaseDataManager.getInstance().getDaoSession().getAdProfileDao();
    }

    /**
     * 获取AdProfileDao操作对象
     *
     * @return AdProfile数据库操作对象
     */
    public final AdProfileDao getAdProfileDao() {
        return mAdProfileDao;
    }


    /**
     * 插入广告
     *
     * @param profile AdProfile对象
     * @return boolean值
     */
    public final boolean insertOrReplace(AdProfile profile) {
        Log.d("insertOrReplace",
                "insertOrReplace: " + JSON.toJSONString(profile));
        // insertOrReplace returns the row id, which for this table is the ad's id, so the result
        // is true for any non-zero id.
        return getAdProfileDao().insertOrReplace(profile) != 0L;
    }

    /**
     * 是否重新下载广告
     *
     * @param rowId id
     * @param url   广告网址
     */
    public final boolean reDownloadAd(long rowId, String url) {
        // A re-download is needed when no row has this id or the row has no local file path.
        // Otherwise it is needed only when the stored URL differs from url; for example, a stored
        // path with a new URL gives true.
        AdProfile currentProfile = getAdProfileDao().loadByRowId(rowId);
        if (currentProfile == null || TextUtils.isEmpty(currentProfile.getLocalPath())) {
            return true;
        }
        return currentProfile != null && !TextUtils.equals(url, currentProfile.getUrl());
    }

    /**
     * 广告是否已经存在
     *
     * @param id      广告id
     * @param version 版本id
     */
    public final boolean adExited(long id, int version) {
        // Id is the primary key, so the list holds at most one row. A stored version 3 with a
        // requested version 4 gives false. A requested version of 3 or lower gives true only if
        // the local path is non-empty.
        List<AdProfile> list = getAdProfileDao().queryBuilder()
                .where(AdProfileDao.Properties.Id.eq(id)).list();
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (AdProfile adProfile : list) {
            if (version > adProfile.getVersion()) {
                //已存在的广告版本不是最新广告
                return false;
            }
            if (!TextUtils.isEmpty(adProfile.getLocalPath())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 更新本地ad
     *
     * @param id        id
     * @param localPath 本地路径
     */
    public final void updateLocalPathById(int id, String localPath) {
        // Loads the row by id and writes the whole entity back with the new path; a row with this
        // id must already exist.
        AdProfile adProfile = getAdProfileDao().loadByRowId(id);

        adProfile.setLocalPath(localPath);

        getAdProfileDao().update(adProfile);
    }


    /**
     * 清除数据库
     */
    public final void deleteAll() {
        getAdProfileDao().deleteAll();
    }


    public final AdProfile getShowAd() {
        long currentTimeMillis = System.currentTimeMillis();
        QueryBuilder<AdProfile> queryBuilder = getAdProfileDao().queryBuilder();
        // The window is inclusive at both ends: with now at 1000, a row with start 1000 and end
        // 1000 still matches.
        queryBuilder.where(queryBuilder.and(AdProfileDao.Properties.StartDate.le(currentTimeMillis),
                AdProfileDao.Properties.EndDate.ge(currentTimeMillis)));

        List<AdProfile> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            // No ordering is set, so only the first row the query returns is considered and later
            // active rows are never tried. That row is returned only if it has a local file and
            // useNewAd is 1.
            AdProfile adProfile = list.get(0);
            if (!TextUtils.isEmpty(adProfile.getLocalPath()) && adProfile.getUseNewAd() == 1) {
                return adProfile;
            }
        }
        return null;
    }

    private static final class Holder {
        private static final AdDataManager INSTANCE = new AdDataManager();
    }

}
