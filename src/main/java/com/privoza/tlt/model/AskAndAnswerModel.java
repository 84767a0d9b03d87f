/*
 * Data holder for one question-and-answer entry: the question id, label, title and content, its
 * praise and comment counts, the poster's name, creation time and avatar URL, and two boolean
 * flags. Every field has a plain getter and setter with no checks.
 */
package com.privoza.tlt.model;

/**
 * 问答条目
 */
public class AskAndAnswerModel {
    private int q_id;
    private String label;
    private String title;
    private String content;
    /**
     * Counts are plain ints that start at 0. Setters accept any value, negatives included, so
     * callers keep them in range.
     */
    private int praise_num;
    private int comment_num;
    private String username;
    /**
     * Creation time is kept as the text received; nothing here parses it.
     */
    private String create_time;
    private String avatar_url;
    /**
     * The boolean accessors use the is prefix, so the bean properties are concern and praise. Both
     * stay false until set.
     */
    private boolean concern;
    private boolean praise;

    public int getQ_id() {
        return q_id;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public boolean isConcern() {
        return concern;
    }

    public void setConcern(boolean concern) {
        this.concern = concern;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
