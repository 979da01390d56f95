package com.BrileTra.entity;

/**
 * 点赞结果 (mall/like.php): Yes / No
 */
public class LikeResult {
    private String result;

    public String getResult() {
        return result;
    }
}
