/*
 * Tests the entity tree built for query design from an employee-file entity with plain, basedata,
 * entry and multi-basedata fields. The plain build gives the entity root with one closed billhead
 * node, whose children are the kept fields prefixed with the entity number. The referenced-field
 * build lists a basedata field's own fields beneath it.
 */
package kd.hr.hpbs.business.multiview;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.designer.query.QueryEntityTreeBuildParameter;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.tree.TreeNode;

class EntityTreeNodeHelperTest {

    private static MainEntityType empFile() {
        MainEntityType org = new MainEntityType("bos_org", new LocaleString("组织"));
        org.getFields().put("number", new DynamicProperty("number", new LocaleString("编码")));
        MainEntityType file = new MainEntityType("hers_empfile", new LocaleString("员工档案"));
        file.getFields().put("name", new DynamicProperty("name", new LocaleString("姓名")));
        // A null display name makes the node text fall back to the field name.
        file.getFields().put("remark", new DynamicProperty("remark", null));
        file.getFields().put("org", new BasedataProp("org", new LocaleString("组织"), org));
        // Entry and multi-basedata fields are added to show that neither gets a node under the
        // billhead.
        file.getFields().put("entryentity", new EntryProp("entryentity", new LocaleString("分录")));
        file.getFields().put("tags", new MulBasedataProp("tags", new LocaleString("标签")));
        return file;
    }

    private static List<String> ids(TreeNode node) {
        return node.getChildren().stream().map(TreeNode::getId).collect(Collectors.toList());
    }

    @Test
    void treeHasTheEntityAClosedBillheadAndOneNodePerKeptField() {
        TreeNode root = EntityTreeNodeHelper.getInstance().buildBillTreeNodes(new QueryEntityTreeBuildParameter(empFile(), false));
        assertEquals("hers_empfile", root.getId());
        assertEquals("员工档案", root.getText());
        assertEquals(asList("billhead"), ids(root));
        TreeNode billhead = root.getChildren().get(0);
        assertFalse(billhead.isOpened());
        assertEquals(asList("hers_empfile.name", "hers_empfile.remark", "hers_empfile.org"), ids(billhead));
        assertEquals(asList("姓名", "remark", "组织"),
                billhead.getChildren().stream().map(TreeNode::getText).collect(Collectors.toList()));
        // In the plain tree the basedata field is a leaf; its referenced fields appear only in
        // buildBillTreeNodesRefProp.
        assertEquals(0, billhead.getChildren().get(2).getChildren().size());

        // Passing true wraps each field id in braces.
        TreeNode dynamic = EntityTreeNodeHelper.getInstance().buildBillTreeNodes(new QueryEntityTreeBuildParameter(empFile(), true));
        assertEquals("{hers_empfile.name}", ids(dynamic.getChildren().get(0)).get(0));
    }

    @Test
    void treeWithReferencedFieldsShowsThemUnderTheBasedataField() {
        TreeNode root = EntityTreeNodeHelper.getInstance().buildBillTreeNodesRefProp(new QueryEntityTreeBuildParameter(empFile(), false));
        // In this tree the basedata node sits directly under the root with its bare field id, and
        // its children are named "field.referencedfield".
        TreeNode org = root.getChildren().stream().filter(node -> node.getId().equals("org")).findFirst().get();
        assertEquals(asList("org.number"), ids(org));
    }
}
