/*
 * Caches entity-change configuration records in the "hpbs" app cache as one map keyed by record id
 * string. Each cached value holds the affairs type id plus lists of source and target entity rows.
 * Readers first check the cache without locking. On a miss they take this instance's monitor, read
 * the cache again, load the missing records through HRBaseServiceHelper, and write the whole map
 * back. The eviction methods remove ids under the same monitor, so the next read reloads them;
 * getSourceEntity and getTargetEntity pull entity ids out of a map of that shape.
 */
package kd.hr.hpbs.business.perchg.config.entityconf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;

/**
 * Eagerly created single instance; its monitor serialises cache loads and evictions for all
 * callers.
 */
public class EntityConfService {

	private static EntityConfService entityConfService = new EntityConfService();

	public static EntityConfService getInstance() {
		return entityConfService;
	}

	/**
	 * get source entity
	 * 
	 * @param data
	 * @return
	 */
	public List<String> getSourceEntity(Map<String, Object> data) {
		// Reads the value stored under "sourceentryentity" as text and parses it as a JSON list of
		// row maps; each row's "sourceentity" value becomes one string, in row order.
		List<Map<String, Object>> sourceList = SerializationUtils.fromJsonString(String.valueOf(data.get("sourceentryentity")), List.class);
		return sourceList.stream().map(row -> String.valueOf(row.get("sourceentity"))).collect(Collectors.toList());
	}

	/**
	 * get target entity
	 * 
	 * @param data
	 * @return
	 */
	public List<String> getTargetEntity(Map<String, Object> data) {
		// Same parsing as getSourceEntity, over the "targetentryentity" rows and their
		// "targetentity" value.
		List<Map<String, Object>> targetList = SerializationUtils.fromJsonString(String.valueOf(data.get("targetentryentity")), List.class);
		return targetList.stream().map(row -> String.valueOf(row.get("targetentity"))).collect(Collectors.toList());
	}

