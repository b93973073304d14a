package cn.braletor.ott.education.entity;

/** getRotationData item: one program of a channel's rotation and its time slot. */
public class CarouseThreeData {
    private String programName;
    private String playUrl;
    /**
     * Start and end times stay strings, so comparing slots needs parsing first.
     */
    private String startTime;
    private String endTime;

    public String getProgramName() { return programName; }
    public String getPlayUrl() { return playUrl; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
}
