package cn.braletor.terminalsdk.bean;

/** Stand-in for the CIBN terminal SDK (not served here): what is playing, as the app reports it. */
public class PlayerClientBean {
    private final String productCode;
    private final int programSequence;
    private final String name;
    private final int type;
    private final String programType;
    private final int businessCategory;

    public PlayerClientBean(String productCode, int programSequence, String name, int type,
                            String programType, int businessCategory) {
        this.productCode = productCode;
        this.programSequence = programSequence;
        this.name = name;
        this.type = type;
        this.programType = programType;
        this.businessCategory = businessCategory;
    }
}
