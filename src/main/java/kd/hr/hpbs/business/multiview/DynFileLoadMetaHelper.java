/*
 * Builds form layout metadata for a combined page from a cached configuration. The configuration's
 * "pageconfig" JSON string is parsed into entry lists ("headentry", "mainentry", "tabentry",
 * "associinfoentry"). Each list is sorted by its numeric "seq" and turned into nested flex panels,
 * collapsible containers, tab pages and clickable labels. createDynamicPanelAp is the entry point:
 * it always builds a left panel and adds a right tab panel only when tab entries exist. On an open
 * view, createRelatePageInfoPanelAp(FormShowParameter) builds a label list from the
 * "associinfoentry" custom parameter, and setSelectStyle later replaces those labels' metadata to
 * highlight one. Entry "regnumber" values become control keys, so the keys built in different
 * methods must line up.
 */
package kd.hr.hpbs.business.multiview;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.metadata.form.container.AdvConAp;
import kd.bos.metadata.form.container.AdvConChildPanelAp;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.metadata.form.container.TabPageAp;
import kd.bos.metadata.form.control.ImageAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.hr.hbp.common.control.HRAdvConAp;
import kd.hr.hbp.common.control.HRFlexPanelAp;
import kd.hr.hbp.common.control.HRImageAp;
import kd.hr.hbp.common.control.HRLabelAp;

/**
 * 动组文件页面-加载页面元数据帮助类
 */
public class DynFileLoadMetaHelper {

    /**
     * The only field; the class keeps no other state, so every method depends only on its
     * arguments and the configuration cache.
     */
    private static final DynFileLoadMetaHelper dynFileLoadMetaHelper = new DynFileLoadMetaHelper();

    /**
     * Returns the same shared instance on each call.
     */
    public static DynFileLoadMetaHelper getInstance() {
        return dynFileLoadMetaHelper;
    }

    /**
     * 根据图标Map，组合配置简单模版，创建所有标准主附业务信息元数据
     *
     * @param pageIconMap 图标Map
     * @param cnfId       配置号
     * @return FlexPanelAp
     */
    public FlexPanelAp createDynamicPanelAp(Map<String, String> pageIconMap, Long cnfId) {

        // The configuration map for cnfId. Its "pageconfig" value is later cast to String in three
        // places, so it must hold the page layout as a JSON string.
        Map<String, Object> dynFileAllCnf = CombiPageCnfCacheService.getInstance().getCnf(cnfId);

        // Row direction without wrapping keeps the left and right panels side by side. Grow and
        // shrink of 1 let this outer panel fill the form.
        FlexPanelAp dynGlobalPanel = new HRFlexPanelAp.Builder("dynglobalpanel")
                .setWrap(false)
                .setDirection("row")
                .setGrow(1)
                .setShrink(1)
                .setAlignItems("stretch")
                .setMarginBottom("10px").build();
        // The left panel is always the first child. The right panel, when present, follows it.
        dynGlobalPanel.getItems().add(buildLeftPanel(dynFileAllCnf));
        // With no tab entries the right panel is omitted, and the growing left panel takes the
        // whole row.
        if (hasTabPage(dynFileAllCnf)) {
            dynGlobalPanel.getItems().add(buildRightPanel(dynFileAllCnf, pageIconMap));
        }
        return dynGlobalPanel;
    }

