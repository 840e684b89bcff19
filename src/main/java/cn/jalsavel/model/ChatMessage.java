/*
 * Serializable record of one chat message as passed to MessageDao. It carries ids, site and
 * customer ids, a type, content, a time string and a local id, all as nullable fields with no
 * checks. KsManager fills it from a message map plus DataStore session values and turns it back
 * into a map when loading history.
 */
package cn.jalsavel.model;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    
    /**
     * Filled from DataStore.getRecId in KsManager.saveMessage and returned as recId by
     * loadMessages.
     */
    private Long id;
    private Integer siteId;
    private String senderName;
    private Integer customerId;
    /**
     * KsManager stores the incoming map's senderName value here and loadMessages returns it under
     * senderName. senderName itself holds the DataStore sender name instead.
     */
    private String recContent;
    private Integer recType;
    private String content;
    private String addTime;
    private String localId;
    /**
     * Not set by KsManager.saveMessage nor read by loadMessages, so it stays null on that path.
     */
    private String visitorId;

    public Long getId() {
        return id;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public void setRecContent(String recContent) {
        this.recContent = recContent;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setRecType(Integer recType) {
        this.recType = recType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecContent() {
        return recContent;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public Integer getRecType() {
        return recType;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    
    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getLocalId() {
        return localId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitorId() {
        return visitorId;
    }
}
