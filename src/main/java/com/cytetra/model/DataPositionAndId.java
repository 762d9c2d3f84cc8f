/*
 * Pairs a list position with a record id in public mutable fields. The no-arg constructor leaves
 * position at 0 and recordId null.
 */
package com.cytetra.model;

public class DataPositionAndId {
    public int position;
    public String recordId;
    
    public DataPositionAndId() {
        super();
    }
    
    public DataPositionAndId(int position, String recordId) {
        super();
        this.position = position;
        this.recordId = recordId;
    }
    
    @Override
    public String toString() {
        return "DataPositionAndId [position=" + position + ", recordId=" + recordId + "]";
    }
    
}