    /**
     * 创建右侧面板
     */
    private FlexPanelAp buildRightPanel(Map<String, Object> dynFileAllCnf,
                                        Map<String, String> pageIconMap) {
        String pageSetJson = (String) dynFileAllCnf.get("pageconfig");
        // The parse uses a raw Map, so each value is assumed to be a list of maps without any
        // check. A differently shaped value fails only when it is used.
        Map<String, List<Map<String, Object>>> pageSetMap = SerializationUtils.fromJsonString(pageSetJson, Map.class);
        // Only reached after hasTabPage has confirmed that this list is non-null and non-empty.
        List<Map<String, Object>> tabEntryList = pageSetMap.get("tabentry");

        TabAp tabAp = new TabAp();
        tabAp.setKey("tabap");
        tabAp.setTabStyle(2);

        // Sorts the tabs by "seq" parsed as an int. For example, seq values 3, 1, 2 become tab
        // order 1, 2, 3. A missing seq becomes the text "null" and parseInt throws. Entries with
        // equal seq keep their input order because the stream sort is stable.
        List<Map<String, Object>> sortRowList =
                tabEntryList.stream().sorted(Comparator.comparingInt(
                        map -> Integer.parseInt(String.valueOf(map.get("seq"))))).collect(Collectors.toList());
        for (Map<String, Object> tabPageInfo : sortRowList) {
            TabPageAp tabPageAp = new TabPageAp();
            // The tab page key is the entry's regnumber; a missing value yields the key "null".
            tabPageAp.setKey(String.valueOf(tabPageInfo.get("regnumber")));
            LocaleString localeString = new LocaleString(String.valueOf(tabPageInfo.get("pagename")));
            tabPageAp.setName(localeString);
            tabPageAp.setBackColor("#ffffff");
            tabPageAp.setFontSize(14);

            // Only a tab whose pagenumber is "hpbs_associinfo_view" gets the association label
            // list. Every other tab page is created empty.
            if ("hpbs_associinfo_view".equals(tabPageInfo.get("pagenumber"))) {
                tabPageAp.getItems().add(buildAssociPanel(pageSetMap, pageIconMap));
            }

            tabAp.getItems().add(tabPageAp);
        }

        // A fixed 318px width with grow and shrink of 0 keeps this panel the same size. The left
        // panel absorbs any change in form width.
        FlexPanelAp rightPanelAp = new HRFlexPanelAp.Builder("rightpanelap")
                .setWidth("318px")
                .setBackColor("#ffffff")
                .setGrow(0)
                .setShrink(0)
                .setOverflow("hidden")
                .setMarginLeft("10px")
                .setMarginTop("8px")
                .setWrap(true)
                .setDirection("column")
                .setAlignItems("center")
                .setJustifyContent("center")
                .build();

        rightPanelAp.getItems().add(tabAp);
        return rightPanelAp;
    }

    /**
     * 构建业务关联信息面板
     */
    private FlexPanelAp buildAssociPanel(Map<String, List<Map<String, Object>>> pageSetMap,
                                         Map<String, String> pageIconMap) {

        // Wraps the association list in an 80% wide column with a left margin and top padding.
        FlexPanelAp relatePanel = new HRFlexPanelAp.Builder("flexpanelrelateinfo")
                .setWidth("80%")
                .setFontSize(14)
                .setForeColor("#333333")
                .setMarginLeft("46px")
                .setPaddingTop("12px")
                .setGrow(0)
                .setShrink(0)
                .setWrap(true)
                .setDirection("column").build();

        // Passes the whole parsed page map on; the callee reads only its "associinfoentry" list.
        relatePanel.getItems().add(createRelatePageInfoPanelAp(pageSetMap, pageIconMap));
        return relatePanel;
    }

