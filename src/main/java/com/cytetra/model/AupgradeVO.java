/*
 * Holds one version record as seven string fields with plain getters and setters, and implements
 * Serializable so it can be written by Java serialization. Version numbers and dates stay unparsed
 * text, so any check of whether an installed version is older than version or minversionDate is
 * done outside this class.
 */
package com.cytetra.model;

import java.io.Serializable;

public class AupgradeVO implements Serializable {
    
    private String createdDate;
    private String id;
    /**
     * Kept as raw text like versionDate, so two values can only be ordered after parsing them into
     * a date.
     */
    private String minversionDate;
    private String upgradeContent;
    /**
     * Stored exactly as set, with no format or null check.
     */
    private String upgradeUrl;
    private String version;
    private String versionDate;
    
    public String getCreatedDate() {
        return createdDate;
    }
    
    public String getId() {
        return id;
    }
    
    public String getMinversionDate() {
        return minversionDate;
    }
    
    public String getUpgradeContent() {
        return upgradeContent;
    }
    
    public String getUpgradeUrl() {
        return upgradeUrl;
    }
    
    public String getVersion() {
        return version;
    }
    
    public String getVersionDate() {
        return versionDate;
    }
    
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setMinversionDate(String minversionDate) {
        this.minversionDate = minversionDate;
    }
    
    public void setUpgradeContent(String upgradeContent) {
        this.upgradeContent = upgradeContent;
    }
    
    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }
    
}
