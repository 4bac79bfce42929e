// Stand-in for the platform's data model of a page: the values of its fields.
package kd.bos.entity.datamodel;

public interface IDataModel {

    Object getValue(String key);
}
