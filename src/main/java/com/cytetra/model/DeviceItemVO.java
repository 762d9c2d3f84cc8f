/*
 * Wraps a DeviceVO together with a keyId, a memberId and an int position, each set independently.
 * keyId and memberId here are separate from the device's own fields of the same names, and neither
 * setter updates the other. position defaults to 0 when never set.
 */
package com.cytetra.model;

public class DeviceItemVO {
    private DeviceVO device;
    private String keyId;
    private String memberId;
    private int position;
    
    public DeviceVO getDevice() {
        return device;
    }
    
    public String getKeyId() {
        return keyId;
    }
    
    public String getMemberId() {
        return memberId;
    }
    
    public int getPosition() {
        return position;
    }
    
    public void setDevice(DeviceVO device) {
        this.device = device;
    }
    
    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
    
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
}
