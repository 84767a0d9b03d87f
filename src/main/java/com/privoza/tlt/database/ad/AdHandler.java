/*
 * Static counterpart of AdDataManager that runs the same ad_profile operations, looking the DAO up
 * through BaseDataManager on every call instead of caching it. Because BaseDataManager's DAO
 * getter returns null before init, every method here needs init to have run first. getShowAd
 * differs from AdDataManager's version: it ignores useNewAd, so the first active ad with a local
 * file is returned whatever that flag holds.
 */
package com.privoza.tlt.database.ad;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.database.BaseDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AdHandler {

    /**
     * 插入广告
     *
     * @param profile AdProfile对象
     * @return boolean值
     */
    public static final boolean insertOrReplace(AdProfile profile) {
        Log.d("insertOrReplace",
                "insertOrReplace: " + JSON.toJSONString(profile));
        return BaseDataManager.getInstance().getAdProfileDao().insertOrReplace(profile) != 0L;
    }

    /**
     * 是否重新下载广告
     *
     * @param rowId id
     * @param url   广告网址
     */
    public static final boolean reDownloadAd(long rowId, String url) {
        // Returns true when the row is missing or has no downloaded file; otherwise true only if
        // url differs from the stored URL.
        AdProfile currentProfile = BaseDataManager.getInstance().getAdProfileDao()
                .loadByRowId(rowId);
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
    public static final boolean adExited(long id, int version) {
        // This is a primary-key lookup, so it returns at most one row. Example: with stored
        // version 2 and a local path, asking for 2 gives true and asking for 3 gives false.
        List<AdProfile> list = BaseDataManager.getInstance().getAdProfileDao().queryBuilder()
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
    public static final void updateLocalPathById(int id, String localPath) {
        AdProfile adProfile = BaseDataManager.getInstance().getAdProfileDao().loadByRowId(id);

        adProfile.setLocalPath(localPath);

        // Writes every column of the loaded entity back, not just the path; the row with this id
        // must already exist.
        BaseDataManager.getInstance().getAdProfileDao().update(adProfile);
    }


    /**
     * 清除数据库
     */
    public static final void deleteAll() {
        BaseDataManager.getInstance().getAdProfileDao().deleteAll();
    }


    public static final AdProfile getShowAd() {
        long currentTimeMillis = System.currentTimeMillis();
        QueryBuilder<AdProfile> queryBuilder = BaseDataManager.getInstance().getAdProfileDao()
                .queryBuilder();
        // Both bounds are inclusive: a row matches when StartDate <= now <= EndDate, with now
        // taken from System.currentTimeMillis.
        queryBuilder.where(queryBuilder.and(AdProfileDao.Properties.StartDate.le(currentTimeMillis),
                AdProfileDao.Properties.EndDate.ge(currentTimeMillis)));

        List<AdProfile> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            AdProfile adProfile = list.get(0);
            if (!TextUtils.isEmpty(adProfile.getLocalPath())) {
                return adProfile;
            }
        }
        return null;
    }

}