    /**
     * 创建业务关联列表元数据信息
     * FlexPanelAp
     */
    public FlexPanelAp createRelatePageInfoPanelAp(Map<String, List<Map<String, Object>>> pageSetMap,
                                                   Map<String, String> pageIconMap) {
        // An encoded style value applied unchanged to every item panel through setCustomeStyles.
        // It is stored as one constant, so every item shares the same custom style.
        String customStyle =
                "eyJ0eXBlIjowLCJjb250ZW50IjoiwqAvKiogXG4qIOagt+S+i1xuKiDmlK/mjIHljp/nlJ9jc3PmoLflvI/lhpnms5Vcbiog5b2T5YmN5YWD"
                        + "57Sg55qEY2xhc3NOYW1l5L2/55SoIFwiJFwiIOS7o+abv++8jOS4jeaUr+aMgeiHquWumuS5ieWFg+e0oGNsYXNzTmFtZVxuKiDnm67li"
                        + "Y3mj5DkvpvkuInkuKrmoLfmnb/vvIzmiZPlvIDms6jph4rljbPlj6/kvb/nlKhcbiog5rOo6YeK5YaF5a655Lya6KKr6L+H5ruk5LiN5"
                        + "bGV56S6XG4qIOWmgumcgOS9v+eUqOW5s+WPsOS4u+mimOiJsu+8jOWPr+S7peS9v+eUqCd0aGVtZUNvbG9yJ+adpeS7o+aMh1xuICovX"
                        + "G4vKipcbiog5b2T5YmN5YWD57Sg6IOM5pmv6aKc6Imy6Lef6ZqP5Li76aKY6ImyXG4qL1xuLyoqXG4kIHtcbsKgwqBiYWNrZ3JvdW5k"
                        + "Oid0aGVtZUNvbG9yJztcbsKgfVxuKi9cbsKgLyoqXG4qIOS/ruaUueW9k+WJjeWFg+e0oOiDjOaZr+minOiJslxuKi9cbi8qKlxuJCB7"
                        + "XG7CoMKgYmFja2dyb3VuZDpyZWQ7XG7CoH1cbiovXG7CoC8qKlxuKiDkv67mlLnlvZPliY3lhYPntKBob3ZlcuaViOaenFxuwqAgKi9cb"
                        + "i8qKlxuJDpob3ZlciB7XG7CoMKgYmFja2dyb3VuZDpyZWQ7XG7CoH1cbiovXG4vKipcbiAqIOS/ruaUueW9k+WJjeWFg+e0oOS4umRp"
                        + "duagh+etvuWtkOWFg+e0oFxuKi9cbi8qKlxuJCA+IGRpdiB7XG7CoGJhY2tncm91bmQ6cmVkO1xuwqB9XG4gKi9cbiQgPiBkaXZ7XG5cdGh"
                        + "laWdodDo0MXB4O1xufVxuJCA+IGRpdjpob3Zlcntcblx0Y29sb3I6J3RoZW1lQ29sb3InO1xufVxuJCA+IGRpdiA+IGRpdntcblx0bW"
                        + "FyZ2luLWJvdHRvbTowcHghaW1wb3J0YW50O1xufVxuJCA+IGRpdiA+IGRpdjpob3Zlcntcblx0Zm9udC1zaXplOjE2cHghaW1wb3J0YW50O1x"
                        + "ufSJ9";
        FlexPanelAp relatePanelAp = new HRFlexPanelAp.Builder("relatepageflexpanellistap")
                .setWrap(true)
                .setDirection("column")
                .setJustifyContent("center")
                .setAlignItems("flex-start")
                .setAlignContent("flex-start")
                .setGrow(0)
                .setShrink(0).build();
        // A missing association list returns the empty list panel. An empty list also ends with
        // the empty panel, through the size check below.
        List<Map<String, Object>> associList = pageSetMap.get("associinfoentry");
        if (associList == null) {
            return relatePanelAp;
        }
        if (associList.size() != 0) {
            List<Map<String, Object>> sortRowList =
                    associList.stream().sorted(Comparator.comparingInt(
                            map -> Integer.parseInt(String.valueOf(map.get("seq"))))).collect(Collectors.toList());
            for (Map<String, Object> associItem : sortRowList) {
                // The item panel key is "itempanelap" plus seq, so two entries with the same seq
                // produce the same key.
                String index = String.valueOf(associItem.get("seq"));
                FlexPanelAp itemPanelAp = new HRFlexPanelAp.Builder("itempanelap" + index)
                        .setWrap(true)
                        .setDirection("row")
                        .setAlignContent("flex-start")
                        .setAlignItems("flex-start")
                        .setJustifyContent("center")
                        .setGrow(0)
                        .setShrink(0).build();
                itemPanelAp.setCustomeStyles(customStyle);
                // 切换item添加标签
                String labelKey = String.valueOf(associItem.get("regnumber"));
                String pageKey = String.valueOf(associItem.get("pagenumber"));

                // The label key and id are the entry's regnumber. These are the same keys
                // setSelectStyle replaces when the selection changes.
                LabelAp itemLabel = new HRLabelAp.Builder(labelKey)
                        .setId(labelKey)
                        .setName(String.valueOf(associItem.get("pagename")))
                        .setFontSize(14)
                        .setClickable(true).build();
                itemPanelAp.getItems().add(itemLabel);
                // An icon is added only when the icon map has an entry for this pagenumber. The
                // null and empty checks make a missing map mean no icons.
                if (pageIconMap != null && !pageIconMap.isEmpty() && pageIconMap.containsKey(pageKey)) {
                    ImageAp pageIconAp = assembleImageAp(associItem, pageIconMap);
                    itemPanelAp.getItems().add(pageIconAp);
                }
                relatePanelAp.getItems().add(itemPanelAp);
            }
        }
        return relatePanelAp;
    }

