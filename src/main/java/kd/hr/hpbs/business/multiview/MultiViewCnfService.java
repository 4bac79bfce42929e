/*
 * Finds which dynamic file form to open for a page owner and, when one exists, the combined-page
 * configuration that drives it. getCnfIdByFilter first maps the "pagebelongid" parameter to frame
 * registrations, then looks for a system-preset, status C, enabled configuration that uses one of
 * those frames. getDynFileInfo uses that id to read the configuration through the configuration
 * cache. It falls back to fixed form ids for a few page-owner numbers when no configuration is
 * found.
 */
package kd.hr.hpbs.business.multiview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRJSONUtils;

public class MultiViewCnfService {

  private static final MultiViewCnfService multiViewCnfService = new MultiViewCnfService();

  /**
   * Both helpers are bound to fixed entities and are shared by all calls.
   */
  private static final HRBaseServiceHelper cnfHelper =
      new HRBaseServiceHelper("hpbs_combipageconfig");

  private static final HRBaseServiceHelper frameRegHelper =
      new HRBaseServiceHelper("hpbs_dynfileframereg");

  private static final Log logger = LogFactory.getLog(MultiViewCnfService.class);

  public static MultiViewCnfService getInstance() {
    return multiViewCnfService;
  }

  /**
   * Has four outcomes. An empty map means no page owner or no known form. A map with only "formid"
   * comes from the fixed fallback. A map with "formid" and "cnfid" comes from a usable
   * configuration. null means a configuration was found but is not usable.
   */
  public Map<String, Object> getDynFileInfo(Map<String, Object> info) {

    Long sysPreSetCnfId = getCnfIdByFilter(info);
    if (sysPreSetCnfId == null) {
      Long pageBelongId = HRJSONUtils.getLongValOfCustomParam(info.get("pagebelongid"));
      if (pageBelongId == null) {
        return new HashMap<>();
      }
      Map<String, Object> resultMap = new HashMap<>();
      // Only these page-owner numbers have a fallback form; any other number gives an empty map.
      if (pageBelongId == 1150L || pageBelongId == 1020L || pageBelongId == 1100L) {
        resultMap.put("formid", "hers_parttimefile");
        return resultMap;
      } else if (pageBelongId == 1010L) {
        resultMap.put("formid", "hers_empfile");
        return resultMap;
      } else if (pageBelongId == 1140L) {
        resultMap.put("formid", "hers_labdispatchfile");
        return resultMap;
      } else if (pageBelongId == 1090L) {
        resultMap.put("formid", "hers_intshpfilemain");
        return resultMap;
      } else if (pageBelongId == 1060L) {
        resultMap.put("formid", "hers_quitfileview");
        return resultMap;
      } else {
        return new HashMap<>();
      }
    }

    // The configuration is read through the cache, so status and enable are checked again here
    // even though the query already filtered on them.
    Map<String, Object> cnfInfo = CombiPageCnfCacheService.getInstance().getCnf(sysPreSetCnfId);
    String formId = String.valueOf(cnfInfo.get("dynfileframe"));
    String cnfStatus = String.valueOf(cnfInfo.get("status"));
    String cnfEnable = String.valueOf(cnfInfo.get("enable"));

    // String.valueOf turns a missing value into "null", which fails this check, as does any status
    // other than C or enable other than 1.
    if ("C".equals(cnfStatus.trim()) && "1".equals(cnfEnable.trim())) {
      Map<String, Object> resultMap = new HashMap<>();
      resultMap.put("formid", formId);
      resultMap.put("cnfid", sysPreSetCnfId);
      return resultMap;
    } else {
      logger.error("需要重新去设置变动方案选择表，目前方案不可用");
      // Unlike the empty-map cases, null is returned here, so callers must handle both.
      return null;
    }
  }

  /**
   * Returns the id of a system-preset, status C, enabled configuration for the given page owner. A
   * null or empty map, a missing "pagebelongid" or a page owner with no frame registrations all
   * give null.
   */
  public Long getCnfIdByFilter(Map<String, Object> filterMap) {

    if (filterMap == null || filterMap.size() == 0) {
      return null;
    }

    Long pageBelongId = HRJSONUtils.getLongValOfCustomParam(filterMap.get("pagebelongid"));
    List<QFilter> cnfFilters = new ArrayList<>();
    QFilter statusFilter = new QFilter("status", "=", "C");
    QFilter enableFilter = new QFilter("enable", "=", "1");
    QFilter sysPresetFilter = new QFilter("issyspreset", "=", "1");
    cnfFilters.add(statusFilter);
    cnfFilters.add(enableFilter);
    cnfFilters.add(sysPresetFilter);
    DynamicObject cnfDy;

    if (pageBelongId != null) {
      // Frame registrations are grouped by page owner, so this collects every frame registered for
      // it.
      QFilter pageBelongFilter = new QFilter("group", "=", pageBelongId);
      DynamicObjectCollection frameRegColl =
          frameRegHelper.queryOriginalCollection("id", new QFilter[] {pageBelongFilter});
      if (frameRegColl.size() > 0) {
        List<Long> frameIdList =
            frameRegColl.stream()
                .map(frameDy -> frameDy.getLong("id"))
                .collect(Collectors.toList());
        // Limits the configurations to those whose frame is one of the collected registrations.
        QFilter dynfileframeFilter = new QFilter("dynfileframe", "in", frameIdList);
        cnfFilters.add(dynfileframeFilter);
        cnfDy = cnfHelper.queryOriginalOne("id", cnfFilters.toArray(new QFilter[0]));
        // Only the id is queried; null means no configuration passed all four filters.
        return cnfDy == null ? null : cnfDy.getLong("id");
      } else {
        return null;
      }
    }
    // Without a page owner the method never queries, so status, enable and preset filters alone
    // never select a configuration.
    return null;
  }
}
