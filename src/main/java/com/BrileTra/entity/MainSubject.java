/*
 * Gson data for one home page subject: id, title, subtitle and image, all strings and null when
 * the reply omits them.
 */
package com.BrileTra.entity;

/**
 * 首页专题
 */
public class MainSubject {
    private String subjectid;
    private String subjecttitle;
    private String subjectsubtitle;
    private String subjectimage;

    public String getSubjectid() {
        return subjectid;
    }

    public String getSubjecttitle() {
        return subjecttitle;
    }

    public String getSubjectsubtitle() {
        return subjectsubtitle;
    }

    public String getSubjectimage() {
        return subjectimage;
    }
}
