/*
 * Collects the four ratings and the text that CommentRequest wraps; every field has only a setter.
 */
package com.belmedor.charger_zz.entity;

/**
 * The ratings (0-5) and text of a station comment.
 */
public class CommentContent {
    /**
     * The ratings are floats, so values such as 3.5 keep their fraction.
     */
    private float price;
    private float score;
    private float serve;
    private float ambient;
    private String content;

    public void setPrice(float price) {
        this.price = price;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setServe(float serve) {
        this.serve = serve;
    }

    public void setAmbient(float ambient) {
        this.ambient = ambient;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
