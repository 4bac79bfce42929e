// Plain stand-in for the platform's query-entity tree builder: the main entity's field tree, ids
// "prefix + field", where a basedata field that holds its entity is expanded into that entity's
// fields ("field.subfield"), one level deep.
package kd.bos.designer.query;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.tree.TreeNode;

public class QueryEntityParseHelper {

    public static TreeNode buildBillTreeNodes(QueryEntityTreeBuildParameter parameter, boolean option, String prefix) {
        MainEntityType mainType = parameter.getMainType();
        TreeNode root = new TreeNode("", mainType.getName(), mainType.getDisplayName().toString());
        root.setIsOpened(true);
        addFieldNodes(root, mainType, prefix, true);
        return root;
    }

    private static void addFieldNodes(TreeNode parent, MainEntityType type, String prefix, boolean expand) {
        for (IDataEntityProperty property : type.getFields().values()) {
            String text = property.getDisplayName() == null ? property.getName() : property.getDisplayName().toString();
            TreeNode node = new TreeNode(parent.getId(), prefix + property.getName(), text);
            if (expand && property instanceof BasedataProp && ((BasedataProp) property).getComplexType() != null) {
                addFieldNodes(node, ((BasedataProp) property).getComplexType(), prefix + property.getName() + ".", false);
            }
            parent.addChild(node);
        }
    }
}