    /**
     * 创建左侧面板
     */
    private FlexPanelAp buildLeftPanel(Map<String, Object> dynFileAllCnf) {
        // Parses "pageconfig" again on its own; this method does not share the map with hasTabPage
        // or buildRightPanel.
        String pageSetJson = (String) dynFileAllCnf.get("pageconfig");
        Map<String, List<Map<String, Object>>> pageSetMap = SerializationUtils.fromJsonString(pageSetJson, Map.class);
        FlexPanelAp leftPanelAp = new HRFlexPanelAp.Builder("leftpanelap")
                .setMarginTop("10px")
                .setMarginLeft("10px")
                .setShrink(1)
                .setGrow(1)
                .setOverflow("hidden")
                .setWrap(false)
                .setDirection("row")
                .setAlignItems("stretch").build();

        // A zero-width white panel placed after the main panel and shifted with a negative left
        // margin and a top margin. Grow and shrink of 1 let it take part in the row's flex sizing.
        FlexPanelAp scrollBarAp = new HRFlexPanelAp.Builder("scrollbar")
                .setWidth("0px")
                .setBackColor("#ffffff")
                .setShrink(1)
                .setGrow(1)
                .setMarginLeft("-31px")
                .setMarginTop("155px")
                .setWrap(true)
                .setDirection("row").build();
        // Order matters: the main page panel comes first and the scrollbar panel after it.
        leftPanelAp.getItems().add(buildMainPagePanel(pageSetMap));
        leftPanelAp.getItems().add(scrollBarAp);
        return leftPanelAp;
    }

    /**
     * 构建主页面面板信息
     */
    private FlexPanelAp buildMainPagePanel(Map<String, List<Map<String, Object>>> pageSetMap) {
        // Either list may be absent from the configuration; each one is checked before use.
        List<Map<String, Object>> headEntryList = pageSetMap.get("headentry");
        List<Map<String, Object>> mainEntryList = pageSetMap.get("mainentry");
        FlexPanelAp leftMainInfoPanelAp = new HRFlexPanelAp.Builder("leftmaininfopanel")
                .setWidth("100%")
                .setGrow(1)
                .setShrink(1)
                .setWrap(false)
                .setDirection("column")
                .setJustifyContent("flex-start")
                .setAlignItems("stretch")
                .build();
        // The size check is required: buildHeadPanel reads element 0 and would fail on an empty
        // list.
        if (headEntryList != null && headEntryList.size() > 0) {
            leftMainInfoPanelAp.getItems().add(buildHeadPanel(headEntryList));
        }
        if (mainEntryList != null && mainEntryList.size() > 0) {
            leftMainInfoPanelAp.getItems().add(buildMulEntityPanel(mainEntryList));
        }
        return leftMainInfoPanelAp;
    }

