/*
 * Builds a field tree for an entity's metadata, for use in a query or text designer. The public
 * builder makes a root node for the entity and one "billhead" child. Under that child it puts one
 * node per field of the entity, except entry and multi-select base-data fields. Node ids are
 * dotted field paths, optionally wrapped in braces.
 */
package kd.hr.hpbs.business.multiview;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.designer.query.QueryEntityParseHelper;
import kd.bos.designer.query.QueryEntityTreeBuildParameter;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.tree.TreeNode;

/**
 *
 * 实体树获取
 */
public class EntityTreeNodeHelper {


    /**
     * One shared instance; the helper keeps no state, so every caller can use it.
     */
    private static final EntityTreeNodeHelper entityTreeNodeHelper = new EntityTreeNodeHelper();

    public static EntityTreeNodeHelper getInstance() {
        return entityTreeNodeHelper;
    }

    /**
     * Returns a two-level tree: the entity root (opened, parent id "") holds a collapsed
     * "billhead" node whose parent id is the entity name. The field nodes hang under that node.
     */
    public TreeNode buildBillTreeNodes(QueryEntityTreeBuildParameter parameter) {

        MainEntityType mainType = parameter.getMainType();

        TreeNode billNode = new TreeNode("", mainType.getName(), mainType.getDisplayName().toString());
        billNode.setIsOpened(true);

        TreeNode entityNode = new TreeNode(mainType.getName(), "billhead", ResManager.loadKDString("实体", "EntityTreeNodeHelper_0", "hr-hpbs-business", new Object[0]));
        entityNode.setIsOpened(false);
        // The entity name is the prefix, so a field "number" of entity "e" gets the id "e.number".
        List<TreeNode> refNodes = this.buildBDFldRefPropNodes(mainType, entityNode, mainType.getName(),parameter.isDynamicText());
        entityNode.addChildren(refNodes);
        billNode.addChild(entityNode);


        return billNode;
    }
    public TreeNode buildBillTreeNodesRefProp(QueryEntityTreeBuildParameter parameter) {
        // Delegates the whole tree to the platform's query designer helper instead of building it
        // here.
        return QueryEntityParseHelper.buildBillTreeNodes(parameter,false,"");
    }

    /**
     * 获取实体属性树
     * @param bdType
     * @param bdFldNode
     * @param prefix
     * @return
     */
    private  List<TreeNode> buildBDFldRefPropNodes(MainEntityType bdType, TreeNode bdFldNode, String prefix,boolean isDynamicText) {
        // Fields are visited in the order the entity's field map returns them, and the nodes keep
        // that order.
        List<TreeNode> refNodes = new ArrayList();

        for (IDataEntityProperty property : bdType.getFields().values()) {
            // 分录和多选基础资料不生成节点
            if (property instanceof EntryProp || property instanceof MulBasedataProp) {
                continue;
            }

            TreeNode fldNode = this.buildFldTreeNode(property, bdFldNode, prefix,isDynamicText);
            // Base-data nodes are added even when null; other properties are added only when a
            // node was built.
            if(property instanceof BasedataProp) {
                refNodes.add(fldNode);
            }else if(fldNode != null) {
                refNodes.add(fldNode);
            }
        }
        return refNodes;
    }

    /**
     * 根据属性获取树节点
     * @param fldProperty
     * @param parentNode
     * @param prefix
     * @return
     */
    private TreeNode buildFldTreeNode(IDataEntityProperty fldProperty, TreeNode parentNode, String prefix,boolean isDynamicText) {
        TreeNode fldNode = null;
        DynamicProperty prop = (DynamicProperty)fldProperty;
        if (prop != null) {
            // A blank prefix leaves the bare field name. With dynamic text, "e.number" becomes
            // "{e.number}".
            String fullPropName = StringUtils.isBlank(prefix) ? prop.getName() : prefix + "." + prop.getName();
            String fldNodeId;
            if(isDynamicText){
                fldNodeId = "{"+ fullPropName +"}";
            }else {
                fldNodeId = fullPropName;
            }

            // Falls back to the field's key when no display name is set, so every node has a
            // label.
            String fldNodeName = prop.getDisplayName()==null?prop.getName():prop.getDisplayName().toString();
            // The parent id is taken from the node passed in ("billhead" here), not from the
            // prefix.
            fldNode = new TreeNode(parentNode.getId(), fldNodeId, fldNodeName);
            fldNode.setIsOpened(false);
        }
        return fldNode;
    }
}
