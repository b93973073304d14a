/*
 * Holds the device initialisation result: a server time, the user, domain and agent codes, and a
 * list of service-group codes.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** deviceInit payload. */
public class InitData {
    /**
     * serverTime is a long, 0 when absent; this class fixes no unit for it.
     */
    private long serverTime;
    private String userCode;
    private String domainCode;
    private String agentCode;
    private List<ServiceGroupListBean> serviceGroupList;

    public long getServerTime() { return serverTime; }
    public String getUserCode() { return userCode; }
    public String getDomainCode() { return domainCode; }
    public String getAgentCode() { return agentCode; }
    public List<ServiceGroupListBean> getServiceGroupList() { return serviceGroupList; }

    /**
     * Wraps a single code per group, so the list reads as a list of serviceGroupCode values.
     */
    public static class ServiceGroupListBean {
        private String serviceGroupCode;

        public String getServiceGroupCode() { return serviceGroupCode; }
    }
}
