/*
 * Pairs an Integer RECNO with a TEHSILNAME string; because RECNO is a wrapper type it can be null
 * as well as any int.
 */
package com.gardadex.model;

public class TehsilModel {
    private Integer RECNO;

    private String TEHSILNAME;

    public Integer getRECNO() {
        return RECNO;
    }

    public String getTEHSILNAME() {
        return TEHSILNAME;
    }

    public void setRECNO(Integer RECNO) {
        this.RECNO = RECNO;
    }

    public void setTEHSILNAME(String TEHSILNAME) {
        this.TEHSILNAME = TEHSILNAME;
    }
}
