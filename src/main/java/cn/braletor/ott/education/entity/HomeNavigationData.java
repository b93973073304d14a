/*
 * Carries the home tabs as an ordered list, each a code and a display name.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** getHomeNavigationInfo payload: the home tabs. */
public class HomeNavigationData {
    /**
     * Null when never set; the getter hands back this same list, not a copy, so changes to it show
     * up here.
     */
    private List<NavigationListBean> navigationList;

    public List<NavigationListBean> getNavigationList() { return navigationList; }

    public static class NavigationListBean {
        private String navItemCode;
        private String navItemName;

        public String getNavItemCode() { return navItemCode; }
        public String getNavItemName() { return navItemName; }
    }
}