    /**
     * 构建业务实体面板
     */
    private FlexPanelAp buildMulEntityPanel(List<Map<String, Object>> mainEntryList) {
        FlexPanelAp mulEntityPanelAp = new HRFlexPanelAp.Builder("mulentitypanelap")
                .setGrow(1)
                .setShrink(1)
                .setWrap(false)
                .setDirection("column")
                .setJustifyContent("flex-start")
                .setAlignItems("stretch")
                .build();
        // Sorts the entity entries by integer seq, with the same rules as the tab sort: a
        // non-numeric seq throws.
        List<Map<String, Object>> sortRowList =
                mainEntryList.stream().sorted(Comparator.comparingInt(
                        map -> Integer.parseInt(String.valueOf(map.get("seq"))))).collect(Collectors.toList());
        for (Map<String, Object> entityInfo : sortRowList) {
            String index = String.valueOf(entityInfo.get("seq"));
            String pageName = String.valueOf(entityInfo.get("pagename"));
            String pageType = String.valueOf(entityInfo.get("pagetype"));
            String pageKey = String.valueOf(entityInfo.get("regnumber"));
            // Page type "1" becomes a plain collapsible flex panel keyed directly by regnumber.
            // Every other type is wrapped in a collapsible advanced container. For example, an
            // entry {seq 2, type "2", regnumber R} becomes container "entityadvconap2", holding
            // child "Rchild", holding panel "R".
            if ("1".equals(pageType)) {
                FlexPanelAp entityFlexPanel = new HRFlexPanelAp.Builder(pageKey)
                        .setName(pageName)
                        .setShrink(1)
                        .setGrow(1)
                        .setWrap(false)
                        .setDirection("column")
                        .setAlignItems("stretch")
                        .setBackColor("#ffffff")
                        .setOverflow("visible")
                        .setCollapsible(true)
                        .build();
                mulEntityPanelAp.getItems().add(entityFlexPanel);
                // Skips the container branch so a type "1" entry is added only once.
                continue;
            }
            // The container key comes from seq, not regnumber, so entries with equal seq values
            // share a container key.
            AdvConAp entityAdvconAp = new HRAdvConAp.Builder("entityadvconap" + index)
                    .setName(pageName)
                    .setWidth("100%")
                    .setShrink(0)
                    .setGrow(1)
                    .setPaddingBottom("8px")
                    .setPaddingTop("8px")
                    .setBackColor("#ffffff")
                    .setCollapsible(true)
                    .build();
            AdvConChildPanelAp childPanelAp = buildAdvConChildPanel(pageKey, pageType);

            entityAdvconAp.getItems().add(childPanelAp);
            mulEntityPanelAp.getItems().add(entityAdvconAp);
        }
        return mulEntityPanelAp;
    }

    /**
     * 创建实体容器子面板
     */
    private AdvConChildPanelAp buildAdvConChildPanel(String pageKey, String pageType) {
        AdvConChildPanelAp childPanelAp = new AdvConChildPanelAp();
        // The "child" suffix keeps this key apart from the inner panel, which uses the bare
        // regnumber.
        childPanelAp.setKey(pageKey + "child");
        childPanelAp.setGrow(1);
        childPanelAp.setShrink(1);
        childPanelAp.setWidth(new LocaleString("100%"));
        childPanelAp.setWrap(false);
        // Types "4" and "2" get a stretched column with hidden overflow and a white inner panel
        // shifted 10px left. Any other type reaches the else branch, including "3" and the text
        // "null" from a missing pagetype. It gets a row with a plain full-width inner panel.
        if ("4".equals(pageType) || "2".equals(pageType)) {
            childPanelAp.setDirection("column");
            childPanelAp.setAlignItems("stretch");
            childPanelAp.setOverflow("hidden");
            FlexPanelAp implantPanel = new HRFlexPanelAp.Builder(pageKey)
                    .setWidth("100%")
                    .setBackColor("#ffffff")
                    .setMarginLeft("-10px")
                    .setGrow(1)
                    .setShrink(0)
                    .setOverflow("hidden")
                    .build();
            childPanelAp.getItems().add(implantPanel);
        } else {
            childPanelAp.setDirection("row");
            FlexPanelAp implantPanel = new HRFlexPanelAp.Builder(pageKey)
                    .setWidth("100%")
                    .setShrink(0)
                    .build();
            childPanelAp.getItems().add(implantPanel);
        }
        return childPanelAp;
    }

    /**
     * 构建头引用面板
     * @return 引用头面板
     */
    private FlexPanelAp buildHeadPanel(List<Map<String, Object>> headEntryList) {
        List<Map<String, Object>> sortRowList =
                headEntryList.stream().sorted(Comparator.comparingInt(
                        map -> Integer.parseInt(String.valueOf(map.get("seq"))))).collect(Collectors.toList());
        // Only the first entry after sorting is used; any further head entries are ignored. For
        // example, head entries with seq 2 and 1 yield the panel for seq 1.
        Map<String, Object> headInfo = sortRowList.get(0);
        FlexPanelAp headPanelAp = new HRFlexPanelAp.Builder("headpanelap")
                .setGrow(0)
                .setShrink(0)
                .setWrap(false)
                .setDirection("row")
                .setAlignItems("stretch").build();
        // The inner panel is keyed by the head entry's regnumber. Its z-index of 2 stacks it above
        // siblings with a lower z-index.
        FlexPanelAp implantPanel = new HRFlexPanelAp.Builder(String.valueOf(headInfo.get("regnumber")))
                .setBackColor("#ffffff")
                .setGrow(1)
                .setShrink(1)
                .setZIndex(2)
                .setWrap(true)
                .setDirection("row")
                .setAlignItems("stretch").build();
        headPanelAp.getItems().add(implantPanel);
        return headPanelAp;
    }

