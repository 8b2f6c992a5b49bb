/*
 * Computes how many pages a record count fills and moves a selected page number up or down,
 * optionally wrapping at either end. The String overloads parse their arguments with
 * Integer.parseInt, delegate to the int versions and format the result back, so a non-numeric
 * argument throws NumberFormatException.
 */
package com.zallalio;

public class mdsPageControl {

    public static int getTotalPage(int recordNumber, int pageLine) {
        if (recordNumber==0 || pageLine==0) return 0;

        int i=0;
        // Ceiling division: 25 records at 10 per page gives 25%10=5, so 25/10+1=3 pages, while 20
        // records gives exactly 2.
        if ((recordNumber%pageLine)==0) i=recordNumber/pageLine;
        else  i=(recordNumber/pageLine)+1;
        return i;

    }
    public static String getTotalPage(String recordNumber, String pageLine) {

        int pp=getTotalPage (Integer.parseInt(recordNumber),
                             Integer.parseInt(pageLine));
        return Integer.toString (pp);
    }
    public static String getTotalPage(String recordNumber, int pageLine) {

        int pp=getTotalPage (Integer.parseInt(recordNumber), pageLine);
        return Integer.toString (pp);
    }
    public static int controlPageUpDown(String pushButton,
                         int selectPage,
                         int totalPage,
                         boolean cycleFlag) {

        //cycleFlag=true: pageUp and pageDown wrap around
        int pp=selectPage;
        if (pushButton.equals ("pageUp")) {
            selectPage=(selectPage<=1)? 1:--selectPage;
            // Wrapping happens only when the clamp left the page unchanged: with cycleFlag, pageUp
            // from page 1 of 5 goes to 5.
            if (cycleFlag) if (pp==selectPage) selectPage=totalPage;
        } else  if (pushButton.equals ("pageDown")) {
            selectPage=(selectPage>=totalPage)? totalPage:++selectPage;
            // Likewise pageDown from page 5 of 5 wraps to 1; any other button text returns
            // selectPage unchanged.
            if (cycleFlag) if (pp==selectPage) selectPage=1;
        }

        return selectPage;
    }

    public static String controlPageUpDown(String pushButton,
                                           String selectPage,
                                           String totalPage,
                                           boolean cycleFlag) {

        int pp=controlPageUpDown(pushButton,
                                 Integer.parseInt (selectPage),
                                 Integer.parseInt (totalPage),
                                 cycleFlag
        );
        return Integer.toString (pp);
    }

    public static void main(String[] args) {
        mdsPageControl  pageControl = new mdsPageControl();
    }
}
