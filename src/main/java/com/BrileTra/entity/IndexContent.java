/*
 * Gson target for the home page reply: a list of subjects and a list of banner strings, either of
 * them null when absent.
 */
package com.BrileTra.entity;

import java.util.List;

/**
 * 首页内容 (mall/front.php)
 */
public class IndexContent {
    private List<MainSubject> subject;
    private List<String> banner;

    public List<MainSubject> getSubject() {
        return subject;
    }

    public List<String> getBanner() {
        return banner;
    }
}
