/*
 * Describes one cell of the My page: its kind, row, caption, action, poster, code, image type,
 * course point and series code. Every field has a setter, so a cell is filled field by field after
 * construction. Unset strings stay null, while row and coursePoint stay 0.
 */
package cn.braletor.ott.education.entity;

/** One cell of the "My" page list, built by MyPresenter. */
public class MyAllData {
    private String showType;
    private int row;
    private String showName;
    private String action;
    private String posterUrl;
    private String code;
    private String showImageType;
    /**
     * coursePoint and seriesCode share name and type with fields of
     * PlayRecordData.PlayHitstorysBean, so those values copy across without conversion.
     */
    private int coursePoint;
    private String seriesCode;

    public String getShowType() { return showType; }
    public void setShowType(String showType) { this.showType = showType; }
    public int getRow() { return row; }
    public void setRow(int row) { this.row = row; }
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getPosterUrl() { return posterUrl; }
    public void setPosterUrl(String posterUrl) { this.posterUrl = posterUrl; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getShowImageType() { return showImageType; }
    public void setShowImageType(String showImageType) { this.showImageType = showImageType; }
    public int getCoursePoint() { return coursePoint; }
    public void setCoursePoint(int coursePoint) { this.coursePoint = coursePoint; }
    public String getSeriesCode() { return seriesCode; }
    public void setSeriesCode(String seriesCode) { this.seriesCode = seriesCode; }
}
