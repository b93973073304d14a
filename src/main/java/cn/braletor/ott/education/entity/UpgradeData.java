/*
 * Lists upgrade packages, each with a type, a version sequence string and a package location.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** deviceUpgrade payload. */
public class UpgradeData {
    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() { return listInfo; }

    public static class ListInfoBean {
        /**
         * type is an int, 0 when absent; versionSeq is a string, so the caller must parse it to
         * order versions.
         */
        private int type;
        private String versionSeq;
        private String packageLocation;

        public int getType() { return type; }
        public String getVersionSeq() { return versionSeq; }
        public String getPackageLocation() { return packageLocation; }
    }
}
