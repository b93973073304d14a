package cn.braletor.ott.education.entity;

/** queryUpgradeRules payload: members of fromPackageCode may upgrade to packageCode. */
public class ClassUpRuleData {
    private String packageCode;
    /**
     * Members of this package may upgrade to packageCode.
     */
    private String fromPackageCode;
    private String description;

    public String getPackageCode() { return packageCode; }
    public String getFromPackageCode() { return fromPackageCode; }
    public String getDescription() { return description; }
}
