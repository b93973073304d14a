/*
 * Supplies the string lists for a birth-date picker. Years and months are fixed, and the day list
 * is computed from the chosen year and month, so it must be rebuilt whenever either of them
 * changes.
 */
package cn.braletor.ott.education.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StudentBirthDataUtils {
    /**
     * Yields "1960" through "2029" inclusive, 70 entries, with no padding.
     */
    public static List<String> getYedarList(){
        List<String> yearList = new ArrayList<String>();
        for(int i=1960;i<2030;i++){
            yearList.add(i+"");
        }
        return yearList;
    }

    /**
     * Yields "01" through "12". Index i is month i+1, so indices 0 to 8 get a leading zero.
     */
    public static List<String> getMonthList(){
        List<String> monthList = new ArrayList<String>();
        for(int i=0;i<12;i++){
            if( i < 9 ){
                monthList.add("0"+(i+1));
            }else {
                monthList.add((i+1)+"");
            }

        }
        return monthList;
    }

    /**
     * Each parse assigns separately, so if the year parses and the month does not, the parsed year
     * is kept with month 1. If both fail, 2000/01 gives 31 days. Calendar is lenient, so month
     * "13" rolls over to January of the next year.
     */
    public static List<String> getDayList(String yedarStr,String monthStr){
        int yearNum=2000;
        int monthNum=1;
        try {
            yearNum = Integer.parseInt(yedarStr);
            monthNum = Integer.parseInt(monthStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        List<String> dayList = new ArrayList<String>();
        // Day 1 first, so that today's day (29-31) does not roll a short month into the next;
        // then getActualMaximum depends only on year and month, e.g. 2000/02 gives 29, 2001/02 28.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, yearNum);
        calendar.set(Calendar.MONTH, monthNum - 1);
        int maxDay = calendar.getActualMaximum(Calendar.DATE);
        // Padded the same way as months, e.g. maxDay 30 gives "01".."30".
        for(int i=0;i<maxDay;i++){
            if( i < 9 ){
                dayList.add("0"+(i+1));
            }else {
                dayList.add((i+1)+"");
            }

        }
        return dayList;
    }
}
