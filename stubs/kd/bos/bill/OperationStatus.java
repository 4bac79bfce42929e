// Stand-in for the platform's OperationStatus.
package kd.bos.bill;

public enum OperationStatus {
    VIEW
}