    /**
     * 判断是否有TAB页
     */
    private boolean hasTabPage(Map<String, Object> allCnf) {
        // Parses "pageconfig" independently of the other builders.
        String pageSetJson = (String) allCnf.get("pageconfig");
        Map<String, List<Map<String, Object>>> pageSetMap = SerializationUtils.fromJsonString(pageSetJson, Map.class);
        List<Map<String, Object>> tabEntryList = pageSetMap.get("tabentry");
        // True only when the tab list exists and has at least one entry.
        return tabEntryList != null && tabEntryList.size() > 0;
    }



    /**
     * 设置选中业务关联信息样式，切换页面事件时调用
     * @param currRegNumber   当前
     * @param pageIconMap     图标Map
     * @param view            视图
     */
    public void setSelectStyle(String currRegNumber, Map<String, String> pageIconMap, IFormView view) {
        // Reads the association list from the view's show parameter rather than from "pageconfig".
        // The caller must have stored it there as a JSON string under "associinfoentry".
        FormShowParameter formShowParameter = view.getFormShowParameter();
        String associInfo = (String) formShowParameter.getCustomParam("associinfoentry");

        // The list is used in its stored order, without sorting, and is not checked for null
        // before the loop.
        List<Map<String, Object>> associList = SerializationUtils.fromJsonString(associInfo, List.class);
        Map<String, Object> currentAssoci = null;
        // Every non-selected entry has its label and panel rebuilt in the neutral style. This
        // clears any highlight left from an earlier call.
        for (Map<String, Object> associMap : associList) {
            String regNumber = String.valueOf(associMap.get("regnumber"));
            // currRegNumber is the receiver of equals, so it must be non-null.
            if (currRegNumber.equals(regNumber)) {
                currentAssoci = associMap;
                // If several entries share the regnumber, the last one seen is the one
                // highlighted.
                continue;
            }
            // 切换item添加标签
            LabelAp lblRelatePageAp = new HRLabelAp.Builder(regNumber)
                    .setId(regNumber)
                    .setName(String.valueOf(associMap.get("pagename")))
                    .setFontSize(14)
                    .setClickable(true)
                    .setForeColor("#333333")
                    .setPaddingLeft("20px")
                    .setMarginTop("10px").build();
            // Replaces the label's metadata first; the panel update below then replaces the panel
            // that contains that same label.
            view.updateControlMetadata(lblRelatePageAp.getKey(), lblRelatePageAp.createControl());

            FlexPanelAp relateLabelPanelAp = new HRFlexPanelAp.Builder(regNumber + "panel")
                    .setWrap(true)
                    .setDirection("row")
                    .setJustifyContent("flex-start")
                    .setAlignItems("flex-start")
                    .setHeight("34px").build();
            relateLabelPanelAp.getItems().add(lblRelatePageAp);
            if (pageIconMap != null && !pageIconMap.isEmpty() && pageIconMap.containsKey(String.valueOf(associMap.get("pagenumber")))) {
                ImageAp pageIconAp = assembleImageAp(associMap, pageIconMap);
                relateLabelPanelAp.getItems().add(pageIconAp);
            }

            view.updateControlMetadata(relateLabelPanelAp.getKey(), relateLabelPanelAp.createControl());
        }
        // When no entry matches, only the neutral reset has been applied and nothing is
        // highlighted.
        if (currentAssoci == null) {
            return;
        }
        // 选中item添加标签
        LabelAp selectLabelAp = new HRLabelAp.Builder(currRegNumber)
                .setId(currRegNumber)
                .setName(String.valueOf(currentAssoci.get("pagename")))
                .setFontSize(14)
                .setClickable(true)
                .setForeColor("themeColor")
                .setPaddingLeft("16px")
                .setMarginTop("10px").build();
        view.updateControlMetadata(selectLabelAp.getKey(), selectLabelAp.createControl());

        // Border width, style and color are passed as one underscore-separated value.
        String borderStyle = "4px_solid_themeColor";
        FlexPanelAp selectFlexPanelAp = new HRFlexPanelAp.Builder(currRegNumber + "panel")
                .setWrap(true)
                .setDirection("row")
                .setAlignItems("flex-start")
                .setJustifyContent("flex-start")
                .setHeight("34px")
                .setBorderLeft(borderStyle)
                .build();
        selectFlexPanelAp.getItems().add(selectLabelAp);
        // Uses the same icon rule as the neutral entries, so the icon stays in place when an item
        // becomes selected.
        String pageNumber = String.valueOf(currentAssoci.get("pagenumber"));
        if (pageIconMap != null && !pageIconMap.isEmpty() && pageIconMap.containsKey(pageNumber)) {
            ImageAp pageIconAp = assembleImageAp(currentAssoci, pageIconMap);
            selectFlexPanelAp.getItems().add(pageIconAp);
        }

        view.updateControlMetadata(selectFlexPanelAp.getKey(), selectFlexPanelAp.createControl());
    }

