/*
 * Holds a student's grade, birthday and phone number, plus an isChangeBirthday flag.
 */
package cn.braletor.ott.education.entity;

/** getStudentInfo payload. */
public class StudentData {
    private String grade;
    private String birthday;
    private boolean isChangeBirthday;
    private String phoneNumber;

    public String getGrade() { return grade; }
    public String getBirthday() { return birthday; }
    /**
     * The getter is named getIsChangeBirthday rather than isChangeBirthday, and the flag reads
     * false when absent.
     */
    public boolean getIsChangeBirthday() { return isChangeBirthday; }
    public String getPhoneNumber() { return phoneNumber; }
}
