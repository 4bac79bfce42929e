/*
 * Caches each multi-view archive configuration's detail map inside one shared app-cache value, a
 * map keyed by the configuration id as a string. getCnf reads without locking. On a miss it takes
 * the distributed lock and reads again, then builds the entry through getCnfFromDB. getCnfFromDB
 * turns the stored record into a plain map and rewrites its pageconfig JSON with registration data
 * fetched by getPageRegRel. Both updateCnf overloads take the same lock and remove ids from the
 * cached map, so the next getCnf for those ids reloads them from the database.
 */
package kd.hr.hpbs.business.multiview;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.hr.hbp.common.util.HRJSONUtils;

/**
 * 多视图档案配置方案缓存服务类
 */
public class CombiPageCnfCacheService {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final CombiPageCnfCacheService combiPageCnfCacheService = new CombiPageCnfCacheService();

    /**
     * getPageRegRel reads each registration row by exactly these field names, so a field used
     * there must be listed here.
     */
    private static final String QUERY_PAGEREG_FIELD = "id,number,pageinfo,group,pagetype,specialinfo";
    private static final Log logger = LogFactory.getLog(CombiPageCnfCacheService.class);

    public static CombiPageCnfCacheService getInstance() {
        return combiPageCnfCacheService;
    }

    /**
     * Evicts one id; the map is written back only when the id was present, so evicting an uncached
     * id costs no cache write.
     */
    public void updateCnf(long confId) {
        DLock dl = DLock.create("hpbs_combipageconfig");
        dl.lock();
        try {
            Map<String, Map<String, Object>> cnfMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_combipageconfig", Map.class);
            if (cnfMap == null) {
                cnfMap = new HashMap<>();
            }
            if (cnfMap.get(String.valueOf(confId)) != null) {
                cnfMap.remove(String.valueOf(confId));
                HRAppCache.get("hpbs").put("hpbs_combipageconfig", cnfMap);
            }
        } finally {
            dl.unlock();
        }
    }

    /**
     * Keys are built with String.valueOf, so a Long 5 becomes "5" and matches the key getCnf
     * stores for 5L. The map is written back even when nothing was removed. A null array throws
     * inside the try, and the lock is still released.
     */
    public void updateCnf(Object[] confIdArr) {
        DLock dl = DLock.create("hpbs_combipageconfig");
        dl.lock();
        try {
            Map<String, Map<String, Object>> cnfMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_combipageconfig", Map.class);
            if (cnfMap == null) {
                cnfMap = new HashMap<>();
            }
            for (Object confId : confIdArr) {
                cnfMap.remove(String.valueOf(confId));
            }
            HRAppCache.get("hpbs").put("hpbs_combipageconfig", cnfMap);
        } finally {
            dl.unlock();
        }
    }

    /**
     * Keys use String.valueOf(cnfId), the same form both updateCnf overloads remove.
     */
    public Map<String, Object> getCnf(long cnfId) {
        Map<String, Map<String, Object>> cnfMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_combipageconfig", Map.class);
        Map<String, Object> cnfDetailMap = null;
        if (cnfMap == null) {
            cnfMap = new HashMap<>();
        }
        if (cnfMap.get(String.valueOf(cnfId)) == null) {
            // The lock key is the whole map's, as the map is one cache value that loads and
            // evictions of every id read and write back.
            DLock dl = DLock.create("hpbs_combipageconfig");
            dl.lock();
            try {
                logger.info(ResManager.loadKDString("多视图档案配置方案id:", "CombiPageCnfCacheService_0", "hr-hpbs-business", new Object[0]) + " (" + cnfId + ") " + ResManager.loadKDString("获得锁", "CombiPageCnfCacheService_1", "hr-hpbs-business", new Object[0]));
                // Read again under the lock, because the first read happened before waiting and
                // may be out of date.
                cnfMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_combipageconfig", Map.class);
                if (cnfMap == null) {
                    cnfMap = new HashMap<>();
                }
                if (cnfMap.get(String.valueOf(cnfId)) == null) {
                    // If the database load throws, nothing is put, and the exception reaches the
                    // caller after the lock is released.
                    cnfDetailMap = getCnfFromDB(cnfId);
                    cnfMap.put(String.valueOf(cnfId), cnfDetailMap);
                } else {
                    // another node filled the cache while waiting for the lock
                    cnfDetailMap = cnfMap.get(String.valueOf(cnfId));
                }
                // The map is stored as a single cache value, so the loaded entry reaches other
                // callers only once the whole map is put back, before the lock is released.
                HRAppCache.get("hpbs").put("hpbs_combipageconfig", cnfMap);
            } finally {
                logger.info(ResManager.loadKDString("多视图档案配置方案id:", "CombiPageCnfCacheService_0", "hr-hpbs-business", new Object[0]) + " (" + cnfId + ") " + ResManager.loadKDString("释放锁", "CombiPageCnfCacheService_2", "hr-hpbs-business", new Object[0]));
                // Released in finally so a failing database load does not leave the map locked.
                dl.unlock();
            }
            // Holds either the freshly loaded entry or the one found on the second read.
            return cnfDetailMap;
        } else {
            // Fast path: a cached entry is returned with no lock and no database access.
            return cnfMap.get(String.valueOf(cnfId));
        }
    }