    /**
     * Builds the initial association list from the show parameter as a 34px-high row panel. Each
     * item's key matches what setSelectStyle later replaces.
     */
    public FlexPanelAp createRelatePageInfoPanelAp(FormShowParameter showParameter) {

        String associInfo = (String) showParameter.getCustomParam("associinfoentry");
        // A null or empty list yields an empty panel. Items keep their stored order and are not
        // sorted by seq.
        List<Map<String, Object>> associList = SerializationUtils.fromJsonString(associInfo, List.class);

        FlexPanelAp relatePanelAp = new HRFlexPanelAp.Builder("relatePageflexpanellistap")
                .setWrap(true)
                .setDirection("row")
                .setAlignItems("flex-start")
                .setJustifyContent("flex-start")
                .setHeight("34px")
                .build();
        if (associList != null && associList.size() > 0) {
            // Fills the panel through the private list overload, which adds no icons.
            buildAssociPanel(associList, relatePanelAp);
        }
        return relatePanelAp;
    }

    /**
     * 装配ImageAp
     */
    private ImageAp assembleImageAp(Map<String, Object> associItem, Map<String, String> pageIconMap) {
        // Callers first check that pageIconMap contains this pagenumber, so imageKey is the mapped
        // value for that page.
        String pageNumber = String.valueOf(associItem.get("pagenumber"));
        String regNumber = String.valueOf(associItem.get("regnumber"));
        String imageKey = pageIconMap.get(pageNumber);
        // The "icon" prefix keeps the image key apart from the label key, which is the bare
        // regnumber. The image is a 5px square with a 30px corner radius.
        return new HRImageAp.Builder("icon" + regNumber)
                .setHeight("5px")
                .setWidth("5px")
                .setGrow(0)
                .setShrink(1)
                .setRadius("30px")
                .setImageKey(imageKey)
                .setClickable(true).build();
    }

    /**
     * 构建业务关联信息面板
     */
    private void buildAssociPanel(List<Map<String, Object>> associList, FlexPanelAp relatePanelAp) {
        // Each entry becomes a panel keyed regnumber plus "panel", holding a label keyed
        // regnumber. The style matches the unselected state in setSelectStyle, whose updates
        // replace exactly these controls.
        for (Map<String, Object> associItem : associList) {
            String regNumber = String.valueOf(associItem.get("regnumber"));
            String pageName = String.valueOf(associItem.get("pagename"));
            FlexPanelAp relateLabelPanelAp = new HRFlexPanelAp.Builder(regNumber + "panel")
                    .setWrap(true)
                    .setDirection("row")
                    .setJustifyContent("flex-start")
                    .setAlignItems("flex-start")
                    .setHeight("34px").build();
            LabelAp lblRelatePageAp = new HRLabelAp.Builder(regNumber)
                    .setId(regNumber)
                    .setName(pageName)
                    .setFontSize(14)
                    .setClickable(true)
                    .setForeColor("#333333")
                    .setPaddingLeft("20px")
                    .setMarginTop("10px").build();
            relateLabelPanelAp.getItems().add(lblRelatePageAp);
            relatePanelAp.getItems().add(relateLabelPanelAp);
        }
    }
}