	/**
	 * 获取异动实体关系
	 * 
	 * @param confId 异动实体关系ID
	 * @return
	 */
	public Map<String, Object> getEntityConf(long confId) {
		// Lock-free first read; the cached map is keyed by the id's decimal string, so a long id
		// 42 is looked up as "42".
		Map<String, Map<String, Object>> dataMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_entityconf",
				Map.class);
		Map<String, Object> result = null;
		if (dataMap == null) {
			dataMap = new HashMap<>(8);
		}
		// On a miss the cache is read again under the lock, because another thread may have loaded
		// this id between the first read and acquiring the monitor.
		if (dataMap.get(String.valueOf(confId)) == null) {
			synchronized (this) {
				// 保证多线程情况下缓存的准确性
				dataMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_entityconf", Map.class);
				if (dataMap == null) {
					dataMap = new HashMap<>(8);
				}
				if (dataMap.get(String.valueOf(confId)) == null) {
					result = getFromDB(confId);
					dataMap.put(String.valueOf(confId), result);
				} else {
					result = dataMap.get(String.valueOf(confId));
				}
				// The whole map is written back even when the id was found on the second read.
				HRAppCache.get("hpbs").put("hpbs_entityconf", dataMap);
			}
			return result;
		}
		return dataMap.get(String.valueOf(confId));
	}

	/**
	 * 获取异动实体关系
	 * 
	 * @param confIdList 异动实体关系ID
	 * @return
	 */
	public Map<Long, Map<String, Object>> getEntityConf(List<Long> confIdList) {
		Map<String, Map<String, Object>> dataMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_entityconf",
				Map.class);
		if (dataMap == null) {
			dataMap = new HashMap<>(8);
		}
		Map<String, Map<String, Object>> finalDataMap = dataMap;
		// Collects ids that are absent or mapped to null in the cache; if none are missing, the
		// else branch builds the result from the cache alone without locking.
		List<Long> noDataConfList = confIdList.stream().filter(confId -> finalDataMap.get(String.valueOf(confId)) == null)
				.collect(Collectors.toList());
		if (noDataConfList != null && noDataConfList.size() != 0) {
			Map<Long, Map<String, Object>> result;
			synchronized (this) {
				// 保证多线程情况下缓存的准确性
				dataMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_entityconf", Map.class);
				if (dataMap == null) {
					dataMap = new HashMap<>(8);
				}
				// Every id found missing before the lock is loaded here without a second cache
				// check. Example: ids [1, 2] with only 1 cached give noDataConfList [2]; the
				// database result holds 2, and the loop below adds 1 from the cache.
				result = getFromDB(noDataConfList);
				// 把新查询到的数据放入缓存
				for (Map.Entry<Long, Map<String, Object>> entry : result.entrySet()) {
					dataMap.put(String.valueOf(entry.getKey()), entry.getValue());
				}
				// 补上已在缓存中的数据
				for (Long confId : confIdList) {
					// putIfAbsent keeps freshly loaded entries; ids that were neither loaded nor
					// cached end up mapped to null.
					result.putIfAbsent(confId, dataMap.get(String.valueOf(confId)));
				}
				HRAppCache.get("hpbs").put("hpbs_entityconf", dataMap);
			}
			return result;
		} else {
			Map<Long, Map<String, Object>> resultMap = new HashMap<>(confIdList.size());
			for (Long confId : confIdList) {
				resultMap.put(confId, dataMap.get(String.valueOf(confId)));
			}
			return resultMap;
		}
	}

	/**
	 * 删除缓存中一个数据
	 * 
	 * @param confId 异动实体关系ID
	 */
	public synchronized void updateCnf(long confId) {
		Map<String, Map<String, Object>> dataMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_entityconf",
				Map.class);
		if (dataMap == null) {
			dataMap = new HashMap<>(8);
		}
		// The map is written back only when the id was present, so evicting an uncached id leaves
		// the cache untouched.
		if (dataMap.get(String.valueOf(confId)) != null) {
			dataMap.remove(String.valueOf(confId));
			HRAppCache.get("hpbs").put("hpbs_entityconf", dataMap);
		}
	}

	/**
	 * 删除缓存中多个数据
	 * 
	 * @param confIdArr 异动实体关系ID
	 */
	public synchronized void updateCnf(Object[] confIdArr) {
		Map<String, Map<String, Object>> dataMap = (Map<String, Map<String, Object>>) HRAppCache.get("hpbs").get("hpbs_entityconf",
				Map.class);
		if (dataMap == null) {
			dataMap = new HashMap<>(8);
		}
		// Keys are built with String.valueOf, so Long or String ids both match the cache's string
		// keys; the map is written back even if nothing was removed.
		for (Object confId : confIdArr) {
			dataMap.remove(String.valueOf(confId));
		}
		HRAppCache.get("hpbs").put("hpbs_entityconf", dataMap);
	}

	private Map<String, Object> getFromDB(long confId) {
		HRBaseServiceHelper entityHelper = new HRBaseServiceHelper("hpbs_entityconf");
		DynamicObject dy = entityHelper.loadDynamicObject(new QFilter("id", "=", confId));
		// Only the referenced affairs type's id is kept, as a long, not the referenced object.
		long affairsTypeId = dy.getDynamicObject("affairstype").getLong("id");
		Map<String, Object> result = new HashMap<>(8);
		setEntryEntityInfo(result, dy);
		result.put("affairstype", affairsTypeId);
		return result;
	}

	private Map<Long, Map<String, Object>> getFromDB(List<Long> confIdList) {
		HRBaseServiceHelper entityHelper = new HRBaseServiceHelper("hpbs_entityconf");
		// One query with an "in" filter loads all requested records; ids with no stored record
		// have no entry in the returned map.
		DynamicObject[] allDy = entityHelper.loadDynamicObjectArray(new QFilter[] {new QFilter("id", "in", confIdList)});
		Map<Long, Map<String, Object>> result = new HashMap<>(confIdList.size());
		for (DynamicObject dy : allDy) {
			long affairsTypeId = dy.getDynamicObject("affairstype").getLong("id");
			Map<String, Object> oneConf = new HashMap<>(4);
			oneConf.put("affairstype", affairsTypeId);
			setEntryEntityInfo(oneConf, dy);
			result.put(dy.getLong("id"), oneConf);
		}
		return result;
	}

	/**
	 * Flattens both entry collections into lists of one-key maps, each holding a referenced
	 * entity's id as a string. A collection with no rows never creates its key in resultMap, so
	 * the value put into oneConf for it is null rather than an empty list.
	 */
	private void setEntryEntityInfo(Map<String, Object> oneConf, DynamicObject dy) {
		DynamicObjectCollection sourceEntry = dy.getDynamicObjectCollection("sourceentryentity");
		DynamicObjectCollection targetEntry = dy.getDynamicObjectCollection("targetentryentity");
		Map<String, List<Map<String, Object>>> resultMap = new HashMap<>(16);
		for (DynamicObject sourceRow : sourceEntry) {
			String sourceEntity = sourceRow.getDynamicObject("sourceentity").getString("id");
			List<Map<String, Object>> sourceList = resultMap.computeIfAbsent("sourceentryentity", list -> new ArrayList<>());
			Map<String, Object> row = new HashMap<>(2);
			row.put("sourceentity", sourceEntity);
			sourceList.add(row);
		}
		for (DynamicObject targetRow : targetEntry) {
			String targetEntity = targetRow.getDynamicObject("targetentity").getString("id");
			List<Map<String, Object>> targetList = resultMap.computeIfAbsent("targetentryentity", list -> new ArrayList<>());
			Map<String, Object> row = new HashMap<>(2);
			row.put("targetentity", targetEntity);
			targetList.add(row);
		}
		List<Map<String, Object>> sourceEntryInfo = resultMap.get("sourceentryentity");
		List<Map<String, Object>> targetEntryInfo = resultMap.get("targetentryentity");
		oneConf.put("sourceentryentity", sourceEntryInfo);
		oneConf.put("targetentryentity", targetEntryInfo);
	}
}
