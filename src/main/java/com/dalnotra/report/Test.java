/*
 * Makes one power-on report call on the shared DataReport instance with literal arguments.
 */
package com.dalnotra.report;

public class Test {
    public static void main(String[] args) {
        DataReport.instance().PowerOn("1231", "11222", "userCode", "extUser", "sgCode",
                "scCode", "agCode", "version", "screenId", "https://report.example/v4/device/report");
    }
}
