/*
 * Holds a series detail: product and series codes, name, type, description, counts, two picture
 * addresses and the program list. Each program has a code, a name, a sequence number and movies,
 * and each movie carries only an address.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** Series detail (requestDetailData). */
public class DetailData {
    private String productCode;
    private String seriesCode;
    private String seriesName;
    private String programType;
    private String description;
    /**
     * programCount is an int, while volumnCount below is kept as a string.
     */
    private int programCount;
    private String volumnCount;
    private String pictureurl1;
    private String pictureurl3;
    private List<ProgramListBean> programList;

    public String getProductCode() { return productCode; }
    public String getSeriesCode() { return seriesCode; }
    public String getSeriesName() { return seriesName; }
    public String getProgramType() { return programType; }
    public String getDescription() { return description; }
    public int getProgramCount() { return programCount; }
    public String getVolumnCount() { return volumnCount; }
    public String getPictureurl1() { return pictureurl1; }
    public String getPictureurl3() { return pictureurl3; }
    public List<ProgramListBean> getProgramList() { return programList; }

    public static class ProgramListBean {
        private String programCode;
        private String programName;
        /**
         * An int number that gives the program's place in the series.
         */
        private int programSequence;
        private List<MovieListBean> movieList;

        public String getProgramCode() { return programCode; }
        public String getProgramName() { return programName; }
        public int getProgramSequence() { return programSequence; }
        public List<MovieListBean> getMovieList() { return movieList; }

        public static class MovieListBean {
            private String movieUrl;

            /**
             * The media address of one movie of a program.
             */
            public String getMovieUrl() { return movieUrl; }
        }
    }
}
