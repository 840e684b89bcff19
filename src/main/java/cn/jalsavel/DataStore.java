/*
 * Keeps the SDK's session state in plain fields. init stores config and appInfo; opening a dialog
 * sets recId, visitor and customers; the getters derive token, site and agent details from those
 * maps. Until those maps are set, the getters give "" or null, and isReady and isLoggedIn only
 * test for null. Only the visitor id lives outside memory, in SharedPreferences.
 */
package cn.jalsavel;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jalsavel.util.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * In-memory state of one SDK instance: the config and app info that init hands over, and the
 * recId, visitor and customers (the agents) of the open dialog.
 */
public class DataStore {

    /**
     * Read by getValue. It is null until setConfig, so every lookup gives null before then.
     */
    private Map config;
    private Map appInfo;
    private Long recId;
    private Map visitor;
    private List customers;

    public void setConfig(Map config) {
        this.config = config;
    }

    public Object getValue(String key) {
        return config == null ? null : config.get(key);
    }

    public String getString(String key) {
        return StringUtils.toSafeString(getValue(key));
    }

    public Map getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(Map appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * True once setAppInfo gets a non-null map; the token and site getters depend on it.
     */
    public boolean isReady() {
        return appInfo != null;
    }

    public String getToken() {
        return appInfo == null ? "" : StringUtils.toSafeString(appInfo.get("token"));
    }

    public String getSiteId() {
        return appInfo == null ? "" : StringUtils.toSafeString(appInfo.get("compId"));
    }

    /** Local messages are kept per site, the app's compId. */
    public Integer getLocalSiteId(Context context) {
        // Parses the compId text, so a compId of "5" gives site 5.
        return StringUtils.toInteger(getSiteId());
    }

    public Long getRecId() {
        return recId;
    }

    /** An empty recId clears it. */
    public void setRecId(String recId) {
        this.recId = StringUtils.toLong(recId);
    }

    public void setVisitor(Map visitor) {
        this.visitor = visitor;
    }

    public boolean isLoggedIn() {
        return visitor != null;
    }

    public void setCustomers(List customers) {
        this.customers = customers;
    }

    /** The agent who serves the visitor. */
    public Integer getCustomerId() {
        // Read from the visitor map, not from customers; null when no visitor is set.
        return visitor == null ? null : StringUtils.toInteger(visitor.get("customerId"));
    }

    public Integer getCurrentCustomerId() {
        return getCustomerId();
    }

    public Map getCustomerInfo(Integer customerId) {
        if (customers != null) {
            for (Object customer : customers) {
                // The entry's customerId goes through toInteger before the compare. The first
                // match wins; no match, or no customers, gives null.
                if (Objects.equals(customerId, StringUtils.toInteger(((Map) customer).get("customerId")))) {
                    return (Map) customer;
                }
            }
        }
        return null;
    }

    public String getSenderName() {
        Map customer = getCustomerInfo(getCurrentCustomerId());
        // The name of the agent who serves the visitor; "" if there is none or that agent is not
        // in customers.
        return customer == null ? "" : StringUtils.toSafeString(customer.get("customerName"));
    }

    /** A stable id for this device: made once and kept in the SDK's preferences. */
    public String getVisitorId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("jalsavel", Context.MODE_PRIVATE);
        String visitorId = preferences.getString("visitorId", null);
        if (visitorId == null) {
            visitorId = UUID.randomUUID().toString();
            // apply writes in the background, but the preferences object already holds the new id,
            // so a second call gives the same one.
            preferences.edit().putString("visitorId", visitorId).apply();
        }
        return visitorId;
    }
}