    /**
     * Loads the configuration record and flattens it into plain values (strings, ids, booleans and
     * JSON text) for caching.
     */
    private Map<String, Object> getCnfFromDB(long cnfId) {
        HRBaseServiceHelper configHelper = new HRBaseServiceHelper("hpbs_combipageconfig");
        DynamicObject cnfDy = configHelper.loadDynamicObject(new QFilter("id", "=", cnfId));
        Map<String, Object> dbInfo = new HashMap<>();
        dbInfo.put("number", cnfDy.getString("number"));
        dbInfo.put("name", cnfDy.getString("name"));
        DynamicObjectCollection fileTypeColl = cnfDy.getDynamicObjectCollection("pagebelong");
        // Each pagebelong row holds a base-data reference; only its id is kept, so rows
        // referencing ids 10 and 20 give [10, 20].
        List<Long> fileTypeList = fileTypeColl.stream().map(fileType -> fileType.getDynamicObject("fbasedataid").getLong("id")).collect(Collectors.toList());
        dbInfo.put("pagebelong", fileTypeList);
        DynamicObject regionScopeDy = cnfDy.getDynamicObject("regionsscope");
        // The region scope is optional, so an empty reference is cached as null rather than as an
        // id.
        dbInfo.put("regionsscope", regionScopeDy == null ? null : regionScopeDy.getLong("id"));
        dbInfo.put("isnolimitscope", cnfDy.getBoolean("isnolimitscope"));
        String pageConfig = cnfDy.getString("pageconfig");
        // Adds "pageconfig" to dbInfo as enriched JSON rather than the raw stored string.
        setPageRegConfigJson(dbInfo, pageConfig);
        dbInfo.put("dynfileframe", cnfDy.getDynamicObject("dynfileframe").getString("pageinfo.id"));
        dbInfo.put("status", cnfDy.getString("status"));
        dbInfo.put("enable", cnfDy.getString("enable"));
        return dbInfo;
    }

    /**
     * 获取pageconfig内容,并扩充信息
     */
    private void setPageRegConfigJson(Map<String, Object> dbInfo, String pageConfig) {
        // The JSON is parsed as a map from entry name to a list of row maps; getPageRegRel is
        // called first so that one query covers every row.
        Map<String, List<Map<String, Object>>> pageConfigMap = SerializationUtils.fromJsonString(pageConfig, Map.class);
        Map<String, Map<String, String>> pageRegRel = getPageRegRel(pageConfigMap);
        for (Map.Entry<String, List<Map<String, Object>>> entryEntity : pageConfigMap.entrySet()) {
            String entryEntityKey = entryEntity.getKey();
            List<Map<String, Object>> entryRowList = entryEntity.getValue();
            // Rows under applicationentry are neither looked up nor enriched, matching their
            // exclusion in getPageRegRel.
            if ("applicationentry".equals(entryEntityKey)) {
                continue;
            }
            for (Map<String, Object> rowData : entryRowList) {
                //regid为多视图档案登记表单id
                String regId = String.valueOf(rowData.get("regid"));
                // Registration keys are String.valueOf of a long id, so a regid parsed as 123
                // gives "123" and matches. A row with no matching registration is left as it was.
                Map<String, String> pageInfo = pageRegRel.get(regId);
                if (pageInfo == null) {
                    continue;
                }
                rowData.put("pagetype", pageInfo.get("pagetype"));
                rowData.put("pagebelong", pageInfo.get("pagebelong"));
                rowData.put("regnumber", pageInfo.get("regnumber"));
                rowData.put("pagenumber", pageInfo.get("pagenumber"));
                rowData.put("specialinfo", pageInfo.get("specialinfo"));
            }
        }
        // The enriched rows were changed in place, so serializing the parsed map again carries the
        // added fields.
        String pageJson = SerializationUtils.toJsonString(pageConfigMap);
        dbInfo.put("pageconfig", pageJson);
    }

    /**
     * Returns a map from registration id, as a string, to the five values copied onto each page
     * row.
     */
    public Map<String, Map<String, String>> getPageRegRel(Map<String, List<Map<String, Object>>> pageConfigMap) {
        Set<Long> rowSet = new HashSet<>();
        for (Map.Entry<String, List<Map<String, Object>>> entry : pageConfigMap.entrySet()) {
            String entryEntity = entry.getKey();
            if ("applicationentry".equals(entryEntity)) {
                continue;
            }
            List<Map<String, Object>> entryEntityData = entry.getValue();
            // Every regid across the non-application entries goes into one set, so duplicates
            // collapse. For example, regids 1 and 2 in one entry and 2 in another give {1, 2} and
            // a single query.
            Set<Long> rowIdSet = entryEntityData.stream().map(rowData -> HRJSONUtils.getLongValOfCustomParam(rowData.get("regid"))).collect(Collectors.toSet());
            rowSet.addAll(rowIdSet);
        }
        HRBaseServiceHelper pageRegHelper = new HRBaseServiceHelper("hpbs_combipagereg");
        DynamicObject[] pageRegDyArr = pageRegHelper.queryOriginalArray(QUERY_PAGEREG_FIELD, new QFilter[]{new QFilter("id", "in", rowSet)});
        Map<String, Map<String, String>> pageRegRel = new HashMap<>(pageRegDyArr.length);
        for (DynamicObject pageInfo : pageRegDyArr) {
            long pageRegId = pageInfo.getLong("id");
            String number = pageInfo.getString("number");
            String pageKey = pageInfo.getString("pageinfo");
            long pageBelong = pageInfo.getLong("group");
            String pageType = pageInfo.getString("pagetype");
            String specialInfo = pageInfo.getString("specialinfo");

            Map<String, String> minInfo = new HashMap<>(4);
            minInfo.put("pagetype", pageType);
            // Stored as text because every value in the returned map is a string.
            minInfo.put("pagebelong", String.valueOf(pageBelong));
            minInfo.put("regnumber", number);
            minInfo.put("pagenumber", pageKey);
            minInfo.put("specialinfo", specialInfo);
            pageRegRel.put(String.valueOf(pageRegId), minInfo);
        }
        return pageRegRel;
    }
}
